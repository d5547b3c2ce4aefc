import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * TFLIPFLOP_V gate representation.
 **/
public final class TFlipFlop_V extends Gate implements ActionProc {

    public static final boolean isIntegrable = true;
    public static final String ttip = "Positive-Edge-Triggered T Flip-Flop";

    // name of logic gate
    private static final String name = "TFLIPFLOP_V";

    // icons
    private static BufferedImage[] tflipflop_VImage = new BufferedImage [4];
    private static BufferedImage[] noCurImage = new BufferedImage[4];

    // Drawing constants.  

    // the Dimension of the TFlipFlop is immutable even throughout
    // all possible orientations. So define it static and construct it
    // once only here

    private static final Dimension gateSize = new Dimension(64,64);

    // pins and wirIds in and out
    private static final int nrInPins = 2;
    private static final int nrOutPins = 2;

    // TFlipFlop gate ID
    private static final int gateId = 12;
    private static final String T_txt = "T";
    private static final String Q_txt = "Q";
    private static final String quer_txt = "_";

    // static attributes
    private static Dimension[] gateSizes;
    private static Point nullP;

    // dynamic attributes
    private int d_state;
    private volatile int old_clock;

    // custom cursor attributes

    private static Point[] hotSpots;
    private static CursorPack ginfo;

    static {

	// create the icons
	// create the rotated images

	tflipflop_VImage = makeStandardImage();
        // If shifting fails, the plain image is reused so noCurImage never holds a null slot.
        for(int i = 0; i<4; i++) 
            try { noCurImage[i] = cShifter.shiftIt(tflipflop_VImage[i]);} 
            catch(IllegalArgumentException e) {noCurImage[i] = tflipflop_VImage[i]; }            
 
	// define the size of the gate
	gateSizes = new Dimension[4];
	nullP = new Point(0,0);

	// Initialize the cursor info

	hotSpots = new Point[4];
	hotSpots[0] = new Point(0,8);
	hotSpots[1] = new Point(9,0);
	hotSpots[2] = new Point(0,9);
	hotSpots[3] = new Point(8,0);

	gateSizes[0] = gateSize;
	// Orientations 1 and 3 swap width and height; the gate is 64 by 64, so all four end up the
	// same.
	gateSizes[1] = new Dimension(gateSize.height,gateSize.width);
	gateSizes[2] = gateSize;
	gateSizes[3] = gateSizes[1];

	// The cursor pack relies on index i of every array meaning the same orientation.
	ginfo = new CursorPack(tflipflop_VImage, noCurImage, gateSizes, hotSpots); 

    }

    // return the cursor pack
    public static CursorPack getCursorPack() { return ginfo; }


    // ************** Methods that overwrite superclass methods **********

    // reset method - reset state before simulation is started

    public void resetState() {
	// Clearing old_clock means the first clock of 1 after a reset counts as a rising edge.
	value = 0;
	d_state = 0;
	old_clock = 0;
    }

    /** 
     * Compute the value of this gate for a given input.
     * @param toggle Toggle input value
     * @param clock Clock input value
     * @return The new state of the T Flip-Flop
     */

    // 0: Toggle 
    // 1: Clock 
    public int logical(int toggle, int clock) {

	// the flip flop doesnt't change state until
	// 1. the clock pulse is a rising edge and
	// 2. the toggle input is active

	if ((old_clock != 0) || (clock != 1) || (toggle != 1)) {
	    // Every call records the sampled clock, so a rising edge is only seen when the previous
	    // sample was 0; a clock held at 1 never toggles again.
	    old_clock = clock;
	    return d_state;
	}

	// now alter the state of the flip flop
	if ( d_state == 0 ) {
	    d_state = 1;
	}
	else {
	    d_state = 0;
	}

	// Stored after the toggle so the next call with clock still 1 fails the old_clock test and
	// keeps the state.
	old_clock = clock;

	return d_state;

    } // method logical


    // ***************** Public Methods ****************

