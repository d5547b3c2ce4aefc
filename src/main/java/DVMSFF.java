/*
 * Models a master-slave flip-flop with data, clock and V inputs and two complementary outputs: a
 * rising clock edge with V at 1 loads the master, and a falling edge copies the master to the
 * output. A static initializer builds the four rotated images once, plus shifted no-cursor copies,
 * per-orientation sizes and hot spots, and bundles them in a CursorPack returned by getCursorPack.
 * The grid constructor places the gate and registers its pin intervals. activateGate then binds
 * the pins to wires and subscribes the gate to every input, so each input change runs action,
 * which calls logical and schedules both outputs after a fixed delay. makeStandardImage and
 * makeIcon draw the gate with the helpers drawHaken and drawInvert.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/** D-V-Master-Slave-Flip Flop: steigende Flanke lädt den Master, fallende Flanke den Slave */
public final class DVMSFF extends Gate implements ActionProc {

  public static final String ttip = "DV-Master-Slave-FlipFlop"; // tooltip description
  private static final String name = "DVMSFF";
  /** gate is integrable */
  public static final boolean isIntegrable = true;

  // defined standard cursor images
  // berechnet und gezeichnet werden nur 4 Orientierungen
  private static BufferedImage [] dvmsffImage;
  /**
   * Per-orientation copies of the images moved by cShifter, or the unshifted image where shifting
   * throws.
   */
  private static BufferedImage [] noCurImage;

  /**
   * The footprint is four 16-pixel grid cells each way, while the image is 48 pixels on its short
   * side.
   */
  private static final Dimension gateSize = new Dimension(64,64);

  /** hier wird definiert, wieviele IN-Pins das Gatter hat */
  private final static int nrInPins = 3;
  /** hier wieviele Ausgänge */
  private final static int nrOutPins = 2;

  /* Dies ist hier unsere eindeutige Gatter-ID */
  private final static int gateId = 29;

  // text strings
  private static final String D_txt = "1D";
  private static final String V_txt = "1V";
  /**
   * Clock label drawn between the two input labels in every orientation.
   */
  private static final String C_txt = "C1";

  // working datafields
  private static Dimension [] gateSizes = new Dimension [4];
  private static Point nullP = new Point (0,0);
  private int d_state;
  /**
   * The clock level from the previous call to logical; rising and falling edges are both found by
   * comparing against it.
   */
  private volatile int old_clock;
  /**
   * Holds the bit taken on the last qualifying rising edge until the next falling edge moves it to
   * d_state.
   */
  private int master;

  // area where the mouse is treadet as over the gate
  private static Point [] hotSpots;

  private static CursorPack ginfo;

  // static initialization
  static {
    dvmsffImage = makeStandardImage();
    noCurImage = new BufferedImage [4];

    // shift images to center for no cursors
    for (int ii=0;ii<4;++ii) {
      try {
        // If shiftIt throws IllegalArgumentException, the unshifted image fills the slot.
        noCurImage[ii] = cShifter.shiftIt (dvmsffImage[ii]);
      } catch (IllegalArgumentException iae) {
        noCurImage[ii] = dvmsffImage[ii];
      }
    }
    // One hot spot per orientation, indexed like the images.
    hotSpots = new Point [4];
    hotSpots [0] = new Point (0,8);
    hotSpots [1] = new Point (9,0);
    hotSpots [2] = new Point (0,9);
    hotSpots [3] = new Point (8,0);

    gateSizes [0] = gateSize;
    // Orientations 1 and 3 use the swapped width and height, which is the same for the square 64
    // by 64 footprint.
    gateSizes [1] = new Dimension (gateSize.height, gateSize.width);
    gateSizes [2] = gateSize;
    gateSizes [3] = gateSizes [1];
    ginfo = new CursorPack (dvmsffImage, noCurImage, gateSizes, hotSpots);
  }

  public static CursorPack getCursorPack () {
    return ginfo;
  }

  @Override
  public void resetState() {
    // All three state fields are cleared, so after a reset the first clock level of 1 is a rising
    // edge and the next falling edge outputs 0 unless the master was loaded in between.
    value = 0;
    old_clock = 0;
    d_state = 0;
    master = 0;
  }

