/*
 * Models a TAU delay element with one input and one output, whose input level reaches the output
 * only after a set number of milliseconds. The static block draws the four rotated images once and
 * bundles them with per-orientation sizes and hot spots into a CursorPack. The constructor snaps
 * the gate to the 16-pixel grid and registers its two pin intervals. activateGate binds the wires
 * and registers the gate with its input wire; action then forwards the input level through a
 * TransTime queued in the TSTable, which writes the output later on a shared Timer.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.util.Timer;

import javax.swing.ImageIcon;

// Klasse TAU-Gatter
// Klassentyp: concrete
public final class TauGate extends Gate implements ActionProc {
    public final static boolean isIntegrable = false;
    public static final String name = "TAU";
    public static final int gateId = 10;
    /**
     * These initial arrays are replaced in the static block by the images that makeStandardImage
     * returns.
     */
    public static BufferedImage[] tauImage = new BufferedImage[4];
    public static BufferedImage[] noCurImage = new BufferedImage[4];
    public static final Dimension gateSize = new Dimension(64, 32);
    public static final int nrInPins = 1;
    public static final int nrOutPins = 1;
    /**
     * One Timer, and so one background thread, is shared by every TAU gate, and each delayed
     * output change is scheduled on it.
     */
    private static Timer tauTimer;
    /**
     * The flag is static, so setting it stops output scheduling for all TAU gates at once; action
     * still records the input level.
     */
    private static boolean propagateLock = false;
    /**
     * Output delay in milliseconds, as handed on to Timer.schedule through TransTime; the position
     * constructor starts it at 200.
     */
    protected int delay;
    /**
     * Counts the gates built by the position constructor; each such gate copies the current count
     * into tauNr, so numbering starts at 0.
     */
    private static int tauCount = 0;
    protected int tauNr;
    
    
    private static Dimension[] gateSizes;
	private static Point nullP;
	private static Point[] hotSpots;
	private static CursorPack ginfo;

	static {
		// The orientation images must exist before the shifted copies and the CursorPack are built
		// from them.
		tauImage = makeStandardImage();
		// Bild ohne Cursorverschiebung, sonst Originalbild
		for (int i = 0; i < 4; i++) {
			try {
				// If the shifter rejects an image with IllegalArgumentException, the unshifted
				// image is stored instead, so that index still gets an image.
				noCurImage[i] = cShifter.shiftIt(tauImage[i]);
			} catch (IllegalArgumentException e) {
				noCurImage[i] = tauImage[i];
			}
		}
		tauTimer = new Timer();

		gateSizes = new Dimension[4];
		nullP = new Point(0, 0);

		hotSpots = new Point[4];
		hotSpots[0] = new Point(0, 0);
		hotSpots[1] = new Point(1, 0);
		hotSpots[2] = new Point(0, 1);
		hotSpots[3] = new Point(0, 0);

		gateSizes[0] = gateSize;
		// Orientations 1 and 3 are turned by 90 degrees, so their size swaps width and height: 32
		// by 64 instead of 64 by 32.
		gateSizes[1] = new Dimension(gateSize.height, gateSize.width);
		gateSizes[2] = gateSize;
		gateSizes[3] = gateSizes[1];
		ginfo = new CursorPack(tauImage, noCurImage, gateSizes, hotSpots);
	}
	
	public void setExtraValue(int ev){
		// Values below 1 are ignored, so a delay set through this path is at least 1, whereas
		// setDelay accepts any value.
		if(ev >= 1){
			delay = ev;
		}
	}
	
	public int getExtraValue(){
		return delay;
	}

    // und jetzt static methods
    public static CursorPack getCursorPack(){
    	return ginfo;
    }
	
    public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	// Konstruktor
    // Referenzpunkt mit einbeziehen
    // Unterscheidung 0,1,2,3 -> NORTH, ... 
    public TauGate(TSTable tst, Gitter gitter, int gateType, int direction, Point reference) {
        super(tst, gitter, gateType, direction, reference, nrInPins, nrOutPins);
        // Directions 0 and 2 lie horizontally, so only y is rounded to the nearest 16-pixel cell:
        // y 23 gives (23+8)>>4 = 1 and y 24 gives 2, and drawPoint is that cell times 16.
        if (direction == 0) {
            pRef.y = (reference.y + 8) >> 4;
            drawPoint.x = pRef.x << 4;
            drawPoint.y = pRef.y << 4;
            // The input pin covers cells x to x+1 and the output covers x+3 to x+4, the two ends
            // of the four-cell-wide body; direction 2 swaps them because the gate points the other
            // way.
            intervalle[0][0] = gPtr.handleNewGateIntervall(0,
            		pRef.y+1, pRef.x, pRef.x+1);
            intervalle[1][0] = gPtr.handleNewGateIntervall(0,
            		pRef.y+1, pRef.x+3, pRef.x+4);
        } else if (direction == 1) {
            // Directions 1 and 3 are vertical, so x is rounded instead and the pins lie along y.
            pRef.x = (reference.x + 8) >> 4;
            // The extra pixel for directions 1 and 2 matches the hot spots (1,0) and (0,1) that
            // the CursorPack gets for those orientations.
            drawPoint.x = (pRef.x << 4) + 1;
            drawPoint.y = pRef.y << 4;
            intervalle[0][0] = gPtr.handleNewGateIntervall(1,
            		pRef.x+1, pRef.y, pRef.y+1);
            intervalle[1][0] = gPtr.handleNewGateIntervall(1,
            		pRef.x+1, pRef.y+3, pRef.y+4);
        } else if (direction == 2) {
            pRef.y = (reference.y + 8) >> 4;
            drawPoint.x = pRef.x << 4;
            drawPoint.y = (pRef.y << 4) + 1;
            intervalle[0][0] = gPtr.handleNewGateIntervall(0,
            		pRef.y+1, pRef.x+3, pRef.x+4);
            intervalle[1][0] = gPtr.handleNewGateIntervall(0,
            		pRef.y+1, pRef.x, pRef.x+1);
        } else if (direction == 3) {
            pRef.x = (reference.x + 8) >> 4;
            drawPoint.x = pRef.x << 4;
            drawPoint.y = pRef.y << 4;
            // Direction 3 mirrors direction 1, with the input at y+3 to y+4 and the output at y to
            // y+1.
            intervalle[0][0] = gPtr.handleNewGateIntervall(1,
            		pRef.x+1, pRef.y+3, pRef.y+4);
            intervalle[1][0] = gPtr.handleNewGateIntervall(1,
            		pRef.x+1, pRef.y, pRef.y+1);
        }

        // Rectangles anpassen
        setGateRectangles(drawPoint, direction, gateSize);
        delay = 200;
        
        // Post-increment gives the first gate number 0 and the next gate 1.
        tauNr = tauCount++;
    }

	public TauGate(TSTable tst, WireList wl, Gatterchen gatter) {
		// This constructor sets neither delay nor tauNr itself, so both keep whatever the
		// superclass constructor leaves, or the field defaults.
		super(tst, wl, gatter);
	}
	
	public static void setPropagateLock(boolean locked){
		propagateLock = locked;
	}

    public void action() {
        // The input level is read even while propagation is locked.
        value = wires[0][0].getSignal();
        // Pegel nach Verzoegerung auf den Ausgang legen
        if (!propagateLock) {
			// The TransTime is entered at the current simulation time, and running it only
			// schedules the output change on tauTimer, so the input value captured now is applied
			// delay milliseconds later.
			tst.addToTSTable(tst.getCurrentTime(), new TransTime(tst,
					tauTimer, delay, value, wires[1][0]));
        }
    }

    public void activateGate(WireList wl) {
        // The wire arrays are rebuilt from localWireIds on each activation, and this must run
        // before action, which reads wires[0][0] and wires[1][0].
        wires[0] = new Wire[nrInPins];
        wires[1] = new Wire[nrOutPins];

        for (int i = 0; i < nrInPins; i++) {
            wires[0][i] = (Wire) wl.get(localWireIds[0][i]);
        }

        for (int i = 0; i < nrOutPins; i++) {
            wires[1][i] = (Wire) wl.get(localWireIds[1][i]);
        }

        for (int i = 0; i < nrInPins; i++) {
            // Only the input wire gets this gate as an action; the output wire is written to but
            // not listened to.
            wires[0][i].addAction(this);
        }
    }

    // Image druemeln
    public void drawGate(Graphics2D g2d) {
        // orientation indexes the four pre-rotated images, so it must lie in 0 to 3.
        g2d.drawImage(tauImage[orientation], drawPoint.x, drawPoint.y, aPanel);
    }
    public void drawReactiveGate(Graphics2D g2d){
    	
    }

    // Paradebild erzeugen
    public final static BufferedImage[] makeStandardImage() {
        // Gatterbild
        BufferedImage[] gatImage = new BufferedImage[4];
        Color gatterGruen = new Color(0x54,0xe2,0x2d);
        Color gatterGelb = new Color(0xe2,0xdf,0x2d);
		
        // Only orientation 0 is drawn by hand, on a translucent 64 by 32 image; the body spans x
        // 17 to 47 and the pin lines run at y 16, the vertical middle.
        gatImage[0] = GraphConf.createCompatibleImage(gateSize.width,
				  gateSize.height,
				  Transparency.TRANSLUCENT);
        Graphics2D g2d = gatImage[0].createGraphics();
        g2d.setColor(Color.BLACK);
        g2d.drawRect(17, 5, 30, 21);
        g2d.setColor(blueBody);
        g2d.fillRect(19, 7, 27, 18);
        g2d.setColor(lightBlueRand);
        g2d.drawLine(18, 6, 18, 24);
        g2d.drawLine(19, 6, 45, 6);
        g2d.setColor(darkBlueRand);
        g2d.drawLine(46, 7, 46, 24);
        g2d.drawLine(19, 25, 46, 25);
        g2d.setColor(middleBluePoint);
        g2d.drawLine(18, 25, 18, 25);
        g2d.drawLine(46, 6, 46, 6);
        g2d.setColor(gatterGruen);
 
        // innen
        g2d.drawLine(18, 13, 18, 19);
        // Mitte
        g2d.drawLine(19, 14, 19, 18);
        // mitte raus
        g2d.drawLine(20, 15, 20, 17);
        // Spitze
        g2d.drawLine(21, 16, 21, 16);
        g2d.setColor(lightBlueRand);
        // l.o
        g2d.drawLine(19, 13, 22, 16);
        // l.u
        g2d.drawLine(21, 17, 19, 19);
        
        // auf Pfeil rechts
        g2d.setColor(gatterGelb);
        // außen 
        g2d.drawLine(46, 16, 46, 16);
        // innen
        g2d.drawLine(45, 15, 45, 17);
//      Mitte
        g2d.drawLine(44, 14, 44, 18);
        // mitte raus
        g2d.drawLine(43, 13, 43, 19);
        // l.o
        g2d.setColor(lightBlueRand);
        g2d.drawLine(46, 15, 43, 12);
        // l.u
        g2d.drawLine(46, 17, 43, 20);
        g2d.setColor(gatterGelb);
        // down
        g2d.drawLine(21, 23, 29, 23);
        g2d.drawLine(29, 22, 29, 19);
        g2d.drawLine(30, 19, 37, 19);
        g2d.drawLine(37, 20, 37, 23);
        g2d.drawLine(38, 23, 41, 23);
        
        g2d.setColor(gatterGruen);
        g2d.drawLine(21, 12, 24, 12);
        g2d.drawLine(24, 11, 24, 8);
        g2d.drawLine(25, 8, 32, 8);
        g2d.drawLine(32, 9, 32, 12);
        g2d.drawLine(33, 12, 35, 12);
//      Spiegel
        g2d.setColor(Color.WHITE);
        g2d.drawLine(24, 14, 24, 14);
        g2d.drawLine(24, 16, 24, 16);
        g2d.drawLine(24, 18, 24, 18);
        g2d.drawLine(24, 20, 24, 20);
        g2d.drawLine(24, 22, 24, 22);
        
        // Strich
        g2d.drawLine(27, 13, 27, 17);
        g2d.drawLine(28, 17, 28, 17);
        g2d.drawLine(26, 14, 28, 14);

        // Ein- Ausgangspins drumherum
        g2d.setColor(lineCol);
        // The input line is on the left and the output line on the right, and each reaches the
        // image edge so that it meets the pin cells registered in the constructor.
        g2d.drawLine(0, 16, 16, 16);
        g2d.drawLine(48, 16, 63, 16);
        g2d.dispose();
        // Each orientation is the previous one rotated once more, so index i is i quarter turns
        // from index 0, and the loop must run in ascending order.
        for (int i = 1; i < 4; i++) {
            gatImage[i] = Gate.rotate90(gatImage[i-1]); 
        }
        return gatImage;
    }
    
    public static final ImageIcon makeIcon(){
    	// The icon is 31 by 22, exactly the source rectangle from (17,5) to (48,27), so the body
    	// is copied without scaling and without the pin lines.
    	final BufferedImage icImage = GraphConf.createCompatibleImage(31, 22,
				  Transparency.TRANSLUCENT);
		Graphics2D g2c = icImage.createGraphics();
		g2c.drawImage(tauImage[0], 0, 0, 31, 22, 17, 5, 48,
				27, null);
		g2c.dispose();
		return new ImageIcon(icImage);
    }

    // Ende Klasse
}
