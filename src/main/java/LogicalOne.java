/*
 * Builds a constant-high source gate with no inputs and one output, and places it on a 16-pixel
 * grid. A static initializer renders one image per orientation, makes cursor variants of them, and
 * bundles both with sizes and hot spots into a CursorPack. The placement constructor snaps the
 * point to the grid, registers the output pin as a grid interval and sets the gate rectangles. The
 * output wire gets a 1 either as a transition queued by action or by being set directly in
 * startOne and stopOne, followed by propagation.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

public final class LogicalOne extends Gate implements ActionProc {

    private static boolean isIntegrable = false;
    public static final String name = "ONE/HIGH";
    public static final int gateId = 34;
    public static BufferedImage[] einsImage = new BufferedImage[4];
    public static BufferedImage[] noCurImage = new BufferedImage[4];
    private static Color bCol = new Color(50, 25, 150);
    private static Color hCol = new Color(225, 225, 225);
    /**
     * Declared before the static block, so makeStandardImage and the size table see it set,
     * because static initializers run in textual order.
     */
    public static final Dimension gateSize = new Dimension(48, 32);
    public static final int nrInPins = 0, nrOutPins = 1;
    private static Dimension[] gateSizes;
    private static Point nullP, hotSpots[];
    private static CursorPack ginfo;

    static{
	einsImage = makeStandardImage();
	for(int i=0; i<4; i++){
	    try{
		// If the shifter throws IllegalArgumentException, that orientation's cursor image falls
		// back to the plain gate image.
		noCurImage[i] = cShifter.shiftIt(einsImage[i]);
	    }
	    catch(IllegalArgumentException iex){
		noCurImage[i] = einsImage[i];
	    }
	}
	gateSizes = new Dimension[4];
	nullP     = new Point(0,0);
	hotSpots  = new Point[4];
	hotSpots[0] = new Point(0,0);
	hotSpots[1] = new Point(1,0);
	hotSpots[2] = new Point(0,1);
	hotSpots[3] = new Point(0,0);
	gateSizes[0] = gateSize;
	// Orientations 1 and 3 are upright, so they use the 48 by 32 size transposed to 32 by 48.
	gateSizes[1] = new Dimension(gateSize.height, gateSize.width);
	gateSizes[2] = gateSize;
	gateSizes[3] = gateSizes[1];
	ginfo = new CursorPack(einsImage, noCurImage, gateSizes, hotSpots);
    }

    public static CursorPack getCursorPack(){
	return(ginfo);
    }

    public boolean isintegrable(){
	return(isIntegrable);
    }

    public LogicalOne(TSTable tt, Gitter g, int gateType, int o,  Point point){
    /* o: orientation
     */ 
    super(tt,g,gateType,o, point, nrInPins, nrOutPins);

    // Only the axis across the output line is snapped. (v + 8) >> 4 rounds to the nearest 16-pixel
    // cell, so y = 23 gives 1 and y = 24 gives 2. pRef.x is used as it stands.
    if (o == 0){ 
	pRef.y         = (point.y + 8) >> 4;
	drawPoint.x    = pRef.x << 4;
	drawPoint.y    = pRef.y << 4; 
	// Horizontal interval (first argument 0) on row pRef.y + 1 over columns pRef.x + 2 to pRef.x +
	// 3. This matches the pin line drawn from x 30 to 48 at y 16 in the base image.
	intervalle[1][0]  = gPtr.handleNewGateIntervall(0, pRef.y + 1,
							pRef.x + 2,
							pRef.x + 3);
    }
    else if (o == 1){
	// Vertical case: x is snapped, the image sits one pixel right of the grid point, and the pin
	// becomes a vertical interval (first argument 1) on column pRef.x + 1 over rows pRef.y + 2 to
	// pRef.y + 3.
	pRef.x         = (point.x + 8) >> 4;
	drawPoint.x    = (pRef.x << 4) + 1;
	drawPoint.y    = pRef.y << 4; 
	intervalle[1][0]  = gPtr.handleNewGateIntervall(1, pRef.x + 1,
							pRef.y + 2,
							pRef.y + 3);
    }
    else if (o == 2){
	pRef.y         = (point.y + 8) >> 4;
	drawPoint.x    = pRef.x << 4;
	drawPoint.y    = (pRef.y << 4) + 1; 
	// The image is turned half way, so the pin uses the same row as orientation 0 but columns
	// pRef.x to pRef.x + 1. The drawing is shifted one pixel down.
	intervalle[1][0]  = gPtr.handleNewGateIntervall(0, pRef.y + 1,
							pRef.x,
							pRef.x + 1);
    }
    else if (o == 3){
	pRef.x         = (point.x + 8) >> 4;
	drawPoint.x    = pRef.x << 4; 
	drawPoint.y    = pRef.y << 4;
	intervalle[1][0]  = gPtr.handleNewGateIntervall(1,pRef.x + 1,
							pRef.y, pRef.y + 1);
    }
    // Reached for any o. A value outside 0 to 3 skips snapping and interval registration but still
    // sets the rectangles.
    setGateRectangles(drawPoint, o, gateSize);
    }

    public LogicalOne(TSTable tt, WireList wl, Gatterchen lgc){
	super(tt,wl,lgc);
    }

    /**
     * Schedules a logical one on the output at the current time.
     */
    public void action(){
	// Only queues a Trans for the current time in the table, unlike startOne, which sets the wire
	// and propagates at once.
	tst.addToTSTable(tst.getCurrentTime(),
			 new Trans(1,wires[1][0]));
    }

    public void startOne(){
	wires[1][0].setSignal(1);
	tst.propagate();
    }

    public void stopOne(){
	wires[1][0].setSignal(0);
	tst.propagate();
    }

    // macht die Wires in den InOut-PinLists bekannt     
    public void activateGate(WireList wl){
    // Fills only the output list, since nrInPins is 0. action, startOne and stopOne all read
    // wires[1][0], which is set here.
    wires[1] = new Wire[nrOutPins];
    for (int i=0;i<nrOutPins; i++)
	wires[1][i] = (Wire) wl.get(localWireIds[1][i]);
    }

    public void drawGate(Graphics2D g){
	// orientation indexes the four prebuilt images, so it must be 0 to 3.
	g.drawImage(einsImage[orientation], drawPoint.x, drawPoint.y, aPanel);
    }

    public void drawReactiveGate(Graphics2D g){
    }

    /**
     * Draws the digit 1 as lines spanning xPos to xPos + 5 and yPos to yPos + 6.
     */
    private static final void drawEins(Graphics2D g, int xPos, int yPos){

	g.setColor(Color.BLACK);
	g.drawLine(xPos + 1,     yPos,     xPos + 3,     yPos);    
	g.drawLine(xPos    ,     yPos + 1, xPos + 3,     yPos + 1);    
	g.drawLine(xPos + 2,     yPos + 2, xPos + 3,     yPos + 2);    
	g.drawLine(xPos + 2,     yPos + 3, xPos + 3,     yPos + 3);    
	g.drawLine(xPos + 2,     yPos + 4, xPos + 3,     yPos + 4);    
	g.drawLine(xPos + 2,     yPos + 5, xPos + 3,     yPos + 5);    
	g.drawLine(xPos    ,     yPos + 6, xPos + 5,     yPos + 6);    

    }

    /**
     * Approximates a 16-pixel disc with vertical lines. Columns 5 to 10 run the full height, 0 to
     * 15, and the outer columns get shorter. Statics.lineStrk stays set on g afterwards.
     */
    private static final void drawCircle(Graphics2D g, int xPos, int yPos){
    
	g.setColor(hCol);
	g.setStroke(Statics.lineStrk);
	for(int i=5; i<=10; i++){
	    g.drawLine(xPos + i,     yPos,      xPos + i,   yPos +15);
	}
	g.drawLine(xPos + 3,     yPos + 1,  xPos + 3,   yPos +14);
	g.drawLine(xPos + 4,     yPos + 1,  xPos + 4,   yPos +14);
	g.drawLine(xPos + 11,    yPos + 1,  xPos + 11,  yPos +14);
	g.drawLine(xPos + 12,    yPos + 1,  xPos + 12,  yPos +14);
	g.drawLine(xPos + 2,     yPos + 2,  xPos + 2,   yPos +13);
	g.drawLine(xPos + 1,     yPos + 3,  xPos + 1,   yPos +12);
	g.drawLine(xPos ,        yPos + 5,  xPos ,      yPos +10);
	g.drawLine(xPos + 13,    yPos + 2,  xPos + 13,  yPos +13);
	g.drawLine(xPos + 14,    yPos + 3,  xPos + 14,  yPos +12);
	g.drawLine(xPos + 15,    yPos + 5,  xPos + 15,  yPos +10);
	    
    }


    /**
     * Draws the frame, body, pin line and disc once on image 0, then makes images 1 to 3 by
     * rotating the previous one. The digit is written on each image only after the rotations, so
     * the 1 stays upright in every orientation. In image 0 the disc spans x 10 to 25 and y 9 to
     * 24, so the digit at (15, 13) sits inside it.
     */
    private static final BufferedImage[] makeStandardImage(){

	int ht = gateSize.height;
	int wt = gateSize.width;
	BufferedImage[] bi = new BufferedImage[4];
	bi[0] = Statics.GraphConf.createCompatibleImage(wt,ht, 
					   Transparency.TRANSLUCENT);
	Graphics2D g = bi[0].createGraphics(); 

	g.setColor(Color.BLACK);
	// The outline covers x 6 to 29 and y 6 to 27, and the fill lies one pixel inside it.
	g.drawRect( 6,   6, 23,21);      
	g.setColor(bCol);
	g.fillRect( 7,   7, 22,20);
	g.setColor(Statics.lineCol);
	g.drawLine(30,  16 ,  48,  16);
	drawCircle(g , 10,  9);

	for(int i=1; i<4;i++){
	    bi[i] = rotate90(bi[i-1]); 
	}
	g.setColor(Color.BLACK);
	drawEins(g,  15,  13);
	g.dispose();
	g = bi[1].createGraphics(); 
	g.setColor(Color.BLACK);
	drawEins(g,  12,  14);
	g.dispose();
	g = bi[2].createGraphics(); 
	g.setColor(Color.BLACK);
	drawEins(g,  27,  11);
	g.dispose();
	g = bi[3].createGraphics(); 
	g.setColor(Color.BLACK);
	drawEins(g,  14,  26);
	g.dispose(); 
	return(bi);
    }
}
