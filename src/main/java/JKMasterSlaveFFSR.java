import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

public final class JKMasterSlaveFFSR extends Gate implements ActionProc {
  private static final int JKMasterSlaveFFSR_DELAY = 10;
  public static final boolean isIntegrable = true;
  public static final String ttip = "JK-Master-Slave-FlipFlop";
  private static final String name = "JKMasterSlaveFFSR";
  private static BufferedImage[] noCurImage = new BufferedImage[4];
  private static BufferedImage[] jkmsffImage = new BufferedImage[4];

  static {
    //create and initialize the gate-images
    jkmsffImage = makeStandardImage();
    // Each orientation gets a shifted cursor image. If shifting throws, the unshifted gate image
    // is used for that orientation instead.
    for (int i=0;i<4;i++) {
      try {
        noCurImage[i] = cShifter.shiftIt(jkmsffImage[i]);
      } catch (IllegalArgumentException iae) {
        noCurImage[i] = jkmsffImage[i]; //draw the original gateImage as cursor
      }
    }
  }
  private static final Dimension gateSize = new Dimension(64, 96);
  private static final int nrInPins = 5;
  private static final int nrOutPins = 2;
  private static final int gateId = 33;
  private static final String J_txt = "1J";
  private static final String K_txt = "1K";
  private static final String C_txt = "C1";
  private static final String S_txt = "S";
  private static final String R_txt = "R";
  private static Dimension[] gateSizes = new Dimension[4];
  private static Point nullP = new Point(0,0);
  private static Point[] hotSpots = new Point[4];

  static {
    // Hotspot per orientation 0 to 3. Orientations 1 and 3 swap the offsets because the image is
    // rotated by 90 degrees.
    hotSpots[0] = new Point(0,8);
    hotSpots[1] = new Point(9,0);
    hotSpots[2] = new Point(0,9);
    hotSpots[3] = new Point(8,0);
    gateSizes[0] = gateSize;
    // Rotated orientations swap width and height: 64x96 becomes 96x64. Orientations 0 and 2 share
    // the unrotated size.
    gateSizes[1] = new Dimension(gateSize.height, gateSize.width);
    gateSizes[2] = gateSize;
    gateSizes[3] = gateSizes[1];
  }

  public static CursorPack getCursorPack() {
    return ginfo;
  }
  /**
   * This is initialised after the static block above, so the image arrays are already filled when
   * CursorPack is built.
   */
  private static CursorPack ginfo =
      new CursorPack(jkmsffImage, noCurImage, gateSizes, hotSpots);
  //private fields
  private int d_state;  //current state
  private volatile int old_clock; //last seen value of the clock-line,necessary for edge detection
  private int master; //the master value, copied to the state on the falling clock edge

  public void resetState() {
    value = 0;
    old_clock = 0;
    d_state = 0;
    master = 0;
  }

  /**
   * Inputs are expected to be 0 or 1. Set and reset win over the clock, but only when exactly one
   * of them is 1. With both at 1, or both at 0, the J/K and clock path runs. On set or reset the
   * master takes the new state too, so a later falling edge keeps it unless a rising edge
   * has changed the master first.
   */
  public int logical(int j, int k, int clock, int set, int reset) {
    if ( (set == 1) && (reset == 0)) { //set is active, overrules any other inputs
      d_state = 1;
      master = 1;
    } else if ( (set == 0) && (reset == 1)) { //reset is active, overrules any other inputs
      d_state = 0;
      master = 0;
    } else if ( (clock == 1) && (old_clock == 0)) { //rising edge detected
      //calculate the master value using the J-K Flip-Flop as Master
      if (j == 1) {
        if (k == 1) { //toggle state
          // The toggle flips the master's own last value, which after a falling edge, set or
          // reset equals d_state.
          master = (master == 0) ? 1 : 0;
        } else {
          master = 1;
        }
      } else {
        if (k == 1) {
          master = 0;
        }
      }
      // old_clock is updated before the early return. Without it, the next call with clock still 1
      // would not see a rising edge, and the 1 to 0 transition would never be detected as falling.
      old_clock = clock;

      return d_state; //nothing to be done in the SLAVE-Flip-Flop to copy
    } else if ( (clock == 0) && (old_clock == 1)) { //falling edge detected:
      // Falling edge: the slave takes the master value. For example, with J=1 and K=0, clock 0 to
      // 1 gives master=1, and then clock 1 to 0 gives output 1.
      d_state = (master == 1) ? 1 : 0; //write the master value, learned before
    }
    // This also records the clock after set, reset and no-edge calls. An edge that happens while
    // set or reset is active is therefore consumed and not replayed later.
    old_clock = clock;
    return d_state;
  }

