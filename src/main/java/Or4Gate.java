/*
 * Models a four-input gate whose output is 1 when any input signal equals 1, together with its
 * editor pictures. The static block makes the four orientation pictures, the shifted "not
 * placeable" copies and the CursorPack. The editor constructor lays four input pins and one output
 * pin on the Raster for the chosen orientation, and the Gatterchen constructor builds the gate for
 * an inner IC circuit. After activateGate binds the wires, each input change calls action, which
 * schedules the new output value in the TSTable.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/**
* Implementiert die Or(4) - Gatter-Abstraktion. Das Standard-Verzögerungs-Intervall
* beträgt hier stets 6 bis 11 Zeiteinheiten.
*/

public final class Or4Gate extends Gate implements ActionProc {

    private static final int OR4_DELAY = 6;    

    // vorberechnete Images f"ur die vier Orientierungen des Gatters
    private static BufferedImage or4Image[] = new BufferedImage [4];        

    private static BufferedImage noCurImage [] = new BufferedImage [4];        

    // Gr"osse des Gatter-Symbols in den Orientierungen 0 und 2
    private static final Dimension gateSize = new Dimension(64,80);

    // Anzahl Input-Pins
    private static final int nrInPins = 4;

    // Anzahl Output-Pins
    private static final int nrOutPins = 1;

    private static final String gr_txt = ">";
    private static final String gl_txt = "=";
    private static final String eins_txt = "1";

    // zuf"allige Zusatzverz"ogerung aus [0, OR4_DELAY)
    private int r_shift;                 

    public static CursorPack getCursorPack () {
	return ginfo;
    }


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

	// Orientations 1 and 3 turn the 64 by 80 symbol into 80 by 64.
	gateSizes[0] = gateSize;
	gateSizes[1] = new Dimension(gateSize.height, gateSize.width);
	gateSizes[2] = gateSize;
	gateSizes[3] = gateSizes[1];

	// The pictures must exist before the shifted copies and the CursorPack are built from them.
	or4Image = makeStandardImage();

	for (int i=0; i < 4; i++) {
	    try {
		noCurImage[i] = cShifter.shiftIt(or4Image[i]);
	    } catch (IllegalArgumentException iae) {
		noCurImage[i] = or4Image[i];
	    }
	}

