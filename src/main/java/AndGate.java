/*
 * Simulates a two-input AND gate on the grid. A static initializer renders the symbol for all four
 * orientations, derives cursor-shifted copies and bundles them into one shared CursorPack;
 * makeIcon separately draws a small icon. The grid constructor turns the reference cell into a
 * pixel draw point and registers pin intervals with gPtr. activateGate must run before action,
 * since it fills wires and hooks the gate onto both inputs. action then ANDs them and schedules
 * the result on the output wire after 3 plus a random extra delay.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
* Implementiert die And(2) - Gatter-Abstraktion. Das Standard-Verz"ogerungs-Intervall
* betr"agt hier stets 3 bis 5 Zeiteinheiten.
*/

public final class AndGate extends Gate implements ActionProc {

    private static final String name = "AND";

    public static final boolean isIntegrable = true;   

    // vorberechnete Images f"ur die vier Orientierungen des Gatters
    private static BufferedImage andImage [] = new BufferedImage [4];        

    /**
     * Cursor variants made by cShifter; a shift that throws IllegalArgumentException falls back to
     * the plain image.
     */
    private static BufferedImage noCurImage [] = new BufferedImage [4];        

    // Gr"osse des Gatter-Symbols in den Orientierungen 0 und 2
    private static final Dimension gateSize = new Dimension(64,64);

    // Anzahl Input-Pins
    private static final int nrInPins = 2;

    // Anzahl Output-Pins
    private static final int nrOutPins = 1;

    private static final int gateId = 0;    

    private static final String und_txt = "&";

    /**
     * Base delay, and also the exclusive bound for r_shift, so the total delay is 3..5.
     */
    public static final int AND_DELAY = 3;

    // zuf"allige Zusatzverz"ogerung aus [0, AND_DELAY)
    private int r_shift;                 

    /**
     * Returns the one CursorPack built in the static initializer, shared by every AndGate.
     */
    public static CursorPack getCursorPack () {
	return ginfo;
    }

    private static Point nullP = new Point(0,0);

    // Dimensionen des Gatters f"ur alle Orientierungen
    private static Dimension [] gateSizes = new Dimension [4];

    // Cursor-'hot spots' des Gatters f"ur alle Orientierungen
    private static Point [] hotSpots = new Point [4];

    private static CursorPack ginfo;


    static {
	
	hotSpots[0] = new Point(0,8);
	hotSpots[1] = new Point(9,0);
	hotSpots[2] = new Point(0,9);
	hotSpots[3] = new Point(8,0);

	andImage = makeStandardImage();

	for (int i=0; i < 4; i++) {

	    try {
		noCurImage[i] = cShifter.shiftIt(andImage[i]);
	    } catch (IllegalArgumentException iae) {
	
		noCurImage[i] = andImage[i];
	    }

	}

	ginfo = new CursorPack(andImage,noCurImage,gateSizes,hotSpots);

	// gateSize is square, so the swapped dimension for orientations 1 and 3 is also 64x64.
	gateSizes[0] = gateSize;
	gateSizes[1] = new Dimension(gateSize.height, gateSize.width);
	gateSizes[2] = gateSize;
	gateSizes[3] = gateSizes[1];

    }

