/*
 * Simulates an unclocked RS latch gate and builds its graphics. The static block draws the four
 * orientation images once, derives cursor variants through cShifter and bundles them into a
 * CursorPack. The editor constructor places the gate on the grid and reserves pin intervals for
 * each orientation. activateGate binds the wires and registers the gate on both inputs. From then
 * on each input change runs action, which updates d_state through logical and queues both outputs
 * in the TSTable.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

final public class UnclockedRS_FF extends Gate implements ActionProc {

    public final static boolean isIntegrable=true;
    public final static String ttip = "Unclocked RS-FlipFlop";
    private final static String name = "UnclockedRS_FF";
    private final static String wrongState = "Forbidden RS-Latch input (R=1,S=1)";
    private static BufferedImage[] rsLatchImage;
    /**
     * One entry per orientation, produced by cShifter from the matching latch image; if shiftIt
     * throws IllegalArgumentException the unshifted image is stored instead.
     */
    private static BufferedImage[] noCurImage = new BufferedImage[4];
    private static final Dimension gateSize = new Dimension(64, 64);
    private final static int nrInPins = 2;
    private final static int nrOutPins = 2;

    private final static int gateId = 35;
    private final static String S_txt = "S", R_txt = "R", Q_txt = "Q",
                                quer_txt = "_";

    private static Dimension[] gateSizes;
    private static Point nullP;
    private static Point hotSpots[];
    private static CursorPack ginfo;
    static {

        rsLatchImage = new BufferedImage[4];
        rsLatchImage = makeStandardImage();

        for (int i = 0; i < 4; i++) {
            try {
              noCurImage[i] = cShifter.shiftIt(rsLatchImage[i]);

            } catch (IllegalArgumentException e) {
                noCurImage[i] = rsLatchImage[i];
            }
        }

        gateSizes = new Dimension[4];
        nullP = new Point(0,0);
        hotSpots = new Point[4];
        // Hot spot offsets are kept per orientation index 0 to 3, parallel to the image and size
        // arrays.
        hotSpots[0] = new Point(0,8);  // orientation = 0
        hotSpots[1] = new Point(9,0);  // orientation = 1
        hotSpots[2] = new Point(0,9);  // orientation = 2
        hotSpots[3] = new Point(8,0);  // orientation = 3
        gateSizes[0] = gateSize;
        // Orientations 1 and 3 swap width and height; with the square 64x64 gate all four entries
        // end up equal.
        gateSizes[1] = new Dimension(gateSize.height,gateSize.width);
        gateSizes[2] = gateSize;
        gateSizes[3] = gateSizes[1];


        // The CursorPack keeps these four parallel arrays together and is handed out unchanged by
        // getCursorPack.
        ginfo = new CursorPack(rsLatchImage, noCurImage, gateSizes, hotSpots);
    }

    public static CursorPack getCursorPack() {
      return ginfo;
    }

    /**
     * Clears both the last scheduled output level and the stored latch state, so the next action
     * starts from Q=0.
     */
    public void resetState() {
      value = 0;
      d_state = 0;
    }

    /**
     * Truth table: S=1,R=0 sets d_state to 1; S=0,R=1 clears it; S=0,R=0 leaves it unchanged.
     * Example: with d_state=1, inputs S=0,R=1 return 0, and a later S=0,R=0 still returns 0.
     */
    public int logical(int S,int R)  {
//  erweiterter RS-Latch
        if (S==1) {    // S=1
          if (R==1) return d_state; // S=1, R=1: state is kept
               d_state = 1;
        } else {       // S=0
          if (R==1) d_state = 0;
        }
        return d_state;
    }

    /**
     * The latch memory kept between action calls; the output level depends on it and on the
     * current inputs.
     */
    private int d_state;

    /**
     * pRef is the grid cell and drawPoint its pixel position (cell times 16 via <<4).
     * intervalle[0] holds the S and R input pins and intervalle[1] the two outputs, placed
     * according to orientation. Example for orientation 0 with pRef=(2,3): drawPoint=(32,56); S
     * sits on row 4 and R on row 6, both in columns 2 to 3; the outputs are in columns 5 to 6.
     * This matches the pin lines at image y=8 and y=40 plus the 8-pixel offset.
     */
    public UnclockedRS_FF(final TSTable table,final Gitter gitter,final int GateVariant,final int orientation,final Point point){
      super(table,gitter,GateVariant,orientation,point,nrInPins,nrOutPins);
      if(orientation == 0) {
         drawPoint.x = (pRef.x)<<4;
         drawPoint.y = (pRef.y<<4) + 8;
         intervalle[0][0] = gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x,pRef.x+1);
         intervalle[0][1] = gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x,pRef.x+1);
         intervalle[1][0] = gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x+3,pRef.x+4);
         intervalle[1][1] = gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x+3,pRef.x+4);
      }
      else if(orientation == 1) {
         drawPoint.x = (pRef.x<<4) + 8 + 1;
         drawPoint.y = pRef.y<<4;
         intervalle[0][0] = gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y,pRef.y+1);
         intervalle[0][1] = gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y,pRef.y+1);
         intervalle[1][0] = gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y+3,pRef.y+4);
         intervalle[1][1] = gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y+3,pRef.y+4);
      }
      else if(orientation == 2) {
        drawPoint.x = (pRef.x<<4)+1;
        drawPoint.y = (pRef.y<<4) + 8 + 1;
        intervalle[0][0] = gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x+3,pRef.x+4);
        intervalle[0][1] = gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x+3,pRef.x+4);
        intervalle[1][0] = gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x,pRef.x+1);
        intervalle[1][1] = gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x,pRef.x+1);
      }
      else if(orientation == 3) {
        drawPoint.x = (pRef.x<<4) + 8;
        drawPoint.y = (pRef.y<<4)+1;
        intervalle[0][0] = gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y+3,pRef.y+4);
        intervalle[0][1] = gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y+3,pRef.y+4);
        intervalle[1][0] = gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y,pRef.y+1);
        intervalle[1][1] = gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y,pRef.y+1);
      }
      // Must come after drawPoint is computed, because the rectangles are derived from it.
      setGateRectangles(drawPoint, orientation, gateSize);
      d_state = 0;
    }