  /** positiv-edgetriggered master slave FlipFlop */
  public int logical (int data_in, int v, int clock) {
    // Master-slave behaviour: a rising edge with V = 1 loads data_in into the master,
    // but the output stays the same until the falling edge.
    if ((clock == 1) && (old_clock == 0)) {
      // V is checked only on the rising edge; with V at 0 the master keeps its old bit.
      if (v == 1) {
        // bei steigender Flanke und V = 1 wird data_in in den Master übernommen
        master = data_in;
      }
      // Updated in both branches, so each edge is seen once; a clock staying at 1 while D or V
      // changes returns the unchanged output.
      old_clock = clock;
      return d_state;
    } else {
      // The falling-edge copy does not look at V. For example, a rising edge with V 1 and D 1 sets
      // the master to 1 while the output stays 0; the next falling edge makes the output 1, and a
      // later cycle with V at 0 copies that same 1 again.
      if ((clock == 0) && (old_clock == 1)) {
        // bei fallender Flanke wird der Master in den Slave übernommen
        d_state = master;
      }
      old_clock = clock;
      return d_state;
    }
  }

  public DVMSFF (TSTable tst, Gitter g, int gateType, int orientation, Point pReference) {
    super (tst, g, gateType, orientation, pReference, nrInPins, nrOutPins);

    if (orientation == 0) {
      // Grid coordinates are scaled by 16 pixels per cell, and the 8-pixel offset centres the
      // 48-pixel-high image, so pRef (3,5) gives drawPoint (48,88).
      drawPoint.x = ( pRef.x << 4);
      drawPoint.y = ( pRef.y << 4) + 8;
      // Inputs take rows pRef.y+1 to +3 in the left column, and outputs take rows +1 and +3 in
      // column pRef.x+3.
      intervalle [0][0] = gPtr.handleNewGateIntervall (0, pRef.y+1, pRef.x, pRef.x+1);
      intervalle [0][1] = gPtr.handleNewGateIntervall (0, pRef.y+2, pRef.x, pRef.x+1);
      intervalle [0][2] = gPtr.handleNewGateIntervall (0, pRef.y+3, pRef.x, pRef.x+1);
      intervalle [1][0] = gPtr.handleNewGateIntervall (0, pRef.y+1, pRef.x+3, pRef.x+4);
      intervalle [1][1] = gPtr.handleNewGateIntervall (0, pRef.y+3, pRef.x+3, pRef.x+4);
    } else if (orientation == 1) {
      drawPoint.x = ( pRef.x << 4) + 8+1;
      drawPoint.y = ( pRef.y << 4);
      // A quarter turn: the first argument becomes 1 and the pins are placed by column, with the
      // first input at pRef.x+3.
      intervalle [0][0] = gPtr.handleNewGateIntervall (1, pRef.x+3, pRef.y, pRef.y+1);
      intervalle [0][1] = gPtr.handleNewGateIntervall (1, pRef.x+2, pRef.y, pRef.y+1);
      intervalle [0][2] = gPtr.handleNewGateIntervall (1, pRef.x+1, pRef.y, pRef.y+1);
      intervalle [1][0] = gPtr.handleNewGateIntervall (1, pRef.x+3, pRef.y+3, pRef.y+4);
      intervalle [1][1] = gPtr.handleNewGateIntervall (1, pRef.x+1, pRef.y+3, pRef.y+4);
    } else if (orientation == 2) {
      drawPoint.x = ( pRef.x << 4) + 1;
      drawPoint.y = ( pRef.y << 4) + 8+1;
      // Mirrors orientation 0: the inputs move to column pRef.x+3 with their row order reversed,
      // and the outputs move to the left column.
      intervalle [0][0] = gPtr.handleNewGateIntervall (0, pRef.y+3, pRef.x+3, pRef.x+4);
      intervalle [0][1] = gPtr.handleNewGateIntervall (0, pRef.y+2, pRef.x+3, pRef.x+4);
      intervalle [0][2] = gPtr.handleNewGateIntervall (0, pRef.y+1, pRef.x+3, pRef.x+4);
      intervalle [1][0] = gPtr.handleNewGateIntervall (0, pRef.y+3, pRef.x, pRef.x+1);
      intervalle [1][1] = gPtr.handleNewGateIntervall (0, pRef.y+1, pRef.x, pRef.x+1);
    } else if (orientation == 3) {
      drawPoint.x = ( pRef.x << 4) + 8;
      drawPoint.y = ( pRef.y << 4) + 1;
      // Mirrors orientation 1: the inputs take the span pRef.y+3 to +4 in rising column order, and
      // the outputs take the span at pRef.y.
      intervalle [0][0] = gPtr.handleNewGateIntervall (1, pRef.x+1, pRef.y+3, pRef.y+4);
      intervalle [0][1] = gPtr.handleNewGateIntervall (1, pRef.x+2, pRef.y+3, pRef.y+4);
      intervalle [0][2] = gPtr.handleNewGateIntervall (1, pRef.x+3, pRef.y+3, pRef.y+4);
      intervalle [1][0] = gPtr.handleNewGateIntervall (1, pRef.x+1, pRef.y, pRef.y+1);
      intervalle [1][1] = gPtr.handleNewGateIntervall (1, pRef.x+3, pRef.y, pRef.y+1);
    }

    setGateRectangles (drawPoint, orientation, gateSize);
    d_state = 0;
    old_clock = 0;
    master = 0;
  }


