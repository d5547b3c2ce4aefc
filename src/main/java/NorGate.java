import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
   NOR-Gatter
 */

public final class NorGate extends Gate implements ActionProc
{
    public static final boolean isIntegrable = true;

    /**
       Verzoegerungsfaktor dieses Gatters
     */
    
    public static final int NOR_DELAY = 7;

    /**
       Name dieser Gatterart
     */
    private static final String name = "NOR";
    
  /**
   * Bilder dieser Gatterart
   */
  private static BufferedImage[] norImage = new BufferedImage[4];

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

    /**
       Gatterart
     */
    private static final int gateId = 4;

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

  static
  {
    noCurImage = new BufferedImage[4];
    norImage = new BufferedImage[4];
    // The array allocated just above is replaced here; only makeStandardImage's result is kept.
    norImage = makeStandardImage();
    for (int i = 0; i < 4; i++)
    {
      try
      {
        // Falls back to the normal image if shifting throws IllegalArgumentException, so every
        // orientation has an entry.
        noCurImage[i] = cShifter.shiftIt(norImage[i]);
      } catch (IllegalArgumentException e)
      {
        noCurImage[i] = norImage[i];
      }
    }

    // Hot spots and sizes are indexed by orientation 0..3, matching norImage.
    hotSpots[0] = new Point(0, 8);
    hotSpots[1] = new Point(9, 0);
    hotSpots[2] = new Point(0, 9);
    hotSpots[3] = new Point(8, 0);
    gateSizes[0] = gateSize;
    // Swapped width and height for the rotated orientations 1 and 3; equal here because gateSize
    // is square.
    gateSizes[1] = new Dimension(gateSize.height, gateSize.width);
    gateSizes[2] = gateSize;
    gateSizes[3] = gateSizes[1];
    ginfo =
        new CursorPack(norImage, noCurImage, gateSizes, hotSpots);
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

    public NorGate(TSTable tst, Gitter gt, int gateType, int orien, Point ref)
    {
        super(tst, gt, gateType, orien, ref, nrInPins, nrOutPins);
        // Valid orientations are 0..3; any other value leaves the draw position and grid intervals
        // unset.
        if(orien == 0)
        {
            // x << 4 turns grid units into pixels (16 per cell); the +8 and +1 offsets place the
            // 48-pixel image inside its 64-pixel area.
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
    // Depends on drawPoint, which must already be set by the branch above.
    setGateRectangles(drawPoint, orien, gateSize);
    // Random extra delay of 0..6, so NOR output arrives 7..13 time units after the change. Without
    // a random source it is always 7.
    if(zufall != null)
        r_shift = zufall.nextInt(NOR_DELAY);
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
    public NorGate(TSTable tst, WireList wl, Gatterchen gL)
    {
      // This path never sets r_shift, so restored gates use only NOR_DELAY.
      super(tst, wl, gL);
    } // Konstruktor


    /**
       Gatter simulieren
     */
    public void action()
    {
        // The output is 1 only when both inputs are exactly 0. Any other combination or value
        // gives 0.
        int result = 0;
        int a = wires[0][0].getSignal(); // Verbindung 0 lesen
        int b = wires[0][1].getSignal(); // Verbindung 1 lesen
        if((a == 0) && (b == 0)) // wenn a und b aus
            result = 1; // Gatterausgabe = an

        // Later runs schedule an event only when the output actually changes, which keeps
        // redundant transitions out of the table.
        if (!firstPropagation)
        {
            if(result != value) // neuer Wert anders als alter Wert
            {
                value = result; // Gatterausgabe = ausgerechneter Wert
                // Event time = delay + r_shift + now; at time 20 with r_shift 3, the event lands
                // at 30.
                tst.addToTSTable(NOR_DELAY + r_shift +  tst.getCurrentTime(), new Trans(value, wires[1][0]));
            }
        }

        else
        {
            // The first evaluation schedules unconditionally to initialise the output wire.
            firstPropagation = false;
            value = result;
            tst.addToTSTable(NOR_DELAY + r_shift +  tst.getCurrentTime(), new Trans(value, wires[1][0]));
        }
    }

    /**
       NOR-Gatter mit Hilfe des Wire-Arrays an seine Eingaenge und
       Ausgaenge anbinden (stellt auch die Wires selbst bereit)
       @see WireList
       @param wL WireList
     */

    public void activateGate(WireList wL)
    {
        // Input wires go in wires[0] and the output in wires[1]; the ids come from localWireIds.
        wires[0] = new Wire[nrInPins];
        wires[1] = new Wire[nrOutPins];
        for (int i = 0; i < nrInPins; i++)
            wires[0][i] = ((Wire)wL.get(localWireIds[0][i])); // Referenz auf Eingangswire speichern
        for (int i = 0; i < nrOutPins; i++)
            wires[1][i] = ((Wire)wL.get(localWireIds[1][i])); // Referenz auf Ausgangswire speichern
        for (int i = 0; i < nrInPins; i++)
        {
            // Only inputs register for callbacks; a change on the output does not re-run this
            // gate.
            wires[0][i].addAction(this); // a+b angebunden
        }
    } // activateGate

    /**
       NOR-Gatter-Grafik darstellen
     */
    public void drawGate(Graphics2D g2)
    {
      g2.drawImage(norImage[orientation],drawPoint.x, drawPoint.y,
          aPanel);
    } // drawGate

    /**
       NOR-Gatter braucht keine Reaktivierung
     */
    
    public void drawReactiveGate(Graphics2D g2)
    {  // keine Reaktivierung
    } // drawReactiveGate

  /**
   * Rotating image 0 three times yields the four orientations. The labels are drawn afterwards so
   * they stay upright.
   */
  final public static BufferedImage[] makeStandardImage()
  { // die Grafikinformationen des Gatters. Vier mal, da es vier Ausrichtungen gibt
    int height = 48;
    int width = 64;
    final int standardOffset    = 32;

    BufferedImage[] returnImage = new BufferedImage[4];

    returnImage[0]      = Statics.GraphConf.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
    Graphics2D norPens        = returnImage[0].createGraphics();
    makeGateBody(norPens);

    norPens.setColor(Statics.lineCol);
    norPens.drawLine(2, 8, 16, 8);
    norPens.drawLine(2, 40, 16, 40);
    norPens.drawLine(48, 24, 62, 24);
    makeNegPoint(norPens, 45, 21);
    // Rotation durchfuehren. Ergibt 4 Repraesentationen fuer das NOR-Gatter. Oben, Unten,
    // Links, Rechts

    for (int i = 1; i < 4; i++)
      returnImage[i] = rotate90(returnImage[i - 1]);


    // Draws the ">=" and "1" label on image 0 only. The rotations above were taken before this, so
    // they carry no text.
    norPens.setFont(Statics.fonty1);
    norPens.setColor(Color.white);
    norPens.drawString(gr_txt, standardOffset - 10, 20);
    norPens.drawString(gl_txt, standardOffset - 10, 25);
    norPens.setFont(Statics.fonty3);
    norPens.drawString(eins_txt, standardOffset - 2, 24);

    // zweite Darstellung des Gatters: einmal gedreht

    Graphics2D g2d = returnImage[1].createGraphics();
    g2d.setFont(Statics.fonty1);
    g2d.setColor(Color.white);
    // Orientations 1 and 3 use rotated coordinates for the label; orientation 2 uses the same ones
    // as 0.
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

  public final static ImageIcon makeIcon()
  { // icon der GUI erzeugen
    int standardOffset = 22;
    int height = 36;
    int width = 30;

    BufferedImage bImage = Statics.GraphConf.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
    Graphics2D gg = bImage.createGraphics();
    // Text antialiasing is switched on only for this icon, not for the gate images.
    gg.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    makeIconGateBody(gg, height, width, standardOffset);
    gg.setColor(Statics.gelberRand);
    gg.fillRect(standardOffset + 1, 16, 5, 5);
    gg.setColor(Color.black);
    gg.fillRect(standardOffset + 2, 17, 3, 3);
    gg.setFont(Statics.fonty1);
    gg.setColor(Color.white);
    // The icon label is built from three strings: ">" stacked over "=", followed by "1".
    gg.drawString(gr_txt, 7, 12);
    gg.drawString(gl_txt, 7, 18);
    gg.setFont(Statics.fonty2b);
    gg.drawString(eins_txt, 15, 17);
    gg.setColor(Statics.lineCol);
    gg.drawLine(0, 6, 3, 6);
    gg.drawLine(0, 30, 3, 30);
    gg.drawLine(width - 2, 18, width - 1, 18);
    return new ImageIcon(bImage);
  }

} // NOR-Gatter
