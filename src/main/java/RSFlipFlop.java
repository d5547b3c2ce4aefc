/*
 * Simulates a clocked RS flip-flop gate and builds its pictures. The static block renders the four
 * orientation images once and derives cursor variants with cShifter. It bundles them with sizes
 * and hot spots into a CursorPack. The placement constructor maps three input and two output pins
 * to grid intervals per orientation. activateGate binds the wires and registers the gate on every
 * input wire. action then runs logical against the remembered clock level and schedules Q and its
 * complement RSFLIPFLOP_DELAY after the current time.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Simulated RS flip-flop that takes S and R only on a rising clock edge and drives Q and its
 * inverse on two output pins.
 */
public final class RSFlipFlop extends Gate implements ActionProc{

    private static BufferedImage[] rsFlipFlopImage = new BufferedImage[4];
    private static BufferedImage[] noCurImage = new BufferedImage[4];
    private static final Dimension gateSize = new Dimension(64,64);
    private static final int nrInPins = 3;
    private static final int nrOutPins = 2;

    private static final String    S_txt = "S";
    private static final String    R_txt = "R";

    private static final String    Q_txt = "Q";
    private static final String quer_txt = "_";

    private static Dimension[] gateSizes = new Dimension[4];
    private static Point[]     hotSpots  = new Point[4];

    private static CursorPack ginfo;

    /**
     * Stored output Q, changed only in logical on a rising clock edge.
     */
    private int d_state;
    /**
     * Clock level seen on the previous call of logical; a rising edge is clock 1 after old_clock
     * 0.
     */
    private volatile int old_clock;

    static{
	rsFlipFlopImage = makeStandardImage();
	for(int i = 0;i < 4;i++){
	    try{
		noCurImage[i] = cShifter.shiftIt(rsFlipFlopImage[i]);
	    }
	    catch(IllegalArgumentException iae){
		noCurImage[i] = rsFlipFlopImage[i];
	    }
	}
	gateSizes[0] = gateSize;
	gateSizes[1] = new Dimension(gateSize.height,
				     gateSize.width);
	gateSizes[2] = gateSize;
	gateSizes[3] = gateSizes[1];

	hotSpots[0] = new Point(0,8);
	hotSpots[1] = new Point(9,0);
	hotSpots[2] = new Point(0,9);
	hotSpots[3] = new Point(8,0);
	ginfo = new CursorPack(rsFlipFlopImage,noCurImage,
			       gateSizes,hotSpots);
    }

    public static CursorPack getCursorPack(){
	return ginfo;
    }

    /**
     * Also clears the remembered clock, so a clock already at 1 after a reset counts as a rising
     * edge on the next action.
     */
    public void resetState(){
	value = 0;
	old_clock = 0;
	d_state = 0;
    }

    /**
     * Rising edge with S=1,R=0 sets, S=0,R=1 clears, S=0,R=0 and S=1,R=1 hold. With no rising
     * edge the state is kept whatever S and R are.
     */
    public int logical(int s,int r,int clock){
	// Example: with old_clock 0, clock 1, s 1 and r 0, d_state becomes 1; the same inputs with
	// old_clock already 1 leave it as it was, since only the step from 0 to 1 counts.
	if((clock == 1)&&(old_clock == 0)){
	    if(s == 1){
		if(r == 0){
		    d_state = 1;
		}
	    }
	    else{
		if(r == 1){
		    d_state = 0;
		}
	    }
	}
	// Updated on every call, edge or not, so a clock held at 1 gives no second edge.
	old_clock = clock;
	return d_state;
    }