    	ginfo = new CursorPack(or4Image,noCurImage,gateSizes,hotSpots);

    }


    public Or4Gate(TSTable tst, Gitter derGitter, int gateType, int ori, Point refPt) {

	super(tst, derGitter, gateType, ori, refPt, nrInPins, nrOutPins);

	// Zeichenposition und Pin-Intervalle je nach Orientierung
	if ( ori == 0 ) {
	    
	    // Example for orientation 0 with pRef (3,5): drawPoint is (48,88), the inputs lie on rows
	    // 6 to 9 over cells 3 to 4, and the output lies on row 7 over cells 6 to 7.
	    drawPoint.x = pRef.x << 4;
	    drawPoint.y = (pRef.y << 4) + 8;

	    intervalle[0][0] = gPtr.handleNewGateIntervall(0, pRef.y + 1, pRef.x, pRef.x + 1);
	    intervalle[0][1] = gPtr.handleNewGateIntervall(0, pRef.y + 2, pRef.x, pRef.x + 1);
	    intervalle[0][2] = gPtr.handleNewGateIntervall(0, pRef.y + 3, pRef.x, pRef.x + 1);
	    intervalle[0][3] = gPtr.handleNewGateIntervall(0, pRef.y + 4, pRef.x, pRef.x + 1);
	    intervalle[1][0] = gPtr.handleNewGateIntervall(0, pRef.y + 2, pRef.x + 3, pRef.x + 4);
	    
	} else if ( ori == 1 ) {
	    
	    drawPoint.x = (pRef.x << 4) + 8 + 1;
	    drawPoint.y = pRef.y << 4;
	    
	    // Orientation 1 puts the inputs on the top edge, listed from column x+4 down to x+1, and
	    // the output on the bottom edge at column x+3.
	    intervalle[0][0] = gPtr.handleNewGateIntervall(1, pRef.x + 4, 	pRef.y, pRef.y + 1);
	    intervalle[0][1] = gPtr.handleNewGateIntervall(1, pRef.x + 3, 	pRef.y, pRef.y + 1);
	    intervalle[0][2] = gPtr.handleNewGateIntervall(1, pRef.x + 2, 	pRef.y, pRef.y + 1);
	    intervalle[0][3] = gPtr.handleNewGateIntervall(1, pRef.x + 1, 	pRef.y, pRef.y + 1);
	    intervalle[1][0] = gPtr.handleNewGateIntervall(1, pRef.x + 3, 	pRef.y + 3, pRef.y + 4);
	    
	} else if ( ori == 2 ) {
	    
	    drawPoint.x = (pRef.x << 4) + 1;
	    drawPoint.y = (pRef.y << 4) + 8 + 1;
	    
	    // Orientation 2 lists the inputs from row y+4 up to y+1 on the right side and puts the
	    // output on the left side at row y+3.
	    intervalle[0][0] = gPtr.handleNewGateIntervall(0, 	pRef.y + 4, pRef.x + 3, pRef.x + 4);
	    intervalle[0][1] = gPtr.handleNewGateIntervall(0, 	pRef.y + 3, pRef.x + 3, pRef.x + 4);
	    intervalle[0][2] = gPtr.handleNewGateIntervall(0, 	pRef.y + 2, pRef.x + 3, pRef.x + 4);
	    intervalle[0][3] = gPtr.handleNewGateIntervall(0, 	pRef.y + 1, pRef.x + 3, pRef.x + 4);
	    intervalle[1][0] = gPtr.handleNewGateIntervall(0, 	pRef.y + 3, pRef.x, pRef.x + 1);
	    
	} else if ( ori == 3 ) {
	    
	    drawPoint.x = (pRef.x << 4) + 8;
	    drawPoint.y = (pRef.y<<4) + 1;

	    // Orientation 3 puts the inputs on the bottom edge, columns x+1 to x+4, and the output on
	    // the top edge at column x+2.
	    intervalle[0][0] = gPtr.handleNewGateIntervall(1, pRef.x + 1, 	pRef.y + 3, pRef.y + 4);
	    intervalle[0][1] = gPtr.handleNewGateIntervall(1, pRef.x + 2, 	pRef.y + 3, pRef.y + 4);
	    intervalle[0][2] = gPtr.handleNewGateIntervall(1, pRef.x + 3, 	pRef.y + 3, pRef.y + 4);
	    intervalle[0][3] = gPtr.handleNewGateIntervall(1, pRef.x + 4, 	pRef.y + 3, pRef.y + 4);
	    intervalle[1][0] = gPtr.handleNewGateIntervall(1, pRef.x + 2, 	pRef.y, pRef.y + 1);

	}
	
	setGateRectangles(drawPoint, ori, gateSize);
	
	// Without zufall, r_shift is 0 and every change comes exactly OR4_DELAY units later.
	if (zufall != null) 
	    r_shift = zufall.nextInt(OR4_DELAY);
	else
	    r_shift = 0;
	
    }

    /**
     * Builds the gate for an IC's inner circuit; r_shift stays 0 here, so changes come after
     * exactly OR4_DELAY.
     */
    public Or4Gate(TSTable tst, WireList wl, Gatterchen serData) {
	super(tst, wl, serData);
    }

    public final void action() {
	
	int new_val = 0;
	
	//Eingangssignale holen...
	int inhalt1 = wires[0][0].getSignal();
	int inhalt2 = wires[0][1].getSignal();
	int inhalt3 = wires[0][2].getSignal();
	int inhalt4 = wires[0][3].getSignal();
	
	// Only a signal of exactly 1 counts; any other values on all four inputs give 0.
	if (inhalt1 == 1 || inhalt2 == 1 || inhalt3 == 1 || inhalt4 == 1) {
	    new_val = 1;
	}
	
	// After the first propagation the output is scheduled only when the value changes. Example:
	// inputs 0,1,0,0 following 0,0,1,0 keep value 1 and add nothing to the TSTable.
	if ( !firstPropagation ) {
	    if ( new_val != value ) {                
		value = new_val;
		tst.addToTSTable(tst.getCurrentTime() + OR4_DELAY + r_shift, new Trans(value, wires[1][0]));
	    }
	} else {
           // The first call always schedules, so the output wire gets its starting value even if
           // that value equals the stored one.
           firstPropagation=false;
           value = new_val;
	   tst.addToTSTable(tst.getCurrentTime() + OR4_DELAY + r_shift, new Trans(value, wires[1][0]));
	}
    }

    public void activateGate(WireList wl) {

	wires[0] = new Wire [nrInPins];
	wires[1] = new Wire [nrOutPins]; 

	for (int i = 0; i < nrInPins; i++) {

	    wires[0][i] = (Wire)wl.get(localWireIds[0][i]);
	}
	
	for (int i = 0; i < nrOutPins; i++) {
	    wires[1][i] = (Wire)wl.get(localWireIds[1][i]);
	}

	// Only the input wires get this gate as their action, so the gate reacts to input changes.
	for (int i = 0; i < nrInPins; i++) {
	    wires[0][i].addAction(this);
	}
    }

    public final void drawGate(Graphics2D comp) {
	comp.drawImage(or4Image[orientation], drawPoint.x, drawPoint.y, aPanel);
    }

    public final void drawReactiveGate(Graphics2D g) {
    }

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
	
	for ( int i = 0; i < 4; i++) {
	    // The input pins lie at y 8, 24, 40 and 56, one every 16 pixels, and the output lies at y
	    // 24; because drawPoint is 8 pixels below the reference row, they land on cell rows 1 to 4
	    // and row 2.
	    g[0].drawLine(2,8+i*16,16,8+i*16);
	}

	g[0].drawLine(48,24,62,24);

	// die gedrehten Images entstehen vor der Beschriftung
	for ( int i = 1; i < 4; i++) {
	    // The rotated copies are made before the labels go on, so each orientation draws its own
	    // upright text; orientations 1 and 3 move it to start at x 27.
	    images[i] = rotate90(images[i-1]);
	}	

	g[0].setFont(Statics.fonty1);
	g[0].setColor(Color.WHITE);
	g[0].drawString(gr_txt,22,36);
	g[0].drawString(gl_txt,22,41);
	g[0].setFont(Statics.fonty3);
	g[0].drawString(eins_txt,30,40);

	for (int i=1; i < 4; i++) {
	    g[i] = images[i].createGraphics();
	    g[i].setFont(Statics.fonty1);
	    g[i].setColor(Color.WHITE);
	    if ( i == 1 || i == 3) {
		g[i].drawString(gr_txt,27,30);
		g[i].drawString(gl_txt,27,35);
		g[i].setFont(Statics.fonty3);
		g[i].drawString(eins_txt,34,34);
	    } else {
		g[i].drawString(gr_txt,22,36);
		g[i].drawString(gl_txt,22,41);
		g[i].setFont(Statics.fonty3);
		g[i].drawString(eins_txt,30,40);
	    }
	    g[i].dispose();
	}

	return images;
    }

}