  /**
   *
   * @param table TSTable
   * @param gitter Gitter
   * @param type int
   * @param orientation int
   * @param point Point
   */
  public JKMasterSlaveFFSR(TSTable table, Gitter gitter, int type, int orientation, Point point) {
    super(table, gitter, type, orientation, point, nrInPins, nrOutPins);

    //handle the graphical view
    if (orientation == 0) {
      // Grid coordinates are shifted left by 4, which is a factor of 16, to give pixels. The extra
      // 8 or 9 pixel offsets align the 80-pixel image inside its grid cell. For example,
      // pRef=(2,3) in orientation 0 draws at (32,56).
      drawPoint.x = (pRef.x << 4);
      drawPoint.y = (pRef.y << 4) + 8;
      // Pin rows run S, 1J, C1, 1K, R from pRef.y+1 to +5. Outputs Q and Q* sit at +2 and +4 on
      // the far side, 3 to 4 cells right. The first argument appears to select a horizontal (0) or
      // vertical (1) interval.
      intervalle[0][0] = gPtr.handleNewGateIntervall(0, pRef.y + 1, pRef.x, pRef.x+1); //S
      intervalle[0][1] = gPtr.handleNewGateIntervall(0, pRef.y + 2, pRef.x, pRef.x+1); //1J
      intervalle[0][2] = gPtr.handleNewGateIntervall(0, pRef.y + 3, pRef.x, pRef.x+1); //C1
      intervalle[0][3] = gPtr.handleNewGateIntervall(0, pRef.y + 4, pRef.x, pRef.x+1); //1K
      intervalle[0][4] = gPtr.handleNewGateIntervall(0, pRef.y + 5, pRef.x, pRef.x+1); //R
      intervalle[1][0] = gPtr.handleNewGateIntervall(0, pRef.y + 2, pRef.x+3, pRef.x+4); //Q
      intervalle[1][1] = gPtr.handleNewGateIntervall(0, pRef.y + 4, pRef.x+3, pRef.x+4); //Q*
    } else if (orientation == 1) {
      drawPoint.x = (pRef.x << 4) + 8 + 1;
      drawPoint.y = (pRef.y << 4);
      // Rotated by 90 degrees, the pins lie along x in reverse order, from S at x+5 down to R at
      // x+1, with the outputs at y+3 to y+4.
      intervalle[0][0] = gPtr.handleNewGateIntervall(1, pRef.x + 5, pRef.y, pRef.y+1); //S
      intervalle[0][1] = gPtr.handleNewGateIntervall(1, pRef.x + 4, pRef.y, pRef.y+1); //1 J
      intervalle[0][2] = gPtr.handleNewGateIntervall(1, pRef.x + 3, pRef.y, pRef.y+1); //C1
      intervalle[0][3] = gPtr.handleNewGateIntervall(1, pRef.x + 2, pRef.y, pRef.y+1); //1 K
      intervalle[0][4] = gPtr.handleNewGateIntervall(1, pRef.x + 1, pRef.y, pRef.y+1); //R
      intervalle[1][0] = gPtr.handleNewGateIntervall(1, pRef.x + 4, pRef.y+3, pRef.y+4); //Q
      intervalle[1][1] = gPtr.handleNewGateIntervall(1, pRef.x + 2, pRef.y+3, pRef.y+4); //Q*
    } else if (orientation == 2) {
      drawPoint.x = (pRef.x << 4) + 1;
      drawPoint.y = (pRef.y << 4) + 8 + 1;
      // Upside down, the inputs move to the right side (x+3 to x+4) in reverse row order, and Q
      // and Q* swap rows compared with orientation 0.
      intervalle[0][0] = gPtr.handleNewGateIntervall(0, pRef.y + 5, pRef.x + 3, pRef.x+4); //S
      intervalle[0][1] = gPtr.handleNewGateIntervall(0, pRef.y + 4, pRef.x + 3, pRef.x+4); //1 J
      intervalle[0][2] = gPtr.handleNewGateIntervall(0, pRef.y + 3, pRef.x + 3, pRef.x+4); //C1
      intervalle[0][3] = gPtr.handleNewGateIntervall(0, pRef.y + 2, pRef.x + 3, pRef.x+4); //1 K
      intervalle[0][4] = gPtr.handleNewGateIntervall(0, pRef.y + 1, pRef.x + 3, pRef.x+4); //R
      intervalle[1][0] = gPtr.handleNewGateIntervall(0, pRef.y + 4, pRef.x, pRef.x+1); //Q
      intervalle[1][1] = gPtr.handleNewGateIntervall(0, pRef.y + 2, pRef.x, pRef.x+1); //Q*

    } else if (orientation == 3) {
      drawPoint.x = (pRef.x << 4) + 8;
      drawPoint.y = (pRef.y << 4) + 1;
      // Turned the other way, S is at x+1 up to R at x+5, with the inputs at y+3 to y+4 and the
      // outputs at y to y+1.
      intervalle[0][0] = gPtr.handleNewGateIntervall(1, pRef.x + 1, pRef.y + 3, pRef.y+4); //S
      intervalle[0][1] = gPtr.handleNewGateIntervall(1, pRef.x + 2, pRef.y + 3, pRef.y+4); //1 J
      intervalle[0][2] = gPtr.handleNewGateIntervall(1, pRef.x + 3, pRef.y + 3, pRef.y+4); //C1
      intervalle[0][3] = gPtr.handleNewGateIntervall(1, pRef.x + 4, pRef.y + 3, pRef.y+4); //1 k
      intervalle[0][4] = gPtr.handleNewGateIntervall(1, pRef.x + 5, pRef.y + 3, pRef.y+4); //R
      intervalle[1][0] = gPtr.handleNewGateIntervall(1, pRef.x + 2, pRef.y, pRef.y+1); //Q
      intervalle[1][1] = gPtr.handleNewGateIntervall(1, pRef.x +4, pRef.y, pRef.y+1); //Q*
    }

    setGateRectangles(drawPoint, orientation, gateSize);

    d_state = 0;
    old_clock = 0;
    master = 0;
  }

