/*
 * Serializable snapshot of a gate's placement: type, orientation, paint reference point, extra
 * value, pin counts, size and extron file name. It is built either from a live Gate or as a
 * shifted copy of another snapshot, and toString gives the type name with the reference point.
 */
import java.awt.Dimension;
import java.io.Serializable;

public final class Gatetron implements Serializable {

    public int type;
    public int orientation; // = 0..3
    public int pRef_x; // Paintreferencepoint
    public int pRef_y;
    public int extra;
    public int IReq;
    public int OReq;
    public Dimension size;
    public String extronFileName;

    public Gatetron(Gate g) {
        this.type = g.getGateType();
        this.orientation = g.getOrientation();
        this.pRef_x = g.getPRef().x;
        this.pRef_y = g.getPRef().y;
        this.extra = g.getExtraValue();
        this.extronFileName = g.getExtronFileName();
        this.IReq = g.getInPins();
        this.OReq = g.getOutPins();
        this.size = g.getCurrentSize();
    }

    /**
     * Copies every field but moves the reference point by the offset, so (5,7) with new_x 2 and
     * new_y -1 becomes (7,6); the size gets its own Dimension so the two snapshots do not share
     * one mutable object.
     */
    public Gatetron(Gatetron g, int new_x, int new_y) {
        this.type = g.type;
        this.orientation = g.orientation;
        this.pRef_x = g.pRef_x + new_x;
        this.pRef_y = g.pRef_y + new_y;
        this.extra = g.extra;

        if (g.extronFileName != null) {
            this.extronFileName = new String(g.extronFileName);
        } else {
            this.extronFileName = null;
        }

        this.IReq = g.IReq;
        this.OReq = g.OReq;
        this.size = new Dimension(g.size);
    }

    public String toString() {
        StringBuffer s = new StringBuffer(Gate.getNameByType(type));
        s.append(" at (");
        s.append(Integer.toString(pRef_x));
        s.append(",");
        s.append(Integer.toString(pRef_y));
        s.append(")");

        return s.toString();
    }
}