    public RSFlipFlop(TSTable t,Gitter g,int gateType,
		      int orientation,Point p){
	super(t,g,gateType,orientation,p,nrInPins,nrOutPins);
	// inputs S, clock, R from top to bottom in orientation 0, outputs Q and inverted Q
	if(orientation == 0){
	    // The pixel position is the grid point times 16 (shift by 4) plus an offset that depends
	    // on the orientation; e.g. pRef (2,3) in orientation 0 gives drawPoint (32,56).
	    drawPoint.x = pRef.x<<4;
	    drawPoint.y = (pRef.y<<4)+8;
	    // In orientation 0 the inputs sit on column pRef.x, rows y+1 to y+3, and the outputs on
	    // column x+3, rows y+1 and y+3; the other orientations put the same pin indices at rotated
	    // places, so index 0 stays S and index 1 the clock.
	    intervalle[0][0] = gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x,pRef.x+1);
	    intervalle[0][1] = gPtr.handleNewGateIntervall(0,pRef.y+2,pRef.x,pRef.x+1);
	    intervalle[0][2] = gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x,pRef.x+1);
	    intervalle[1][0] = gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x+3,pRef.x+4);
	    intervalle[1][1] = gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x+3,pRef.x+4);
	}
	else if(orientation == 1){
	    drawPoint.x = (pRef.x<<4)+8+1;
	    drawPoint.y = pRef.y<<4;
	    intervalle[0][0] = gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y,pRef.y+1);
	    intervalle[0][1] = gPtr.handleNewGateIntervall(1,pRef.x+2,pRef.y,pRef.y+1);
	    intervalle[0][2] = gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y,pRef.y+1);
	    intervalle[1][0] = gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y+3,pRef.y+4);
	    intervalle[1][1] = gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y+3,pRef.y+4);
	}
	else if(orientation == 2){
	    drawPoint.x = (pRef.x<<4)+1;
	    drawPoint.y = (pRef.y<<4)+8+1;
	    intervalle[0][0] = gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x+3,pRef.x+4);
	    intervalle[0][1] = gPtr.handleNewGateIntervall(0,pRef.y+2,pRef.x+3,pRef.x+4);
	    intervalle[0][2] = gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x+3,pRef.x+4);
	    intervalle[1][0] = gPtr.handleNewGateIntervall(0,pRef.y+3,pRef.x,pRef.x+1);
	    intervalle[1][1] = gPtr.handleNewGateIntervall(0,pRef.y+1,pRef.x,pRef.x+1);
	}
	else if(orientation == 3){
	    drawPoint.x = (pRef.x<<4)+8;
	    drawPoint.y = (pRef.y<<4)+1;
	    intervalle[0][0] = gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y+3,pRef.y+4);
	    intervalle[0][1] = gPtr.handleNewGateIntervall(1,pRef.x+2,pRef.y+3,pRef.y+4);
	    intervalle[0][2] = gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y+3,pRef.y+4);
	    intervalle[1][0] = gPtr.handleNewGateIntervall(1,pRef.x+1,pRef.y,pRef.y+1);
	    intervalle[1][1] = gPtr.handleNewGateIntervall(1,pRef.x+3,pRef.y,pRef.y+1);
	}

	setGateRectangles(drawPoint,orientation,gateSize);
	d_state = 0;
	old_clock = 0;
    }

    public RSFlipFlop(TSTable t,WireList w,Gatterchen gatterchen){
	super(t,w,gatterchen);
    }


    public void action(){
	// input 0 is S, input 1 the clock, input 2 is R
	value = logical(wires[0][0].getSignal(),wires[0][2].getSignal(),
			wires[0][1].getSignal());
	// Both outputs are scheduled on every action, even when unchanged, at the same time tiz, with
	// output 1 always the complement of value.
	int tiz = RSFLIPFLOP_DELAY+tst.getCurrentTime();
	tst.addToTSTable(tiz,new Trans(value,wires[1][0]));
	if(value == 0){
	    tst.addToTSTable(tiz,new Trans(1,wires[1][1]));
	}
	else{
	    tst.addToTSTable(tiz,new Trans(0,wires[1][1]));
	}
    }

    @Override
    public void activateGate(WireList w){
	wires[0] = new Wire[nrInPins];
	wires[1] = new Wire[nrOutPins];
	for(int i = 0;i < nrInPins;i++){
	    wires[0][i] = (Wire)w.get(localWireIds[0][i]);
	}
	for(int i = 0;i < nrOutPins;i++){
	    wires[1][i] = (Wire)w.get(localWireIds[1][i]);
	}
	// Registration comes only after all wires are set, since action reads all three input wires
	// and writes to both output wires.
	for(int i = 0;i < nrInPins;i++){
	    wires[0][i].addAction(this);
	}
    }


    public void drawGate(Graphics2D g){
	g.drawImage(rsFlipFlopImage[orientation],
		    drawPoint.x,drawPoint.y,aPanel);
    }


    public void drawReactiveGate(Graphics2D g){
    }

    public static final BufferedImage[] makeStandardImage(){
	int width    = 64;
	int height   = 48;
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
	// Drawn before the rotation, like the leads, so all four images get the clock mark.
	makeTriagle(g,18,19);

	// rotate before labelling, each orientation gets its own upright labels
	for(int i = 1;i < 4;i++){
	    bI[i] = rotate90(bI[i-1]);
	}

	// From here g writes only into image 0, because images 1 to 3 are already separate copies.
	g.setFont(Statics.fonty1b);
	g.setColor(Color.WHITE);
	g.drawString(S_txt,21,12);
	g.drawString(R_txt,21,42);

	g.drawString(Q_txt,37,12);
	g.drawString(Q_txt,37,42);
	// bar above the inverted output
	int ytr = g.getFontMetrics().getAscent();
	// The underscore is drawn one ascent above the second Q's baseline so that it appears as a bar
	// over it; e.g. an ascent of 10 puts it at baseline 32.
	g.drawString(quer_txt,37,42-ytr);

	Graphics2D g2 = bI[1].createGraphics();
	g2.setFont(Statics.fonty1b);
	g2.setColor(Color.WHITE);
	g2.drawString(S_txt,35,29);
	g2.drawString(R_txt,5,29);

	g2.drawString(Q_txt,36,43);
	g2.drawString(Q_txt,5,43);
	g2.drawString(quer_txt,5,43-ytr);
	g2.dispose();
	g2 = bI[2].createGraphics();
	g2.setFont(Statics.fonty1b);
	g2.setColor(Color.WHITE);
	g2.drawString(S_txt,36,43);
	g2.drawString(R_txt,36,11);

	g2.drawString(Q_txt,20,42);
	g2.drawString(Q_txt,20,12);
	// The bar is drawn only when ytr is at most 12, e.g. an ascent of 10 puts it at baseline 2;
	// with a larger ascent it is left out.
	if(ytr <= 12){
	    g2.drawString(quer_txt,20,12-ytr);
	}
	g2.dispose();
	g2 = bI[3].createGraphics();
	g2.setFont(Statics.fonty1b);
	g2.setColor(Color.WHITE);
	g2.drawString(S_txt,5,42);
	g2.drawString(R_txt,36,43);

	g2.drawString(Q_txt,36,28);
	if(ytr <= 12){
	    g2.drawString(quer_txt,36,28-ytr);
	}
	g2.drawString(Q_txt,5,28);
	g2.dispose();

	return bI;
    }

    public static final ImageIcon makeIcon(){
	int height     = 36;
	int width      = 30;
	// The icon body is 22 pixels wide; the leads run over x 0 to 3 on the left and from x 26 to
	// the right edge at 29.
	int leftWidth  = 22;
	BufferedImage bI = Statics.GraphConf.createCompatibleImage(width,height,Transparency.TRANSLUCENT);
	Graphics2D g = bI.createGraphics();
	makeIconGateBody(g,height,width,leftWidth);
	Maler.drawGlyph(g,Maler.S_glyph,8,4);
	Maler.drawGlyph(g,Maler.R_glyph,8,25);
	Maler.drawGlyph(g,Maler.q_glyph,18,4);
	Maler.drawGlyph(g,Maler.q_glyph,18,25);
	g.setColor(Color.WHITE);
	// A white dash above the lower q glyph marks the inverted output.
	g.drawLine(18,23,21,23);
	// clock triangle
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
