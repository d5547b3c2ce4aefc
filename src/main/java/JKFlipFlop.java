/*
 * Models a positive-edge-triggered JK flip-flop gate placed on a grid. The constructor converts
 * the grid cell to pixels and registers the pin intervals with the grid. activateGate binds the
 * input and output wires, and each input change runs action, which feeds J, K and clock into
 * logical and schedules Q and its complement after JKFLIPFLOP_DELAY. logical keeps the stored bit
 * in d_state and the previous clock level in old_clock, so it must see each clock change in order
 * to find rising edges. Static initializers build the four orientation images once, with a shifted
 * copy, per-orientation sizes and hot spots, and bundle them into the shared cursor pack.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public final class JKFlipFlop extends Gate implements ActionProc{

    /**
     * Indexed by orientation 0 to 3; the static block replaces this array with the one from
     * makeStandardImage.
     */
    private static BufferedImage[]jkFlipFlopImage = new BufferedImage[4];
    private static BufferedImage[] noCurImage = new BufferedImage[4];
    private static final Dimension gateSize = new Dimension(64,64);
    private static final int nrInPins = 3;
    private static final int nrOutPins = 2;

    private static final int gateId = 15;

    private static final String name = "JKFLipFlop";

    private static final String    J_txt = "J";
    private static final String    K_txt = "K";

    private static final String    Q_txt = "Q";
    private static final String quer_txt = "_";

    /**
     * Orientations 1 and 3 swap width and height because they are the body turned by 90 degrees.
     */
    private static Dimension[]gateSizes = new Dimension[4];
    private static Point      nullP     = new Point(0,0);
    public  static final boolean isIntegrable = true;
    public  static final String       ttip    = "Positive-Edge-Triggered JK Flip-Flop";

    /**
     * Stored output bit; only logical and the reset paths change it.
     */
    private int d_state;
    /**
     * Clock level seen on the previous logical call, used to find a 0 to 1 transition.
     */
    private volatile int old_clock;

    static{
	// Must come before the second static block, which hands these arrays to the CursorPack; static
	// initializers run in textual order.
	jkFlipFlopImage = makeStandardImage();
	for(int i = 0;i < 4;i++){
	    try{
		// If shifting rejects the image, the unshifted image is used instead, so every slot is
		// filled.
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
     * Acts only when clock is 1 and old_clock is 0: J=1,K=1 toggles, J=1,K=0 sets, J=0,K=1 clears,
     * otherwise holds. From d_state 0 with J=K=1, calls with clock 0 then 1 toggle it to 1; a
     * third call with clock still 1 leaves it, since old_clock is now 1.
     */
    public int logical(int j,int k,int clock){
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
	// Updated on every call, edge or not, so the next call compares against this level.
	old_clock = clock;
	return d_state;
    }

/**
 * Shifting left by 4 turns grid cells into 16-pixel units. In orientation 0 the inputs J, clock
 * and K sit on rows pRef.y+1 to +3 at the left and the outputs on rows +1 and +3 at columns +3 to
 * +4. For pRef (2,5) the image is drawn at (32,88), so its stubs at image y 8, 24, 40 land on
 * pixel rows 96, 112, 128, which are rows 6, 7, 8. Orientations 1 and 3 pass 1 with a fixed x and
 * a y range instead.
 */
public JKFlipFlop(TSTable t,Gitter g,int gateType,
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
	    intervalle[1][0] = gPtr.handleNewGateIntervall(0,
							pRef.y+1,
						      pRef.x+3,pRef.x+4);
	    intervalle[1][1] = gPtr.handleNewGateIntervall(0,
							pRef.y+3,
						      pRef.x+3,pRef.x+4);
	}
        else if(orientation == 1){
	    drawPoint.x = (pRef.x<<4)+8+1;
	    drawPoint.y = pRef.y<<4;
	    intervalle[0][0] = gPtr.handleNewGateIntervall(1,
							pRef.x+3,pRef.y,
							pRef.y+1);
	    intervalle[0][1] = gPtr.handleNewGateIntervall(1,
							pRef.x+2,pRef.y,
							pRef.y+1);
	    intervalle[0][2] = gPtr.handleNewGateIntervall(1,
							pRef.x+1,pRef.y,
							pRef.y+1);
	    intervalle[1][0] = gPtr.handleNewGateIntervall(1,
							pRef.x+3,
						      pRef.y+3,pRef.y+4);
	    intervalle[1][1] = gPtr.handleNewGateIntervall(1,
							pRef.x+1,
						      pRef.y+3,pRef.y+4);
	}
        else if(orientation == 2){
	    drawPoint.x = (pRef.x<<4)+1;
	    drawPoint.y = (pRef.y<<4)+8+1;
	    intervalle[0][0] = gPtr.handleNewGateIntervall(0,
							pRef.y+3,
						      pRef.x+3,pRef.x+4);
	    intervalle[0][1] = gPtr.handleNewGateIntervall(0,
							pRef.y+2,
						      pRef.x+3,pRef.x+4);
	    intervalle[0][2] = gPtr.handleNewGateIntervall(0,
							pRef.y+1,
						      pRef.x+3,pRef.x+4);
	    intervalle[1][0] = gPtr.handleNewGateIntervall(0,
						       pRef.y+3,pRef.x,
						       pRef.x+1);
	    intervalle[1][1] = gPtr.handleNewGateIntervall(0,
						       pRef.y+1,pRef.x,
						       pRef.x+1);
	}
        else if(orientation == 3){
	    drawPoint.x = (pRef.x<<4)+8;
	    drawPoint.y = (pRef.y<<4)+1;
	    intervalle[0][0] = gPtr.handleNewGateIntervall(1,
							pRef.x+1,
						      pRef.y+3,pRef.y+4);
	    intervalle[0][1] = gPtr.handleNewGateIntervall(1,
							pRef.x+2,
						      pRef.y+3,pRef.y+4);
	    intervalle[0][2] = gPtr.handleNewGateIntervall(1,
							pRef.x+3,
						      pRef.y+3,pRef.y+4);
	    intervalle[1][0] = gPtr.handleNewGateIntervall(1,
							pRef.x+1,pRef.y,
							pRef.y+1);
	    intervalle[1][1] = gPtr.handleNewGateIntervall(1,
							pRef.x+3,pRef.y,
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
    public JKFlipFlop(TSTable t,WireList w,Gatterchen gatterchen){
	super(t,w,gatterchen);
    }


    public void action(){
        // logical takes J, K, clock in that order, while the wires are indexed 0 for J, 1 for
        // clock and 2 for K, which follows the top-to-bottom pin rows.
        value = logical(wires[0][0].getSignal(),wires[0][2].getSignal(),
			wires[0][1].getSignal());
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
	// Only input wires register this gate, so only input changes trigger action; here outputs
	// change only through the scheduled transitions.
	for(int i = 0;i < nrInPins;i++){
	    wires[0][i].addAction(this);
	}
    }


public void drawGate(Graphics2D g){
    g.drawImage(jkFlipFlopImage[orientation],
	 drawPoint.x,drawPoint.y,aPanel);
}


public void drawReactiveGate(Graphics2D g){
}

    /**
     * The body, input stubs at y 8, 24 and 40, output stubs at 8 and 40, and the clock mark are
     * drawn on orientation 0 before the turned images are derived. Labels are then placed per
     * image with hand-set coordinates.
     */
    public static final BufferedImage[] makeStandardImage(){
	int width    = 64;
	int height   = 48;
	int center1  = 32;
        BufferedImage[] bI = new BufferedImage[4];
        bI[0] = Statics.GraphConf.createCompatibleImage(width,height,Transparency.TRANSLUCENT);
	Graphics2D g = bI[0].createGraphics();

	makeGateBody(g);
	g.setColor(Statics.lineCol);
	g.drawLine(2,8,16,8);
	g.drawLine(2,24,16,24);
	g.drawLine(2,40,16,40);
	g.drawLine(48,8,62,8);
	g.drawLine(48,40,62,40);
	makeTriagle(g,18,19);

	// rotate before labelling, each orientation gets its own upright labels
	for(int i = 1;i < 4;i++){
	    bI[i] = rotate90(bI[i-1]);
	}

	g.setFont(Statics.fonty1b);
	g.setColor(Color.WHITE);
	g.drawString(J_txt,21,12);
	g.drawString(K_txt,21,42);

	g.drawString(Q_txt,37,12);
	g.drawString(Q_txt,37,42);
	// bar above the inverted output
	int ytr = g.getFontMetrics().getAscent();
	g.drawString(quer_txt,37,42-ytr);

	Graphics2D g2 = bI[1].createGraphics();
	g2.setFont(Statics.fonty1b);
	g2.setColor(Color.WHITE);
	g2.drawString(J_txt,35,29);
	g2.drawString(K_txt,5,29);

	g2.drawString(Q_txt,36,43);
	g2.drawString(Q_txt,5,43);
	g2.drawString(quer_txt,5,43-ytr);
	g2.dispose();
	g2 = bI[2].createGraphics();
	g2.setFont(Statics.fonty1b);
	g2.setColor(Color.WHITE);
	g2.drawString(J_txt,36,43);
	g2.drawString(K_txt,36,11);

	g2.drawString(Q_txt,20,42);
	g2.drawString(Q_txt,20,12);
	// The bar is drawn only when its baseline 12-ytr is not negative; an ascent of 10 gives
	// baseline 2, while an ascent of 14 would give -2 and is skipped.
	if(ytr <= 12){
	    g2.drawString(quer_txt,20,12-ytr);
	}
	g2.dispose();
	g2 = bI[3].createGraphics();
	g2.setFont(Statics.fonty1b);
	g2.setColor(Color.WHITE);
	g2.drawString(J_txt,5,42);
	g2.drawString(K_txt,36,43);

	g2.drawString(Q_txt,36,28);
	if(ytr <= 12){
	    g2.drawString(quer_txt,36,28-ytr);
	}
	g2.drawString(Q_txt,5,28);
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

/**
 * Builds a 30 by 36 icon: body, J, K and two Q glyphs, a white bar over the lower Q, a small white
 * wedge as the clock mark, input stubs at y 6, 18 and 30, and output stubs at y 6 and 30.
 */
public static final ImageIcon makeIcon(){
    int height     = 36;
    int width      = 30;
    int leftWidth  = 22;
    BufferedImage bI = Statics.GraphConf.createCompatibleImage(width,height,Transparency.TRANSLUCENT);
	Graphics2D g = bI.createGraphics();
	makeIconGateBody(g,height,width,leftWidth);
	Maler.drawGlyph(g,Maler.j_glyph,8,4);
	Maler.drawGlyph(g,Maler.k_glyph,8,25);
	Maler.drawGlyph(g,Maler.q_glyph,18,4);
	Maler.drawGlyph(g,Maler.q_glyph,18,25);
	g.setColor(Color.WHITE);
	g.drawLine(18,23,21,23);
	g.drawLine(5,16,5,20);
	g.drawLine(6,17,6,19);
	g.drawLine(7,18,7,18);
	g.setColor(Statics.lineCol);
	g.drawLine(0,6,3,6);
	g.drawLine(0,6+12,3,6+12);
	g.drawLine(0,height-6,3,height-6);
	g.drawLine(26,6,width-1,6);
	g.drawLine(26,height-6,width-1,height-6);
	return new ImageIcon(bI);
}

}
