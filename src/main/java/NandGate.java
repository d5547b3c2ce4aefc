import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * NAND-Gatter
 */

public final class NandGate extends Gate implements ActionProc
{
  /**
   * Verzoegerungsfaktor dieses Gatters
   */
  private static final int NAND_DELAY = 5;

  public static final boolean isIntegrable = true;

  /**
   * Name dieser Gatterart
   */
  private static final String name = "NAND";

  /**
   * Bilder des Gatters
   */
  private static BufferedImage nandImage[] = new BufferedImage[4];

  /**
   * nur die Gatterbilder, auf denen der Cursor nicht steht
   */
  private static BufferedImage noCurImage[] = new BufferedImage[4];

  /**
   * Groesse der Gatter in Pixel
   */
  private static final Dimension gateSize = new Dimension(64, 64);

  /**
   * Anzahl der Eingaenge
   */
  private static final int nrInPins = 2;

  /**
   * Anzahl der Ausgaenge
   */
  private static final int nrOutPins = 1;

  /**
   * Gatterart
   */
  private static final int gateId = 3;

  private static final String und_txt = "&";

  /**
   * Der Zufallsshift der Verzoegerung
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
   * Builds the shared images and cursor data once, when the class loads; every NAND gate draws
   * from these arrays.
   */
  static
  {
    noCurImage = new BufferedImage[4];
    nandImage = new BufferedImage[4];
    // Replaces the empty array allocated just above; only the result of makeStandardImage is used.
    nandImage = makeStandardImage();
    for (int i = 0; i < 4; i++)
    {
      // If the shifter rejects an image with IllegalArgumentException, the unshifted image is used
      // instead, so noCurImage never holds a null entry.
      try
      {
        noCurImage[i] = cShifter.shiftIt(nandImage[i]);
      } catch (IllegalArgumentException e)
      {
        noCurImage[i] = nandImage[i];
      }
    }

    // One hot spot per orientation 0..3, in the same order as the images.
    hotSpots[0] = new Point(0, 8);
    hotSpots[1] = new Point(9, 0);
    hotSpots[2] = new Point(0, 9);
    hotSpots[3] = new Point(8, 0);
    gateSizes[0] = gateSize;
    // Orientations 1 and 3 swap width and height; for the square 64x64 size the values come out
    // equal.
    gateSizes[1] = new Dimension(gateSize.height, gateSize.width);
    gateSizes[2] = gateSize;
    gateSizes[3] = gateSizes[1];
    // The cursor data holds the array references built here; the constructors never change them.
    ginfo =
        new CursorPack(nandImage, noCurImage, gateSizes, hotSpots);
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
   * Konstruktor
   *
   * @param tst TSTable
   * @param gt Gitter
   * @param gateType Gatterart
   * @param orien Ausrichtung in 4 Richtungen
   * @param ref Referenzpunkt der Lage
   * @see Gitter
   */

  public NandGate(TSTable tst, Gitter gt, int gateType, int orien, Point ref)
  {
    super(tst, gt, gateType, orien, ref, nrInPins, nrOutPins);
    // orien must be 0..3. Any other value leaves drawPoint and intervalle unset by this block.
    if (orien == 0)
    {
      // A shift left by 4 multiplies by 16, so grid cell 3 starts at pixel 48; the extra 8 centres
      // the 48-pixel-high image in the 64-pixel cell area.
      drawPoint.x = (pRef.x << 4);
      drawPoint.y = (pRef.y << 4) + 8; // Berechnung der Zeichenposition
      // Berechnen der Gitterintervalle
      intervalle[0][0] = gPtr.handleNewGateIntervall(0, pRef.y + 1,
          pRef.x, pRef.x + 1);
      // The inputs sit on grid rows y+1 and y+3 and the output on y+2, which matches the pin lines
      // drawn at pixels 8, 40 and 24 in makeStandardImage.
      intervalle[0][1] = gPtr.handleNewGateIntervall(0, pRef.y + 3,
          pRef.x, pRef.x + 1);
      intervalle[1][0] = gPtr.handleNewGateIntervall(0, pRef.y + 2,
          pRef.x + 3, pRef.x + 4);
    } else if (orien == 1)
    {
      drawPoint.x = (pRef.x << 4) + 8 + 1;
      drawPoint.y = (pRef.y << 4); // Berechnung der Zeichenposition
      // Berechnen der Gitterintervalle
      intervalle[0][0] = gPtr.handleNewGateIntervall(1, pRef.x + 1,
          pRef.y, pRef.y + 1);
      intervalle[0][1] = gPtr.handleNewGateIntervall(1, pRef.x + 3,
          pRef.y, pRef.y + 1);
      intervalle[1][0] = gPtr.handleNewGateIntervall(1, pRef.x + 2,
          pRef.y + 3, pRef.y + 4);
    } else if (orien == 2)
    {
      drawPoint.x = (pRef.x << 4) + 1;
      drawPoint.y = (pRef.y << 4) + 8 + 1; // Berechnung der Zeichenposition
      // Berechnen der Gitterintervalle
      intervalle[0][0] = gPtr.handleNewGateIntervall(0, pRef.y + 1,
          pRef.x + 3, pRef.x + 4);
      intervalle[0][1] = gPtr.handleNewGateIntervall(0, pRef.y + 3,
          pRef.x + 3, pRef.x + 4);
      intervalle[1][0] = gPtr.handleNewGateIntervall(0, pRef.y + 2,
          pRef.x, pRef.x + 1);
    } else if (orien == 3)
    {
      drawPoint.x = (pRef.x << 4) + 8;
      drawPoint.y = (pRef.y << 4) + 1; // Berechnung der Zeichenposition
      // Berechnen der Gitterintervalle
      intervalle[0][0] = gPtr.handleNewGateIntervall(1, pRef.x + 1,
          pRef.y + 3, pRef.y + 4);
      intervalle[0][1] = gPtr.handleNewGateIntervall(1, pRef.x + 3,
          pRef.y + 3, pRef.y + 4);
      intervalle[1][0] = gPtr.handleNewGateIntervall(1, pRef.x + 2,
          pRef.y, pRef.y + 1);
    }
    // Must run after drawPoint is set, because the rectangles are computed from it.
    setGateRectangles(drawPoint, orien, gateSize);

    // Adds a random extra delay of 0..NAND_DELAY-1 so gates switch at staggered times; without a
    // random source the delay is fixed at NAND_DELAY.
    if (zufall != null)
      r_shift = zufall.nextInt(NAND_DELAY);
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
  public NandGate(TSTable tst, WireList wl, Gatterchen gL)
  {
    // Gates rebuilt from the stored circuit keep r_shift at 0 and get their layout from the
    // superclass.
    super(tst, wl, gL);
  } // Konstruktor


  /**
   * Gatter simulieren
   */
  public void action()
  {
    // The output is low only when both inputs are exactly 1; any other signal value, including an
    // unknown state, gives 1.
    int result = 1;
    int a = wires[0][0].getSignal(); // Verbindung 0 lesen
    int b = wires[0][1].getSignal(); // Verbindung 1 lesen
    if ((a == 1) && (b == 1)) // wenn a und b an
      result = 0; // Gatterausgabe = aus

    // After the first run, a transition is scheduled only when the output changes, so unchanged
    // results add no events.
    if (!firstPropagation)
    {
      if (result != value) // neuer Wert anders als alter Wert
      {
        value = result; // Gatterausgabe = ausgerechneter Wert
        tst.addToTSTable(NAND_DELAY + r_shift + tst.getCurrentTime(),
            new Trans(value, wires[1][0]));
      }
    }

    else
    {
      // The first evaluation always schedules its result, so the output wire gets a defined value
      // even when it equals the initial value.
      firstPropagation = false;
      value = result;
      // Event time = now + 5 + r_shift; at time 100 with r_shift 2, the event lands at 107.
      tst.addToTSTable(NAND_DELAY + r_shift + tst.getCurrentTime(),
          new Trans(value, wires[1][0]));
    }
  }

  /**
   * NAND-Gatter mit Hilfe des Wire-Arrays an seine Eingaenge und
   * Ausgaenge anbinden (stellt auch die Wires selbst bereit)
   *
   * @param wL WireList
   * @see WireList
   */

  public void activateGate(WireList wL)
  {
    // Fresh arrays are created on every call; wires[0] holds the inputs and wires[1] the output.
    wires[0] = new Wire[nrInPins];
    wires[1] = new Wire[nrOutPins];
    for (int i = 0; i < nrInPins; i++)
      wires[0][i] = ((Wire) wL.get(localWireIds[0][i])); // Referenz auf Eingangswire speichern
    for (int i = 0; i < nrOutPins; i++)
      wires[1][i] = ((Wire) wL.get(localWireIds[1][i])); // Referenz auf Ausgangswire speichern
    for (int i = 0; i < nrInPins; i++)
    {
      // Only the inputs register this gate, so a signal change on either input triggers action().
      wires[0][i].addAction(this); // a+b angebunden
    }
  } // activateGate

  /**
   * NAND-Gatter-Grafik darstellen
   *
   * @param g2 Graphics2D
   */
  public void drawGate(Graphics2D g2)
  {
    g2.drawImage(nandImage[orientation], drawPoint.x, drawPoint.y,
        aPanel);
  } // drawGate

  /**
   * NAND-Gatter braucht keine Reaktivierung
   */

  public void drawReactiveGate(Graphics2D g2)
  {
  } // drawReactiveGate

  /**
   * Draws orientation 0 first and derives the other three by rotating it. The symbol text is drawn
   * only after rotating, so it stays upright in every orientation.
   */
  public final static BufferedImage[] makeStandardImage()
  {
    int height = 48;
    int width = 64;// die Grafikinformationen des Gatters. Vier mal, da es vier Ausrichtungen gibt
    int standardOffset = 32;

    BufferedImage[] nImage   = new BufferedImage[4];
    nImage[0]                = Statics.GraphConf.createCompatibleImage(width, height,
        Transparency.TRANSLUCENT);
    Graphics2D      nandPens = nImage[0].createGraphics();
    makeGateBody(nandPens);
    
    nandPens.setColor(Statics.lineCol);
    nandPens.drawLine(2, 8, 16, 8);
    nandPens.drawLine(2, 40, 16, 40);
    nandPens.drawLine(48, 24, 62, 24);
    makeNegPoint(nandPens, 45, 21);

    // Rotation durchfuehren. Ergibt 4 Repraesentationen fuer das Gatter. Oben, Unten,
    // Links, Rechts

    for (int i = 1; i < 4; i++)
      nImage[i] = rotate90(nImage[i - 1]);

    // The text pen is still bound to image 0; writing here affects only the unrotated image.
    nandPens.setFont(Statics.fonty3);
    nandPens.setColor(Color.white);
    nandPens.drawString(und_txt, 26, 21);
    for (int i = 1; i < 4; i++)
    {
      Graphics2D g2d = nImage[i].createGraphics();
      g2d.setFont(Statics.fonty3);
      g2d.setColor(Color.white);
      // In orientations 1 and 3 the image is rotated, so the text needs a different position.
      if (i == 1 || i == 3)
       g2d.drawString(und_txt, 13, 36);
      else 
        g2d.drawString(und_txt, 26, 21);
      g2d.dispose();
    }

    return nImage;
  } // make StandardImage

  /**
   * Ikone des Gatters darstellen
   */
  public final static ImageIcon makeIcon()
  {
    // Icon layout: 30x36 pixels with the negation mark at x 23..27.
    int standardOffset = 22;
    int height = 36;
    int width  = 30;

    BufferedImage bImage = Statics.GraphConf.createCompatibleImage(width, height,
          Transparency.TRANSLUCENT);
    
    Graphics2D gg = bImage.createGraphics();
    makeIconGateBody(gg, height, width, standardOffset);
    gg.setColor(Statics.gelberRand);
    gg.fillRect(standardOffset + 1, 16, 5, 5);

    gg.setColor(Color.black);
    gg.fillRect(standardOffset + 2, 17, 3, 3);
    gg.setFont(Statics.fonty3);
    gg.setColor(Color.white);
    gg.drawString(und_txt, standardOffset - 13, 17);

    gg.setColor(Statics.lineCol);
    gg.drawLine(0, 6, 3, 6);
    gg.drawLine(0, 30, 3, 30);
    gg.drawLine(width - 2, 18, width - 1, 18);
    return new ImageIcon(bImage);
  }

}