  /** Konstruktor-Kopie für 'Gatterchen': */
  public DVMSFF (TSTable tst, WireList wl, Gatterchen gatterchen) {
    // Unlike the grid constructor, this one leaves master, d_state and old_clock at the Java
    // default 0, which matches the values resetState sets.
    super (tst, wl, gatterchen);
  }

  /* der ActionProc... */
  public void action ()  {
    // Wire 0 feeds data_in, wire 2 feeds v and wire 1 feeds clock; swapping them changes which pin
    // acts as clock.
    value = logical (wires [0][0].getSignal(),wires [0][2].getSignal(), wires [0][1].getSignal());
    int nextTime = DVMSFF_DELAY + tst.getCurrentTime();
    // Both outputs share one time step, and the second output is 1 only when Q is 0.
    tst.addToTSTable (nextTime, new Trans (value,wires [1][0]));
    if (value == 0) {
      tst.addToTSTable (nextTime, new Trans (1,wires [1][1]));
    } else {
      tst.addToTSTable (nextTime, new Trans (0,wires [1][1]));
    }
  }

  /**
   * Must run before any call to action, which reads these wires. Registering on every input lets
   * logical see both clock edges.
   */
  public void activateGate (WireList wl) {
    wires [0] = new Wire [nrInPins];
    wires [1] = new Wire [nrOutPins];
    for (int i=0;i<nrInPins;i++) {
      wires [0][i] = (Wire) wl.get (localWireIds [0][i]);
    }
    for (int i=0;i<nrOutPins;i++) {
      wires [1][i] = (Wire) wl.get (localWireIds [1][i]);
    }
    for (int i=0;i<nrInPins;i++) {
      wires [0][i].addAction (this);
    }
  }

  public void drawGate (Graphics2D g2) {
    // Draws the image for the current orientation at the offset from the constructor.
    g2.drawImage (dvmsffImage [orientation], drawPoint.x, drawPoint.y, aPanel);
  }

  public void drawReactiveGate (Graphics2D g2) {
    /* macht nix */
  }

  /** returns the full image, rotated in all possible 4 ways */
  public final static BufferedImage [] makeStandardImage () {
    final int f_height = 48, f_width=64, div2 = 32;
    BufferedImage [] images = new BufferedImage [4];
    images [0] = Statics.GraphConf.createCompatibleImage (f_width,f_height,Transparency.TRANSLUCENT);
    Graphics2D g2 = images [0].createGraphics();
    makeGateBody (g2);
    g2.setColor (Statics.lineCol);
    // Input leads at heights 8, 24 and 40 and output leads at 8 and 40, each 14 pixels long.
    g2.drawLine (2,8,16,8);
    g2.drawLine (2,24,16,24);
    g2.drawLine (2,40,16,40);
    g2.drawLine (48,8,62,8);
    g2.drawLine (48,40,62,40);
    // The triangle offsets also place the inversion mark: 64 - 18 - 2 gives x 44, and y 38 centres
    // the 5-pixel mark on the lower output lead at 40.
    int justx = 18, justy = 19;
    makeTriagle (g2, justx, justy);
    // draw the inversion mark at the second output
    drawInvert (g2, f_width - justx - 2, 38);

    // now draw other orientations
    for (int oi=1;oi<4;++oi) {
      // Rotated before any text is drawn, so each copy gets its own upright labels below.
      images [oi] = rotate90 (images [oi-1]);
    }
    // drawing Labels
    g2.setFont (Statics.fonty1b);
    g2.setColor (Color.WHITE);
    g2.drawString (D_txt, 21, 12);
    g2.drawString (V_txt, 21, 42);
    // drawing labels (clock)
    g2.setFont (Statics.fonty);
    // Uses the smaller font at div2 - 5, putting the clock label at y 27, between the D and V
    // labels.
    g2.drawString (C_txt, 26, div2 - 5);
    // Marks beside both output labels, drawn at matching heights 4 and 34.
    drawHaken (g2, 37, 4);
    drawHaken (g2, 37, 34);

    // second cursor direction
    g2 = images [1].createGraphics();
    g2.setFont (Statics.fonty1b);
    g2.setColor (Color.WHITE);
    g2.drawString (D_txt, 34, 29);
    g2.drawString (V_txt, 4, 29);
    // drawing labels (clock)
    g2.drawString (C_txt, 19, 34);
    // Positions are hand-placed for the turned pin layout of each orientation.
    drawHaken (g2, 36, 35);
    drawHaken (g2, 5, 35);
    g2.dispose();

    // third cursor direction
    g2 = images [2].createGraphics();
    g2.setFont (Statics.fonty1b);
    g2.setColor (Color.WHITE);
    g2.drawString (D_txt, 34, 43);
    g2.drawString (V_txt, 34, 11);
    // drawing labels (clock)
    g2.drawString (C_txt, 28, 27);
    drawHaken (g2, 20, 34);
    drawHaken (g2, 20, 4);
    g2.dispose();

    // fourth cursor direction
    g2 = images [3].createGraphics();
    g2.setFont (Statics.fonty1b);
    g2.setColor (Color.WHITE);
    g2.drawString (D_txt, 4, 42);
    g2.drawString (V_txt, 34, 43);
    // drawing labels (clock)
    g2.drawString (C_txt, 19, 37);
    drawHaken (g2, 36, 20);
    drawHaken (g2, 5, 20);
    g2.dispose();
    return images;
  }