    /**
     * An ori outside 0..3 matches no branch, so this constructor registers no pin intervals.
     */
    public AndGate(TSTable tst, Gitter derGitter, int gateType, int ori, Point refPt) {

	super(tst, derGitter, gateType, ori, refPt, nrInPins, nrOutPins);

	// Zeichenposition und Pin-Intervalle je nach Orientierung
	if ( ori == 0 ) {
	    
	    // Cell coordinates are multiplied by 16 pixels; pRef (1,1) gives draw point (16,24).
	    drawPoint.x = pRef.x << 4;
	    drawPoint.y = (pRef.y << 4) + 8;

	    // Inputs sit on rows y+1 and y+3, one cell apart, and the output is centred on row y+2.
	    intervalle[0][0] = gPtr.handleNewGateIntervall(0, pRef.y + 1, pRef.x, pRef.x + 1);
	    intervalle[0][1] = gPtr.handleNewGateIntervall(0, pRef.y + 3, pRef.x, pRef.x + 1);
	    intervalle[1][0] = gPtr.handleNewGateIntervall(0, pRef.y + 2, pRef.x + 3, pRef.x + 4);
	    
	} else if ( ori == 1 ) {
	    
	    drawPoint.x = (pRef.x << 4) + 8 + 1;
	    drawPoint.y = pRef.y << 4;
	    
	    // Inputs sit at x+3 and x+1 on span y..y+1, and the output is at x+2 on span y+3..y+4.
	    intervalle[0][0] = gPtr.handleNewGateIntervall(1, pRef.x + 3, 	pRef.y, pRef.y + 1);
	    intervalle[0][1] = gPtr.handleNewGateIntervall(1, pRef.x + 1, 	pRef.y, pRef.y + 1);
	    intervalle[1][0] = gPtr.handleNewGateIntervall(1, pRef.x + 2, 	pRef.y + 3, pRef.y + 4);
	    
	} else if ( ori == 2 ) {
	    
	    drawPoint.x = (pRef.x << 4) + 1;
	    drawPoint.y = (pRef.y << 4) + 8 + 1;
	    
	    // Inputs sit at rows y+3 and y+1 on span x+3..x+4, and the output is at row y+2 on span
	    // x..x+1.
	    intervalle[0][0] = gPtr.handleNewGateIntervall(0, 	pRef.y + 3, pRef.x + 3, pRef.x + 4);
	    intervalle[0][1] = gPtr.handleNewGateIntervall(0, 	pRef.y + 1, pRef.x + 3, pRef.x + 4);
	    intervalle[1][0] = gPtr.handleNewGateIntervall(0, 	pRef.y + 2, pRef.x, pRef.x + 1);
	    
	} else if ( ori == 3 ) {
	    
	    drawPoint.x = (pRef.x << 4) + 8;
	    drawPoint.y = (pRef.y<<4) + 1;

	    // Inputs sit at x+1 and x+3 on span y+3..y+4, and the output is at x+2 on span y..y+1.
	    intervalle[0][0] = gPtr.handleNewGateIntervall(1, pRef.x + 1, 	pRef.y + 3, pRef.y + 4);
	    intervalle[0][1] = gPtr.handleNewGateIntervall(1, pRef.x + 3, 	pRef.y + 3, pRef.y + 4);
	    intervalle[1][0] = gPtr.handleNewGateIntervall(1, pRef.x + 2, 	pRef.y, pRef.y + 1);

	}
	
	setGateRectangles(drawPoint, ori, gateSize);
	
	// Without zufall the extra delay is 0, so every transition takes exactly 3 units.
	if (zufall != null) 
	    r_shift = zufall.nextInt(AND_DELAY);
	else
	    r_shift = 0;
	
    }

    /**
     * Rebuilds a gate from serData; r_shift is not assigned here and keeps its default 0.
     */
    public AndGate(TSTable tst, WireList wl, Gatterchen serData) {
	super(tst, wl, serData);
    }

    public final void action() {
	
	int new_val = 0;
	
	//Eingangssignale holen...
	int inhalt1 = wires[0][0].getSignal();
	int inhalt2 = wires[0][1].getSignal();
	
	// The output is 1 only when both inputs are exactly 1; any other signal yields 0.
	if (inhalt1 == 1 && inhalt2 == 1) {
	    new_val = 1;
	}
	
	// Only a changed result is scheduled, except on the first call, which always seeds the output
	// wire. At time 20 with r_shift 1 the Trans lands at 24.
	if ( !firstPropagation ) {
	    if ( new_val != value ) {                
		value = new_val;
		tst.addToTSTable(tst.getCurrentTime() + AND_DELAY + r_shift, new Trans(value, wires[1][0]));
	    }
	} else {
           firstPropagation=false;
           value = new_val;
	   tst.addToTSTable(tst.getCurrentTime() + AND_DELAY + r_shift, new Trans(value, wires[1][0]));
	}
    }

