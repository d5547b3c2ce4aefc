/*
 * Models a level-triggered JK storage element for a timed circuit simulation, and supplies its
 * orientation images and editor icon. The static block builds the four orientation images once,
 * derives cursor images and hotspots from them, and packs everything into the CursorPack that
 * getCursorPack returns. The placing constructor reserves grid intervals for three inputs and two
 * outputs. activateGate then binds Wire objects and registers the gate as an action on its inputs.
 * action, invoked from the timing loop, passes the input signals to logical and schedules Q and
 * its complement after JKLATCH_DELAY.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Offers a level-triggered JK-Latch Gate.
 */
public final class JKLatch extends Gate implements ActionProc {
    public static final boolean isIntegrable=true;
    public static final String ttip="Level-Triggered JK Latch";
    private static final String name="JKLatch";


    /**
     * Built once in the static block and indexed by orientation 0 to 3. drawGate reads the entry
     * for the gate's orientation.
     */
    private static BufferedImage jkLatchImage[] = new BufferedImage[4];
    private static BufferedImage noCurImage[] = new BufferedImage[4];
    /**
     * Space claimed on the 16-pixel grid is four cells by four cells. The drawn image is only 48
     * pixels high and is centred by the drawPoint offsets.
     */
    private static final Dimension gateSize = new Dimension(64,64);

    /**
     * Pin order used by action and the constructor: input 0 is J, 1 is the clock, 2 is K. Output 0
     * is Q and output 1 is its complement.
     */
    private static final int nrInPins=3;
    private static final int nrOutPins=2;

    private static final int gateId=24;

    private static final String J_txt = "J";
    private static final String K_txt = "K";
    private static final String Q_txt = "Q";
    private static final String quer_txt = "_";


    private static Dimension gateSizes[] = new Dimension[4];
    private static Point nullP = new Point(0,0);
    /**
     * Stored Q bit. logical only ever sets it to 0 or 1, which action relies on when it schedules
     * the complement.
     */
    private int d_state;

    /**
     * Cursor hotspot per orientation. The 8 or 9 pixel offsets mirror the centring offsets the
     * constructor adds to drawPoint for the same orientation.
     */
    private static Point[] hotSpots;

    private static CursorPack ginfo;


    static {
        // The images must exist before the cursor images and the CursorPack below are built from
        // them.
        jkLatchImage=makeStandardImage();

        for(int i=0;i<4;i++){
          try{
            // If shiftIt rejects an image with IllegalArgumentException, the unshifted image is
            // used, so no slot stays null.
            noCurImage[i]=cShifter.shiftIt(jkLatchImage[i]);
          }catch(IllegalArgumentException iae){
            noCurImage[i]=jkLatchImage[i];
          }
        }

        hotSpots = new Point[4];
        hotSpots[0] = new Point(0,8);
        hotSpots[1] = new Point(9,0);
        hotSpots[2] = new Point(0,9);
        hotSpots[3] = new Point(8,0);

        gateSizes[0] = gateSize;
        // Orientations 1 and 3 swap width and height. With the square 64 by 64 size, the swap
        // yields the same 64 by 64.
        gateSizes[1] = new Dimension(gateSize.height,gateSize.width);
        gateSizes[2] = gateSize;
        gateSizes[3] = gateSizes[1];



        ginfo = new CursorPack(jkLatchImage,noCurImage,gateSizes,hotSpots);


    }

    /**
     * Returns data for Cursor-construction in the editor.
     *
     * @return        Data for Cursor-construction in the editor.
     * @see           CursorPack
     */
    public static CursorPack getCursorPack(){
        return ginfo;
    }

    /**
     * resets the state information
     */
    @Override
    public void resetState(){
        // Only value and d_state are cleared. No output transition is scheduled here.
        value=0;
        d_state=0;
    }

