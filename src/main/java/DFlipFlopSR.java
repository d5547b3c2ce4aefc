/*
 * Simulates a positive-edge-triggered D flip-flop with asynchronous set and reset inputs and draws
 * it as an 80-pixel-tall block. Static setup renders four orientation images, derives cursor
 * images and packs them with sizes and hot spots into the shared CursorPack. The grid constructor
 * maps four inputs, in pin order S, D, clock, R, and two outputs onto grid intervals for the
 * orientation. activateGate resolves these wires and registers the gate on every input. Each input
 * change calls action, which evaluates logical and schedules Q and its complement at the current
 * time plus DFLIPFLOP_DELAY.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

public final class DFlipFlopSR extends Gate implements ActionProc {
     public final static String ttip = "Vorderflankengesteuertes D-FlipFlop with Set/Reset";
     private final static String name = "DFlipFlopSR";
     public final static boolean isIntegrable = true;
     // the following is an array pair, 
     // [] object pointers to offscreen images
     // which look like "standard" gates
     private static BufferedImage[] dflipflopImage = new BufferedImage  [4],
    	                            noCurImage     = new BufferedImage   [4];
     // constant static sizes:
     private final static Dimension gateSize=new Dimension(64,96);  
     private final static int nrInPins  = 4,
                              nrOutPins = 2, 
                              gateId    = 32;
     private final static String D_txt = "D", 
                                 R_txt = "R",
                                 S_txt = "S",
                                 Q_txt = "Q",
                                 quer_txt = "_";
     // gateSizes array contains the size of the gate for each orientation
     private static Dimension[] gateSizes  =  new Dimension[4];
     private static Point nullP = new Point(0,0);
     private static Point[] hotSpots=new Point[4];
     // the cursor pack for identifying this gate
     private static CursorPack ginfo;
     // state variables are at least two 
     private int d_state;
     /**
      * Clock level from the previous logical call, updated even while set or reset decides the
      * state.
      */
     private volatile int old_clock;
     static {
     dflipflopImage = makeStandardImage();
     // Falls back to the plain orientation image when cShifter.shiftIt throws
     // IllegalArgumentException, so each cursor slot is filled.
     for(int tl=0;tl<noCurImage.length;tl++) {
           try {
               noCurImage[tl]=cShifter.shiftIt(dflipflopImage[tl]);
               } catch(IllegalArgumentException iae) {
                           noCurImage[tl]=dflipflopImage[tl];
                           }
           } 
     
     // One hot spot per orientation index, in the same order as the images and gateSizes.
     hotSpots[0]=new Point(0,8); 
     hotSpots[1]=new Point(9,0);
     hotSpots[2]=new Point(0,9);
     hotSpots[3]=new Point(8,0);
     gateSizes[0]=gateSize;
     // Quarter-turn orientations 1 and 3 swap width and height, giving 96 by 64.
     gateSizes[1]=new Dimension(gateSize.height,gateSize.width);
     gateSizes[2]=gateSize;
     gateSizes[3]=gateSizes[1];
     ginfo = new CursorPack(dflipflopImage,noCurImage,gateSizes,hotSpots);
     }
    /**
     * Returns the cursor pack.
     * Cursor pack contains information for the Users to recognize 
     * the shown gate as toplevel interactive "visual" entity.
     */
    public static CursorPack getCursorPack() {
       return ginfo; 
       }
    /**
     * With old_clock 0 after a reset, a clock already at 1 on the next action counts as a rising
     * edge.
     */
    public void resetState() { // reset internal States
        value=0; 
        old_clock = 0;  
        d_state = 0;
        }
    /**
     * Priority: S=1,R=0 forces 1; S=0,R=1 forces 0; with both 0 or both 1 the clock edge decides.
     * old_clock is updated even when set or reset wins, so an edge during set is used up: if the
     * clock rises while S=1 and S is then released with the clock still 1, d_state stays 1
     * whatever D is until the clock falls and rises again.
     */
    public int logical(int data,int lclock,int set, int rst) { // all values  are states of the wires 
        if(set==1 && rst==0)      d_state=1;// asynchronous set 
        else if(set==0 && rst==1) d_state=0;// asynchronous reset 
        else if(old_clock ==0 && lclock==1 ) d_state=data;// rising edge 
        old_clock = lclock;
        return d_state;
        }        
    public DFlipFlopSR(TSTable tst,Gitter gitter,int gateType,int orientationOf, Point ref) {
        super(tst,gitter,gateType,orientationOf,ref,nrInPins,nrOutPins);
        if(orientationOf==0) {
            // Pixels are grid units times 16; the +8 on y maps the image stubs at y=8, 24, 40 and
            // 72 to rows pRef.y+1, +2, +3 and +5, e.g. 72+8=80=5*16.
            drawPoint.x=(pRef.x<<4);  
            drawPoint.y=(pRef.y<<4)+8;  
            // Inputs S, D, clock and R on span x..x+1; outputs Q and Q-bar at rows y+2 and y+4 on
            // span x+3..x+4, matching the stubs at image y=24 and 56.
            intervalle[0][0]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x,pRef.x+1);
            intervalle[0][1]=gPtr.handleNewGateIntervall(0,pRef.y+2,pRef.x,pRef.x+1);
            intervalle[0][2]=gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x,pRef.x+1);
            intervalle[0][3]=gPtr.handleNewGateIntervall(0,pRef.y+5,pRef.x,pRef.x+1);
            intervalle[1][0]=gPtr.handleNewGateIntervall(0,pRef.y+2,pRef.x+3,pRef.x+4);
            intervalle[1][1]=gPtr.handleNewGateIntervall(0,pRef.y+4,pRef.x+3,pRef.x+4);
            }    
          else if(orientationOf==1) {
            drawPoint.x=(pRef.x<<4)+8+1;  
            drawPoint.y=pRef.y<<4;  
    	   // Same pins given by column with a row span: inputs from column x+5 for S down to x+1
    	   // for R along y..y+1, outputs at columns x+4 and x+2 along y+3..y+4.
    	   intervalle[0][0]=gPtr.handleNewGateIntervall(1,pRef.x+5,pRef.y,pRef.y+1);
    	   intervalle[0][1]=gPtr.handleNewGateIntervall(1,pRef.x+4,pRef.y,pRef.y+1);
    	   intervalle[0][2]=gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y,pRef.y+1);
    	   intervalle[0][3]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y,pRef.y+1);
    	   intervalle[1][0]=gPtr.handleNewGateIntervall(1,pRef.x+4,pRef.y+3,pRef.y+4);
    	   intervalle[1][1]=gPtr.handleNewGateIntervall(1,pRef.x+2,pRef.y+3,pRef.y+4);
            }    
          else  if(orientationOf==2) {
            drawPoint.x=(pRef.x<<4)+1;  
            drawPoint.y=(pRef.y<<4)+8+1;  
	        // Inputs move to the right span x+3..x+4 with rows mirrored, S at y+5 down to R at
	        // y+1, and outputs leave on the left span at rows y+4 and y+2.
	        intervalle[0][0]=gPtr.handleNewGateIntervall(0,pRef.y+5,pRef.x+3,pRef.x+4);
	        intervalle[0][1]=gPtr.handleNewGateIntervall(0,pRef.y+4,pRef.x+3,pRef.x+4);
	        intervalle[0][2]=gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x+3,pRef.x+4);
	        intervalle[0][3]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x+3,pRef.x+4);
	        intervalle[1][0]=gPtr.handleNewGateIntervall(0,pRef.y+4,pRef.x,pRef.x+1);
	        intervalle[1][1]=gPtr.handleNewGateIntervall(0,pRef.y+2,pRef.x,pRef.x+1);
	        }    
         else  if(orientationOf==3) {
            drawPoint.x=(pRef.x<<4)+8;  
            drawPoint.y=(pRef.y<<4)+1;  
	        // Inputs at columns x+1 for S up to x+5 for R on span y+3..y+4; outputs at columns x+2
	        // and x+4 on span y..y+1.
	        intervalle[0][0]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y+3,pRef.y+4);		
	        intervalle[0][1]=gPtr.handleNewGateIntervall(1,pRef.x+2,pRef.y+3,pRef.y+4);
	        intervalle[0][2]=gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y+3,pRef.y+4);
	        intervalle[0][3]=gPtr.handleNewGateIntervall(1,pRef.x+5,pRef.y+3,pRef.y+4);
	        intervalle[1][0]=gPtr.handleNewGateIntervall(1,pRef.x+2,pRef.y,pRef.y+1);
	        intervalle[1][1]=gPtr.handleNewGateIntervall(1,pRef.x+4,pRef.y,pRef.y+1);
            }
            
	    // Runs only after drawPoint is final, since drawPoint is passed in.
	    setGateRectangles(drawPoint,orientationOf,gateSize);
        d_state = 0; old_clock=0;
    }
    /**
     * Rebuilds a gate from a wire list and a Gatterchen instead of a grid position; only the
     * flip-flop state is cleared here.
     */
    public DFlipFlopSR(TSTable tst,WireList wireList,Gatterchen gatterchen) {
        super(tst,wireList,gatterchen);
        d_state = 0;
        old_clock =0;
    }
    public void action() {
        // Pins are stored as S, D, clock, R, but logical takes data, clock, set, reset, hence the
        // reordered reads.
        value = logical(
                    wires[0][1].getSignal(),//D
                    wires[0][2].getSignal(),//Takt
                    wires[0][0].getSignal(),//Asynch S
                    wires[0][3].getSignal());//Asynch R
        // Q and Q-bar share one time index; any non-zero value sends 0 to Q-bar, e.g. value 1 at
        // time 10 gives Q=1 and Q-bar=0 at 10+DFLIPFLOP_DELAY.
        int lfIdx=DFLIPFLOP_DELAY+tst.getCurrentTime();
        tst.addToTSTable(lfIdx,new Trans(value,wires[1][0]));
            if(value==0) {
                tst.addToTSTable(lfIdx,new Trans(1,wires[1][1]));
                } else {
                    tst.addToTSTable(lfIdx,new Trans(0,wires[1][1]));
                     }   
    }        

    /**
     * Must run before action, which reads wires. Registering on all four inputs lets set and reset
     * change the outputs without any clock edge, only after DFLIPFLOP_DELAY.
     */
    public void activateGate(WireList wireList) {
	wires[0]=new Wire[nrInPins];
        wires[1]=new Wire[nrOutPins];
        for(int tl=0;tl<nrInPins;tl++) {
            wires[0][tl]=(Wire)wireList.get(localWireIds[0][tl]);
            }
        for(int tl=0;tl<nrOutPins;tl++) {
            wires[1][tl]=(Wire)wireList.get(localWireIds[1][tl]);  
            }
	// following line makes gate reactive (act. gate)
	for(int i=0;i<nrInPins;i++) {
            wires[0][i].addAction(this);
            }
        }
       
     /**
      * Draws the gate.
      */  
    public void drawGate(Graphics2D tGraph2D) {
        // Draws only the prebuilt image for the current orientation; nothing depends on signal
        // state.
        tGraph2D.drawImage(dflipflopImage[orientation],drawPoint.x,drawPoint.y,aPanel);
    }
    /**
     * This method should draw all reactive gate parts.
     */  
    public void drawReactiveGate(Graphics2D tGraph2D) {
    }
 /**
  * Draws the body 80 pixels tall. The rectangle spans x 17..47, with the right border line at x=46.
  */
 public final static void makeBody(Graphics2D tGraph2D) {
   // x positions are fixed, so the body sits between the input stubs ending at x=16 and the output
   // stubs starting at x=48.
   int gHeight=80,
    gWidth=64, 
    sTPoint=32;
    tGraph2D.setColor(Statics.gelberRand);
    tGraph2D.drawRect(17,0,sTPoint-2,gHeight-1);
    // body between wires:
    tGraph2D.setColor(Statics.blueBody);
    // The fill covers x 18..46 and y 1..78, inside the one-pixel outline.
    tGraph2D.fillRect(18,1,sTPoint-3,gHeight-2);
    // left border
    tGraph2D.setColor(Statics.lightBlueRand);
    // Light lines go on the left and top edges, dark lines on the right and bottom.
    tGraph2D.drawLine(18,1,18,gHeight-3);
    // top "shadow"
    tGraph2D.drawLine(18,1,46,1);
    // right border
    tGraph2D.setColor(Statics.darkBlueRand);
    tGraph2D.drawLine(46,1,46,gHeight-2); 
    // bottom "shadow"
    tGraph2D.drawLine(18,gHeight-2,46,gHeight-2); 
    // Zero-length lines set single pixels at the two corners where a light edge meets a dark one.
    tGraph2D.setColor(Statics.middleBluePoint);
    // upper edge point
    tGraph2D.drawLine(46,1,46,1);
    // lower edge point
    tGraph2D.drawLine(18,gHeight-2,18,gHeight-2);
    
}
 
 
  public final static BufferedImage[] makeStandardImage() {
    // 64 wide and 80 tall; with sTPoint 32 the inputs sit at y=8, 24, 40 and 72 and the outputs at
    // y=24 and 56.
    int gHeight=80, gWidth=64, sTPoint=32; 
    BufferedImage  standardImages[]=new BufferedImage [4]; 
    Graphics2D tGraph2D;
    standardImages[0]  = Statics.GraphConf.createCompatibleImage(
                                       gWidth,gHeight,
                                       Transparency.TRANSLUCENT);
    tGraph2D     = standardImages[0].createGraphics();    
    makeBody(tGraph2D);
    // Drawing connection wires:
    tGraph2D.setColor(Statics.lineCol);
    tGraph2D.drawLine(2,8,gWidth/4,8);
    tGraph2D.drawLine(2,sTPoint-8,gWidth/4,sTPoint-8);
    tGraph2D.drawLine(2,sTPoint+8,gWidth/4,sTPoint+8);
    // The R stub at gHeight-8=72 skips y=56, which is why R maps to row pRef.y+5 instead of +4.
    tGraph2D.drawLine(2,gHeight-8,gWidth/4,gHeight-8);
    tGraph2D.drawLine(gWidth-16,sTPoint-8,gWidth-2,sTPoint-8);
    tGraph2D.drawLine(gWidth-16,(sTPoint-8)+sTPoint,gWidth-2,(sTPoint-8)+sTPoint);
    // Drawn at x=18, y=35, beside the clock stub at y=40.
    makeTriagle(tGraph2D,18,35); // x,y
    // Rotated before labels are drawn, so each orientation gets its own upright letters.
    standardImages[1]  = rotate90(standardImages[0]);
    standardImages[2]  = rotate90(standardImages[1]);
    standardImages[3]  = rotate90(standardImages[2]);
    tGraph2D.setFont(Statics.fonty1b);
    tGraph2D.setColor(Color.WHITE);
    // first row 
    tGraph2D.drawString(S_txt,21, 12);
    tGraph2D.drawString(D_txt,21, (sTPoint/2) + 12);
    tGraph2D.drawString(R_txt,21, gHeight-4);
    tGraph2D.drawString(Q_txt,sTPoint+5, sTPoint-4);
    tGraph2D.drawString(Q_txt,sTPoint+5, sTPoint+(sTPoint/2)+10);
    // The font ascent lifts the underscore above the lower Q to form Q-bar; the same value is
    // reused for the other images, which use the same font.
    int qUp=tGraph2D.getFontMetrics().getAscent();
    tGraph2D.drawString(quer_txt,sTPoint+5, (sTPoint+(sTPoint/2)+10)-qUp);
    // right
    tGraph2D=standardImages[1].createGraphics();
    tGraph2D.setFont(Statics.fonty1b);
    tGraph2D.setColor(Color.WHITE);
    // R at x=5, D at x=53 and S at x=69, so S is rightmost and R leftmost, as in the orientation 1
    // intervals at columns x+5 and x+1.
    tGraph2D.drawString(R_txt,gWidth-59,gWidth/2-3);
    tGraph2D.drawString(D_txt,gWidth-11,gWidth/2-3);
    tGraph2D.drawString(S_txt,gWidth+5, gWidth/2-3);
    tGraph2D.drawString(Q_txt,gWidth-44,gHeight/2+3);
    tGraph2D.drawString(Q_txt,gWidth-12, gHeight/2+3);
    tGraph2D.drawString(quer_txt,gWidth-43,(gHeight/2+3)-qUp);
    tGraph2D.dispose();
    //bottom
    tGraph2D=standardImages[2].createGraphics();
    tGraph2D.setFont(Statics.fonty1b);
    tGraph2D.setColor(Color.WHITE);
    tGraph2D.drawString(R_txt,gWidth/2+4, 11 );
    tGraph2D.drawString(D_txt,gWidth/2+4, (sTPoint)*2-5 );
    tGraph2D.drawString(S_txt,gWidth/2+4, (sTPoint)*2+11 );
    tGraph2D.drawString(Q_txt,20, 28);
    // The bar is drawn only if the ascent is at most 12, which keeps its baseline 28-qUp at or
    // below y=16.
    if(qUp<=12)
      tGraph2D.drawString(quer_txt,20,28-qUp);
    tGraph2D.drawString(Q_txt,20, (sTPoint)*2-6);   
    tGraph2D.dispose();
    //left
    tGraph2D=standardImages[3].createGraphics();
    tGraph2D.setFont(Statics.fonty1b);
    tGraph2D.setColor(Color.WHITE);
    tGraph2D.drawString(S_txt,5, gHeight/2+2);
    tGraph2D.drawString(D_txt,21, gHeight/2+2);
    tGraph2D.drawString(R_txt,69, gHeight/2+2);
    tGraph2D.drawString(Q_txt,53,gHeight/2-12);
    // Same ascent limit as for image 2; gHeight/2-12 is also 28, so the bar baseline is again
    // 28-qUp.
    if(qUp<=12)
      tGraph2D.drawString(quer_txt,53,(gHeight/2-12)-qUp);
    tGraph2D.drawString(Q_txt,21, gHeight/2-12);
    tGraph2D.dispose();
    return standardImages;   
    }
  // end of class
}
