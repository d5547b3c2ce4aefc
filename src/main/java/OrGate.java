import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
   OR-Gatter
 */

public final class OrGate extends Gate implements ActionProc
{
    /**
       Verzoegerungsfaktor dieses Gatters
     */
    
    public static final int OR_DELAY = 5;

  /**
   * Bilder dieser Gatterart
   */
  private static BufferedImage[] orImage = new BufferedImage[4];

  /**
   * nur die Gatterbilder, auf denen der Cursor nicht steht
   */
  private static BufferedImage[] noCurImage = new BufferedImage[4];

    /**
       Groesse der Gatter in Pixel
     */
    private static final Dimension gateSize = new Dimension(64, 64);

    /**
       Anzahl der Eingaenge
     */
    private static final int nrInPins = 2;

    /**
       Anzahl der Ausgaenge
     */
    private static final int nrOutPins = 1;


    private static final String gr_txt = ">";
    private static final String gl_txt = "=";
    private static final String eins_txt = "1";

    /**
       Der Zufallsshift der Verzoegerung
     */
    private int r_shift;
    /**
     * alle Gattergroessen. Da die Bilder gedreht werden, passt
     * das trivial
     */
    private static Dimension[] gateSizes = new Dimension[4];

    /**
     * Cursor positionen
     */
    private static Point[] hotSpots = new Point[4];

    /**
     * Metadaten fuer diese Gatterart
     */
    private static CursorPack ginfo;

  /**
   * Built once per class, and shared by all OR gates. If cShifter.shiftIt throws
   * IllegalArgumentException, the no-cursor image falls back to the plain image, so no entry stays
   * null.
   */
  static
  {
    orImage = makeStandardImage();
    for (int i = 0; i < 4; i++)
    {
      try
      {
        noCurImage[i] = cShifter.shiftIt(orImage[i]);
      } catch (IllegalArgumentException e)
      {
        noCurImage[i] = orImage[i];
      }
    }

    // Cursor hot spot for each orientation 0..3, in pixels.
    hotSpots[0] = new Point(0, 8);
    hotSpots[1] = new Point(9, 0);
    hotSpots[2] = new Point(0, 9);
    hotSpots[3] = new Point(8, 0);
    gateSizes[0] = gateSize;
    // Orientations 1 and 3 swap width and height. The gate is 64 by 64, so all four sizes are
    // equal here.
    gateSizes[1] = new Dimension(gateSize.height, gateSize.width);
    gateSizes[2] = gateSize;
    gateSizes[3] = gateSizes[1];
    ginfo =
        new CursorPack(orImage, noCurImage, gateSizes, hotSpots);
  }

         /**
         * Ermittelt die statischen Daten dieser Gatterart fuer den Cursor
         *
         * @return CursorPack
         */
         static public CursorPack getCursorPack()
         {
                return ginfo;
         }
    
    /**
       Konstruktor
       @param tst TSTable
       @param gt Gitter
       @param gateType Gatterart
       @param orien Ausrichtung in 4 Richtungen
       @param ref Referenzpunkt der Lage
       @see Gitter
     */