    /**
     * Wires are resolved from localWireIds via wl; only the inputs get this gate as action, so
     * only input changes trigger it.
     */
    public void activateGate(WireList wl) {

	wires[0] = new Wire [nrInPins];
	wires[1] = new Wire [nrOutPins]; 

	for (int i = 0; i < nrInPins; i++) {

	    wires[0][i] = (Wire)wl.get(localWireIds[0][i]);
	}
	
	for (int i = 0; i < nrOutPins; i++) {
	    wires[1][i] = (Wire)wl.get(localWireIds[1][i]);
	}

	for (int i = 0; i < nrInPins; i++) {
	    wires[0][i].addAction(this);
	}
    }

    public final void drawGate(Graphics2D comp) {
	// Draws the image for the current orientation at the pixel draw point.
	comp.drawImage(andImage[orientation], drawPoint.x, drawPoint.y, aPanel);
    }

    public final void drawReactiveGate(Graphics2D g) {
    }

    public static final BufferedImage [] makeStandardImage () {

	// Uses a 64x48 canvas, with input leads at y 8 and 40 and an output lead at y 24.
	int ImageHeight = 48;
	int GateHeight = 32;
	
	int ImageWidth = 64;

	BufferedImage [] images = new BufferedImage[4];

	images[0] = Statics.GraphConf.createCompatibleImage(ImageWidth,ImageHeight, Transparency.TRANSLUCENT);

	Graphics2D g [] = new Graphics2D [4];
	g[0] = images[0].createGraphics();

	makeGateBody(g[0]);

	g[0].setColor(Statics.lineCol);
	
	g[0].drawLine(2,8,16,8);
	g[0].drawLine(2,40,16,40);
	g[0].drawLine(48,24,62,24);

	// die gedrehten Images entstehen vor der Beschriftung
	for ( int i = 1; i < 4; i++) {
	    images[i] = rotate90(images[i-1]);
	}	

	g[0].setFont(Statics.fonty3);
	g[0].setColor(Color.WHITE);
	g[0].drawString(und_txt,26,21);

	// The label is drawn after rotation so it stays upright; orientations 1 and 3 place it at
	// (13,36), the others at (26,21).
	for (int i=1; i < 4; i++) {
	    g[i] = images[i].createGraphics();
	    g[i].setFont(Statics.fonty3);
	    g[i].setColor(Color.WHITE);
	    if ( i == 1 || i == 3) g[i].drawString(und_txt,13,36);
	    else g[i].drawString(und_txt,26,21);
	    g[i].dispose();
	}

	return images;
    }

    /**
     * Builds a 30x36 icon with a body 22 pixels wide, input stubs at y 6 and 30, and an output
     * lead from x 26 to the right edge at 29.
     */
    public static final ImageIcon makeIcon () {

	int ImageHeight = 36;
	int ImageWidth = 30;
	int BodyWidth = 22;

	BufferedImage iconImage = Statics.GraphConf.createCompatibleImage(ImageWidth, ImageHeight,Transparency.TRANSLUCENT);

	Graphics2D ig = iconImage.createGraphics();

	makeIconGateBody(ig,ImageHeight,ImageWidth,BodyWidth);

	ig.setFont(Statics.fonty3);
	ig.setColor(Color.WHITE);
	ig.drawString(und_txt,9,17); 
	ig.setColor(Statics.lineCol);
	ig.drawLine(0,6,3,6);
	ig.drawLine(0,30,3,30);
	ig.drawLine(26,18,ImageWidth-1,18);
	return new ImageIcon(iconImage);

    }

}
