import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/**
 * Class to describe the image of an external gate (extron).
 * Provides as much graphical information as needed to fulfill all requirements
 * concerning painting (notably the information provides the UI Delegate of a Extron).
 * It also gives access to its CurerentAdapter (CursorPack).
 *
 */
public final class ExtronUIDelegate implements Statics
{
	/**
	 * Thickness of the gate body in pixels, across the pin direction.
	 */
	private static int bwidth = 32;

	/** The name the gate image is labelled with. */
	private String extronFileName;
	private int nrInPins;
	private int nrOutPins;
	private int maxSidePins;
	private Dimension gateSize;
	private Dimension []gateSizes = new Dimension[4];
	private BufferedImage[] circuitImage;
	private BufferedImage[] noCurImage;	// element containing the gate without a 'current dot'
	private CursorPack      ginfo;
	private Point[] hotSpots = new Point[4];

	public ExtronUIDelegate(String xname, int[][] pins)
	{
		// HotSpots
		hotSpots[0] = new Point(0,8);
		hotSpots[1]  = new Point(9,0);
		hotSpots[2] = new Point(0,9);
		hotSpots[3] = new Point(8,0);

		this.extronFileName = xname;
		nrInPins   = pins[0].length;
		nrOutPins  = pins[1].length;
		maxSidePins = (nrInPins >= nrOutPins) ? nrInPins : nrOutPins;

		gateSizes = new Dimension[4];
		// 16 pixels per pin on the longer side plus one slot, e.g. 3 pins give 64 x 64; index 1
		// and 3 swap width and height.
		gateSize = new Dimension(64, (maxSidePins+1)<<4);
		gateSizes[0] = gateSize;
		gateSizes[1] = new Dimension(gateSize.height, gateSize.width);
		// Indices 0 and 2 share one Dimension object, as do 1 and 3, so changing one changes its
		// partner.
		gateSizes[2] = gateSize;
		gateSizes[3] = gateSizes[1];

		circuitImage = new BufferedImage[4];
		noCurImage   = new BufferedImage[4];
		// So we begin with the horizontal
		circuitImage[1]   = generateCircuitImageHorizontal();
		for(int i=2; i<4; i++) {
			circuitImage[i] = Gate.rotate90(circuitImage[i-1]);
		}
		circuitImage[0] = Gate.rotate90(circuitImage[3]);

		for(int j=0; j<4; j++) {
			try {
				// When shiftIt rejects an image with IllegalArgumentException, the image with the
				// dot is reused as the one without it.
				noCurImage[j] = Gate.cShifter.shiftIt(circuitImage[j]);
			}
			catch(IllegalArgumentException iae) {
				// image is to small
				noCurImage[j] = circuitImage[j];
			}
		}

		ginfo = new CursorPack(circuitImage, noCurImage, gateSizes, hotSpots);
	}

	public final BufferedImage generateCircuitImage()
	{
		// Vertical layout: pin i sits at y = 8 + 16*i, inputs on the left from x 2 to 17, outputs
		// on the right from x 47 to 62.
		int bheight = maxSidePins<<4;
		BufferedImage bImg = Statics.GraphConf.createCompatibleImage(64,
			bheight, Transparency.TRANSLUCENT);

		Graphics2D g2D = bImg.createGraphics();
		g2D.setColor(gelberRand);
		g2D.drawRect(16, 0, bwidth,bheight-1);
		g2D.setColor(blueBody);
		g2D.fillRect(17, 1, bwidth-2, bheight-2);
		g2D.setColor(lineCol);
		for(int i=0; i<nrInPins; i++)
		{
			g2D.drawLine(2, 8+(i<<4), 17, 8+(i<<4));
		}

		for(int i=0; i<nrOutPins; i++)
		{
			g2D.drawLine(47, 8+(i<<4), 62, 8+(i<<4));
		}
		g2D.getFont();
		g2D.setFont(fonty1);

		return bImg;
	}


// ================================================================================
//   Horizontal Prototype (will be rotated left and right)
// ================================================================================
	/**
	 *  Generates the BufferedImage with "owner"-Extron-info (name, width, heigth).
	 *  Horizontal prototype (will be rotated left and right).
	 *
	 *  @return BufferedImage of the extron with circumstances mentioned above
	 */
	// ==============================================================================
	public final BufferedImage generateCircuitImageHorizontal()
	{
		// Pins are counted from the right edge: pin i is at x = width - 9 - 16*i, e.g. a width of
		// 48 puts pins at 39, 23 and 7. Inputs run from y 2 to 16 and outputs from y 48 to 62.
		int imgWidth = maxSidePins<<4;
		BufferedImage bImg = Statics.GraphConf.createCompatibleImage(imgWidth, 64, Transparency.TRANSLUCENT);

		Graphics2D g2D = bImg.createGraphics();
		g2D.setColor(gelberRand);
		g2D.drawRect(0, 17, imgWidth-1, bwidth-2);

		g2D.setColor(blueBody);
		g2D.fillRect(1, 18, imgWidth-2, bwidth-4);

		g2D.setColor(lineCol);
		for(int i=0; i<nrInPins; i++)
		{
			int mover = imgWidth - 8 - (i<<4) - 1;
			g2D.drawLine(mover, 2, mover, 16);

		}

		for(int i=0; i<nrOutPins; i++)
		{
			int mover = imgWidth - 8 - (i<<4) - 1;
			g2D.drawLine(mover, 48, mover, 62);

		}
		setText(g2D, imgWidth, this.extronFileName);

		return bImg;
	}

