/*
 * Simulates a four-input AND gate on the grid. A static initializer renders the symbol once for
 * all four orientations, derives cursor-shifted copies and bundles them with sizes and hot spots
 * into one shared CursorPack. The grid constructor turns the reference cell into a pixel draw
 * point and registers pin intervals with gPtr. activateGate must run before action, since it fills
 * wires and hooks this gate onto each input wire. action then ANDs the inputs and schedules the
 * result on the output wire after 4 plus a random extra delay.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/**
* Implementiert die And(4) - Gatter-Abstraktion. Das Standard-Verzögerungs-Intervall
* beträgt hier stets 4 bis 7 Zeiteinheiten.
*/

public final class And4Gate extends Gate implements ActionProc {

    /**
     * Base delay, and also the exclusive bound for r_shift, so the total delay is 4..7; an r_shift
     * of 3 schedules the event 7 units ahead.
     */
    private static final int AND4_DELAY = 4;    

    private static final String name = "AND4";

    public static final boolean isIntegrable = true;   

    // vorberechnete Images f"ur die vier Orientierungen des Gatters
    private static BufferedImage and4Image[] = new BufferedImage [4];        

    /**
     * Cursor variants made by cShifter; an orientation whose shift throws IllegalArgumentException
     * reuses its unshifted image.
     */
    private static BufferedImage noCurImage [] = new BufferedImage [4];        

    // Gr"osse des Gatter-Symbols in den Orientierungen 0 und 2
    private static final Dimension gateSize = new Dimension(64,80);

    // Anzahl Input-Pins
    private static final int nrInPins = 4;

    // Anzahl Output-Pins
    private static final int nrOutPins = 1;

    private static final int gateId = 17;    

    private static final String und_txt = "&";

    // zuf"allige Zusatzverz"ogerung aus [0, AND4_DELAY)
    private int r_shift;                 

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

	// Orientations 1 and 3 swap the sides to 80x64; paired entries share one Dimension object, so
	// changing one changes the other.
	gateSizes[0] = gateSize;
	gateSizes[1] = new Dimension(gateSize.height, gateSize.width);
	gateSizes[2] = gateSize;
	gateSizes[3] = gateSizes[1];

	and4Image = makeStandardImage();

	for (int i=0; i < 4; i++) {
	    try {
		noCurImage[i] = cShifter.shiftIt(and4Image[i]);
	    } catch (IllegalArgumentException iae) {
		noCurImage[i] = and4Image[i];
	    }
	}

