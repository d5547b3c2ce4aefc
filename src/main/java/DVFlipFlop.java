/*
 * Models a positive-edge-triggered flip-flop with data, clock and V inputs and two complementary
 * outputs, together with the images and placement data the board editor needs for it. A static
 * initializer builds the four rotated images once, plus their shifted no-cursor copies, the
 * per-orientation sizes and the hot spots, and bundles them in a CursorPack returned by
 * getCursorPack. The grid constructor places the gate and registers its pin intervals.
 * activateGate then binds the pins to wires and subscribes the gate to every input, so each input
 * change runs action, which calls logical and schedules both outputs after a fixed delay.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/** Flipflop */
/*
 * "Positive-Edge-Triggered DV Flip-Flop"
 */
public final class DVFlipFlop extends Gate implements ActionProc {

  public static final String ttip = "Positive-Edge-Triggered DV Flip-Flop"; // tooltip description
  private static final String name = "DVFLipFlop";
  /** dieses Gatter ist integrierbar: */
  public static final boolean isIntegrable = true;

  // defined standard cursor images 
  private static BufferedImage [] dvFlipFlopImage;
  /**
   * Per-orientation copies of the gate images moved by cShifter, or the unshifted image where
   * shifting throws.
   */
  private static BufferedImage [] noCurImage;

  /**
   * The footprint in pixels is four grid cells of 16 pixels each way, while the drawn image is
   * only 48 pixels on its short side.
   */
  private static final Dimension gateSize = new Dimension(64,64);

  /*--- hier wird definiert, wieviele IN-Pins das Gatter hat */
  private final static int nrInPins = 3;
  
  /** ... und hier, wieviele Ausgänge es hat */
  private final static int nrOutPins = 2;

  /*-- Dies ist hier unsere eindeutige Gatter-ID */
  private final static int gateId = 23;
  
  // text strings
  private static final String D_txt = "D";
  private static final String V_txt = "V";
  private static final String Q_txt = "Q";
  /**
   * Drawn above the second Q label, raised by the font ascent, so that it reads as the bar of the
   * inverted output.
   */
  private static final String quer_txt = "_";

  // working datafields
  private static Dimension [] gateSizes = new Dimension [4];
  private static Point nullP = new Point (0,0);
  /**
   * The stored bit, changed only by logical on a qualifying rising edge.
   */
  private int d_state;
  /**
   * The clock level seen on the previous call to logical; comparing it with the new level is how a
   * rising edge is found.
   */
  private volatile int old_clock;

  // area where the mouse is treadet as over the gate
  private static Point [] hotSpots;

  private static CursorPack ginfo;

  // static initialization
  static {
    dvFlipFlopImage = makeStandardImage();
    noCurImage = new BufferedImage [4];
    
    // shift images to center for no cursors
    for (int ii=0;ii<4;++ii) {
      // If shiftIt throws IllegalArgumentException, the unshifted image is used so that every slot
      // is still filled.
      try {
        noCurImage[ii] = cShifter.shiftIt (dvFlipFlopImage[ii]);
      } catch (IllegalArgumentException iae) {
        noCurImage[ii] = dvFlipFlopImage[ii];
      }
    }
    // One hot spot per orientation, indexed like the images.
    hotSpots = new Point [4];
    hotSpots [0] = new Point (0,8);
    hotSpots [1] = new Point (9,0);
    hotSpots [2] = new Point (0,9);
    hotSpots [3] = new Point (8,0);
    
    gateSizes [0] = gateSize;
    // Orientations 1 and 3 use the swapped width and height; with the square 64 by 64 footprint
    // both come out the same.
    gateSizes [1] = new Dimension (gateSize.height, gateSize.width);
    gateSizes [2] = gateSize;
    gateSizes [3] = gateSizes [1];
    ginfo = new CursorPack (dvFlipFlopImage, noCurImage, gateSizes, hotSpots);
  }
  
  public static CursorPack getCursorPack () {
    return ginfo;
  }

  @Override
  public void resetState() {
    // Clearing old_clock makes the first clock level of 1 after a reset count as a rising edge.
    value = 0;
    old_clock = 0;
    d_state = 0;
  }

  /** positiv-edgetriggered FlipFlop ohne asynchrone Reset/Set Eingänge */
  public int logical (int data_in, int v, int clock) {
    // The bit is taken only when the clock was 0 on the last call, is 1 now and V is 1. For
    // example, old_clock 0, clock 1, V 1 and data 1 stores 1, while the same edge with V at 0
    // keeps the old bit.
    if ((old_clock == 0) && (clock == 1) && (v == 1)) {
      // steigende Flanke taktet die Daten rein, bei v = 1
      d_state = data_in;
    }
    // Updated on every call, including calls caused by D or V changes, so a clock that stays at 1
    // never counts as a second edge, and an edge missed while V was 0 is not retried.
    old_clock = clock;
    return d_state;
  }

