/*
 * Simulates a positive-edge-triggered D flip-flop gate on the grid and draws it. A static
 * initializer renders one image per orientation with makeStandardImage, derives cursor images from
 * them and bundles both with sizes and hot spots into the shared CursorPack. The grid constructor
 * maps the two input and two output pins onto grid intervals for the chosen orientation.
 * activateGate must then resolve the wires and register the gate on both inputs. Each input change
 * runs action, which feeds D and clock into logical and schedules Q and its complement at the
 * current time plus DFLIPFLOP_DELAY.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

public final class DFlipFlop extends Gate implements ActionProc {
     public final static String ttip = "Positive-Edge-Triggered D Flip-Flop";
     private final static String name = "DFlipFlop";
     public final static boolean isIntegrable = true;
     // the following is an array pair, 
     // [] object pointers to offscreen images
     // which look like "standard" gates
     private static BufferedImage[] dflipflopImage = new BufferedImage  [4],
    	                            noCurImage     = new BufferedImage   [4];
     // constant static sizes:
     private final static Dimension gateSize=new Dimension(64,64);  
     private final static int nrInPins  = 2,
                              nrOutPins = 2, 
                              gateId    = 22;
     private final static String D_txt = "D", 
                                 Q_txt = "Q",
                                 quer_txt = "_";
     // gateSizes array contains the size of the gate for each orientation
     private static Dimension[] gateSizes  =  new Dimension[4];
     private static Point nullP = new Point(0,0);
     private static Point[] hotSpots=new Point[4];
     // the cursor pack for identifying this gate
     private static CursorPack ginfo;
     // state variables are at least two 
     private int d_state;  // there is no reset		
     /**
      * Clock level seen on the previous call to logical; a rising edge is detected only when this
      * is 0 and the new clock is 1.
      */
     private volatile int old_clock;
     static {
     dflipflopImage = makeStandardImage();
     // Cursor images are shifted copies of each orientation image; if cShifter.shiftIt throws
     // IllegalArgumentException the plain image is used, so every one of the four slots is filled.
     for(int tl=0;tl<4;tl++) {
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
     // Orientations 1 and 3 are quarter turns, so their size swaps width and height.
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
     * After a reset old_clock is 0, so if the clock wire already reads 1 at the next action that
     * counts as a rising edge and D is latched.
     */
    public void resetState() { // reset internal States
        value=0; old_clock = 0;  
        d_state = 0;
        }
    /**
     * Latches set only when the clock goes from exactly 0 to exactly 1 between calls, and
     * old_clock is updated on every call, so an edge is seen only if logical runs while the clock
     * is low and again once it is high. Example: calls (set=1, clock=0), (1,1), (0,1) return 0, 1,
     * 1, because the third call sees old_clock=1.
     */
    public int logical(int set,int lclock) { // all values  are states of the wires 
        if(old_clock ==0 && lclock==1) d_state=set;// rising edge 
        old_clock = lclock;
        return d_state;
        }        
    public DFlipFlop(TSTable tst,Gitter gitter,int gateType,int orientationOf, Point ref) {
        super(tst,gitter,gateType,orientationOf,ref,nrInPins,nrOutPins);
        if(orientationOf==0) {
            // Shifting by 4 multiplies grid coordinates by 16 to get pixels; the extra 8 on y
            // lines the image stubs at y=8 and 24 up with rows pRef.y+1 and pRef.y+2, e.g. 8+8=16
            // is one grid unit.
            drawPoint.x=(pRef.x<<4);  
            drawPoint.y=(pRef.y<<4)+8;  
            // First argument 0 takes a row and a column span: D and clock enter at rows y+1 and
            // y+2 on span x..x+1, and Q and Q-bar leave at rows y+1 and y+3 on span x+3..x+4,
            // matching the stubs at image y=8 and 40.
            intervalle[0][0]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x,pRef.x+1);
            intervalle[0][1]=gPtr.handleNewGateIntervall(0,pRef.y+2,pRef.x,pRef.x+1);
            intervalle[1][0]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x+3,pRef.x+4);
            intervalle[1][1]=gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x+3,pRef.x+4);
            }    
          else if(orientationOf==1) {
            drawPoint.x=(pRef.x<<4)+8+1;  
            drawPoint.y=pRef.y<<4;  
    	   // First argument 1 takes a column and a row span: inputs at columns x+3 and x+2 along
    	   // y..y+1, outputs at columns x+3 and x+1 along y+3..y+4.
    	   intervalle[0][0]=gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y,pRef.y+1);
    	   intervalle[0][1]=gPtr.handleNewGateIntervall(1,pRef.x+2,pRef.y,pRef.y+1);
    	   intervalle[1][0]=gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y+3,pRef.y+4);
    	   intervalle[1][1]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y+3,pRef.y+4);
            }    
          else  if(orientationOf==2) {
            drawPoint.x=(pRef.x<<4)+1;  
            drawPoint.y=(pRef.y<<4)+8+1;  
	    // Inputs now enter on the right span x+3..x+4 at rows y+3 and y+2, and outputs leave on
	    // the left span at rows y+3 and y+1.
	    intervalle[0][0]=gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x+3,pRef.x+4);
	    intervalle[0][1]=gPtr.handleNewGateIntervall(0,pRef.y+2,pRef.x+3,pRef.x+4);
	    intervalle[1][0]=gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x,pRef.x+1);
	    intervalle[1][1]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x,pRef.x+1);
	    }    
         else  if(orientationOf==3) {
            drawPoint.x=(pRef.x<<4)+8;  
            drawPoint.y=(pRef.y<<4)+1;  
	    // Inputs at columns x+1 and x+2 on span y+3..y+4, outputs at columns x+1 and x+3 on span
	    // y..y+1.
	    intervalle[0][0]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y+3,pRef.y+4);		
	    intervalle[0][1]=gPtr.handleNewGateIntervall(1,pRef.x+2,pRef.y+3,pRef.y+4);
	    intervalle[1][0]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y,pRef.y+1);
	    intervalle[1][1]=gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y,pRef.y+1);
            }
            
	    // Called only after drawPoint is final for the orientation, since drawPoint is passed in.
	    setGateRectangles(drawPoint,orientationOf,gateSize);
        d_state = 0; old_clock=0;
    }
    /**
     * Rebuilds a gate from a wire list and a Gatterchen instead of a grid position; only the
     * flip-flop state is cleared here.
     */
    public DFlipFlop(TSTable tst,WireList wireList,Gatterchen gatterchen) {
        super(tst,wireList,gatterchen);
        d_state = 0;
        old_clock =0;
    }
    /**
     * Runs on every change of either input wire. Q gets the latched value and Q-bar its complement
     * at the same time index; any non-zero value sends 0 to Q-bar. Example: value 1 at current
     * time 10 schedules Q=1 and Q-bar=0 at 10+DFLIPFLOP_DELAY.
     */
    public void action() {
        value = logical(
                    wires[0][0].getSignal(),
                    wires[0][1].getSignal());
        int lfIdx=DFLIPFLOP_DELAY+tst.getCurrentTime();
        tst.addToTSTable(lfIdx,new Trans(value,wires[1][0]));
            if(value==0) {
                tst.addToTSTable(lfIdx,new Trans(1,wires[1][1]));
                } else {
                    tst.addToTSTable(lfIdx,new Trans(0,wires[1][1]));
                     }   
    }        

    /**
     * Must run before action, which reads wires; the last loop registers this gate with each input
     * wire, so a change on D or on the clock calls action.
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
  public final static BufferedImage[] makeStandardImage() {
    // Images are 64 wide and 48 tall; sTPoint 32 places the second input stub at y=24 and the
    // second output stub at y=40.
    int gHeight=48, gWidth=64, sTPoint=32;
    BufferedImage  standardImages[]=new BufferedImage [4]; 
    Graphics2D tGraph2D;
    standardImages[0]  = Statics.GraphConf.createCompatibleImage(gWidth,gHeight,Transparency.TRANSLUCENT);
    tGraph2D     = standardImages[0].createGraphics();    
    makeGateBody(tGraph2D);
    // Drawing connection wires:
    tGraph2D.setColor(Statics.lineCol);
    // Inputs run from x=2 to x=16 at y=8 and 24, outputs from x=48 to x=62 at y=8 and 40.
    tGraph2D.drawLine(2, 8,gWidth/4,8);
    tGraph2D.drawLine(2,sTPoint-8,gWidth/4,sTPoint-8);
    tGraph2D.drawLine(gWidth-16, 8,gWidth-2,8);
    tGraph2D.drawLine(gWidth-16, sTPoint+8,gWidth-2,sTPoint+8);
    // Drawn at x=18, y=19, beside the clock stub at y=24.
    makeTriagle(tGraph2D,18,19);
    // Rotations are taken before any label is drawn, so each orientation gets its own upright text
    // instead of rotated letters.
    standardImages[1]=rotate90(standardImages[0]);
    standardImages[2]=rotate90(standardImages[1]);
    standardImages[3]=rotate90(standardImages[2]);
    tGraph2D.setFont(Statics.fonty1b);
    tGraph2D.setColor(Color.WHITE);
    // first row 
    tGraph2D.drawString(D_txt,gWidth/2-9, gHeight/4);
    tGraph2D.drawString(Q_txt,gWidth/2 + 5, gHeight/4 - 1);
    tGraph2D.drawString(Q_txt,gWidth/2 + 5, gHeight - 5);
    // The font ascent lifts the underscore above the lower Q so the two read as Q-bar; the same
    // qUp serves all four images because they use the same font.
    int qUp=tGraph2D.getFontMetrics().getAscent();
    tGraph2D.drawString(quer_txt,gWidth/2 + 6, (gHeight - 5)-qUp);
    // right
    tGraph2D=standardImages[1].createGraphics();
    tGraph2D.setFont(Statics.fonty1b);
    tGraph2D.setColor(Color.WHITE);
    tGraph2D.drawString(D_txt,gWidth-29, gHeight/2 + 6);
    tGraph2D.drawString(Q_txt,gWidth - 28, gHeight - 5);
    tGraph2D.drawString(Q_txt,(gWidth/2)-28, gHeight - 5);
    tGraph2D.drawString(quer_txt,(gWidth/2)-27, (gHeight - 5)-qUp);
    tGraph2D.dispose();
    //bottom
    tGraph2D=standardImages[2].createGraphics();
    tGraph2D.setFont(Statics.fonty1b);
    tGraph2D.setColor(Color.WHITE);
    tGraph2D.drawString(D_txt,gWidth/2+1, gHeight - 5);
    tGraph2D.drawString(Q_txt,19, gHeight/4);
    // The bar is drawn only if the ascent is at most 12, keeping its baseline 12-qUp at or below
    // the image top; e.g. ascent 10 puts it at y=2.
    if(qUp<=12)
      tGraph2D.drawString(quer_txt,20, (gHeight/4)-qUp);
    tGraph2D.drawString(Q_txt,19, gHeight - 6);   
    tGraph2D.dispose();
    //left
    tGraph2D=standardImages[3].createGraphics();
    tGraph2D.setFont(Statics.fonty1b);
    tGraph2D.setColor(Color.WHITE);
    tGraph2D.drawString(D_txt,4, gHeight - 6);
    tGraph2D.drawString(Q_txt,(gWidth/2)+4, gHeight/2+4);
    // Same ascent limit as for image 2; here the bar baseline is 28-qUp.
    if(qUp<=12)
      tGraph2D.drawString(quer_txt,(gWidth/2)+5, (gHeight/2+4)-qUp);
    tGraph2D.drawString(Q_txt,4, gHeight/2+4);
    tGraph2D.dispose();
    return standardImages;   
    }
  // end of class
}