    /**
     * called when input changes.
     * @param J first input value
     * @param K second input value
     * @param Clock clock input value
     * @return      set of Q-values
     */
    public int logical(int J, int K, int Clock){
        // The state changes only on calls made while Clock is exactly 1; any other clock value
        // holds it. Example with d_state 0: J=1,K=0 gives 1; J=0,K=1 gives 0; J=0,K=0 keeps 0.
        if(Clock==1){
            if(J==1){
                if(K==1){
                    // J and K both at 1 toggle the state. Because the trigger is a level, each
                    // further call while the clock stays 1 with both inputs high flips it again.
                    if(d_state==0){
                        d_state=1;
                    }else{
                        d_state=0;
                    }
                }else{
                    d_state=1;
                }
            }else{
                if(K==1){
                    d_state=0;
                }
            }
        }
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
    public JKLatch(TSTable t,Gitter g,int gid,int orient,Point p){
        // intervalle[0] holds the input pins and intervalle[1] the outputs, in the pin order used
        // by action.
        super(t,g,gid,orient,p,nrInPins,nrOutPins);

        // In orientation 0, J, clock and K run down the left column on rows pRef.y+1 to pRef.y+3.
        // These rows match the image's pin lines at y 8, 24 and 40 plus the 8-pixel offset.
        if(orient==0){
            // Shifting left by 4 multiplies grid coordinates by 16 pixels, and the +8 centres the
            // 48-pixel image. For example, pRef (2,3) gives drawPoint (32,56).
            drawPoint.x=pRef.x<<4;
            drawPoint.y=(pRef.y<<4)+8;

            // inputs
            intervalle[0][0]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x,pRef.x+1);
            intervalle[0][1]=gPtr.handleNewGateIntervall(0,pRef.y+2,pRef.x,pRef.x+1);
            intervalle[0][2]=gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x,pRef.x+1);

            // Outputs sit in the fourth column on the rows of J and K: Q at pRef.y+1 and the
            // complement at pRef.y+3.
            intervalle[1][0]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x+3,pRef.x+4);
            intervalle[1][1]=gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x+3,pRef.x+4);
        }else if(orient==1){
            // Orientation 1 passes 1 as the first argument and swaps the row and column roles. J
            // sits at pRef.x+3 and K at pRef.x+1 on the top edge, with the outputs on the bottom
            // edge.
            drawPoint.x=(pRef.x<<4)+8+1;
            drawPoint.y=pRef.y<<4;

            intervalle[0][0]=gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y,pRef.y+1);
            intervalle[0][1]=gPtr.handleNewGateIntervall(1,pRef.x+2,pRef.y,pRef.y+1);
            intervalle[0][2]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y,pRef.y+1);
            intervalle[1][0]=gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y+3,pRef.y+4);
            intervalle[1][1]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y+3,pRef.y+4);
        }else if(orient==2){
            drawPoint.x=(pRef.x<<4)+1;
            drawPoint.y=(pRef.y<<4)+8+1;

            // Orientation 2 puts the inputs in the right column in reverse order (J at pRef.y+3, K
            // at pRef.y+1) and the outputs on the left, so Q stays level with J.
            intervalle[0][0]=gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x+3,pRef.x+4);
            intervalle[0][1]=gPtr.handleNewGateIntervall(0,pRef.y+2,pRef.x+3,pRef.x+4);
            intervalle[0][2]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x+3,pRef.x+4);
            intervalle[1][0]=gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x,pRef.x+1);
            intervalle[1][1]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x,pRef.x+1);
        }else if(orient==3){
            drawPoint.x=(pRef.x<<4)+8;
            drawPoint.y=(pRef.y<<4)+1;
            // Orientation 3 puts the inputs on the bottom edge with J at pRef.x+1, and the outputs
            // on the top edge with Q at pRef.x+1 above J.
            intervalle[0][0]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y+3,pRef.y+4);
            intervalle[0][1]=gPtr.handleNewGateIntervall(1,pRef.x+2,pRef.y+3,pRef.y+4);
            intervalle[0][2]=gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y+3,pRef.y+4);
            intervalle[1][0]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y,pRef.y+1);
            intervalle[1][1]=gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y,pRef.y+1);
        }

        // Must follow the branch above, because it receives the drawPoint set there.
        setGateRectangles(drawPoint,orient,gateSize);

        d_state=0;

    }

    /**
     * The Contructor used when restoring a stored gate.
     *
     * @param t   Timing Data structure
     * @param wl  List of used Wires
     * @param gatterchen  Store in which gate info is kept
     */
    public JKLatch(TSTable t,WireList wl,Gatterchen gatterchen){
        // Restores the gate from stored data. d_state is not set here, so it starts at the field
        // default of 0.
        super(t,wl,gatterchen);
    }

    /**
     * Invoked from Timing Loop when an action has to be done.<br>
     * Computes new value
     * @see           TSTable
     * @see           ActionProc
     */
    public void action(){
        // The arguments are J = input 0, K = input 2 and Clock = input 1, so the middle pin is the
        // clock.
        value=logical(wires[0][0].getSignal(),wires[0][2].getSignal(),wires[0][1].getSignal());

        // Both outputs are scheduled for the same time, the current time plus JKLATCH_DELAY, so Q
        // and its complement change together.
        int dt=JKLATCH_DELAY+tst.getCurrentTime();

        tst.addToTSTable(dt,new Trans(value,wires[1][0]));

        // Because value is 0 or 1, the complement output receives the opposite bit.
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
        // Must run before action, which dereferences these arrays. Wires are looked up by
        // localWireIds, one id per pin in pin order.
        wires[0] = new Wire[nrInPins];
        wires[1] = new Wire[nrOutPins];

        for(int i=0;i<nrInPins;i++){
            wires[0][i]=(Wire)wl.get(localWireIds[0][i]);
        }
        for(int i=0;i<nrOutPins;i++){
            wires[1][i]=(Wire)wl.get(localWireIds[1][i]);
        }

        // The gate is registered only on its three input wires, the signals that logical reads.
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
        // Draws the same image regardless of d_state or value.
        g.drawImage(jkLatchImage[orientation],drawPoint.x,drawPoint.y,aPanel);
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

        // The drawing area is 64 by 48. Pin lines at y 8, 24 and 40 are 16 pixels apart, one grid
        // row each, and land on cell rows 1 to 3 once drawPoint adds 8.
        int gX=64;
        int gY=48;
        int ccenter=32;

        final BufferedImage p[] = new BufferedImage[4];
        p[0] = Statics.GraphConf.createCompatibleImage(gX,gY,Transparency.TRANSLUCENT);
        Graphics2D g = p[0].createGraphics();

        makeGateBody(g);

        g.setColor(Statics.lineCol);

        g.drawLine(2,8,16,8);
        g.drawLine(2,24,16,24);
        g.drawLine(2,40,16,40);

        // Output stubs are drawn only at y 8 and 40, level with J and K.
        g.drawLine(48,8,62,8);
        g.drawLine(48,40,62,40);

        makeLatchRect(g,18,18);

        // The rotated images are derived before any text is drawn, so they carry the body and pins
        // but no letters. Each orientation then gets its labels drawn upright at its own
        // coordinates.
        for(int i=1;i<4;i++){
            p[i] = rotate90(p[i-1]);
        }
        g.setFont(Statics.fonty1b);
        g.setColor(Color.WHITE);

        g.drawString(J_txt,21,12);
        g.drawString(K_txt,21,42);
        g.drawString(Q_txt,37,12);
        g.drawString(Q_txt,37,42);

        // The font ascent sets how far the underscore is raised. Drawn at baseline 42-fh, it sits
        // above the lower Q; an ascent of 10, for example, puts it at baseline 32.
        int fh = g.getFontMetrics().getAscent();

        g.drawString(quer_txt,37,42-fh);
        g.dispose();

        // Labels for orientation 1: J on the right, K on the left, and the barred Q at the lower
        // left.
        g = p[1].createGraphics();
        g.setFont(Statics.fonty1b);
        g.setColor(Color.WHITE);

        g.drawString(J_txt,35,29);
        g.drawString(K_txt,5,29);
        g.drawString(Q_txt,36,43);
        g.drawString(Q_txt,5,43);
        g.drawString(quer_txt,5,43-fh);
        g.dispose();


        g = p[2].createGraphics();
        g.setFont(Statics.fonty1b);
        g.setColor(Color.WHITE);

        g.drawString(J_txt,36,43);
        g.drawString(K_txt,36,11);
        g.drawString(Q_txt,20,42);
        g.drawString(Q_txt,20,12);

        // The bar goes above the Q at y 12. It is skipped when the ascent exceeds 12, which would
        // put its baseline above the image top.
        if(fh<=12){
            g.drawString(quer_txt,20,12-fh);
        }
        g.dispose();
        
        g = p[3].createGraphics();
        g.setFont(Statics.fonty1b);
        g.setColor(Color.WHITE);

        g.drawString(J_txt,5,42);
        g.drawString(K_txt,36,43);
        g.drawString(Q_txt,36,28);
        
        // The same ascent limit applies to the bar over the Q at y 28 in orientation 3.
        if(fh<=12){
            g.drawString(quer_txt,36,28-fh);
        }
        
        g.drawString(Q_txt,5,28);
        g.dispose();

        return p;
    }

    /**
     * Generates Icon for selection in Gitter-Editor.
     * @return        Gate-Icon
     */
    public final static ImageIcon makeIcon(){
        // A 30 by 36 icon. The left stubs at y 6, 18 and 30 are 12 pixels apart, a scaled-down
        // version of the J, clock and K rows.
        int gY=36;
        int gX=30;
        int dach=gY-10-4;
        final BufferedImage img = Statics.GraphConf.createCompatibleImage(gX,gY,Transparency.TRANSLUCENT);
        Graphics2D g = img.createGraphics();

        makeIconGateBody(g,gY,gX,16+6);

        Maler.drawGlyph(g,Maler.j_glyph,8,4);
        Maler.drawGlyph(g,Maler.k_glyph,8,25);

        Maler.drawGlyph(g,Maler.q_glyph,18,4);
        Maler.drawGlyph(g,Maler.q_glyph,18,25);

        g.setColor(Color.WHITE);

        // A short bar over the lower Q glyph. The next three lines draw a small bracket centred on
        // the clock row at y 18.
        g.drawLine(18,23,21,23);
        g.drawLine(5,15,8,15);
        g.drawLine(5,21,8,21);
        g.drawLine(8,16,8,20);


        g.setColor(Statics.lineCol);

        g.drawLine(0,6,3,6);
        g.drawLine(0,18,3,18);
        g.drawLine(0,30,3,30);

        // Output stubs are drawn only at y 6 and 30, level with J and K.
        g.drawLine(26,6,gX-1,6);
        g.drawLine(26,30,gX-1,30);
        g.dispose();

        return new ImageIcon(img);
    }


    
    
}
