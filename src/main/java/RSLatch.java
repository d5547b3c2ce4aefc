import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/**
 * Offers a level-triggered RS-Latch Gate.
 */
public final class RSLatch extends Gate implements ActionProc {

    /**
     * One image per orientation 0 to 3; the static block replaces this array with the one
     * makeStandardImage returns.
     */
    private static BufferedImage rsLatchImage[] = new BufferedImage[4];
    private static BufferedImage noCurImage[] = new BufferedImage[4];
    private static final Dimension gateSize = new Dimension(64,64);

    private static final int nrInPins=3;
    private static final int nrOutPins=2;

    private static final String S_txt = "S";
    private static final String R_txt = "R";
    private static final String Q_txt = "Q";
    private static final String quer_txt = "_";


    private static Dimension gateSizes[] = new Dimension[4];
    /**
     * Held latch state, 0 or 1; the Q output follows it and /Q is its complement.
     */
    private int d_state;

    private static Point[] hotSpots;

    private static CursorPack ginfo;


    static {
        rsLatchImage=makeStandardImage();

        for(int i=0;i<4;i++){
          try{
            // If shifting throws IllegalArgumentException, the plain gate image is used for that
            // orientation instead.
            noCurImage[i]=cShifter.shiftIt(rsLatchImage[i]);
          }catch(IllegalArgumentException iae){
            noCurImage[i]=rsLatchImage[i];
          }
        }

        hotSpots = new Point[4];
        hotSpots[0] = new Point(0,8);
        hotSpots[1] = new Point(9,0);
        hotSpots[2] = new Point(0,9);
        hotSpots[3] = new Point(8,0);

        // Orientations 1 and 3 swap width and height. With 64x64 both give the same size. Entries
        // 0 and 2 share one Dimension object, as do 1 and 3, so changing one changes its pair.
        gateSizes[0] = gateSize;
        gateSizes[1] = new Dimension(gateSize.height,gateSize.width);
        gateSizes[2] = gateSize;
        gateSizes[3] = gateSizes[1];

        // All four arrays are indexed by orientation; each index must describe the same
        // orientation in every array.
        ginfo = new CursorPack(rsLatchImage,noCurImage,gateSizes,hotSpots);
    }

    /**
     * Returns data for Cursor-construction in the editor.
     *
     * @return        Data for Cursor-construction in the editor.
     * @see           CursorPack
     */
    public static CursorPack getCursorPack(){
        // The same instance is returned on every call.
        return ginfo;
    }

    /**
     * resets the state information
     */
    @Override
    public void resetState(){
        // After a reset Q reads 0 and /Q reads 1 once the next action runs.
        value=0;
        d_state=0;
    }

    /**
     * called when input changes.
     * @param S set input value
     * @param R reset input value
     * @param Clock clock input value
     * @return      set of Q-values
     */
    public int logical(int S, int R, int Clock){
        // Only while Clock is 1: S=1 sets, R=1 resets, S=R=0 and S=R=1 keep the state.
        if(Clock==1){
            if(S==1){
                if(R==0){
                    d_state=1;
                }
            }else{
                if(R==1){
                    d_state=0;
                }
            }
        }
        // Returned on every call, so the output is rescheduled even while Clock is 0.
        return d_state;
    }

   /**
    * The Constructor
    * @param t         TSTable reference
    * @param g         Gitter reference for aquiring space
    * @param gid       Gate unique id
    * @param orient    orientation of gate
    * @param p         Gate localisation
    */
    public RSLatch(TSTable t,Gitter g,int gid,int orient,Point p){
        super(t,g,gid,orient,p,nrInPins,nrOutPins);

        if(orient==0){
            // Cells are 16 pixels: pRef.x=5 gives x=80. The image is 64x48 in a 64x64 block, so +8
            // centres it. The input line at image y=8 then lands on pixel pRef.y*16+16, which is
            // row pRef.y+1.
            drawPoint.x=pRef.x<<4;
            drawPoint.y=(pRef.y<<4)+8;

            // inputs S, clock, R; action reads them in this order
            intervalle[0][0]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x,pRef.x+1);
            // Pin order must match action: index 0 is S, 1 the clock, 2 R. Inputs sit in column
            // pRef.x, outputs in column pRef.x+3, where the image's lines run from 48 to 62.
            intervalle[0][1]=gPtr.handleNewGateIntervall(0,pRef.y+2,pRef.x,pRef.x+1);
            intervalle[0][2]=gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x,pRef.x+1);