	/**
	 * Sum of the single character widths; a null word gives 0.
	 */
	public final int getWordLength(String word, FontMetrics fm)
	{
		char[] textBuffer = null;
		int width = 0;

		if(word != null) {
			textBuffer = word.toCharArray();
			if(textBuffer != null) {
				for(int i=0; i<textBuffer.length; i++) {
					width+=fm.charWidth(textBuffer[i]);
				}
			}
		}

		return width;
	}

	// As it is not ensured that the name represents a valid path, the more
	// secure way uses the lastIndexOf method. If not a series of '/' will
	// go the way - "getName(file e)" doesn't always work correctly.
	// It only yields the correct result when a valid File o has been created
	//
	public String getName(String fname)
	{
		int pos = 0;
		String spez = null;

		if(fname != null) {
			// With no separator lastIndexOf gives -1 and the whole string is kept; e.g.
			// "a<sep>b<sep>x" followed by icc_suff gives "x". A null name yields null.
			pos = fname.lastIndexOf(path_Sep);
			spez = fname.substring(pos+1, fname.length());
			if(spez.endsWith(icc_suff)) {
				pos = spez.lastIndexOf(icc_suff);
				spez = spez.substring(0, pos);
			}
		}

		return spez;
	}


	public final void setText(Graphics2D g2D, int width, String fname)
	{
		String name = getName(fname);
		// A leading "__" is not shown on the gate.
		if(name.startsWith("__")) {
			name = name.substring(2);
		}
		if(name != null) {
			FontMetrics fm = g2D.getFontMetrics(fonty1);
			g2D.setFont(fonty1);
			g2D.setColor(Color.WHITE);
			String tmpStr = null;
			int slen = getWordLength(name, fm);

			int textHeight = fm.getHeight();
			// Shorten the name until it fits into the given width.
			if(slen>width) {
				// Each pass drops four characters and adds "..", a net loss of two, e.g. 10 chars
				// become 8, then 6, then 4; at 4 it stops even if the text is still too wide.
				while(name.length()>4) {
					tmpStr = name.substring(0, name.length()-4);
					tmpStr = tmpStr.concat("..");
					slen = getWordLength(tmpStr, fm);
					name = tmpStr;
					if(slen<=width) break;
				}
				// Centered horizontally; the baseline is 16 + (32 - h)/2 + h - 4, e.g. a font
				// height of 12 gives 34, inside the body from 17 to 48.
				g2D.drawString(name,
					1 + ((width-slen) / 2),
					16 + ((bwidth-textHeight) / 2) + textHeight-4);
			}
			else {
				g2D.drawString(name,
					1 + ((width-slen) / 2),
					16 + ((bwidth-textHeight) / 2) + textHeight-4);
			}
		}
	}

	/**
	 * @return The nrOfIns value
	 */
	public int getNrOfIns()
	{
		return nrInPins;
	}
	/**
	 * @return The nrOfOuts value
	 */
	public int getNrOfOuts()
	{
		return nrOutPins;
	}
	/**
	 * @return The image value
	 */
	public BufferedImage[] getImage()
	{
		return circuitImage;
	}
	/**
	 * @return The noCurImage value
	 */
	public BufferedImage[] getNoCurImage()
	{
		return noCurImage;
	}
	/**
	 * @return The gateSize value
	 */
	public Dimension getGateSize()
	{
		return gateSize;
	}
	/**
	 * @return The gateSizes value
	 */
	public Dimension[] getGateSizes()
	{
		return gateSizes;
	}
	public CursorPack getCursorPack()
	{
		return ginfo;
	}


}