// create UnclockedRS_FF from templateGate
    public UnclockedRS_FF(TSTable tst,WireList wirelist,Gatterchen templateGate){
      // Wires and position come from the template; the latch starts in state 0.
      super(tst,wirelist,templateGate);
      d_state = 0;
    }

// interface ActionProc
    public void action() {
         // wires[0][0] feeds S and wires[0][1] feeds R, in the order of intervalle[0] set up by
         // the constructor.
         value = logical(wires[0][0].getSignal(),
                         wires[0][1].getSignal());
         final int sigTime = 10 + tst.getCurrentTime();  // 10 tps until first output change
         // Both outputs are queued for the same time, so Q and its complement always switch
         // together.
         tst.addToTSTable(sigTime,new Trans(value,wires[1][0]));
         // The second output carries the complement: value 0 schedules 1, and 1 schedules 0.
         if (value == 0)
            tst.addToTSTable(sigTime,new Trans(1,wires[1][1]));
         else
            tst.addToTSTable(sigTime,new Trans(0,wires[1][1]));
    }


// set Action Procs at input wires
    public void activateGate(final WireList wirelist) {
       // Must run before any action call, because action dereferences these arrays; localWireIds
       // maps each pin to its wire in the list.
       wires[0] = new Wire[nrInPins];
       wires[1] = new Wire[nrOutPins];
       for(int i=0;i<nrInPins;++i) wires[0][i] = (Wire) wirelist.get(localWireIds[0][i]);
       for(int i=0;i<nrOutPins;++i) wires[1][i] = (Wire) wirelist.get(localWireIds[1][i]);
       // Only the inputs get the action, so only changes of S or R trigger a new evaluation.
       for(int i=0;i<nrInPins;++i) wires[0][i].addAction(this);
    }

    public void drawGate(Graphics2D gg){
              // The orientation (0 to 3) selects the pre-rotated image drawn at drawPoint.
              gg.drawImage(rsLatchImage[orientation],drawPoint.x, drawPoint.y, aPanel);
    }

    public void drawReactiveGate(Graphics2D gg){
    }

// create base Image for RS-Latch
    public final static BufferedImage[] makeStandardImage() {
        // The base image is 64x48: a body with pin stubs at y=8 and y=40 on both sides.
        BufferedImage[] tmpImage = new BufferedImage[4];
        int iHeight = 48;
        int iWidth = 64;
        tmpImage[0]=Statics.GraphConf.createCompatibleImage(iWidth, iHeight,Transparency.TRANSLUCENT);
        Graphics2D gg = tmpImage[0].createGraphics();
        makeGateBody(gg);
        gg.setColor(Statics.lineCol);
        gg.drawLine(2,8,16,8);
        gg.drawLine(2,40,16,40);
        gg.drawLine(48,8,62,8);
        gg.drawLine(48,40,62,40);

        // Rotation happens before any text is drawn, so every orientation gets its letters drawn
        // separately afterwards and they stay upright.
        for (int i = 1;i < 4; i++)
          tmpImage[i] = rotate90(tmpImage[i-1]);
        gg.setFont(Statics.fonty1b);
        gg.setColor(Color.WHITE);
        gg.drawString(S_txt,21,12);
        gg.drawString(R_txt,21,42);
        gg.drawString(Q_txt,37,12);
        gg.drawString(Q_txt,37,42);
        // The font ascent lifts the underscore above the second Q so that it reads as Q-bar.
        int font_height =  gg.getFontMetrics().getAscent();
        gg.drawString(quer_txt,37,42-font_height);

        gg = tmpImage[1].createGraphics();
        gg.setFont(Statics.fonty1b);
        gg.setColor(Color.WHITE);
        gg.drawString(S_txt,35,29);
        gg.drawString(R_txt,5,29);
        gg.drawString(Q_txt,36,43);
        gg.drawString(Q_txt,5,43);
        gg.drawString(quer_txt,5,43-font_height);
        gg.dispose();

        gg = tmpImage[2].createGraphics();
        gg.setFont(Statics.fonty1b);
        gg.setColor(Color.WHITE);
        gg.drawString(S_txt,36,43);
        gg.drawString(R_txt,36,11);
        gg.drawString(Q_txt,20,42);
        gg.drawString(Q_txt,20,12);
        // In orientations 2 and 3 the bar is drawn only when the ascent is at most 12 pixels.
        if( font_height <= 12)  gg.drawString(quer_txt,20,12-font_height);
        gg.dispose();

        gg = tmpImage[3].createGraphics();
        gg.setFont(Statics.fonty1b);
        gg.setColor(Color.WHITE);
        gg.drawString(S_txt,5,42);
        gg.drawString(R_txt,36,43);
        gg.drawString(Q_txt,36,28);
        if( font_height <= 12)  gg.drawString(quer_txt,36,28-font_height);
        gg.drawString(Q_txt,5,28);
        gg.dispose();

        return tmpImage;
    }

}
