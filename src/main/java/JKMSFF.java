/*
 * Models an edge-driven JK master-slave storage element for the timed circuit simulation, and
 * supplies its orientation images and editor icon. logical keeps the previous clock in old_clock.
 * A 0-to-1 change loads the master bit from J and K, and a 1-to-0 change copies master into
 * d_state, which is what the outputs show. The placing constructor reserves grid intervals, and
 * activateGate binds wires and registers the gate on its inputs. action then feeds logical and
 * schedules Q and its complement after JKMSFF_DELAY. The static block builds the images, cursor
 * variants and hotspots once and packs them into the CursorPack.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 *
 * Represents a JK-Master-Slave-FlipFlop.<br>
 * The input is stored on the rising clock edge, the
 * result is set on the falling clock edge.
 * 
 */
public final class JKMSFF extends Gate implements ActionProc {
    public static final boolean isIntegrable=true;
    public static final String ttip="JK-Master-Slave-FlipFlop";
    private static final String name="JKMSFF";


    /**
     * Indexed by orientation 0 to 3 and filled once by the static block. drawGate picks the entry
     * for the gate's orientation.
     */
    private static BufferedImage jkmsffImage[] = new BufferedImage[4];
    private static BufferedImage noCurImage[] = new BufferedImage[4];
    private static final Dimension gateSize = new Dimension(64,64);

    private static final int nrInPins=3;
    private static final int nrOutPins=2;

    private static final int gateId=27;

    private static final String J_txt = "1J";
    private static final String K_txt = "1K";

    private static final String C_txt = "C1";

    private static Dimension gateSizes[] = new Dimension[4];
    private static Point nullP = new Point(0,0);
    /**
     * Bit that drives the outputs. It changes only on a falling clock edge.
     */
    private int d_state;
    /**
     * Clock value seen by the previous logical call. Edges are found by comparing against it, so
     * every call must update it.
     */
    private volatile int old_clock;
    /**
     * Loaded on a rising edge and copied into d_state on the next falling edge.
     */
    private int master;

    private static Point[] hotSpots;

    private static CursorPack ginfo;


    static {
        jkmsffImage=makeStandardImage();

        for(int i=0;i<4;i++){
          try{
            // If shiftIt throws IllegalArgumentException, the unshifted image is used, so every
            // cursor slot is filled.
            noCurImage[i]=cShifter.shiftIt(jkmsffImage[i]);
          }catch(IllegalArgumentException iae){
            noCurImage[i]=jkmsffImage[i];
          }
        }

        hotSpots = new Point[4];
        hotSpots[0] = new Point(0,8);
        hotSpots[1] = new Point(9,0);
        hotSpots[2] = new Point(0,9);
        hotSpots[3] = new Point(8,0);

        gateSizes[0] = gateSize;
        // Orientations 1 and 3 swap width and height. The square 64 by 64 size stays 64 by 64.
        gateSizes[1] = new Dimension(gateSize.height,gateSize.width);
        gateSizes[2] = gateSize;
        gateSizes[3] = gateSizes[1];



        ginfo = new CursorPack(jkmsffImage,noCurImage,gateSizes,hotSpots);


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
        // All four fields are cleared, including old_clock, so a clock already at 1 on the next
        // call counts as a rising edge.
        value=0;
        old_clock=0;
        d_state=0;
        master=0;
    }

    /**
     * called when input changes.
     * @param J value of first input
     * @param K value of second input
     * @param Clock value of third input
     * @return      set of Q-values
     */
  
