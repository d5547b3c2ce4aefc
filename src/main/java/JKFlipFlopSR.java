/*
 * Models a positive-edge-triggered JK flip-flop with set and reset inputs, placed on a grid like
 * the plain JK gate but with five input pins. The constructor registers pin intervals for the
 * chosen orientation, activateGate binds the wires, and each input change runs action. action
 * feeds all five inputs into logical and schedules Q and its complement after JKFLIPFLOP_DELAY.
 * logical lets set or reset override the clocked JK behaviour, while d_state and old_clock carry
 * the stored bit and the previous clock level between calls. Static initializers build four
 * labelled orientation images from a taller body, a shifted copy of each, per-orientation sizes
 * and hot spots, bundled into one shared cursor pack.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

public final class JKFlipFlopSR extends Gate implements ActionProc{

    /**
     * Indexed by orientation 0 to 3; the static block replaces this array with the one from
     * makeStandardImage.
     */
    private static BufferedImage[]jkFlipFlopImage = new BufferedImage[4];
    private static BufferedImage[] noCurImage = new BufferedImage[4];
    private static final Dimension gateSize = new Dimension(64,96);
    private static final int nrInPins = 5;
    private static final int nrOutPins = 2;

    private static final int gateId = 31;

    private static final String name = "JKFLipFlopSR";

    private static final String    J_txt = "J";
    private static final String    K_txt = "K";

    private static final String    Q_txt = "Q";
    private static final String    S_txt = "S";
    private static final String    R_txt = "R";

    private static final String quer_txt = "_";

    /**
     * Orientations 1 and 3 swap width and height because they are the body turned by 90 degrees.
     */
    private static Dimension[]gateSizes = new Dimension[4];
    private static Point      nullP     = new Point(0,0);
    public  static final boolean isIntegrable = true;
    public  static final String       ttip    = "Vorderflankengesteuertes JK-FlipFlop mit Set/Reset Input";

    /**
     * Stored output bit; only logical and the reset paths change it.
     */
    private int d_state;

    /**
     * Clock level seen on the previous logical call, used to find a 0 to 1 transition.
     */
    private volatile int old_clock;

    static{
	// Must come before the second static block, which passes these arrays to the CursorPack;
	// static initializers run in textual order.
	jkFlipFlopImage = makeStandardImage();
	for(int i = 0;i < 4;i++){
	    try{
		// If shifting rejects the image, the unshifted image is used, so every slot is filled.
		noCurImage[i] = cShifter.shiftIt(jkFlipFlopImage[i]);
	    }
	    catch(IllegalArgumentException iae){
		noCurImage[i] = jkFlipFlopImage[i];
	    }
	}
	gateSizes[0] = gateSize;
        gateSizes[1] = new Dimension(gateSize.height,
				     gateSize.width);
        gateSizes[2] = gateSize;
        gateSizes[3] = gateSizes[1];


    }

/**
 * Returns the pack built in the second static block, shared by all instances.
 */
public static CursorPack getCursorPack(){
    return ginfo;
}


    /**
     * Clearing old_clock means a clock already at 1 on the next call counts as a rising edge.
     */
    public void resetState(){
	value = 0;
	old_clock = 0;
	d_state = 0;
    }

    /**
     * Set alone forces 1 and clear alone forces 0, whatever the clock. When both are 0 or both are
     * 1, the normal rising-edge JK rules apply: J=1,K=1 toggles, J=1,K=0 sets, J=0,K=1 clears,
     * otherwise holds.
     */
    public int logical(int j,int k,int clock,int set,int clear){
	// je nach Eingabe Priorität:
	// set bzw. clear, sonst normal:
	if((set == 1)&&(clear == 0)){
	    d_state = 1;
	}
	else{
	    if((set == 0)&&(clear == 1)){
		d_state = 0;
	    }
	    else{
		if((clock == 1)&&(old_clock == 0)){
		    if(j == 1){
			if(k == 1){
			    if(d_state == 0){
				d_state = 1;
			    }
			    else{
				d_state = 0;
			    }
			}
			else{
			    d_state = 1;
			}
		    }
		    else{
			if(k == 1){
			    d_state = 0;
			}
		    }
		}
	    }
	}
	// Updated on every call, including forced set or clear. If the clock rises while set is held,
	// old_clock becomes 1, so releasing set with the clock still high does not count as an edge.
	old_clock = clock;
	return d_state;

    }