    /**
     * Default flip flop construction
     * @param tst The event table
     * @param gptr Reference to the gitter
     * @param gateType Gate type passed on to the superclass
     * @param ori Orientation of the gate
     * @param point Point where the top left of the gate should be localized
     */
    public TFlipFlop_V(TSTable tst,Gitter gptr, int gateType,int ori, Point point) {

	// perform basic TFlipFlop initialization

	super(tst,gptr, gateType,ori,point,nrInPins,nrOutPins);

	// perform TFlipFlop-specific gate initialization

	if (ori == 0){

	    // initialize attributes

	    drawPoint.x  = pRef.x << 4;
	    // Grid coordinates are scaled by 16 with a shift; pRef (2,3) gives a draw point of (32,
	    // 56) after the 8 pixel offset.
	    drawPoint.y = (pRef.y << 4) +8;

	    // handle reservation for intervalles (arrangement for gate ports)

	    intervalle[0][0] = gPtr.handleNewGateIntervall(0,pRef.y+1, 
				      pRef.x,pRef.x+1);

	    // Pins are reserved on grid rows relative to pRef: inputs at rows +1 and +2 on the left,
	    // outputs at +1 and +3 on the right.
	    intervalle[0][1] = gPtr.handleNewGateIntervall(0,pRef.y+2,
				      pRef.x,pRef.x+1);

	    intervalle[1][0] = gPtr.handleNewGateIntervall(0,pRef.y+1,
				      pRef.x+3,pRef.x+4);

	    intervalle[1][1] = gPtr.handleNewGateIntervall(0,pRef.y+3,
				      pRef.x+3,pRef.x+4);
		
	} // 0 done

	else if (ori == 1){

	    // initialize attributes

	    drawPoint.x = (pRef.x << 4) +8 +1;
	    drawPoint.y = pRef.y << 4;

	    // The first argument selects the direction; orientations 1 and 3 reserve along columns, 0
	    // and 2 along rows.
	    intervalle[0][0] = gPtr.handleNewGateIntervall(1,pRef.x+3, 
				    pRef.y, pRef.y+1);
	    intervalle[0][1] = gPtr.handleNewGateIntervall(1,pRef.x+2,
				    pRef.y, pRef.y+1);
	    intervalle[1][0] = gPtr.handleNewGateIntervall(1,pRef.x+3,
				    pRef.y+3, pRef.y+4);
	    intervalle[1][1] = gPtr.handleNewGateIntervall(1,pRef.x+1,
				    pRef.y+3, pRef.y+4);

	} // 1 done

	else if (ori == 2){

	    // initialize attributes

	    drawPoint.x = (pRef.x << 4) +1;
	    drawPoint.y = (pRef.y << 4) +8+1;

	    // In orientation 2 inputs sit on the right side and outputs on the left, mirroring
	    // orientation 0.
	    intervalle[0][0] = gPtr.handleNewGateIntervall(0,pRef.y+3, 
			   pRef.x+3, pRef.x+4);	
	    intervalle[0][1] = gPtr.handleNewGateIntervall(0,pRef.y+2,
			   pRef.x+3, pRef.x+4);	
	    intervalle[1][0] = gPtr.handleNewGateIntervall(0,pRef.y+3,
			   pRef.x, pRef.x+1);	
	    intervalle[1][1] = gPtr.handleNewGateIntervall(0,pRef.y+1,
			   pRef.x, pRef.x+1);	

	} // 2 done

	else if (ori == 3){

	    // initialize attributes

	    drawPoint.x  = (pRef.x << 4) +8;
	    drawPoint.y = (pRef.y << 4) + 1;
	    intervalle[0][0] = gPtr.handleNewGateIntervall(1,pRef.x+1,
			   pRef.y+3, pRef.y+4);		
	    intervalle[0][1] = gPtr.handleNewGateIntervall(1,pRef.x+2,
			   pRef.y+3, pRef.y+4);		
	    intervalle[1][0] = gPtr.handleNewGateIntervall(1,pRef.x+1,
			   pRef.y, pRef.y+1);		
	    intervalle[1][1] = gPtr.handleNewGateIntervall(1,pRef.x+3,
			   pRef.y, pRef.y+1);

	} // 3 done


	// set gate area as rectangles into gitter

	setGateRectangles(drawPoint,ori,gateSize);

	// initialize dynamic attributes

	d_state = 0;
	old_clock = 0;

    } // default gate constructor