  public DVFlipFlop (TSTable tst, Gitter g, int gateType, int orientation, Point pReference) {
    super (tst, g, gateType, orientation, pReference, nrInPins, nrOutPins);
    
    if (orientation == 0) {
      // Grid coordinates are scaled by 16 pixels per cell, and the 8-pixel offset centres the
      // 48-pixel-high image in the 64-pixel block. For example, pRef (3,5) gives drawPoint
      // (48,88).
      drawPoint.x = ( pRef.x << 4);
      drawPoint.y = ( pRef.y << 4) + 8;
      // In orientation 0 the three inputs take rows pRef.y+1, +2 and +3 in the left column, and
      // the two outputs take rows +1 and +3 in column pRef.x+3.
      intervalle [0][0] = gPtr.handleNewGateIntervall (0, pRef.y+1, pRef.x, pRef.x+1);
      intervalle [0][1] = gPtr.handleNewGateIntervall (0, pRef.y+2, pRef.x, pRef.x+1);
      intervalle [0][2] = gPtr.handleNewGateIntervall (0, pRef.y+3, pRef.x, pRef.x+1);
      intervalle [1][0] = gPtr.handleNewGateIntervall (0, pRef.y+1, pRef.x+3, pRef.x+4);
      intervalle [1][1] = gPtr.handleNewGateIntervall (0, pRef.y+3, pRef.x+3, pRef.x+4);
    } else if (orientation == 1) {
      // A quarter turn: the first argument becomes 1 and the pins are placed by column, with input
      // order reversed so that the first input sits at pRef.x+3.
      drawPoint.x = ( pRef.x << 4) + 8+1;
      drawPoint.y = ( pRef.y << 4);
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
  }
  

  /** Konstruktor-Kopie für 'Gatterchen': */
  public DVFlipFlop (TSTable tst, WireList wl, Gatterchen gatterchen) {
    super (tst,wl,gatterchen);
    d_state = 0;
    old_clock = 0;
  }
  
  /*--- der ActionProc... */
  public void action ()  {
    // Argument order matters: wire 0 feeds data_in, wire 2 feeds v and wire 1 feeds clock.
    value = logical (wires [0][0].getSignal(),wires [0][2].getSignal(), wires [0][1].getSignal());
    int nextTime = DVFLIPFLOP_DELAY + tst.getCurrentTime();
    // Both outputs are scheduled for the same time step, and the second output gets 1 when Q is 0
    // and 0 for any other value.
    tst.addToTSTable (nextTime, new Trans (value,wires [1][0]));
    if (value == 0) {
      tst.addToTSTable (nextTime, new Trans (1,wires [1][1]));
    } else {
      tst.addToTSTable (nextTime, new Trans (0,wires [1][1]));
    }
  }

  /**
   * Must run before any call to action, which reads the wires filled here. Subscribing to all
   * three inputs, not only the clock, is what lets logical see every clock level.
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
    // Draws only the image for the current orientation, at the offset computed in the constructor.
    g2.drawImage (dvFlipFlopImage [orientation], drawPoint.x, drawPoint.y, aPanel); 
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
    // Input leads sit at heights 8, 24 and 40 and output leads at 8 and 40, each reaching 14
    // pixels outside the body.
    g2.drawLine (2,8,16,8);
    g2.drawLine (2,24,16,24);
    g2.drawLine (2,40,16,40);
    g2.drawLine (48,8,62,8);
    g2.drawLine (48,40,62,40);
    makeTriagle (g2, 18, 19);
    // now draw other orientations
    for (int oi=1;oi<4;++oi) {
      // Each orientation is the previous one turned by rotate90. This runs before any labels are
      // drawn, so the rotated copies carry no text and get upright labels of their own below.
      images [oi] = rotate90 (images [oi-1]);
    }
    // drawing Labels
    g2.setFont (Statics.fonty1b);
    g2.setColor (Color.WHITE);
    g2.drawString (D_txt, 21, 12);
    g2.drawString (V_txt, 21, 42);
    g2.drawString (Q_txt, 37, 12);
    g2.drawString (Q_txt, 37, 42);
    int fa = g2.getFontMetrics().getAscent();
    // The underscore is raised by the font ascent so that it sits above the lower Q; for example,
    // an ascent of 10 puts it at y 32.
    g2.drawString (quer_txt, 37, 42-fa);
    g2.dispose();
    
    // The rotated images get hand-placed labels that fit their turned pin layout.
    g2 = images [1].createGraphics();
    g2.setFont (Statics.fonty1b);
    g2.setColor (Color.WHITE);
    g2.drawString (D_txt, 35, 29);
    g2.drawString (V_txt, 5, 29);
    g2.drawString (Q_txt, 36, 43);
    g2.drawString (Q_txt, 5, 43);
    g2.drawString (quer_txt, 5, 43-fa);
    g2.dispose();
    
    g2 = images [2].createGraphics();
    g2.setFont (Statics.fonty1b);
    g2.setColor (Color.WHITE);
    g2.drawString (D_txt, 36, 43);
    g2.drawString (V_txt, 36, 11);
    g2.drawString (Q_txt, 20, 42);
    g2.drawString (Q_txt, 20, 12);
    // Drawn only when the raised position stays at or below the top edge; a larger ascent would
    // put it outside the image.
    if (fa <= 12) {
      g2.drawString (quer_txt, 20, 12-fa);
    }
    g2.dispose();
    
    g2 = images [3].createGraphics();
    g2.setFont (Statics.fonty1b);
    g2.setColor (Color.WHITE);
    g2.drawString (D_txt, 5, 42);
    g2.drawString (V_txt, 36, 43);
    g2.drawString (Q_txt, 36, 28);
    if (fa <= 12) {
      g2.drawString (quer_txt, 36, 28-fa);
    }
    g2.drawString (Q_txt, 5, 28);
    g2.dispose();
    return images;
  }

} // of class