    public int logical(int J, int K, int Clock){

        // Rising edge: only the master changes; the output keeps the old d_state until
        // the falling edge.
        if(Clock==1&&old_clock==0){
            // J=1,K=0 sets master; J=0,K=1 clears it; J=K=1 toggles master's own value, not
            // d_state; J=K=0 keeps it.
            if(J==1){
                if(K==1){
                    if(master==0){
                        master=1;
                    }else{
                        master=0;
                    }
                }else{
                    master=1;
                }
            }else{
                if(K==1){
                    master=0;
                }
            }   
            // The early return skips the shared update below, so old_clock is stored here as well,
            // and the returned d_state is still the pre-edge value. Example: with master 0 and
            // d_state 0, J=1, K=0 and a clock change from 0 to 1 give master 1 and return 0.
            old_clock=Clock;
            return d_state;
        }else if(Clock==0&&old_clock==1){
            // On a falling edge the master bit becomes the output. Continuing the example, a clock
            // change from 1 to 0 sets d_state to 1 and returns 1.
            if(master==1){
                d_state=1;
            }else{
                d_state=0;
            }
        }
        
        // Calls with no edge, such as a J or K change while the clock holds, only record the
        // clock. A clock value other than 0 or 1 is stored too, so the next change after it counts
        // as no edge.
        old_clock=Clock;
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
    public JKMSFF(TSTable t,Gitter g,int gid,int orient,Point p){
        // intervalle[0] receives the input pins and intervalle[1] the outputs, in the pin order
        // action uses.
        super(t,g,gid,orient,p,nrInPins,nrOutPins);

        if(orient==0){
            // Same pin geometry as the level latch: J, clock and K on rows pRef.y+1 to pRef.y+3 in
            // the left column, and outputs on rows +1 and +3 in the fourth column. The +8 centres
            // the 48-pixel image, so pRef (2,3) gives (32,56).
            drawPoint.x=pRef.x<<4;
            drawPoint.y=(pRef.y<<4)+8;

            // inputs
            intervalle[0][0]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x,pRef.x+1);
            intervalle[0][1]=gPtr.handleNewGateIntervall(0,pRef.y+2,pRef.x,pRef.x+1);
            intervalle[0][2]=gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x,pRef.x+1);

            intervalle[1][0]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x+3,pRef.x+4);
            intervalle[1][1]=gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x+3,pRef.x+4);
        }else if(orient==1){
            // Orientation 1 passes 1 as the first argument and swaps the row and column roles.
            // Inputs sit on the top edge with J at pRef.x+3, and outputs on the bottom edge.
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

            // Orientation 2 reverses orientation 0: inputs in the right column with J at pRef.y+3,
            // and outputs on the left with Q level with J.
            intervalle[0][0]=gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x+3,pRef.x+4);
            intervalle[0][1]=gPtr.handleNewGateIntervall(0,pRef.y+2,pRef.x+3,pRef.x+4);
            intervalle[0][2]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x+3,pRef.x+4);
            intervalle[1][0]=gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x,pRef.x+1);
            intervalle[1][1]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x,pRef.x+1);
        }else if(orient==3){
            drawPoint.x=(pRef.x<<4)+8;
            drawPoint.y=(pRef.y<<4)+1;

            // inputs
            intervalle[0][0]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y+3,pRef.y+4);
            intervalle[0][1]=gPtr.handleNewGateIntervall(1,pRef.x+2,pRef.y+3,pRef.y+4);
            intervalle[0][2]=gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y+3,pRef.y+4);

            // Outputs on the top edge, with Q at pRef.x+1 above J and the complement at pRef.x+3.
            intervalle[1][0]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y,pRef.y+1);
            intervalle[1][1]=gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y,pRef.y+1);
        }

        setGateRectangles(drawPoint,orient,gateSize);

        // Edge detection starts from clock 0, so the first clock value of 1 is treated as a rising
        // edge.
        d_state=0;
        old_clock=0;
        master=0;
    }

    /**
     * The Contructor used when restoring a stored gate.
     *
     * @param t   Timing Data structure
     * @param wl  List of used Wires
     * @param gatterchen  Store in which gate info is kept
     */
    public JKMSFF(TSTable t,WireList wl,Gatterchen gatterchen){
        // Restores the gate from stored data. d_state, old_clock and master start at the field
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
        // The arguments are J = input 0, K = input 2 and Clock = input 1. Every input change runs
        // this method, which is why logical must detect edges itself.
        value=logical(wires[0][0].getSignal(),wires[0][2].getSignal(),wires[0][1].getSignal());

        // Both outputs are scheduled for the same time, the current time plus JKMSFF_DELAY.
        int dt=JKMSFF_DELAY+tst.getCurrentTime();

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
        // localWireIds in pin order.
        wires[0] = new Wire[nrInPins];
        wires[1] = new Wire[nrOutPins];

        for(int i=0;i<nrInPins;i++){
            wires[0][i]=(Wire)wl.get(localWireIds[0][i]);
        }
        for(int i=0;i<nrOutPins;i++){
            wires[1][i]=(Wire)wl.get(localWireIds[1][i]);
        }

        // Registered only on the three inputs, the wires logical reads.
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
        // Draws the same image regardless of the stored bits.
        g.drawImage(jkmsffImage[orientation],drawPoint.x,drawPoint.y,aPanel);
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
        int ccenter=32;

        final BufferedImage p[] = new BufferedImage[4];
        p[0] = Statics.GraphConf.createCompatibleImage(gX,gY,Transparency.TRANSLUCENT);
        Graphics2D g = p[0].createGraphics();

        makeGateBody(g);

        g.setColor(Statics.lineCol);

        g.drawLine(2,8,16,8);
        g.drawLine(2,24,16,24);
        g.drawLine(2,40,16,40);

        g.drawLine(48,8,62,8);
        g.drawLine(48,40,62,40);

        // Drawn before rotation, so every orientation carries these marks. drawInvert at (44,38)
        // centres its 5 by 5 marker at (46,40), on the lower output line.
        makeTriagle(g,18,19);
        drawInvert(g,44,38);

        // The rotated images are derived before any text is drawn, so each orientation gets its
        // labels drawn upright afterwards.
        for(int i=1;i<4;i++){
            p[i] = rotate90(p[i-1]);
        }
        g.setFont(Statics.fonty1b);
        g.setColor(Color.WHITE);

        g.drawString(J_txt,21,12);
        g.drawString(K_txt,21,42);
        // In orientation 0, C1 uses Statics.fonty, set after the J and K labels are drawn in
        // fonty1b.
        g.setFont(Statics.fonty);
        g.drawString(C_txt,26,27);
        // Each mark spans x 37 to 42 and y 4 to 11 (or 34 to 41), next to the output lines at y 8
        // and 40.
        drawHaken(g,37,4);
        drawHaken(g,37,34);

        // Labels for orientation 1: J on the right, K on the left, and the marks above the bottom
        // outputs.
        g = p[1].createGraphics();
        g.setFont(Statics.fonty1b);
        g.setColor(Color.WHITE);

        g.drawString(J_txt,34,29);
        g.drawString(K_txt,4,29);
        g.drawString(C_txt,19,34);
        drawHaken(g,36,35);
        drawHaken(g,5,35);
        g.dispose();

        g = p[2].createGraphics();
        g.setFont(Statics.fonty1b);
        g.setColor(Color.WHITE);

        g.drawString(J_txt,34,43);
        g.drawString(K_txt,34,11);
        g.drawString(C_txt,28,27);
        drawHaken(g,20,34);
        drawHaken(g,20,4);
        g.dispose();

        g = p[3].createGraphics();
        g.setFont(Statics.fonty1b);
        g.setColor(Color.WHITE);

        g.drawString(J_txt,4,42);
        g.drawString(K_txt,34,43);
        g.drawString(C_txt,19,37);
        drawHaken(g,36,20);
        drawHaken(g,5,20);
        g.dispose();

        return p;
    }

    /**
     * Generates Icon for selection in Gitter-Editor.
     * @return        Gate-Icon
     */
    public final static ImageIcon makeIcon(){
        // A 30 by 36 icon. Stubs 12 pixels apart scale down the J, clock and K rows.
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

        // A bar over the lower Q glyph. Vertical lines of 5, 3 and 1 pixels then form a small
        // right-pointing triangle centred on the clock stub at y 18.
        g.drawLine(18,23,21,23);
        g.drawLine(5,16,5,20);
        g.drawLine(6,17,6,19);
        g.drawLine(7,18,7,18);


        g.setColor(Statics.lineCol);

        // Left stubs for J, clock and K; the right side gets stubs only at y 6 and 30.
        g.drawLine(0,6,3,6);
        g.drawLine(0,18,3,18);
        g.drawLine(0,30,3,30);

        g.drawLine(26,6,gX-1,6);
        g.drawLine(26,30,gX-1,30);

        return new ImageIcon(img);
    }

    /**
     * Draws a 6-pixel horizontal line from (x1,y1) and a 7-pixel vertical line down from its right
     * end, leaving the current colour and font unchanged.
     */
    public final static void drawHaken(Graphics2D g,int x1,int y1){
        g.drawLine(x1,y1,x1+5,y1);
        g.drawLine(x1+5,y1+1,x1+5,y1+7);
    }

    /**
     * Draws a 5 by 5 marker with its top-left at (x,y): a black fill with Statics.gelberRand
     * edges. It leaves the colour set to gelberRand, so callers must set their own colour
     * afterwards.
     */
    public final static void drawInvert(Graphics2D g,int x,int y){
        g.setColor(Color.BLACK);
        g.fillRect(x,y+1,5,3);
        g.setColor(Statics.gelberRand);
        g.drawLine(x+1,y,x+3,y);
        g.drawLine(x+1,y+4,x+3,y+4);

        g.drawLine(x,y+1,x,y+1);
        g.drawLine(x+4,y+1,x+4,y+1);

        g.drawLine(x,y+3,x,y+3);
        g.drawLine(x+4,y+3,x+4,y+3);
    }

}
