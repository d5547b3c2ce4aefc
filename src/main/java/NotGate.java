import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
   NOT-Gatter
*/

public final class NotGate extends Gate implements ActionProc
{
    public static final boolean isIntegrable = true;

    /**
       Verzoegerungsfaktor dieses Gatters
     */

    public static final  int NOT_DELAY = 2;

    /**
       Name dieser Gatterart
     */
    private static final String name = "NOT";

    /**
     * Bilder des Gatters
     */
    private static BufferedImage[] notImage = new BufferedImage[4];

    /**
     * nur die Gatterbilder, auf denen der Cursor nicht steht
     */
    private static BufferedImage[] noCurImage = new BufferedImage[4];

    /**
     * Groesse der Gatter in Pixel
     */
    private static final Dimension gateSize = new Dimension(64, 64);

    /**
     * Anzahl der Eingaenge
     */
    private static final int nrInPins = 1;

    /**
     * Anzahl der Ausgaenge
     */
    private static final int nrOutPins = 1;

    /**
     * Gatterart
     */
    private static final int gateId = 2;

    /**
     * Der Text auf dem Gatterbild
     */
    private static final String not_txt = "1";

    /**
       Der Zufallsshift, um den das Signal zusaetzlich verzoegert wird.
     */
    private int r_shift;
    /**
     * alle Gattergroessen. Da die Bilder gedreht werden, passt
     * das trivial
     */
    private static Dimension[] gateSizes = new Dimension[4];

    /**
     * einfach mal ein leerer Point
     */
    private static Point nullP = new Point(0, 0);

    /**
     * Cursor positionen
     */
    private static Point[] hotSpots = new Point[4];

    /**
     * Metadaten fuer diese Gatterart
     */
    private static CursorPack ginfo;

    /**
     * statischer Block, der die Bilder der Gatterart vorbereitet
     */
    static
    {
        // Prepares the shared images and cursor data once per class load.
        noCurImage = new BufferedImage[4];
        notImage = new BufferedImage[4];
        // Overwrites the array allocated above with the generated images.
        notImage = makeStandardImage();
        for (int i = 0; i < 4; i++)
        {
            try
            {
                // If shifting throws IllegalArgumentException, the plain image is reused, so no
                // entry is left null.
                noCurImage[i] = cShifter.shiftIt(notImage[i]);
            } catch (IllegalArgumentException e)
            {
                noCurImage[i] = notImage[i];
            }
        }

        // Per-orientation hot spots, indexed like notImage.
        hotSpots[0] = new Point(0, 8);
        hotSpots[1] = new Point(9, 0);
        hotSpots[2] = new Point(0, 9);
        hotSpots[3] = new Point(8, 0);
        gateSizes[0] = gateSize;
        // Orientations 1 and 3 use swapped dimensions; with the square size they are equal.
        gateSizes[1] = new Dimension(gateSize.height, gateSize.width);
        gateSizes[2] = gateSize;
        gateSizes[3] = gateSizes[1];
        ginfo =
                new CursorPack(notImage, noCurImage, gateSizes, hotSpots);
    }

    /**
     * Ermittelt die statischen Daten dieser Gatterart fuer den Cursor
     *
     * @return CursorPack
     */
    public static CursorPack getCursorPack()
    {
        return ginfo;
    }

    /**
       Konstruktor (NOT-Gatter als Objekt darstellen.)
       @param tst TSTable
       @param gt Gitter
       @param gateType Gatterart
       @param orien Ausrichtung (0..3)
       @param ref Referenzpunkt auf dem Gitter
     */