/**
 * In orientation 0 the five inputs sit on rows pRef.y+1 to +5 at the left, the outputs on rows +2
 * and +4 at columns +3 to +4. These match the image stubs at y 8 to 72 and 24 and 56 once
 * drawPoint adds 8. For pRef (1,2) the image is drawn at (16,40) and the input rows are 3 to 7.
 * Orientations 1 and 3 pass 1 with a fixed x and a y range, and their pin order runs the other
 * way.
 */
public JKFlipFlopSR(TSTable t,Gitter g,int gateType,
		    int orientation,Point p){
	super(t,g,gateType,orientation,p,nrInPins,nrOutPins);
	if(orientation == 0){
	    drawPoint.x = pRef.x<<4;
	    drawPoint.y = (pRef.y<<4)+8;
	    intervalle[0][0] = gPtr.handleNewGateIntervall(0,
							pRef.y+1,pRef.x,
							pRef.x+1);
	    intervalle[0][1] = gPtr.handleNewGateIntervall(0,
							pRef.y+2,pRef.x,
							pRef.x+1);
	    intervalle[0][2] = gPtr.handleNewGateIntervall(0,
							pRef.y+3,pRef.x,
							pRef.x+1);
	    intervalle[0][3] = gPtr.handleNewGateIntervall(0,
							pRef.y+4,pRef.x,
							pRef.x+1);
	    intervalle[0][4] = gPtr.handleNewGateIntervall(0,
							pRef.y+5,pRef.x,
							pRef.x+1);
	    intervalle[1][0] = gPtr.handleNewGateIntervall(0,
							pRef.y+2,
						      pRef.x+3,pRef.x+4);
	    intervalle[1][1] = gPtr.handleNewGateIntervall(0,
							pRef.y+4,
						      pRef.x+3,pRef.x+4);
	}
        else if(orientation == 1){
	    drawPoint.x = (pRef.x<<4)+8+1;
	    drawPoint.y = pRef.y<<4;
	    intervalle[0][0] = gPtr.handleNewGateIntervall(1,
							pRef.x+5,pRef.y,
							pRef.y+1);
	    intervalle[0][1] = gPtr.handleNewGateIntervall(1,
							pRef.x+4,pRef.y,
							pRef.y+1);
	    intervalle[0][2] = gPtr.handleNewGateIntervall(1,
							pRef.x+3,pRef.y,
							pRef.y+1);
	    intervalle[0][3] = gPtr.handleNewGateIntervall(1,
							pRef.x+2,pRef.y,
							pRef.y+1);
	    intervalle[0][4] = gPtr.handleNewGateIntervall(1,
							pRef.x+1,pRef.y,
							pRef.y+1);
	    intervalle[1][0] = gPtr.handleNewGateIntervall(1,
							pRef.x+4,
						      pRef.y+3,pRef.y+4);
	    intervalle[1][1] = gPtr.handleNewGateIntervall(1,
						     pRef.x+2,pRef.y+3,
						     pRef.y+4);
	}
        else if(orientation == 2){
	    drawPoint.x = (pRef.x<<4)+1;
	    drawPoint.y = (pRef.y<<4)+8+1;
	    intervalle[0][0] = gPtr.handleNewGateIntervall(0,
							pRef.y+5,
						      pRef.x+3,pRef.x+4);
	    intervalle[0][1] = gPtr.handleNewGateIntervall(0,
							pRef.y+4,
						      pRef.x+3,pRef.x+4);
	    intervalle[0][2] = gPtr.handleNewGateIntervall(0,
							pRef.y+3,
						      pRef.x+3,pRef.x+4);
	    intervalle[0][3] = gPtr.handleNewGateIntervall(0,
						       pRef.y+2,pRef.x+3,
						       pRef.x+4);
	    intervalle[0][4] = gPtr.handleNewGateIntervall(0,
						       pRef.y+1,pRef.x+3,
						       pRef.x+4);
	    intervalle[1][0] = gPtr.handleNewGateIntervall(0,
						       pRef.y+4,pRef.x,
						       pRef.x+1);
	    intervalle[1][1] = gPtr.handleNewGateIntervall(0,
						       pRef.y+2,pRef.x,
						       pRef.x+1);
	}
        else if(orientation == 3){
	    drawPoint.x = (pRef.x<<4)+8;
	    drawPoint.y = (pRef.y<<4)+1;
	    intervalle[0][0] = gPtr.handleNewGateIntervall(1,
							pRef.x+1,pRef.y+3,
							pRef.y+4);
	    intervalle[0][1] = gPtr.handleNewGateIntervall(1,
							pRef.x+2,pRef.y+3,
							pRef.y+4);
	    intervalle[0][2] = gPtr.handleNewGateIntervall(1,
							pRef.x+3,pRef.y+3,
							pRef.y+4);
	    intervalle[0][3] = gPtr.handleNewGateIntervall(1,
							pRef.x+4,pRef.y+3,
							pRef.y+4);
	    intervalle[0][4] = gPtr.handleNewGateIntervall(1,
							pRef.x+5,pRef.y+3,
							pRef.y+4);
	    intervalle[1][0] = gPtr.handleNewGateIntervall(1,
							pRef.x+2,pRef.y,
							pRef.y+1);
	    intervalle[1][1] = gPtr.handleNewGateIntervall(1,
							pRef.x+4,pRef.y,
							pRef.y+1);
	}

	// Called after the branch so drawPoint already holds the position for this orientation.
	setGateRectangles(drawPoint,orientation,gateSize);
	d_state = 0;
	old_clock = 0;
    }

    /**
     * All setup is left to Gate; d_state and old_clock keep their default of 0.
     */
    public JKFlipFlopSR(TSTable t,WireList w,Gatterchen gatterchen){
	super(t,w,gatterchen);
    }