  /** draws the icon image */
  public final static ImageIcon makeIcon () {
    // A 30 by 36 icon, smaller than the board image, with its own body drawn by makeIconGateBody.
    final int f_height = 36, f_width=30, div2 = 22;
    BufferedImage image = Statics.GraphConf.createCompatibleImage (f_width,f_height,Transparency.TRANSLUCENT);
    Graphics2D g2 = image.createGraphics();
    makeIconGateBody (g2, f_height, f_width, div2);

    // Four glyphs from Maler: two by the inputs on the left, and two q glyphs by the outputs on
    // the right.
    Maler.drawGlyph (g2, Maler.j_glyph, 8, 4);
    Maler.drawGlyph (g2, Maler.k_glyph, 8, 25);
    Maler.drawGlyph (g2, Maler.q_glyph, 18, 4);
    Maler.drawGlyph (g2, Maler.q_glyph, 18, 25);
    g2.setColor (Color.WHITE);
    // Short bar above the lower q glyph, which starts at y 25.
    g2.drawLine (18, 23, 21, 23);
    // Three vertical strokes of height 5, 3 and 1 form a small right-pointing triangle centred on
    // the middle input at y 18.
    g2.drawLine (5, 16, 5, 20);
    g2.drawLine (6, 17, 6, 19);
    g2.drawLine (7, 18, 7, 18);

    g2.setColor (Statics.lineCol);

    // the legs
    g2.drawLine (0, 6, 3, 6);

    // Middle and lower input legs; with the leg at y 6 this gives three inputs 12 pixels apart.
    g2.drawLine (0, 18, 3, 18);
    g2.drawLine (0, 30, 3, 30);

    // Output legs at y 6 and 30, the last four pixels of the 30-pixel width.
    g2.drawLine (f_width - 4, 6, f_width - 1, 6);
    g2.drawLine (f_width - 4, 30, f_width - 1, 30);
    return new ImageIcon (image);
  }

  /**
   * Draws a 6-pixel horizontal stroke from (x,y), then a 7-pixel vertical stroke down from its
   * right end, in the current colour.
   */
  public final static void drawHaken (Graphics2D g2, int x, int y) {
    g2.drawLine (x, y, x+5, y);
    g2.drawLine (x + 5, y + 1, x + 5, y + 7);
  }
  
  /**
   * Draws a 5 by 5 mark spanning y to y+4: a black fill across the middle rows, outlined in
   * gelberRand with the corners left open.
   */
  public final static void drawInvert (Graphics2D g2, int x, int y) {
    // black-fill
    g2.setColor (Color.BLACK);
    // Fills rows y+1 to y+3 only; the top and bottom rows are covered by the outline strokes.
    g2.fillRect (x, y + 1, 5, 3);
    // The outline colour replaces the current colour, so callers drawing afterwards must set their
    // own.
    g2.setColor (Statics.gelberRand);
    g2.drawLine (x + 1, y, x + 3, y);
    g2.drawLine (x + 1, y + 4, x + 3, y + 4);
    g2.drawLine (x, y+1, x, y+1);
    g2.drawLine (x + 4, y + 1, x + 4, y + 1);
    g2.drawLine (x, y + 3, x, y + 3);
    g2.drawLine (x + 4, y + 3, x + 4, y + 3);
  }

} // of class
