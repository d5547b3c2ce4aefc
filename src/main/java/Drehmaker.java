/*
 * Builds a rotate button whose 34 by 34 icon, drawn once at class load and shared by every button,
 * shows a grey bordered square, a 290 degree arc and an arrowhead. Each button sends its function
 * string as action command to the given Content.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;

//*****************************************************************************************
/**
 *	Showing the rotate functions 
 */
public final class Drehmaker extends JButton implements Statics
{
	// Settings for the Icon --------------------------------------------------------------
	private static Color backColor      = new Color(160, 160, 160);
	private static Color f1Color        = new Color(142,   8, 104);
	private static Color f2Color        = new Color( 80, 190,  25);
	private static Color borderColor    = new Color(110, 130, 150);
	private static Color hellCont       = new Color(140, 153, 234);
	private static Color dnklCont       = new Color(16,  30,  119);

	private static int cwidth  = 14;
	private static int cheight = 14;
	/**
	 * Static fields initialize in text order, so this must stay below the colours and sizes, or
	 * the icon is drawn with null colours and a zero-sized arc.
	 */
	private static ImageIcon normalIcon = makeDrehIcon();
	private static ImageIcon pressedIcon = null;

	public Drehmaker(Content cont, String funktion, String tipText)
	{
		super(normalIcon);
		setActionCommand(funktion);
		setToolTipText(tipText);
		addActionListener(cont);
		// Presses less than 1000 ms after the previous one fire no action.
		setMultiClickThreshhold(1000);
	}

	/**
	 * The arc runs 0 to 290 degrees, leaving a gap just below three o'clock; makeDrehIcon passes
	 * (34-14)>>1 = 10, as minus binds tighter than the shift, centring it.
	 */
	public static void drawDreh(int x, int y, Graphics2D g)
	{
		g.setColor(f1Color);

		g.drawArc (x,  y,  cwidth,  cheight, 0, 290);
	}

	/**
	 * Rows 7, 5, 3 and 1 pixels wide form a downward triangle with its tip at (x+3, y+3).
	 */
	public static void drawTri(int x, int y, Graphics2D g)
	{
		g.setColor(f1Color);

		g.drawLine(x+0, y+0, x+6, y+0);
		g.drawLine(x+1, y+1, x+5, y+1);
		g.drawLine(x+2, y+2, x+4, y+2);
		g.drawLine(x+3, y+3, x+3, y+3);
	}

	//---------------------------------------------------------------------------------------

	public static final ImageIcon makeDrehIcon()
	{
		int width  = 34;
		int height = 34;
		// graphics konfigurieren
		BufferedImage buff = Statics.GraphConf.createCompatibleImage(width, height, BufferedImage.TRANSLUCENT);
		Graphics2D g = buff.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

		// Icon erzeugen
		g.setStroke(lineStrk2);
		g.setColor(backColor);
		g.fillRect(0, 0, width, height);
		g.setColor(borderColor);
		// Rand zeichnen
		g.drawLine(0,        0,         width-1, 0);
		g.drawLine(0,        0,         0,       height-1);
		g.drawLine(1,        height-1,  width-1, height-1);
		g.drawLine(width-1,  1,         width-1, height-2);

		// Rotationssymbol anlegen
		drawDreh(width-cwidth>>1, height-cheight>>1, g);

		// Mit Pfeil versehen
		g.setStroke(lineStrk);
		// The tip lands at x 24, the arc's right edge, where the arc starts.
		drawTri(21, 16, g);

		g.dispose();
		return new ImageIcon(buff);
	}
}
