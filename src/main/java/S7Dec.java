/*
 * Models a four-input seven-segment display gate and draws it from small images it generates
 * itself. The static initializer builds bright and dark horizontal and vertical segment bitmaps in
 * four colors and files them in a lookup table by segment index. It then composes the body image
 * for each color, with every segment dark, and builds the cursor images. Each instance places its
 * four input pins on the grid. After activateGate has bound the input wires, action() recomputes
 * which segments are lit, and drawReactiveGate paints those states over the body drawn by
 * drawGate.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

public final class S7Dec extends Gate implements ActionProc {

  private static final boolean isIntegrable = false;

  /**
   * Color indexes, used as the first index of segmentOrder and segment7Image; ccol holds one of
   * them.
   */
  private static final int ROT =    0;
  private static final int GRUEN =  1;
  private static final int BLAU =   2;
  private static final int GELB =   3;
  /**
   * These equal the 0 and 1 values that action() writes into segmentOn, so a segment's state
   * indexes segmentOrder directly.
   */
  private static final int HELL =   1;
  private static final int DNKL =   0;

  private static final String  name = "S7Dec";

  private static final int segLength  = 18;
  private static final int segHeight  =  5;

  private static final Dimension gateSize = new Dimension(64,80);
  private static final Dimension gateSizeRaster = new Dimension(4,4);

  private static final int  nrInPins  =  4;
  private static final int  nrOutPins =  0;
  private static final int gateId = 30;

  private static final int drawBreite = 64, drawHoehe = 64;

  private static final BufferedImage segmentHoriHell[] = new BufferedImage[4];
  private static final BufferedImage segmentHoriDnkl[] = new BufferedImage[4];
 
  private static final BufferedImage segmentVertHell[] = new BufferedImage[4];
  private static final BufferedImage segmentVertDnkl[] = new BufferedImage[4];

  private static final BufferedImage segment7Image[] = new BufferedImage[4];
  private static final BufferedImage segment7ImageForCur[] = new BufferedImage[1];
  private static BufferedImage noCurImage[] = new BufferedImage[1];

  /**
   * Indexed [color][DNKL or HELL][segment]: segments 0, 3 and 5 use the horizontal bitmap and 1,
   * 2, 4 and 6 the vertical one, matching segLocations.
   */
  private static final BufferedImage segmentOrder[][][] = new BufferedImage[4][2][7];

  /**
   * In each four-entry palette, entry 0 colors the outline pixels, 1 the corner shading, 2 the
   * long edges of the bar and 3 the central highlight line.
   */
  public static final Color segBlHellColArr[] = {new Color(140,140,255),new Color( 80, 80,255),
                                                 new Color(  0,  0,255),new Color(210,210,255)};
  public static final Color segRtHellColArr[] = {new Color(255,140,140),new Color(255, 80, 80),
                                                 new Color(255,  0,  0),new Color(255,210,210)};
  public static final Color segGnHellColArr[] = {new Color(140,255,140),new Color( 80,255, 80), 
                                                 new Color(  0,255,  0),new Color(210,255,210)};
  public static final Color segGeHellColArr[] = {new Color(255,255,140),new Color(255,255, 80),
                                                 new Color(255,255,  0),new Color(255,255,210)}; 

  /**
   * Dark palettes, used for unlit segments and for the static body image.
   */
  public static final Color segBlDnklColArr[] = {new Color(  0,  0,137),new Color(  0,  0,105),
                                                 new Color(  0,  0, 85),new Color(  0,  0,180)}; 
  public static final Color segRtDnklColArr[] = {new Color(137,  0,  0),new Color(105,  0,  0),
                                                 new Color( 85,  0,  0),new Color(180,  0,  0)};
  public static final Color segGnDnklColArr[] = {new Color(  0,137,  0),new Color(  0,105,  0),
                                                 new Color(  0, 85,  0),new Color(  0,180,  0)}; 
  public static final Color segGeDnklColArr[] = {new Color(137,137,  0),new Color(105,105,  0),
                                                 new Color( 85, 85,  0),new Color(180,180,  0)}; 

  /**
   * Top-left offsets from the draw point: 0 top, 1 upper left, 2 lower left, 3 bottom, 4 upper
   * right, 5 middle, 6 lower right.
   */
  private static      Point segLocations[]    = new Point[7];          
  private static      Point nullP;

  private static      Point hotSpots[];
  private static      CursorPack ginfo;

  private static      Dimension gateSizes[];

  /**
   * One entry per segment, 0 for dark and 1 for bright, written by action() and read by
   * drawReactiveGate.
   */
  private int   segmentOn[];

  private Rectangle updateRect;
  private int       ccol;

  public static CursorPack getCursorPack() { return ginfo; }

  static {
    // segLocations must be filled before makeStandardImage runs below, because it places the
    // segments at these offsets.
    segLocations[0] = new Point(24,12);
    segLocations[1] = new Point(20,15);
    segLocations[2] = new Point(20,34);
    segLocations[3] = new Point(24,49);
    segLocations[4] = new Point(40,15);
    segLocations[5] = new Point(24,31);
    segLocations[6] = new Point(40,34);

    segmentHoriHell[ROT] = makeSegmentH(segRtHellColArr);
    segmentHoriHell[GRUEN] = makeSegmentH(segGnHellColArr);
    segmentHoriHell[BLAU] = makeSegmentH(segBlHellColArr);
    segmentHoriHell[GELB] = makeSegmentH(segGeHellColArr);

    segmentHoriDnkl[ROT] = makeSegmentH(segRtDnklColArr);
    segmentHoriDnkl[GRUEN] = makeSegmentH(segGnDnklColArr);
    segmentHoriDnkl[BLAU] = makeSegmentH(segBlDnklColArr);
    segmentHoriDnkl[GELB] = makeSegmentH(segGeDnklColArr);

    segmentVertHell[ROT] = makeSegmentV(segRtHellColArr);
    segmentVertHell[GRUEN] = makeSegmentV(segGnHellColArr);
    segmentVertHell[BLAU] = makeSegmentV(segBlHellColArr);
    segmentVertHell[GELB] = makeSegmentV(segGeHellColArr);

    segmentVertDnkl[ROT] = makeSegmentV(segRtDnklColArr);
    segmentVertDnkl[GRUEN] = makeSegmentV(segGnDnklColArr);
    segmentVertDnkl[BLAU] = makeSegmentV(segBlDnklColArr);
    segmentVertDnkl[GELB] = makeSegmentV(segGeDnklColArr);

    // segmentOrder must be complete before the next loop, because makeStandardImage reads
    // segmentOrder[co][DNKL].
    for(int i=0;i<4;++i) {
      segmentOrder[i][DNKL][0] = segmentHoriDnkl[i];
      segmentOrder[i][DNKL][1] = segmentVertDnkl[i];
      segmentOrder[i][DNKL][2] = segmentVertDnkl[i];
      segmentOrder[i][DNKL][3] = segmentHoriDnkl[i];
      segmentOrder[i][DNKL][4] = segmentVertDnkl[i];
      segmentOrder[i][DNKL][5] = segmentHoriDnkl[i];
      segmentOrder[i][DNKL][6] = segmentVertDnkl[i];
      segmentOrder[i][HELL][0] = segmentHoriHell[i];
      segmentOrder[i][HELL][1] = segmentVertHell[i];
      segmentOrder[i][HELL][2] = segmentVertHell[i];
      segmentOrder[i][HELL][3] = segmentHoriHell[i];
      segmentOrder[i][HELL][4] = segmentVertHell[i];
      segmentOrder[i][HELL][5] = segmentHoriHell[i];
      segmentOrder[i][HELL][6] = segmentVertHell[i];
    }

    for(int i=0;i<4;++i) 
    { 
      segment7Image[i] = makeStandardImage(i);
    }
    
    segment7ImageForCur[0] = segment7Image[GRUEN]; //Standardfarbe ist gruen
    // If cShifter throws IllegalArgumentException, the unshifted yellow image is used so the
    // cursor pack still gets an image.
    try { noCurImage[0] =  cShifter.shiftIt(segment7Image[GELB]); }
    catch(IllegalArgumentException e) { noCurImage[0] =  segment7Image[GELB]; }

    nullP = new Point(0,0);
    gateSizes = new Dimension[1];
    hotSpots = new Point[1];
    // hotSpots, gateSizes and both image arrays each hold one entry, and together they form the
    // CursorPack that getCursorPack returns.
    hotSpots[0] = new Point(0,8);
    gateSizes[0] = gateSize;
    ginfo = new CursorPack(segment7ImageForCur,noCurImage,gateSizes,hotSpots);
  }

  public boolean isintegrable() { return isIntegrable; }

  /**
   * Negative values are ignored and other values wrap into the four colors, e.g. 6 % 4 = 2 selects
   * BLAU.
   */
  public void setExtraValue(int e) { if(e>=0) ccol=e%4; }
  public int  getExtraValue() { return ccol; }

  public S7Dec() {}

  public S7Dec(TSTable ts,Gitter g,int gateNr,int ori,Point r) {
    super(ts,g,gateNr,ori,r,nrInPins,nrOutPins);
    // Grid cells are 16 pixels wide. The extra 8 pixels place input line c of the standard image,
    // drawn at y = 8 + 16c, at (pRef.y + 1 + c) * 16, which is the row of its pin interval below.
    drawPoint.x=pRef.x<<4; 
    drawPoint.y=(pRef.y<<4)+8; 

    // Input pin c sits on row pRef.y+1+c, and each pin spans columns pRef.x to pRef.x+1.
    intervalle[0][0] = gPtr.handleNewGateIntervall(0, pRef.y+1,pRef.x,pRef.x+1);
    intervalle[0][1] = gPtr.handleNewGateIntervall(0, pRef.y+2,pRef.x,pRef.x+1);
    intervalle[0][2] = gPtr.handleNewGateIntervall(0, pRef.y+3,pRef.x,pRef.x+1);
    intervalle[0][3] = gPtr.handleNewGateIntervall(0, pRef.y+4,pRef.x,pRef.x+1);
    updateRect = new Rectangle(drawPoint.x + 24, drawPoint.y + 10, 11, 11);
    setGateRectangles(drawPoint,ori,new Dimension(64,64));
    segmentOn = new int[7];
    for(int c=0;c<7;++c) segmentOn[c] = 0;
    ccol = GRUEN;
  }

  /**
   * Only segmentOn is allocated here, and Java fills it with zeros, so all segments start dark;
   * ccol is not assigned in this constructor.
   */
  public S7Dec(TSTable ts,WireList wl,Gatterchen gc) { super(ts,wl,gc); segmentOn = new int[7]; }

  /**
   * Clears the inherited value and darkens every segment, the same segment state the grid
   * constructor starts with.
   */
  public void resetState() { 
    value=0; 
    for(int c=0;c<7;++c) segmentOn[c] = 0;
  }

  /**
   * A segment is lit unless the inputs match one of the combinations listed for it, with in1
   * acting as the lowest bit. With all inputs 0, every segment except the middle one (5) is lit.
   * With only in1 = 1, just the right segments 4 and 6 are lit. A signal other than 0 or 1 matches
   * no listed combination, so it leaves segments bright. wires[0] must already be filled by
   * activateGate.
   */
  public void action() {
    int in1 = wires[0][0].getSignal();
    int in2 = wires[0][1].getSignal();
    int in3 = wires[0][2].getSignal();
    int in4 = wires[0][3].getSignal();

    if( (in1==1&&in2==0&&in3==0&&in4==0)
       ||(in1==0&&in2==0&&in3==1&&in4==0)
       ||(in1==1&&in2==1&&in3==0&&in4==1)
       ||(in1==1&&in2==0&&in3==1&&in4==1)) segmentOn[0]=0;
    else segmentOn[0] = 1;

    if( (in1==1&&in2==0&&in3==0&&in4==0)
       ||(in1==0&&in2==1&&in3==0&&in4==0)
       ||(in1==1&&in2==1&&in3==0&&in4==0)
       ||(in1==1&&in2==1&&in3==1&&in4==0)
       ||(in1==1&&in2==0&&in3==1&&in4==1)) segmentOn[1]=0;
    else segmentOn[1] = 1;

    if( (in1==1&&in2==0&&in3==0&&in4==0)
       ||(in1==1&&in2==1&&in3==0&&in4==0)
       ||(in1==0&&in2==0&&in3==1&&in4==0)
       ||(in1==1&&in2==0&&in3==1&&in4==0)
       ||(in1==1&&in2==1&&in3==1&&in4==0)
       ||(in1==1&&in2==0&&in3==0&&in4==1)) segmentOn[2]=0;
    else segmentOn[2] = 1;

    if( (in1==1&&in2==0&&in3==0&&in4==0)
       ||(in1==0&&in2==0&&in3==1&&in4==0)
       ||(in1==1&&in2==1&&in3==1&&in4==0)
       ||(in1==1&&in2==0&&in3==0&&in4==1)
       ||(in1==0&&in2==1&&in3==0&&in4==1)
       ||(in1==1&&in2==1&&in3==1&&in4==1)) segmentOn[3]=0;
    else segmentOn[3] = 1;

    if( (in1==1&&in2==0&&in3==1&&in4==0)
       ||(in1==0&&in2==1&&in3==1&&in4==0)
       ||(in1==1&&in2==1&&in3==0&&in4==1)
       ||(in1==0&&in2==0&&in3==1&&in4==1)
       ||(in1==0&&in2==1&&in3==1&&in4==1)
       ||(in1==1&&in2==1&&in3==1&&in4==1)) segmentOn[4]=0;
    else segmentOn[4] = 1;

    if( (in1==0&&in2==0&&in3==0&&in4==0)
       ||(in1==1&&in2==0&&in3==0&&in4==0)
       ||(in1==1&&in2==1&&in3==1&&in4==0)
       ||(in1==0&&in2==0&&in3==1&&in4==1)) segmentOn[5]=0;
    else segmentOn[5] = 1;

    if( (in1==0&&in2==1&&in3==0&&in4==0)
       ||(in1==0&&in2==0&&in3==1&&in4==1)
       ||(in1==0&&in2==1&&in3==1&&in4==1)
       ||(in1==1&&in2==1&&in3==1&&in4==1)) segmentOn[6]=0;
    else segmentOn[6] = 1;
  }

  /**
   * Looks up all four input wires in wl by their local ids before adding this gate as an action on
   * each, so action() finds wires[0] complete.
   */
  public void activateGate(WireList wl) {
    wires[0] = new Wire[nrInPins];
    for(int c=0;c<nrInPins;++c) wires[0][c] = (Wire)wl.get(localWireIds[0][c]);
    for(int c=0;c<nrInPins;++c) wires[0][c].addAction(this);
  }

  public void drawGate(Graphics2D g) { 
    // The prebuilt image shows every segment dark; drawReactiveGate overlays the live states at
    // the same draw point.
    g.drawImage(segment7Image[ccol], drawPoint.x, drawPoint.y, aPanel); 
  }

  public void drawReactiveGate(Graphics2D g) { 
    int x,y,on;
    for(int c=0;c<7;++c) { 
      x = drawPoint.x + segLocations[c].x;
      y = drawPoint.y + segLocations[c].y;
      on = segmentOn[c];
      // segmentOn[c] is 0 or 1 and so selects DNKL or HELL; ccol must lie between 0 and 3.
      g.drawImage(segmentOrder[ccol][on][c],x,y,aPanel); 
    }
  }

  public static BufferedImage clone(BufferedImage i) {
    BufferedImage dest = new BufferedImage(i.getWidth(),i.getHeight(),BufferedImage.TYPE_INT_ARGB);
    dest.createGraphics().drawImage(i,0,0,aPanel);
    return dest;
  }

  /**
   * Unlike setExtraValue, the value is stored without wrapping, so it must already be 0 to 3 for
   * the draw methods to index their arrays.
   */
  public void setColor(int color) {this.ccol=color;}

  public static void makeGate7Body(Graphics2D g) {

    // With 56, the outline covers x 17 to 47 and y 4 to 59, and the fill covers x 18 to 46 and y 5
    // to 58.
    int drawHoeheInt = 64-8;
    g.setColor(Statics.gelberRand);
    g.drawRect(17,4,30,drawHoeheInt-1);
    g.setColor(new Color(34,34,34));
    g.fillRect(18,5,29,drawHoeheInt-2);
    // Light lines on the top and left and black lines on the right and bottom give a raised edge;
    // the two mid-grey pixels soften the corners where they meet.
    g.setColor(new Color(110,110,110));
    g.drawLine(18,5,18,drawHoeheInt+1);
    g.drawLine(18,5,46,5);
    g.setColor(Color.BLACK);
    g.drawLine(46,5,46,drawHoeheInt+2);
    g.drawLine(18,drawHoeheInt+2,46,drawHoeheInt+2);
    g.setColor(new Color(84,84,84));
    g.drawLine(46,5,46,5);
    g.drawLine(18,drawHoeheInt+2,18,drawHoeheInt+2);
    // Leaves lineCol set, so makeStandardImage draws its input lines in that color.
    g.setColor(Statics.lineCol);

  }

  /**
   * Builds the 64x64 image for color co: the body, the seven segments in dark, and four input
   * lines at y = 8, 24, 40 and 56 that run from x 2 to 16, just left of the body outline at x 17.
   */
  public static final BufferedImage makeStandardImage(int co) {

    BufferedImage image = Statics.GraphConf.createCompatibleImage(64,64,Transparency.TRANSLUCENT);
    Graphics2D g = image.createGraphics();

    //Korpus
    makeGate7Body(g);

    // Segmente in Farbe co dunkel gefaerbt
    for(int c=0;c<7;++c) 
      g.drawImage(segmentOrder[co][DNKL][c],segLocations[c].x,segLocations[c].y,null);

    // Anschlusslinien der Eingaenge
    for(int c=0;c<4;++c)
      g.drawLine(2,8+c*16,16,8+c*16); 

    g.dispose();
    return image;  
  }

  /**
   * Draws an 18x5 segment with pointed tips at y 2. The outline color forms the rim and the tips,
   * and the highlight runs along y 2 from x 2 to 14.
   */
  public static final BufferedImage makeSegmentH(Color cola[]) {
    BufferedImage image = Statics.GraphConf.createCompatibleImage(18,5,Transparency.TRANSLUCENT);
    Graphics2D g = image.createGraphics();

    //Randpixel
    g.setColor(cola[0]);
    g.drawLine(2,0,2,0);
    g.drawLine(14,0,14,0);
    g.drawLine(1,1,15,1);
    g.drawLine(0,2,1,2);
    g.drawLine(15,2,16,2);
    g.drawLine(1,3,15,3);
    g.drawLine(2,4,2,4);
    g.drawLine(14,4,14,4);

    //der naechste Ring
    g.setColor(cola[1]);
    g.drawLine(3,0,3,0);
    g.drawLine(13,0,13,0);
    g.drawLine(3,4,3,4);
    g.drawLine(13,4,13,4);

    //dann kommt der eigentliche Balken
    g.setColor(cola[2]);
    g.drawLine(4,0,12,0);
    g.drawLine(4,4,12,4);

    //dann der leuchtweisheit schwerpunkt
    g.setColor(cola[3]);
    g.drawLine(2,2,14,2);

    g.dispose();
    return image;  
  }

  /**
   * Same layout as makeSegmentH with x and y swapped, in a 5x18 image, so the highlight runs along
   * x 2 from y 2 to 15.
   */
  public static final BufferedImage makeSegmentV(Color cola[]) {
    BufferedImage image = Statics.GraphConf.createCompatibleImage(5,18,Transparency.TRANSLUCENT);
    Graphics2D g = image.createGraphics();

    //Randpixel
    g.setColor(cola[0]);
    g.drawLine(0,2,0,2);
    g.drawLine(0,15,0,15);
    g.drawLine(1,1,1,16);
    g.drawLine(2,0,2,1);
    g.drawLine(2,16,2,17);
    g.drawLine(3,1,3,16);
    g.drawLine(4,2,4,2);
    g.drawLine(4,15,4,15);

    //der naechste Ring
    g.setColor(cola[1]);
    g.drawLine(0,3,0,3);
    g.drawLine(0,14,0,14);
    g.drawLine(4,3,4,3);
    g.drawLine(4,14,4,14);

    //dann kommt der eigentliche Balken
    g.setColor(cola[2]);
    g.drawLine(0,4,0,13);
    g.drawLine(4,4,4,13);

    //dann der leuchtweisheit schwerpunkt
    g.setColor(cola[3]);
    g.drawLine(2,2,2,15);

    g.dispose();
    return image;
  }

  // Gate-spezifisch:
  public Punkt getOuterPointOf(Intervall i) { 
    // Returns whichever end of the interval lies farther from the gate's middle grid column
    // (direction 0) or middle row, and prefers rp1 on a tie. For example, with drawPoint.x = 160
    // the middle column is (160 + 32) >> 4 = 12, so an interval with ends at x 10 and x 11 yields
    // the x 10 end.
    if(i.direction==0) {
      int middleCoord = (drawPoint.x+(gateSize.width>>1))>>4;
      int dev1 = i.rp1.x - middleCoord;
      if(dev1<0) dev1 = -dev1;
      int dev2 = i.rp2.x - middleCoord;
      if(dev2<0) dev2 = -dev2;
      if(dev1 >= dev2) return i.rp1; else return i.rp2;
    }
    else {
      int middleCoord = (drawPoint.y+(gateSize.width>>1))>>4;
      int dev1 = i.rp1.y - middleCoord;
      if(dev1<0) dev1 = -dev1;
      int dev2 = i.rp2.y - middleCoord;
      if(dev2<0) dev2 = -dev2;
      if(dev1 >= dev2) return i.rp1; else return i.rp2;
    }
  }

}