    /**
     * Construction of a previously saved and restored instance.
     * @param tst The event table
     * @param wireL The list of wires
     * @param chen The saved gate data
     */
    public TFlipFlop_V(TSTable tst,WireList wireL, Gatterchen chen) {

	// read basic state

	super(tst,wireL,chen);		

	// read dynamical state

	d_state = 0;
	// A restored gate always starts in state 0 with a low clock; the saved data does not carry the
	// flip-flop state.
	old_clock = 0;	

	// return from TFlipFlop constructor

    }
    
    /**
	 * Perform a TFLIPFLOP_V action.
	 */
	public void action() {
	
	// Input pin 0 carries the toggle and pin 1 the clock, matching the parameter order of logical.
	value = logical(wires[0][0].getSignal(), wires[0][1].getSignal());	

	
	// add the event to the TSTable
	
	// simulate a propagationTime of 10 units
	int t = TFLIPFLOP_V_DELAY + tst.getCurrentTime();
    // Both outputs are scheduled at the same time, 10 units after now; at time 40 they land in the
    // segment for 50.
    tst.addToTSTable(t, new Trans(value, wires[1][0]));
    
    // The second output always gets the complement of value, so it is 1 whenever the first is 0.
    if (value==0)
        tst.addToTSTable(t, new Trans(1, wires[1][1]));
    else
        tst.addToTSTable(t, new Trans(0, wires[1][1]));
	}

    /**
     * Activate the TFLIPFLOP_V, i.e., assign localwires to wires and
     * add Action-request to registered wires
     */
	public void activateGate(WireList wL) {

	// The wire arrays are rebuilt on every activation, so wires from an earlier WireList are
	// dropped.
	wires[0] = new Wire[nrInPins];
	wires[1] = new Wire[nrOutPins];

	// get local IDs for local wires and signal values
	for(int i=0; i<nrInPins; ++i)
	    wires[0][i] = (Wire)wL.get(localWireIds[0][i]);

	// Output wires are resolved but get no action request, so changes on them never call back into
	// this gate.
	for(int i=0; i<nrOutPins; ++i)
	    wires[1][i] = (Wire)wL.get(localWireIds[1][i]);

	// add action request for those wires where signal changes are 
	// of importance

	for(int i=0; i<nrInPins; ++i)
	    wires[0][i].addAction(this);

    } // activateGate


    public void drawGate(Graphics2D g) {

	// draw the gate image for the current orientation
	g.drawImage(tflipflop_VImage[orientation],drawPoint.x,drawPoint.y, aPanel);
    }

    public void drawReactiveGate(Graphics2D g) {

    }

    // create the images of the TFLIPFLOP_V gate for all orientations