  /**
   * This constructor builds a gate from the given gate data. Wires are only bound later by
   * activateGate.
   */
  public JKMasterSlaveFFSR(TSTable tst, WireList wl, Gatterchen gatterchen) {
    super(tst, wl, gatterchen);
  }

  /**
   * An event for the gate is created when one of the inputs toggles.
   * Determine the new Gate-State, and inject it into
   * the time-switch-Table for tst.getCurrentTime() + DELAY.
   */
  public void action() {
    // calculate the output value of this gate
    value = logical(wires[0][1].getSignal(), wires[0][3].getSignal(),
                    wires[0][2].getSignal(), wires[0][0].getSignal(),
                    wires[0][4].getSignal());

    //schedule both outputs after the gate delay
    int aktTime = JKMasterSlaveFFSR_DELAY + tst.getCurrentTime();

    // Q gets the new value, and Q* always gets its inverse, both at the same delayed time.
    tst.addToTSTable(aktTime,new Trans(value, wires[1][0]));
    if (value==0) {
      tst.addToTSTable(aktTime, new Trans(1, wires[1][1]));
    } else {
      tst.addToTSTable(aktTime, new Trans(0, wires[1][1]));
    }
  }

  public void activateGate(WireList wl) {
    wires[0] = new Wire[nrInPins]; //initialize own wire-reference-arrays
    wires[1] = new Wire[nrOutPins];
    //
    // copy the the wire-ids of the imported gate-skeleton to (real) wire-id-arrays
    for (int i=0;i<nrInPins;i++) { //copy state-connection-[0]
      // localWireIds must list exactly nrInPins inputs and nrOutPins outputs, in pin order, or the
      // indexes used in action() map to the wrong pins.
      wires[0][i] = (Wire)wl.get(localWireIds[0][i]);
    }
    for (int i=0;i<nrOutPins;i++) { //copy state-connection-[1]
      wires[1][i] = (Wire)wl.get(localWireIds[1][i]);
    }
    //install action in the inputs
    for (int i=0;i<nrInPins;i++) {
      // Each input wire triggers action(), so any input change re-evaluates the gate, not only
      // clock edges.
      wires[0][i].addAction(this);
    }
  }

  public void drawGate(Graphics2D g) {
    g.drawImage(jkmsffImage[orientation], drawPoint.x, drawPoint.y, aPanel);
  }

  public void drawReactiveGate(Graphics2D g) {
  }