    public OrGate(TSTable tst, Gitter gt, int gateType, int orien, Point ref)
    {
        super(tst, gt, gateType, orien, ref, nrInPins, nrOutPins);
        if(orien == 0)
        {
            // A grid cell is 16 pixels wide, so << 4 multiplies by 16. The 48 pixel high image is
            // drawn 8 pixels low. Example: pRef (3,2) gives drawPoint (48,40).
            drawPoint.x = (pRef.x << 4);
            drawPoint.y = (pRef.y << 4) + 8 ; // Berechnung der Zeichenposition
            // Berechnen der Gitterintervalle
            intervalle[0][0] = gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x,pRef.x+1);
            intervalle[0][1] = gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x,pRef.x+1);
            intervalle[1][0] = gPtr.handleNewGateIntervall(0,pRef.y+2,pRef.x+3,pRef.x+4);
        } else if(orien == 1)
        {
            drawPoint.x = (pRef.x << 4) + 8 +1;
            drawPoint.y = (pRef.y << 4); // Berechnung der Zeichenposition
            // Berechnen der Gitterintervalle
            intervalle[0][0] = gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y,pRef.y+1);
            intervalle[0][1] = gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y,pRef.y+1);
            intervalle[1][0] = gPtr.handleNewGateIntervall(1,pRef.x+2,pRef.y+3,pRef.y+4);
        } else if(orien == 2)
        {
            drawPoint.x = (pRef.x << 4) + 1;
            drawPoint.y = (pRef.y << 4) + 8 + 1; // Berechnung der Zeichenposition
            // Berechnen der Gitterintervalle
            intervalle[0][0] = gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x+3,pRef.x+4);
            intervalle[0][1] = gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x+3,pRef.x+4);
            intervalle[1][0] = gPtr.handleNewGateIntervall(0,pRef.y+2,pRef.x,pRef.x+1);
        } else if(orien == 3)
        {
            drawPoint.x = (pRef.x << 4) + 8;
            drawPoint.y = (pRef.y << 4) + 1; // Berechnung der Zeichenposition
            // Berechnen der Gitterintervalle
            intervalle[0][0] = gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y+3,pRef.y+4);
            intervalle[0][1] = gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y+3,pRef.y+4);
            intervalle[1][0] = gPtr.handleNewGateIntervall(1,pRef.x+2,pRef.y,pRef.y+1);
        }
    setGateRectangles(drawPoint, orien, gateSize);
    // r_shift lies in 0..OR_DELAY-1, so the total delay is 5..9 ticks. Without zufall it is always
    // 5.
    if(zufall != null)
        r_shift = zufall.nextInt(OR_DELAY);
    else
        r_shift = 0;
    } // Konstruktor

    /**
     * Konstruktor aus der Verzeichnisstruktur des Schaltkreises
     *
     * @param tst TSTable
     * @param wl WireList
     * @param gL Verzeichnisstruktur des Schaltkreises
     */
    public OrGate(TSTable tst, WireList wl, Gatterchen gL)
    {
      // This constructor does not set r_shift, so it stays 0.
      super(tst, wl, gL);
    } // Konstruktor


    /**
       Gatter simulieren
     */
    public void action()
    {
        // Only a signal of exactly 1 counts as on. Any other input value leaves the result 0.
        int result = 0;
        int a = wires[0][0].getSignal(); // Verbindung 0 lesen
        int b = wires[0][1].getSignal(); // Verbindung 1 lesen
        if((a == 1) || (b == 1)) // wenn a oder b an
            result = 1; // Gatterausgabe = an

        // After the first evaluation, an event is only scheduled when the output changes. The
        // first evaluation always schedules one, so the output wire gets its initial value.
        if (!firstPropagation)
        {
            if(result != value) // neuer Wert anders als alter Wert
            {
                value = result; // Gatterausgabe = ausgerechneter Wert
                // Example: current time 100 and r_shift 2 give an event at 107.
                tst.addToTSTable(OR_DELAY + r_shift +  tst.getCurrentTime(), new Trans(value, wires[1][0]));
            }
        }

        else
        {
            firstPropagation = false;
            value = result;
            tst.addToTSTable(OR_DELAY + r_shift +  tst.getCurrentTime(), new Trans(value, wires[1][0]));
        }
    }

    /**
       OR-Gatter mit Hilfe des Wire-Arrays an seine Eingaenge und
       Ausgaenge anbinden (stellt auch die Wires selbst bereit)
       @see WireList
       @param wL WireList
     */

    public void activateGate(WireList wL)
    {
        // The wires are looked up by localWireIds, inputs first and then the output. Registration
        // comes last, so both arrays are filled before this gate reacts to an input.
        wires[0] = new Wire[nrInPins];
        wires[1] = new Wire[nrOutPins];
        for (int i = 0; i < nrInPins; i++)
            wires[0][i] = ((Wire)wL.get(localWireIds[0][i])); // Referenz auf Eingangswire speichern
        for (int i = 0; i < nrOutPins; i++)
            wires[1][i] = ((Wire)wL.get(localWireIds[1][i])); // Referenz auf Ausgangswire speichern
        for (int i = 0; i < nrInPins; i++)
        {
            // Only the inputs get this gate as an action. The output wire is written to, not
            // listened to.
            wires[0][i].addAction(this); // a+b angebunden
        }
    } // activateGate

    /**
       OR-Gatter-Grafik darstellen
     */
    public void drawGate(Graphics2D g2)
    {
      g2.drawImage(orImage[orientation],drawPoint.x, drawPoint.y,
          aPanel);
    } // drawGate

    /**
       OR-Gatter braucht keine Reaktivierung
     */
    
    public void drawReactiveGate(Graphics2D g2)
    {  // keine Reaktivierung
    } // drawReactiveGate

  /**
   * Builds the 64 by 48 picture for orientation 0: inputs at y 8 and 40, output at y 24. These are
   * 16 pixels apart, matching the grid rows.
   */
  final public static BufferedImage[] makeStandardImage()
  { // die Grafikinformationen des Gatters. Vier mal, da es vier Ausrichtungen gibt
    int height = 48;
    int width = 64;
    final int standardOffset    = 32;

    BufferedImage[] returnImage = new BufferedImage[4];

    returnImage[0]      = Statics.GraphConf.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
    Graphics2D orPens        = returnImage[0].createGraphics();
    makeGateBody(orPens);

    orPens.setColor(Statics.lineCol);
    orPens.drawLine(2, 8, 16, 8);
    orPens.drawLine(2, 40, 16, 40);
    orPens.drawLine(48, 24, 62, 24);
    // Rotation durchfuehren. Ergibt 4 Repraesentationen fuer das OR-Gatter. Oben, Unten,
    // Links, Rechts

    for (int i = 1; i < 4; i++)
      returnImage[i] = rotate90(returnImage[i - 1]);

    orPens.setFont(Statics.fonty1);
    orPens.setColor(Color.white);
    // ">" and "=" are drawn 5 pixels apart so they stack into one sign beside the "1".
    orPens.drawString(gr_txt, standardOffset - 10, 20);
    orPens.drawString(gl_txt, standardOffset - 10, 25);
    orPens.setFont(Statics.fonty3);
    orPens.drawString(eins_txt, standardOffset - 2, 24);

    // zweite Darstellung des Gatters: einmal gedreht

    Graphics2D g2d = returnImage[1].createGraphics();
    g2d.setFont(Statics.fonty1);
    g2d.setColor(Color.white);
    // The turned images use their own label coordinates, because their width and height are
    // swapped.
    g2d.drawString(gr_txt, 13, 30);
    g2d.drawString(gl_txt, 13, 35);
    g2d.setFont(Statics.fonty3);
    g2d.drawString(eins_txt, 20, 34);
    g2d.dispose();

    // dritte Darstellung des Gatters: zweimal gedreht

    g2d = returnImage[2].createGraphics();
    g2d.setFont(Statics.fonty1);
    g2d.setColor(Color.white);
    g2d.drawString(gr_txt, standardOffset - 10, 20);
    g2d.drawString(gl_txt, standardOffset - 10, 25);
    g2d.setFont(Statics.fonty3);
    g2d.drawString(eins_txt, standardOffset - 2, 24);
    g2d.dispose();

    // vierte Darstellung des Gatters: dreimal gedreht

    g2d = returnImage[3].createGraphics();
    g2d.setFont(Statics.fonty1);
    g2d.setColor(Color.white);
    g2d.drawString(gr_txt, 13, 30);
    g2d.drawString(gl_txt, 13, 35);
    g2d.setFont(Statics.fonty3);
    g2d.drawString(eins_txt, 20, 34);
    g2d.dispose();
    return returnImage;
  } // make StandardImage

  /**
   * The 30 by 36 toolbar icon. Input leads at y 6 and 30, with the output halfway between at y 18.
   */
  public final static ImageIcon makeIcon()
  { // icon der GUI erzeugen
    int standardOffset = 22;
    int height = 36;
    int width = 30;

    BufferedImage bImage = Statics.GraphConf.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
    Graphics2D gg = bImage.createGraphics();
    // Text antialiasing is only switched on for the icon.
    gg.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    makeIconGateBody(gg, height, width, standardOffset);
    gg.setFont(Statics.fonty1);
    gg.setColor(Color.white);
    gg.drawString(gr_txt, 7, 12);
    gg.drawString(gl_txt, 7, 18);
    gg.setFont(Statics.fonty2b);
    gg.drawString(eins_txt, 15, 17);
    gg.setColor(Statics.lineCol);
    gg.drawLine(0, 6, 3, 6);
    gg.drawLine(0, 30, 3, 30);
    gg.drawLine(26, 18, width - 1, 18);
    return new ImageIcon(bImage);
  }

} // OR-Gatter