    public final static BufferedImage[] makeStandardImage() {

	final int height = 48;
	final int width = 64;
	// Vertical distance in pixels between the Q and inverted Q outputs.
	int space = 32;
	BufferedImage[] I2;

	I2 = new BufferedImage[4];
	// The base image is 64 wide and 48 high; the other three are produced from it by rotation.
	I2[0] = Statics.GraphConf.createCompatibleImage(width,height,java.awt.Transparency.TRANSLUCENT);

	Graphics2D g = I2[0].createGraphics();

	// draw gate body
	makeGateBody(g);

	// draw in, out lines
	g.setColor(Statics.lineCol);

	// input 1 line
	g.drawLine(2,8,16,8);

	// input2 line
	g.drawLine(2,24,16,24);

	// output1 line
	g.drawLine(48,8,62,8);

	// output2 line
	g.drawLine(48,8+32,62,8+32);

	// draw gate triagle icon
	makeTriagle(g, 8+10, 8+11);

	// create rotation images by rotation
	for (int i=1; i< 4; i++)
	    I2[i] = rotate90(I2[i-1]);

	// determine GATE_V representation by using left orientation
	// and saving derived

	g.setFont(Statics.fonty1);
	// Labels are drawn only after the rotated copies exist, so text stays upright in every
	// orientation.
	g.setColor(Color.WHITE);

	// T letter
	g.drawString(T_txt,15+8,12);
	// Q letter
	g.drawString(Q_txt,37,11);
	// inverted Q letter
	g.drawString(Q_txt,37,11+space);

	// the quer bar
	int lineAsc = g.getFontMetrics().getAscent();
	// The bar is an underscore lifted by the font ascent so it sits above the second Q.
	g.drawString(quer_txt,38,11+space-lineAsc);

	// write into image with 90°
	Graphics2D g2 = I2[1].createGraphics();
	g2.setFont(Statics.fonty1);
	g2.setColor(Color.WHITE);

	// T letter
	g2.drawString(T_txt,17+18,30);
	// Q letter
	g2.drawString(Q_txt,36,11+32);
	// inverted Q letter
	g2.drawString(Q_txt,36-32,11+32);

	// the quer bar
	g2.drawString(quer_txt,36-32+1,11+32-lineAsc);
	// Only the rotated graphics are disposed; g is left open.
	g2.dispose();



	//write into image with 180°
	Graphics2D g3 = I2[2].createGraphics();
	g3.setFont(Statics.fonty1);
	g3.setColor(Color.WHITE);

	// T letter
	g3.drawString(T_txt,35-2,11+32);
	// Q letter
	g3.drawString(Q_txt,19,42);
	// inverted Q letter
	g3.drawString(Q_txt,19,12);

	// the quer bar
	if (lineAsc <= 12)
	g3.drawString(quer_txt,20,12-lineAsc);
	// The bar is skipped when the ascent exceeds 12, since it would be placed above the top edge.
	g3.dispose();


	//write into image with 270°
	Graphics2D g4 = I2[3].createGraphics();
	g4.setFont(Statics.fonty1);
	g4.setColor(Color.WHITE);


	// T letter
	g4.drawString(T_txt,4,42);
	// Q letter
	g4.drawString(Q_txt,11+25,20+8);
	// the quer bar
	if (lineAsc <= 12)
	g4.drawString(quer_txt,11+25+1,20+8-lineAsc);

	// Inverted Q for orientation 3, drawn after its bar.
	g4.drawString(Q_txt,4,28);

	g4.dispose();


	return I2;

    } // makeStandardImage of TFlipFlop_V


    // construct the icon

    public final static ImageIcon makeIcon() {

	final int height = 36;
	final int width = 30;
	// Passed to makeIconGateBody together with the icon size.
	final int offset = 22;

	BufferedImage I1;

	// create buffered image
	I1 = Statics.GraphConf.createCompatibleImage(width,height,
						     java.awt.Transparency.TRANSLUCENT);
	Graphics2D g = I1.createGraphics();

	// draw gate body
	makeIconGateBody(g,height,width,offset);

	// draw "T" and "Q" symbols
	Maler.drawGlyph(g, Maler.T_glyph, 5+3, 3+1);
	Maler.drawGlyph(g, Maler.q_glyph, 10+8, 3+1);
	Maler.drawGlyph(g, Maler.q_glyph, 10+8, 6+19);

	g.setColor(Color.WHITE);

	// .. and the quer bar
	g.drawLine(18,23,21,23);


	// draw pin indicator line
	g.drawLine(5, 16, 5, 16+4);
	// These three shrinking vertical lines form a small triangle marking the clock pin.
	g.drawLine(6,17,6,16+3);
	g.drawLine(7,18,7,16+2);

	g.setColor(Statics.lineCol);

	// draw in, out lines

	g.drawLine(0,6,3,6);
	g.drawLine(0,18,3,18);

	// Output stubs end at width-1, the last pixel column of the 30 pixel icon.
	g.drawLine(26,6,width-1,6);
	g.drawLine(26,30,width-1,30);

	return new ImageIcon(I1);

    } // makeIcon

} // class TFlipFlop_V