    	ginfo = new CursorPack(and4Image,noCurImage,gateSizes,hotSpots);

    }


    /**
     * An ori outside 0..3 matches no branch, so this constructor registers no pin intervals.
     */
    public And4Gate(TSTable tst, Gitter derGitter, int gateType, int ori, Point refPt) {

	super(tst, derGitter, gateType, ori, refPt, nrInPins, nrOutPins);

	// Zeichenposition und Pin-Intervalle je nach Orientierung
	if ( ori == 0 ) {
	    
	    // Shifting by 4 multiplies the cell coordinate by 16 pixels; pRef (2,3) gives draw point
	    // (32,56).
	    drawPoint.x = pRef.x << 4;
	    drawPoint.y = (pRef.y << 4) + 8;

	    // Inputs sit on rows y+1..y+4 at columns x..x+1 and the output on row y+2 at x+3..x+4; the
	    // axis argument is 0 for orientations 0 and 2 and 1 for orientations 1 and 3.
	    intervalle[0][0] = gPtr.handleNewGateIntervall(0, pRef.y + 1, pRef.x, pRef.x + 1);
	    intervalle[0][1] = gPtr.handleNewGateIntervall(0, pRef.y + 2, pRef.x, pRef.x + 1);
	    intervalle[0][2] = gPtr.handleNewGateIntervall(0, pRef.y + 3, pRef.x, pRef.x + 1);
	    intervalle[0][3] = gPtr.handleNewGateIntervall(0, pRef.y + 4, pRef.x, pRef.x + 1);
	    intervalle[1][0] = gPtr.handleNewGateIntervall(0, pRef.y + 2, pRef.x + 3, pRef.x + 4);
	    
	} else if ( ori == 1 ) {
	    
	    drawPoint.x = (pRef.x << 4) + 8 + 1;
	    drawPoint.y = pRef.y << 4;
	    
	    // Inputs run along span y..y+1 from x+4 down to x+1, and the output sits at x+3 on span
	    // y+3..y+4.
	    intervalle[0][0] = gPtr.handleNewGateIntervall(1, pRef.x + 4, 	pRef.y, pRef.y + 1);
	    intervalle[0][1] = gPtr.handleNewGateIntervall(1, pRef.x + 3, 	pRef.y, pRef.y + 1);
	    intervalle[0][2] = gPtr.handleNewGateIntervall(1, pRef.x + 2, 	pRef.y, pRef.y + 1);
	    intervalle[0][3] = gPtr.handleNewGateIntervall(1, pRef.x + 1, 	pRef.y, pRef.y + 1);
	    intervalle[1][0] = gPtr.handleNewGateIntervall(1, pRef.x + 3, 	pRef.y + 3, pRef.y + 4);
	    
	} else if ( ori == 2 ) {
	    
	    drawPoint.x = (pRef.x << 4) + 1;
	    drawPoint.y = (pRef.y << 4) + 8 + 1;
	    
	    // Inputs sit on span x+3..x+4 in reverse row order, and the output is at row y+3 on span
	    // x..x+1.
	    intervalle[0][0] = gPtr.handleNewGateIntervall(0, 	pRef.y + 4, pRef.x + 3, pRef.x + 4);
	    intervalle[0][1] = gPtr.handleNewGateIntervall(0, 	pRef.y + 3, pRef.x + 3, pRef.x + 4);
	    intervalle[0][2] = gPtr.handleNewGateIntervall(0, 	pRef.y + 2, pRef.x + 3, pRef.x + 4);
	    intervalle[0][3] = gPtr.handleNewGateIntervall(0, 	pRef.y + 1, pRef.x + 3, pRef.x + 4);
	    intervalle[1][0] = gPtr.handleNewGateIntervall(0, 	pRef.y + 3, pRef.x, pRef.x + 1);
	    
	} else if ( ori == 3 ) {
	    
	    drawPoint.x = (pRef.x << 4) + 8;
	    drawPoint.y = (pRef.y<<4) + 1;

	    // Inputs sit at x+1..x+4 on span y+3..y+4, and the output is at x+2 on span y..y+1.
	    intervalle[0][0] = gPtr.handleNewGateIntervall(1, pRef.x + 1, 	pRef.y + 3, pRef.y + 4);
	    intervalle[0][1] = gPtr.handleNewGateIntervall(1, pRef.x + 2, 	pRef.y + 3, pRef.y + 4);
	    intervalle[0][2] = gPtr.handleNewGateIntervall(1, pRef.x + 3, 	pRef.y + 3, pRef.y + 4);
	    intervalle[0][3] = gPtr.handleNewGateIntervall(1, pRef.x + 4, 	pRef.y + 3, pRef.y + 4);
	    intervalle[1][0] = gPtr.handleNewGateIntervall(1, pRef.x + 2, 	pRef.y, pRef.y + 1);

	}
	
	setGateRectangles(drawPoint, ori, gateSize);
	
	// Without zufall the extra delay is 0, so every transition takes exactly 4 units.
	if (zufall != null) 
	    r_shift = zufall.nextInt(AND4_DELAY);
	else
	    r_shift = 0;
	
    }

    /**
     * Rebuilds a gate from serData; r_shift is not assigned here and keeps its default 0.
     */
    public And4Gate(TSTable tst, WireList wl, Gatterchen serData) {
	super(tst, wl, serData);
    }

    public final void action() {
	
	int new_val = 0;
	
	//Eingangssignale holen...
	int inhalt1 = wires[0][0].getSignal();
	int inhalt2 = wires[0][1].getSignal();
	int inhalt3 = wires[0][2].getSignal();
	int inhalt4 = wires[0][3].getSignal();
	
	// The output is 1 only if all four inputs are exactly 1; any other signal on any input yields
	// 0.
	if (inhalt1 == 1 && inhalt2 == 1 && inhalt3 == 1 && inhalt4 == 1) {
	    new_val = 1;
	}
	
	// Later calls schedule a Trans only when the result changes; the first call always schedules
	// one, so the output wire gets an initial value. At time 10 with r_shift 2 the Trans lands at
	// 16.
	if ( !firstPropagation ) {
	    if ( new_val != value ) {                
		value = new_val;
		tst.addToTSTable(tst.getCurrentTime() + AND4_DELAY + r_shift, new Trans(value, wires[1][0]));
	    }
	} else {
           firstPropagation=false;
           value = new_val;
	   tst.addToTSTable(tst.getCurrentTime() + AND4_DELAY + r_shift, new Trans(value, wires[1][0]));
	}
    }

    /**
     * Resolves localWireIds through wl and registers this gate on its input wires only, so only
     * input changes trigger action.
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
	comp.drawImage(and4Image[orientation], drawPoint.x, drawPoint.y, aPanel);
    }

    public final void drawReactiveGate(Graphics2D g) {
    }

    /**
     * Returns images indexed by orientation, each rotated 90 degrees from the previous one.
     */
    public static final BufferedImage [] makeStandardImage () {

	int ImageHeight = 64;
	int GateHeight = 32;
	
	int ImageWidth = 64;

	BufferedImage [] images = new BufferedImage[4];

	images[0] = Statics.GraphConf.createCompatibleImage(ImageWidth,ImageHeight, Transparency.TRANSLUCENT);

	Graphics2D g [] = new Graphics2D [4];
	g[0] = images[0].createGraphics();

	makeVariableGateBody(g[0], ImageHeight);

	g[0].setColor(Statics.lineCol);
	
	// Input leads are 16 pixels apart at y 8, 24, 40 and 56, one per grid row.
	for ( int i = 0; i < 4; i++) {
	    g[0].drawLine(2,8+i*16,16,8+i*16);
	}

	g[0].drawLine(48,24,62,24);

	// die gedrehten Images entstehen vor der Beschriftung
	for ( int i = 1; i < 4; i++) {
	    images[i] = rotate90(images[i-1]);
	}	

	// The labels are drawn after rotation so the '&' stays upright; orientations 1 and 3 shift it
	// to (27,36).
	g[0].setFont(Statics.fonty3);
	g[0].setColor(Color.WHITE);
	g[0].drawString(und_txt,26,37);

	for (int i=1; i < 4; i++) {
	    g[i] = images[i].createGraphics();
	    g[i].setFont(Statics.fonty3);
	    g[i].setColor(Color.WHITE);
	    if ( i == 1 || i == 3) g[i].drawString(und_txt,27,36);
	    else g[i].drawString(und_txt,26,37);
	    g[i].dispose();
	}

	return images;
    }

}