public void action(){
    // The wire indices follow the top-to-bottom pin rows: 0 set, 1 J, 2 clock, 3 K, 4 clear. They
    // are reordered here into logical's order of J, K, clock, set, clear.
    value = logical(wires[0][1].getSignal(),
		    wires[0][3].getSignal(),
		    wires[0][2].getSignal(),
		    wires[0][0].getSignal(),
		    wires[0][4].getSignal());

    // Both outputs are scheduled for the same instant, the current time plus JKFLIPFLOP_DELAY.
    int tiz = JKFLIPFLOP_DELAY+tst.getCurrentTime();

    tst.addToTSTable(tiz,new Trans(value,wires[1][0]));
    // The second output always receives the complement of value.
    if(value == 0){
	tst.addToTSTable(tiz,new Trans(1,wires[1][1]));
    }
    else{
	tst.addToTSTable(tiz,new Trans(0,wires[1][1]));
    }
}

@Override
    public void activateGate(WireList w){
	// The arrays are rebuilt on each call, replacing any earlier bindings.
	wires[0] = new Wire[nrInPins];
	wires[1] = new Wire[nrOutPins];
	for(int i = 0;i < nrInPins;i++){
	    wires[0][i] = (Wire)w.get(localWireIds[0][i]);
	}
	for(int i = 0;i < nrOutPins;i++){
	    wires[1][i] = (Wire)w.get(localWireIds[1][i]);
	}
	// Only input wires register this gate, so set and reset changes trigger action just like J, K
	// and clock changes.
	for(int i = 0;i < nrInPins;i++){
	    wires[0][i].addAction(this);
	}
    }

/**
 * Draws the prebuilt image for the current orientation at drawPoint; nothing is computed per
 * frame.
 */
public void drawGate(Graphics2D g){
    g.drawImage(jkFlipFlopImage[orientation],
	 drawPoint.x,drawPoint.y,aPanel);
}

public void drawReactiveGate(Graphics2D g){
}


/**
 * Draws an 80-pixel-tall body from x 17 to 47. It has a border rectangle, a filled interior, a
 * light edge on the left and top, a dark edge on the right and bottom, and single middle-tone
 * pixels where those edges meet.
 */
