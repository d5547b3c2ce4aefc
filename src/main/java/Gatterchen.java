/*
 * Serializable record of one gate: its type, the wire ids of its inputs and outputs, a file name,
 * and an optional comment and id. The pin counts are taken from the row lengths of the wire id
 * array when it is constructed, and toString lists the ids per direction.
 */
import java.io.Serializable;

public final class Gatterchen implements Serializable, Statics {

    private int type;
    private String fileName;
    private String comment;
    private long id;
    private int nrOfIns;
    private int nrOfOuts;
    /**
     * Row 0 holds the input wire ids and row 1 the output ones.
     */
    private int[][] wireIds; // type in,out

    /**
     * Returns the stored array itself, so changes the caller makes show up in this object.
     */
    public int[][] getLocalWireIds() {
        return wireIds;
    }

    public int getGateType() {
        return type;
    }

    public int getNrOfIns() {
        return nrOfIns;
    }

    public int getNrOfOuts() {
        return nrOfOuts;
    }

    public String getFileName() {
        return fileName;
    }

    public String getComment() {
        return comment;
    }

    public long getId() {
        return id;
    }

    public Gatterchen(int type, int wids[][], String fileName) {
        this.type = type;

        wireIds = new int[2][];
        // wids must have two rows; nrOfIns and nrOfOuts are fixed here and are not updated if the
        // rows are later replaced.
        nrOfIns = wids[0].length;
        nrOfOuts = wids[1].length;
        this.wireIds = wids;
        this.fileName = fileName;
        comment = null;
        // The short constructor marks the missing comment with null and the missing id with -1.
        id = -1;
    }

    public Gatterchen(int type, int wids[][], String fileName, String comment, long id) {
        this.type = type;

        wireIds = new int[2][];
        
        nrOfIns = wids[0].length;
        nrOfOuts = wids[1].length;
        
        this.wireIds = wids;
        this.fileName = fileName;
        this.comment = comment;
        this.id = id;
    }

    public String toString() {
        StringBuffer s = new StringBuffer("[");

        s.append("(Type: ");
        s.append(Integer.toString(type));
        s.append(") IN:(");

        // Commas go only between entries, so type 3 with inputs {4,9} and output {12} prints
        // "[(Type: 3) IN:(4,9) OUT:(12)]" followed by a newline.
        for (int i = 0; i < nrOfIns; i++) {
            s.append(Integer.toString(wireIds[0][i]));
           
            if (i < (nrOfIns -1)) {
                s.append(",");
            }
        }

        s.append(") OUT:(");

        for (int i = 0; i < nrOfOuts; i++) {
            s.append(Integer.toString(wireIds[1][i]));
            
            if (i < (nrOfOuts -1)) {
                s.append(",");
            }
        }

        s.append(")]\n");

        return s.toString();
    }
}
