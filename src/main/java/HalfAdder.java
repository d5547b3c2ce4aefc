/*
 * Models a two-input, two-output half adder gate on a 16-pixel grid. The static block builds, once
 * for all instances, four orientation images, matching no-execute cursor images, sizes and hot
 * spots, and getCursorPack hands them out as one CursorPack. The grid-placement constructor turns
 * the reference cell pRef into a pixel draw point, registers one interval per pin with gPtr and
 * then sets the gate rectangles. activateGate must run before simulation so the wires array is
 * filled and the gate is listed as an action on both inputs. action then computes sum and carry
 * and schedules them as transitions in the TSTable.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/**
 * A HalfAdder Gate
 */

public final class HalfAdder extends Gate implements ActionProc {
  
  private static final String name = "HalfAdder";

  public static final boolean isIntegrable=true;
  
  // the images
  // zwei special
  // der Cursor
  // und der No-Execute-Cursor
  private static  BufferedImage[] halfAdderImage=new BufferedImage[4];
  
  private static BufferedImage[] noCurImage=new BufferedImage[4];
  private static final Dimension gateSize=new Dimension(64,64);
  private static final int nrInPins=2;
  private static final int nrOutPins=2;
  private static final int gateId=20;
  private static final String ha_txt="HA",s_txt="s",c_txt="c";
  private static  Dimension[] gateSizes = new Dimension[4];
  private static Point  nullP;
  // Cursor Location
  private static  Point[] hotSpots = new Point[4];
  private static CursorPack ginfo;
  
  static {
    //
    //die halfAdderImage[] bilden
    //
    halfAdderImage=makeStandardImage();
    for(int i=0;i<4;i++) {
      try {
        // Each orientation gets a cursor variant from cShifter.shiftIt; if that throws
        // IllegalArgumentException the plain gate image is reused, so no slot in noCurImage stays
        // null.
        noCurImage[i]=cShifter.shiftIt(halfAdderImage[i]);
      }
      catch(IllegalArgumentException iae) {
        noCurImage[i]=halfAdderImage[i];
      }
    }
    nullP=new Point(0,0);
    //
    // Hotspots je Orientierung
    //
    hotSpots[0]= new Point(0,8);
    // One hot spot per orientation index: orientations 0 and 2 offset it in y, orientations 1 and
    // 3 in x.
    hotSpots[1]= new Point(9,0);
    hotSpots[2]= new Point(0,9);
    hotSpots[3]= new Point(8,0);
        
    gateSizes[0]=gateSize;
    // Odd orientations swap width and height; with the square 64x64 size all four entries are
    // equal, but the swap keeps them correct if gateSize stops being square.
    gateSizes[1]=new Dimension(gateSize.height,gateSize.width);
    gateSizes[2]=gateSize;
    gateSizes[3]=gateSizes[1];
    ginfo=new CursorPack(halfAdderImage,noCurImage,
        gateSizes,hotSpots);
  } // static
  
  public static CursorPack getCursorPack() {
    return ginfo;
  }
  