    public NotGate(TSTable tst, Gitter gt, int gateType, int orien, Point ref)
    {
        super(tst, gt, gateType, orien, ref, nrInPins, nrOutPins);
        // orien must be 0..3, or the draw position and intervals stay unset.
        if (orien == 0)
        {
            // Grid to pixel by shifting left 4 (×16); the +8 centres the 48-pixel-high image in 64
            // pixels.
            drawPoint.x = (pRef.x << 4);
            drawPoint.y = (pRef.y << 4) + 8; // Berechnung der Zeichenposition
            // Berechnen der Gitterintervalle
            intervalle[0][0] = gPtr.handleNewGateIntervall(0, pRef.y + 2, pRef.x,
                    pRef.x + 1);

            intervalle[1][0] = gPtr.handleNewGateIntervall(0, pRef.y + 2,
                    pRef.x + 3, pRef.x + 4);

        }
        else if (orien == 1)
        {
            drawPoint.x = (pRef.x << 4) + 8 + 1;
            drawPoint.y = (pRef.y << 4); // Berechnung der Zeichenposition
            // Berechnen der Gitterintervalle
            intervalle[0][0] = gPtr.handleNewGateIntervall(1, pRef.x + 2,
                    pRef.y, pRef.y + 1);

            intervalle[1][0] = gPtr.handleNewGateIntervall(1, pRef.x + 2,
                    pRef.y + 3, pRef.y + 4);

        }
        else if (orien == 2)
        {
            drawPoint.x = (pRef.x << 4) + 1;
            drawPoint.y = (pRef.y << 4) + 8 + 1; // Berechnung der Zeichenposition
            // Berechnen der Gitterintervalle
            intervalle[0][0] = gPtr.handleNewGateIntervall(0, pRef.y + 2,
                    pRef.x + 3, pRef.x + 4);

            intervalle[1][0] = gPtr.handleNewGateIntervall(0, pRef.y + 2, pRef.x,
                    pRef.x + 1);

        }
        else if (orien == 3)
        {
            drawPoint.x = (pRef.x << 4) + 8;
            drawPoint.y = (pRef.y << 4) + 1; // Berechnung der Zeichenposition
            // Berechnen der Gitterintervalle
            intervalle[0][0] = gPtr.handleNewGateIntervall(1, pRef.x + 2,
                    pRef.y + 3, pRef.y + 4);

            intervalle[1][0] = gPtr.handleNewGateIntervall(1, pRef.x + 2, pRef.y,
                    pRef.y + 1);
        }
        // Runs after drawPoint is computed, because it is used here.
        setGateRectangles(drawPoint, orien, gateSize);
        // The random extra delay is 0..2, bounded by the literal 3 rather than NOT_DELAY, so the
        // total is 2..4 units.
        if (zufall != null)
            r_shift = zufall.nextInt(3);
        else
            r_shift = 0;
    } // Konstruktor

     /**
      * Konstruktor aus der Verzeichnisstruktur des Schaltkreises
      *
      * @param tst TSTable
      * @param wl WireList
      * @param gL Verzeichnisstruktur des Schaltkreises
      * @see Gatterchen
      */
     public NotGate(TSTable tst, WireList wl, Gatterchen gL)
     {
         // The restored-gate constructor leaves r_shift at 0.
         super(tst, wl, gL);
     } // Konstruktor

   /**
      Gatter simulieren (wird aufgerufen, wenn was am Eingang erscheint)
    */
   public void action()
   {
    int result = 0; // Ergebnis
    int a = wires[0][0].getSignal(); // Verbindung 0 lesen
    // Only an input of exactly 0 gives 1; every other input value gives 0.
    if (a == 0) // wenn Eingang aus
      result = 1;
    // After the first run, events are scheduled only on an output change.
    if (!firstPropagation)
    {

      if (result != value) // neuer Wert anders als alter Wert
      {
        value = result; // Gatterausgabe = ausgerechneter Wert
        // Event time = 2 + r_shift + now; at time 50 with r_shift 1, the event lands at 53.
        tst.addToTSTable(NOT_DELAY + r_shift + tst.getCurrentTime(), new Trans(value,
          wires[1][0]));
      }
    }
    else
    {
      // The first evaluation always schedules its output so the output wire gets initialised.
      firstPropagation = false;
      value = result;
      tst.addToTSTable(NOT_DELAY + r_shift + tst.getCurrentTime(), new Trans(value,
        wires[1][0]));
    }
  }

