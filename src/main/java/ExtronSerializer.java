import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;

/**
 * Central and capsulating class to deal with Extrons (external, integrated circuits).
 * A CircuitSerializer (digital circuit on the Raster) is included, like a digital .dig-file circuit.
 * ExtronSerializer contains from node- and wirelistings to the complete and non-mutable Raster-states
 * needet for the DigitalEngine to work on.
 * It also provides the name of the corresponding file of the (external) circuit.
 *
 */
public final class ExtronSerializer implements Serializable, Statics
{
	private Vector		theGates;
	private int[][]   localWireIds;
	private CircuitSerializer  circuit;
	private String    extronName;
	private String    commentString;
	private long      id;
	private int   		totalWires;

	public transient ExtronUIDelegate extronGraphics;


	// Constructor
	public ExtronSerializer(Gitter gitt, String extronName,
					String comment, long id)
	{
		// Gates are wired to their local free wires first, so the circuit snapshot and the in/out
		// point list below are taken with that wiring in place.
		GateList glist = gitt.getGateList();
		this.theGates 	 = new Vector(glist.size(), 1);

		// First we save all Überschneidungen be the local Free wires
		glist.setAllLocalWires();
		// Now all the gates of extron
		circuit = new CircuitSerializer(gitt);
		// Row 0 holds the input wire ids and row 1 the output wire ids; getNrOfIns and getNrOfOuts
		// read their lengths.
		localWireIds  = gitt.getVList().getInOutFreePoints();
		totalWires    = gitt.getVList().getMaxWires();
		this.extronName = extronName;
		this.commentString = comment;
		this.id 		= id;

		int osize = glist.size();
		for(int ic=0; ic<osize; ic++) {
			theGates.add(((Gate)glist.get(ic)).createGatterchen());
		}
	}

	public int[][] getLocalWireIds()
	{
		return localWireIds;
	}

 	public Vector getGateVector()
 	{
 		return theGates;
 	}

 	public int getMaxWires()
 	{
 		return totalWires;
 	}

 	public String getExtronName()
 	{
 		return extronName;
 	}

 	public String getComment()
 	{
 		return commentString;
 	}

 	/**
 	 * Requires localWireIds to be non-null with two rows.
 	 */
 	public int getNrOfIns()
 	{
 		return localWireIds[0].length;
 	}

 	public int getNrOfOuts()
 	{
 		return localWireIds[1].length;
 	}



 	// For convenience, to prevent allocating permanent storage space
 	//
 	public void setExtronGraphics()
 	{
 		// Each call makes a new delegate and renders all four images again; the result is
 		// transient and not written to file.
 		extronGraphics = new ExtronUIDelegate(this.extronName, localWireIds);
	}

 	// Returns the shared instance, not a copy.
	//
 	public final CircuitSerializer getCircuit()
 	{
 		return circuit;
 	}

 	public long getId()
 	{
 		return id;
 	}



//===========================================================================
	/** Creates a complete description of a circuit to save it as an object to file.
	 *
	 *  @param g The grid holding the circuit to be processed
	 *  @param fname The name of the .icc file to be written
	 */
//===========================================================================
	public static void createExtron(Gitter g, String fname)
	{
		GateList lister = g.getGateList();

		// Nothing is written, and no message is shown, when the grid is empty or holds pseudo
		// gates.
		if(lister.containsPseudoGates() || lister.isSizeZero()) {
			return;
		}

		String fnameNoSuff = Funcs.stripSuffixFromPath(fname);
		ComInput comingIn = new ComInput(g.getContent(), fnameNoSuff);
		String commnt = comingIn.getComString();
		// An empty comment is stored as null, so readers of getComment must handle null.
		if("".equals(commnt)) commnt = null;
		System.out.println(commnt);

		ExtronSerializer ict =
			new ExtronSerializer(g, fnameNoSuff, commnt, 1);

		if(ict != null) {
			Statusbar.info(1, "IC "+fnameNoSuff+" generated", Color.YELLOW);

			// fname still carries the suffix, e.g. "adder.icc" under Funcs.icc_path, while the
			// table and menu key is "adder".
			String fp = Funcs.icc_path.concat(fname);
			if((new File(fp)).exists()) {
				if(!FileHandler.overwriteIt(fp)) return;
			}

			if(ict.writeExtron(fp)) {
				Statusbar.info(0, fp+" written", Color.GREEN);
				// The extron is registered only after a successful write; put replaces an older
				// entry of the same name, and the menu keeps one entry per name.
				Extron.ExtronTable.put(fnameNoSuff, ict);
				MainMenuBar.getExtronFileHandler().addExternalItem(fnameNoSuff);
			}
		}
		else {
			Statusbar.info(0, "Creating Gate "+fnameNoSuff+" failed", Color.RED);
		}
	}


	public String toString()
	{
		// Output looks like "adder\n{...gates...}\nNr. of Wires: 5\nIn Wires: (1,2)\nOut Wires:
		// (3)".
		StringBuffer text = new StringBuffer(extronName);
		text.append("\n{");

		int glen = theGates.size();
		for(int i=0; i<glen; i++) {
			text.append( ((Gatterchen)theGates.get(i)).toString() );
		}

		text.append("}\n");
		text.append("Nr. of Wires: ");
		text.append(Integer.toString(totalWires));
		text.append("\n");
		if(localWireIds != null) {
			text.append("In Wires: (");
			for(int i=0; i<localWireIds[0].length; i++) {
				text.append(Integer.toString(localWireIds[0][i]));
				if(i<localWireIds[0].length-1) text.append(",");
			}
			text.append(")\n");
			text.append("Out Wires: (");
			for(int i=0; i<localWireIds[1].length; i++) {
				text.append(Integer.toString(localWireIds[1][i]));
				if(i<localWireIds[1].length-1) text.append(",");
			}
			text.append(")");
		}

		return text.toString();
	}

	//===========================================================================
	/**
	 *  Writes this object to file.
	 *
	 *  @param fp the path of the file
	 *	@return success/fail as true/false
	 */
	//===========================================================================
	public boolean writeExtron(String fp)
	{
		FileOutputStream fos = null;
		DeflaterOutputStream gos = null;
		ObjectOutputStream oos = null;
		boolean success = true;

		try {
			fos = new FileOutputStream(fp);
			gos = new DeflaterOutputStream(fos);
			// File, then deflate, then object stream; the reader has to use InflaterInputStream in
			// the same order. Closing the object stream finishes the deflater and closes the file.
			oos = new ObjectOutputStream(gos);

			oos.writeObject(this);
			oos.close();
			Statusbar.info(2,
				"FILE "+fp+" SAVED",
				Color.GREEN);
		}
		catch (IOException e) {
			Statusbar.info(0, "ERROR: WRITING "+fp+
				" FAILED",
				Color.RED);
			// Only the file stream is closed on failure; the file may be left partially written.
			if(fos != null) try { fos.close(); } catch (IOException ce) {}
			success = false;
		}
		return success;
	}


} // class