  // the gates constructor
  public HalfAdder(final TSTable tst,final Gitter g,final int gateType,final int orientation,final Point point) {
    //
    // stammlich
    //
    super(tst,g,gateType,orientation,point,nrInPins,nrOutPins);
    //
    // alle Intervalle initialisieren
    //
    
    if(orientation==0) {
    
      // Grid cells are 16 pixels, so <<4 scales pRef to pixels, and the extra 8 centres the
      // 48-pixel-high image in the 64-pixel gate square. Example: pRef=(2,5) gives drawPoint
      // (32,88).
      drawPoint.x=pRef.x<<4;
      drawPoint.y=(pRef.y<<4)+8;
      
      // Inputs go to intervalle[0] and outputs to intervalle[1]. In orientation 0 the pins sit on
      // rows pRef.y+1 and pRef.y+3, which matches the image's pin lines at pixel rows 8 and 40
      // after the 8-pixel offset (16/16=1, 48/16=3). Inputs span columns pRef.x..pRef.x+1 and
      // outputs span pRef.x+3..pRef.x+4.
      intervalle[0][0]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x,pRef.x+1);
      intervalle[0][1]=gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x,pRef.x+1);
      intervalle[1][0]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x+3,pRef.x+4);
      intervalle[1][1]=gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x+3,pRef.x+4);
      
    }
    else if(orientation==1) {
      
      drawPoint.x=(pRef.x<<4)+8+1;  // irgendwie perspektivisch
      drawPoint.y=pRef.y<<4;
      
      // Orientations 1 and 3 pass 1 as the first argument and swap the roles of x and y. Here the
      // first input is at column pRef.x+3 and the second at pRef.x+1, on rows pRef.y..pRef.y+1,
      // and the outputs sit on rows pRef.y+3..pRef.y+4.
      intervalle[0][0]=gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y,pRef.y+1);
      intervalle[0][1]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y,pRef.y+1);
      intervalle[1][0]=gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y+3,pRef.y+4);
      intervalle[1][1]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y+3,pRef.y+4);
    }
    else if(orientation==2) {
      
      drawPoint.x=(pRef.x<<4)+1;
      drawPoint.y=(pRef.y<<4)+8+1;
      
      // Orientation 2 mirrors orientation 0: the inputs move to columns pRef.x+3..pRef.x+4 with
      // the first input on the lower row pRef.y+3, and the outputs move to the left columns.
      intervalle[0][0]=gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x+3,pRef.x+4);
      intervalle[0][1]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x+3,pRef.x+4);
      intervalle[1][0]=gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x,pRef.x+1);
      intervalle[1][1]=gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x,pRef.x+1);
    }
    else if(orientation==3) {
      
      drawPoint.x=(pRef.x<<4)+8;
      drawPoint.y=(pRef.y<<4)+1;
      
      // Orientation 3 puts the inputs on the bottom rows pRef.y+3..pRef.y+4 and the outputs on the
      // top rows.
      intervalle[0][0]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y+3,pRef.y+4);
      intervalle[0][1]=gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y+3,pRef.y+4);
      intervalle[1][0]=gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y,pRef.y+1); 
      intervalle[1][1]=gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y,pRef.y+1); 
    }    
    //
    // das gateRectangle initialisieren
    //
    setGateRectangles(drawPoint,orientation,gateSize);
  }
  
  // constructor f. pasting Gates
  public HalfAdder(TSTable tst,WireList wl,Gatterchen gatterchen) {
    // No intervals or draw point are set here; everything comes from the superclass using the
    // Gatterchen data.
    super(tst,wl,gatterchen);
  }
  
  public void action() {
    int in1=wires[0][0].getSignal();
    int in2=wires[0][1].getSignal();

    // The sum is the exclusive or of the inputs, and the carry is 1 only when both inputs are 1.
    // Example: in1=1, in2=0 gives sum 1, carry 0; in1=in2=1 gives sum 0, carry 1.
    if(in1==in2) value=0;
    else value=1;
 
    // Both outputs share one trigger time, current time plus HALFADDER_DELAY, so sum and carry are
    // scheduled to change together.
    int trigger=HALFADDER_DELAY+tst.getCurrentTime();
    tst.addToTSTable(trigger,new Trans(value,wires[1][0]));
    if(in1==1&&in2==1) {
      tst.addToTSTable(trigger,new Trans(1,wires[1][1]));
    }
    else tst.addToTSTable(trigger,new Trans(0,wires[1][1]));
  }
  
  /**
   * Resolves the stored localWireIds into Wire objects from wl. Only the input wires get this gate
   * added as an action.
   */
  public void activateGate(WireList wl) {
    wires[0]=new Wire[nrInPins];
    wires[1]=new Wire[nrOutPins];
    for(int i=0;i<nrInPins;i++) 
      wires[0][i]=(Wire)wl.get(localWireIds[0][i]);
    for(int i=0;i<nrOutPins;i++) 
      wires[1][i]=(Wire)wl.get(localWireIds[1][i]);
    //
    // Actions zuweisen upstream
    //
    for(int i=0;i<nrInPins;i++) 
      wires[0][i].addAction(this);
  }
  
  public void drawGate(final Graphics2D g) {
    // Uses the image pre-rendered for the current orientation.
    g.drawImage(halfAdderImage[orientation],drawPoint.x,drawPoint.y,aPanel);
  } 

  public void drawReactiveGate(final Graphics2D g) {
  }
  
  public final static BufferedImage[] makeStandardImage() {
    // The image is 64 wide but only 48 high. The body outline runs from x=17 to x=47, and the fill
    // starts one pixel inside it.
    int height=48,width=64;
    int insetX=32;
    BufferedImage[] hAImage=new BufferedImage[4];
    hAImage[0]=Statics.GraphConf.createCompatibleImage(width,height,
      Transparency.TRANSLUCENT);
    
    Graphics2D gImg0 = hAImage[0].createGraphics();
    //
    // gelben rand
    //
    gImg0.setColor(Statics.gelberRand);
    gImg0.drawRect(insetX-15,0,insetX-2,height-1);
    gImg0.setColor(Statics.blueBody);
    gImg0.fillRect(insetX-14,1,insetX-3,height-2);
    // draw lines
    // left 
    gImg0.setColor(Statics.lineCol);
    // Pin stubs run from x=2 to x=16 on the left and from x=48 to x=62 on the right, at rows 8 and
    // 40.
    gImg0.drawLine(2,8,16,8);
    gImg0.drawLine(2,40,16,40);
    // right Top
    // right Bottom
    gImg0.drawLine(width-16,8,width-2,8);
    gImg0.drawLine(width-16,40,width-2,40);
    // 3D  effect
    // top
    gImg0.setColor(Statics.lightBlueRand);
    gImg0.drawLine(insetX-14,1,insetX-14,height-3);
    gImg0.drawLine(insetX-14,1,insetX+14,1);
    // down
    gImg0.setColor(Statics.darkBlueRand);
    gImg0.drawLine(insetX+14,1,insetX+14,height-2);
    gImg0.drawLine(insetX-14,height-2,insetX+14,height-2);
    // points
    gImg0.setColor(Statics.middleBluePoint);
    gImg0.drawLine(insetX+14,1,insetX+14,1);
    gImg0.drawLine(insetX-14,height-2,insetX-14,height-2);
    // rotate 90
    for(int i=1;i<4;i++) {
      // The rotated copies are made before any text is drawn, so no label ends up sideways. Each
      // orientation then draws its own upright HA, s and c at positions chosen for it.
      hAImage[i]=rotate90(hAImage[i-1]);
    }
    // Text je Orientierung einzeln zeichnen
    gImg0.setFont(Statics.fonty3);
    gImg0.setColor(Color.WHITE);
    gImg0.drawString(ha_txt,insetX-10,25);
    gImg0.setFont(Statics.fonty1);
    // In orientation 0, s sits beside the upper output line and c beside the lower one.
    gImg0.drawString(s_txt,insetX+8,11);
    gImg0.drawString(c_txt,insetX+8,43);
    gImg0.dispose();

    Graphics2D gImg1 = hAImage[1].createGraphics();

    gImg1.setFont(Statics.fonty3);
    gImg1.setColor(Color.WHITE);
    gImg1.drawString(ha_txt,13,36);
    gImg1.setFont(Statics.fonty1);
    gImg1.drawString(s_txt,38,43);
    gImg1.drawString(c_txt,6,43);
    gImg1.dispose(); 
    
    Graphics2D gImg2 = hAImage[2].createGraphics();
    gImg2.setFont(Statics.fonty3);
    gImg2.setColor(Color.WHITE);
    gImg2.drawString(ha_txt,insetX-10,25);
    gImg2.setFont(Statics.fonty1);
    gImg2.drawString(s_txt,21,42);
    gImg2.drawString(c_txt,21,10);
    gImg2.dispose(); 

    Graphics2D gImg3 = hAImage[3].createGraphics();
    gImg3.setFont(Statics.fonty3);
    gImg3.setColor(Color.WHITE);
    gImg3.drawString(ha_txt,13,36);
    gImg3.setFont(Statics.fonty1);
    // Orientation 3 puts c on the right and s on the left.
    gImg3.drawString(c_txt,38,26);
    gImg3.drawString(s_txt,6,26);
    gImg3.dispose(); 

    
    return hAImage; 
  }
}