  /**
   * The body rectangle starts at x=17, leaving room on both sides for the 2 to 16 and 48 to 62 pin
   * lines of a 64-pixel-wide image.
   */
  public static final void makeBody(Graphics2D g) {
    final int height=80;
    final int width=64;
    final int halfWidth=(width >> 1);
    g.setColor(Statics.gelberRand);
    g.drawRect(17,0,halfWidth-2,height-1);
    g.setColor(Statics.blueBody);
    g.fillRect(18,1,halfWidth-3,height-2);
    g.setColor(Statics.lightBlueRand);
    g.drawLine(18,1,18,height-3);
    g.drawLine(18,1,halfWidth+14,1);
    g.setColor(Statics.darkBlueRand);
    g.drawLine(halfWidth+14,1,halfWidth+14,height-2);
    g.drawLine(18,height-2,halfWidth+14,height-2);
    g.setColor(Statics.middleBluePoint);
    g.drawLine(halfWidth+14,1,halfWidth+14,1);
    g.drawLine(18,height-2,18,height-2);
  }

  public static final BufferedImage[] makeStandardImage() {
    BufferedImage[] jkmsffImage = new BufferedImage[4];
    final int height=80;
    final int width=64;
    jkmsffImage[0] = Statics.GraphConf.createCompatibleImage(width,height, Transparency.TRANSLUCENT);
    Graphics2D g = jkmsffImage[0].createGraphics();
    makeBody(g);
    g.setColor(Statics.lineCol);
    g.drawLine(2, 8, 16, 8 ); //S
    g.drawLine(2,24,16,24); //1J
    g.drawLine(2,40,16,40); //C1
    g.drawLine(2,56,16,56); //1K
    g.drawLine(2,72,16,72); //R
    g.drawLine(48, 24,62,24); //Q
    g.drawLine(48,56,62,56); //Q*
    //draw the clock triangle at C1
    makeTriagle(g, 18,35);
    //and the lower "Q*" point
    drawInvert(g, 44,54);
    //rotate the gateImage
    for(int i=1;i<4;i++){
      jkmsffImage[i] = rotate90(jkmsffImage[i-1]);
    }

    // These labels are drawn on image 0 after it was copied for rotation, so they appear only in
    // orientation 0.
    g.setFont(Statics.fonty1b);
    g.setColor(Color.WHITE);
    g.drawString(S_txt,21,12);
    g.drawString(J_txt,21,28);
    g.drawString(K_txt,21,60);
    g.drawString(R_txt,21,76);
    drawHaken(g,36, 20);
    drawHaken(g,36, 52);

    //left turn
    g = jkmsffImage[1].createGraphics();
    g.setFont(Statics.fonty1b);
    g.setColor(Color.WHITE);
    g.drawString(R_txt,5,29);
    g.drawString(K_txt,21,29);
    g.drawString(J_txt,53,29);
    g.drawString(S_txt,69,29);
    drawHaken(g, 20, 35);
    drawHaken(g, 52, 35);
    g.dispose();

    //upside down
    g = jkmsffImage[2].createGraphics();
    g.setFont(Statics.fonty1b);
    g.setColor(Color.WHITE);
    g.drawString(R_txt,36,11);
    g.drawString(K_txt,36,27);
    g.drawString(J_txt,36,59);
    g.drawString(S_txt,36,75);
    drawHaken(g, 20, 50);
    drawHaken(g, 20, 20);
    g.dispose();

    //right turn
    g = jkmsffImage[3].createGraphics();
    g.setFont(Statics.fonty1b);
    g.setColor(Color.WHITE);
    g.drawString(S_txt,5,42);
    g.drawString(J_txt,21,42);
    g.drawString(K_txt,53,42);
    g.drawString(R_txt,69,42);
    drawHaken(g, 53, 20);
    drawHaken(g, 21, 20);
    g.dispose();
    return jkmsffImage;
  }

  public static final void drawHaken(final Graphics2D g, final int x, final int y) {
    g.drawLine(x,y,x+5,y);
    g.drawLine(x+5,y+1,x+5,y+7);
  }

  public static final void drawInvert(final Graphics2D g, final int x, final int y){
    g.setColor(Color.BLACK);
    g.fillRect(x, y+1, 5,3);
    g.setColor(Statics.gelberRand);
    g.drawLine(x+1, y, x+3,y);
    g.drawLine(x+1,y+4, x+3,y+4);
    g.drawLine(x, y+1, x,y+1);
    g.drawLine(x+4, y+1, x+4,y+1);
    g.drawLine(x, y+3, x,y+3);
    g.drawLine(x+4, y+3, x+4,y+3);
  }


}