        /**
           NOT-Gatter ueber die Indizes in der WireList an seine Ein- und
           Ausgaenge anbinden. wires[0][x] sind immer Eingaenge,
           wires[1][x] sind immer Ausgaenge.
         */

        public void activateGate(WireList wL)
        {
          // The arrays are sized for exactly one input and one output.
          wires[0] = new Wire[nrInPins];
          wires[1] = new Wire[nrOutPins];
          for (int i = 0; i < nrInPins; i++)
            wires[0][i] = ((Wire) wL.get(localWireIds[0][i])); // Referenz auf Eingangswire speichern
          for (int i = 0; i < nrOutPins; i++)
            wires[1][i] = ((Wire) wL.get(localWireIds[1][i])); // Referenz auf Ausgangswire speichern
          // Registers on the input only, so action runs whenever the input signal changes.
          for (int i = 0; i < nrInPins; i++)
            wires[0][i].addAction(this); // Eingang angebunden
        } // activateGate


        /**
           Zeichnet das Gatter
         */
        public void drawGate(Graphics2D g2)
        {
        	g2.drawImage(notImage[orientation], drawPoint.x, drawPoint.y, aPanel);

        }

        /**
           NOT-Gatter braucht keine Reaktivierung
         */

        public void drawReactiveGate(Graphics2D g2)
        {  // keine Reaktivierung
        } // drawReactiveGate

  /**
   * Image 0 is drawn with both pin lines on row 24, then rotated three times before the label is
   * added.
   */
  final public static BufferedImage[] makeStandardImage()
  { // die vier Gatterdarstellungen, eine je Ausrichtung
    int height = 48;
    int width = 64;
    final int standardOffset    = 32;

    BufferedImage[] returnImage = new BufferedImage[4];
    returnImage[0]      = Statics.GraphConf.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
    Graphics2D      nottPens   = returnImage[0].createGraphics();
    makeGateBody(nottPens);
    nottPens.setColor(Statics.lineCol);
    nottPens.drawLine(2, 24, 16, 24);
    nottPens.drawLine(48, 24, 62, 24);
    makeNegPoint(nottPens, 45, 21);
    // Rotation durchfuehren. Ergibt 4 Repraesentationen fuer das NOT-Gatter. Oben, Unten,
    // Links, Rechts

    for (int i = 1; i < 4; i++)
      returnImage[i] = rotate90(returnImage[i - 1]);

    // The label goes on image 0 only here; the rotated images get their own label in the loop
    // below.
    nottPens.setFont(Statics.fonty3);
    nottPens.setColor(Color.white);
    nottPens.drawString(not_txt, 26, 21);

    for (int i = 1; i < 4; i++)
    {
    Graphics2D g2d = returnImage[i].createGraphics();
    g2d.setFont(Statics.fonty3);
    g2d.setColor(Color.white);
    // Images 1 and 3 are rotated a quarter turn, so the label moves to (13, 36).
    if (i == 1 || i == 3)
     g2d.drawString(not_txt, 13, 36);
    else 
      g2d.drawString(not_txt, 26, 21);
    g2d.dispose();
    }
    
    return returnImage;
  } // make StandardImage

  public static final ImageIcon makeIcon()
  { // icon der GUI erzeugen
    int standardOffset = 22;
    int height = 36;
    int width = 30;
    BufferedImage bImage = Statics.GraphConf.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
    Graphics2D gg = bImage.createGraphics();
    makeIconGateBody(gg, height, width, standardOffset);
    gg.setColor(Statics.gelberRand);
    gg.fillRect(standardOffset + 1, 16, 5, 5);
    gg.setColor(Color.black);
    gg.fillRect(standardOffset + 2, 17, 3, 3);
    gg.setColor(Color.white);
    gg.setFont(Statics.fonty2b);
    // "1" is placed at x 13, to the left of the negation mark at x 23.
    gg.drawString(not_txt, standardOffset - 9, 17);
    gg.setColor(Statics.lineCol);
    gg.drawLine(0, 18, 3, 18);
    gg.drawLine(width - 2, 18, width - 1, 18);
    return new ImageIcon(bImage);
    }

  
}
// NOT-Gatter