            // outputs Q and inverted Q
            intervalle[1][0]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x+3,pRef.x+4);
            intervalle[1][1]=gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x+3,pRef.x+4);
        }else if(orient==1){
            drawPoint.x=(pRef.x<<4)+8+1;
            drawPoint.y=pRef.y<<4;

            // Turned a quarter: S is now at pRef.x+3 and R at pRef.x+1, still in input indices 0
            // and 2.
            intervalle[0][0]=gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y,pRef.y+1);
            intervalle[0][1]=gPtr.handleNewGateIntervall(1,pRef.x+2,pRef.y,pRef.y+1);
            intervalle[0][2]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y,pRef.y+1);
            intervalle[1][0]=gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y+3,pRef.y+4);
            intervalle[1][1]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y+3,pRef.y+4);
        }else if(orient==2){
            drawPoint.x=(pRef.x<<4)+1;
            drawPoint.y=(pRef.y<<4)+8+1;

            // Mirror of orientation 0: inputs on the right with S at the bottom row, outputs on
            // the left.
            intervalle[0][0]=gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x+3,pRef.x+4);
            intervalle[0][1]=gPtr.handleNewGateIntervall(0,pRef.y+2,pRef.x+3,pRef.x+4);
            intervalle[0][2]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x+3,pRef.x+4);
            intervalle[1][0]=gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x,pRef.x+1);
            intervalle[1][1]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x,pRef.x+1);
        }else if(orient==3){
            drawPoint.x=(pRef.x<<4)+8;
            drawPoint.y=(pRef.y<<4)+1;
            intervalle[0][0]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y+3,pRef.y+4);
            intervalle[0][1]=gPtr.handleNewGateIntervall(1,pRef.x+2,pRef.y+3,pRef.y+4);
            intervalle[0][2]=gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y+3,pRef.y+4);
            intervalle[1][0]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y,pRef.y+1);
            intervalle[1][1]=gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y,pRef.y+1);
        }

        // The full 64x64 block is used for every orientation.
        setGateRectangles(drawPoint,orient,gateSize);

        // A new latch starts reset, so Q is 0.
        d_state=0;

    }

    /**
     * The Contructor used when restoring a stored gate.
     *
     * @param t   Timing Data structure
     * @param wl  List of used Wires
     * @param gatterchen  Store in which gate info is kept
     */
    public RSLatch(TSTable t,WireList wl,Gatterchen gatterchen){
        // d_state is not set here, so it keeps the field default 0.
        super(t,wl,gatterchen);
    }

    /**
     * Invoked from Timing Loop when an action has to be done.<br>
     * Computes new value
     * @see           TSTable
     * @see           ActionProc
     */
    public void action(){
        // wire 0 is S, wire 1 the clock, wire 2 is R
        value=logical(wires[0][0].getSignal(),wires[0][2].getSignal(),wires[0][1].getSignal());

        // Absolute time, so both outputs are scheduled for the same instant and Q and /Q switch
        // together.
        int dt=RSLATCH_DELAY+tst.getCurrentTime();

        tst.addToTSTable(dt,new Trans(value,wires[1][0]));

        // value is only ever 0 or 1, so /Q gets the other one.
        if(value==0){
            tst.addToTSTable(dt,new Trans(1,wires[1][1]));
        }else{
            tst.addToTSTable(dt,new Trans(0,wires[1][1]));
        }
    }

    /**
     * assigns Wire objects to Gate
     * @see           Gate
     *
     * @param wl       Wirelist of current Gitter.
     */
    public void activateGate(WireList wl){
        // Rebuilt on every call; localWireIds must be filled before this runs.
        wires[0] = new Wire[nrInPins];
        wires[1] = new Wire[nrOutPins];

        for(int i=0;i<nrInPins;i++){
            wires[0][i]=(Wire)wl.get(localWireIds[0][i]);
        }
        for(int i=0;i<nrOutPins;i++){
            wires[1][i]=(Wire)wl.get(localWireIds[1][i]);
        }

        // Only the inputs trigger action, so the latch's own output transitions do not call it
        // again.
        for(int i=0;i<nrInPins;i++){
            wires[0][i].addAction(this);
        }
    }


    /**
     * draws Gate as static image
     * @see           Gate
     * @param g       Graphics object
     */
    public void drawGate(Graphics2D g){
        // drawPoint already holds the centring offset chosen in the constructor.
        g.drawImage(rsLatchImage[orientation],drawPoint.x,drawPoint.y,aPanel);
    }

    /**
     * available for reactive Gates.
     * @param g       Graphics object
     */
    @Override
    public void drawReactiveGate(Graphics2D g) {
    }


    /**
     *  Create Images.
     * @return        generated Images for this Gate.
     */
    public final static BufferedImage[] makeStandardImage(){

        int gX=64;
        int gY=48;

        final BufferedImage p[] = new BufferedImage[4];
        p[0] = Statics.GraphConf.createCompatibleImage(gX,gY,Transparency.TRANSLUCENT);
        Graphics2D g = p[0].createGraphics();

        makeGateBody(g);

        g.setColor(Statics.lineCol);

        // Input lines are 16 pixels apart, one grid row each: S, clock and R.
        g.drawLine(2,8,16,8);
        g.drawLine(2,24,16,24);
        g.drawLine(2,40,16,40);

        // Outputs only at the top and bottom rows; the middle row is the clock input alone.
        g.drawLine(48,8,62,8);
        g.drawLine(48,40,62,40);

        makeLatchRect(g,18,18);

        // rotate before labelling, each orientation gets its own upright labels
        for(int i=1;i<4;i++){
            p[i] = rotate90(p[i-1]);
        }
        // g still draws on p[0] here; the rotated images already exist and get their own labels
        // below.
        g.setFont(Statics.fonty1b);
        g.setColor(Color.WHITE);

        g.drawString(S_txt,21,12);
        g.drawString(R_txt,21,42);
        g.drawString(Q_txt,37,12);
        g.drawString(Q_txt,37,42);

        // The ascent lifts the bar above the second Q, which marks the inverted output.
        int fh = g.getFontMetrics().getAscent();

        g.drawString(quer_txt,37,42-fh);

        g = p[1].createGraphics();
        g.setFont(Statics.fonty1b);
        g.setColor(Color.WHITE);

        g.drawString(S_txt,35,29);
        g.drawString(R_txt,5,29);
        g.drawString(Q_txt,36,43);
        g.drawString(Q_txt,5,43);
        g.drawString(quer_txt,5,43-fh);
        g.dispose();


        g = p[2].createGraphics();
        g.setFont(Statics.fonty1b);
        g.setColor(Color.WHITE);

        g.drawString(S_txt,36,43);
        g.drawString(R_txt,36,11);
        g.drawString(Q_txt,20,42);
        g.drawString(Q_txt,20,12);

        // The inverted Q is at the top here; with fh above 12 the bar's baseline would fall above
        // the image, so it is left out.
        if(fh<=12){
            g.drawString(quer_txt,20,12-fh);
        }
        g.dispose();
        
        g = p[3].createGraphics();
        g.setFont(Statics.fonty1b);
        g.setColor(Color.WHITE);

        g.drawString(S_txt,5,42);
        g.drawString(R_txt,36,43);
        g.drawString(Q_txt,36,28);
        
        // The same bound as for p[2] is used, so with fh above 12 no bar is drawn in this
        // orientation either.
        if(fh<=12){
            g.drawString(quer_txt,36,28-fh);
        }
        
        g.drawString(Q_txt,5,28);
        g.dispose();

        return p;
    }

}