public static final void makeBody(Graphics2D g){
    int height     = 80;
    int width      = 64;
    int center1    = 32;
    g.setColor(Statics.gelberRand);
    g.drawRect(center1-15,0,center1-2,height-1);

    g.setColor(Statics.blueBody);
    g.fillRect(center1-14,1,center1-3,height-2);

    g.setColor(Statics.lightBlueRand);
    g.drawLine(center1-14,1,center1-14,height-3);
    g.drawLine(center1-14,1,width-18,1);
    g.setColor(Statics.darkBlueRand);
    g.drawLine(width-18,1,width-18,height-2);
    g.drawLine(center1-14,height-2,width-18,height-2);
    g.setColor(Statics.middleBluePoint);
    g.drawLine(width-18,1,width-18,1);
    g.drawLine(center1-14,height-2,center1-14,height-2);
}

    /**
     * The body, five input stubs at y 8, 24, 40, 56 and 72, output stubs at 24 and 56, and the
     * clock mark at y 35 are drawn on orientation 0 before the turned images are derived. Labels
     * are then placed on each image at hand-set coordinates.
     */
    public static final BufferedImage[] makeStandardImage(){
	int width    = 64;
	int height   = 80;
	int center1  = 32;
        BufferedImage[] bI = new BufferedImage[4];
        bI[0] = Statics.GraphConf.createCompatibleImage(width,height,Transparency.TRANSLUCENT);
	Graphics2D g = bI[0].createGraphics();

	makeBody(g);
	g.setColor(Statics.lineCol);
	g.drawLine(2,8,16,8);
	g.drawLine(2,24,16,24);
	g.drawLine(2,40,16,40);
	g.drawLine(2,56,16,56);
	g.drawLine(2,72,16,72);
	g.drawLine(48,24,62,24);
	g.drawLine(48,56,62,56);
	makeTriagle(g,18,35);

	// rotate before labelling, each orientation gets its own upright labels
	for(int i = 1;i < 4;i++){
	    bI[i] = rotate90(bI[i-1]);
	}

	g.setFont(Statics.fonty1b);
	g.setColor(Color.WHITE);
	g.drawString(S_txt,21,12);
	g.drawString(J_txt,21,28);
	g.drawString(K_txt,21,60);
	g.drawString(R_txt,21,76);

	g.drawString(Q_txt,37,28);
	g.drawString(Q_txt,37,58);
	// bar above the inverted output
	int ytr = g.getFontMetrics().getAscent();
	g.drawString(quer_txt,37,58-ytr);

	Graphics2D g2 = bI[1].createGraphics();
	g2.setFont(Statics.fonty1b);
	g2.setColor(Color.WHITE);
	// In this turned image the labels run R, K, J, S across the width at x 5, 21, 53 and 69, and
	// the bar sits over the Q at x 20.
	g2.drawString(R_txt,5,29);
	g2.drawString(K_txt,21,29);
	g2.drawString(J_txt,53,29);
	g2.drawString(S_txt,69,29);

	g2.drawString(Q_txt,20,43);
	g2.drawString(Q_txt,52,43);
	g2.drawString(quer_txt,21,43-ytr);
	g2.dispose();
	g2 = bI[2].createGraphics();
	g2.setFont(Statics.fonty1b);
	g2.setColor(Color.WHITE);
	g2.drawString(R_txt,36,11);
	g2.drawString(K_txt,36,27);
	g2.drawString(J_txt,36,59);
	g2.drawString(S_txt,36,75);

	g2.drawString(Q_txt,20,58);
	g2.drawString(Q_txt,20,28);
	// The bar is drawn only when the ascent is at most 12, so its baseline 28-ytr stays at 16 or
	// more; an ascent of 10 gives baseline 18.
	if(ytr <= 12){
	    g2.drawString(quer_txt,20,28-ytr);
	}
	g2.dispose();
	g2 = bI[3].createGraphics();
	g2.setFont(Statics.fonty1b);
	g2.setColor(Color.WHITE);
	g2.drawString(S_txt,5,42);
	g2.drawString(J_txt,21,42);
	g2.drawString(K_txt,53,42);
	g2.drawString(R_txt,69,42);

	g2.drawString(Q_txt,53,28);

	if(ytr <= 12){
	    g2.drawString(quer_txt,53,28-ytr);
	}
	g2.drawString(Q_txt,21,28);
	g2.dispose();

        return bI;
    }

private static Point[] hotSpots = new Point[4];

private static CursorPack ginfo;

static{
    // These offsets mirror the 8 or 9 pixel shifts of drawPoint used for each orientation in the
    // constructor.
    hotSpots[0] = new Point(0,8);
    hotSpots[1] = new Point(9,0);
    hotSpots[2] = new Point(0,9);
    hotSpots[3] = new Point(8,0);
    ginfo = new CursorPack(jkFlipFlopImage,noCurImage,
			   gateSizes,hotSpots);
}


}
