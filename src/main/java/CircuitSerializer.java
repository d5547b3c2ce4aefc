import java.awt.Color;
import java.awt.Point;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;

/**
 * Serializable picture of a circuit on the Raster: one Gatetron per gate and one Intron
 * per wire segment. Used for .dig-files, the clipboard and the drawing inside an Extron.
 * The gate-pin segments are not stored, the gates make them again when they are built.
 */
public final class CircuitSerializer implements Serializable
{
	private Vector gateVector;
	private Vector intervallVector;


	// Constructor
	public CircuitSerializer(Gitter gitt)
	{
		GateList glist = gitt.getGateList();
		Tensor[][] raster = gitt.getRasterArray();

		// Initial capacity is exact, so the vector grows one element at a time.
		gateVector = new Vector(glist.size(), 1);
		intervallVector = new Vector(100, 10);

		for(int i=0; i<glist.size(); i++) {
			gateVector.add(new Gatetron((Gate)glist.get(i)));
		}

		for(int dir=0; dir<2; dir++) {
			for(int line=0; line<raster[dir].length; line++) {
				Tensor t = raster[dir][line];
				// A raster line without a Tensor has no segments and is skipped.
				if(t == null) continue;
				for(int j=0; j<t.size(); j++) {
					Intervall iv = (Intervall)t.get(j);
					// die Pin-Segmente legt das Gatter beim Aufbau selbst wieder an
					if(iv.isGateIntervall) continue;
					intervallVector.add(new Intron(dir, line, iv.x1, iv.x2));
				}
			}
		}
	}

	// Constructor, the same moved by -shift (Move To Origin)
	public CircuitSerializer(Gitter gitt, Point shift)
	{
		this(gitt);

		for(int i=0; i<gateVector.size(); i++) {
			// Each entry is replaced by a moved copy. A point at shift ends up at 0,0.
			gateVector.set(i, new Gatetron((Gatetron)gateVector.get(i), -shift.x, -shift.y));
		}
		for(int i=0; i<intervallVector.size(); i++) {
			intervallVector.set(i, new Intron((Intron)intervallVector.get(i), -shift.x, -shift.y));
		}
	}

	// Constructor for the ClipBoard; the vectors are copied, null gives an empty one
	public CircuitSerializer(Vector gates, Vector segments)
	{
		// Only the Vector is copied; the Gatetron and Intron objects are shared with the caller.
		gateVector = (gates != null) ? new Vector(gates) : new Vector();
		intervallVector = (segments != null) ? new Vector(segments) : new Vector();
	}

	public Vector getGateVector()
	{
		return gateVector;
	}

	public Vector getIntervallVector()
	{
		return intervallVector;
	}

	//===========================================================================
	/**
	 *  Writes this object to file (.dig).
	 *
	 *  @param fp the path of the file
	 */
	//===========================================================================
	public void writeIntrons(String fp)
	{
		try {
			// The stream is deflate-compressed, so reading needs an InflaterInputStream around the
			// file.
			ObjectOutputStream oos = new ObjectOutputStream(
				new DeflaterOutputStream(new FileOutputStream(fp)));

			oos.writeObject(this);
			// close also finishes the deflater; without it the file would be truncated.
			oos.close();
			Statusbar.info(2, "FILE "+fp+" SAVED", Color.GREEN);
		}
		catch (IOException e) {
			// Write errors are only shown in the status bar; the caller gets no exception.
			Statusbar.info(0, "ERROR: WRITING "+fp+" FAILED", Color.RED);
		}
	}

} // class
