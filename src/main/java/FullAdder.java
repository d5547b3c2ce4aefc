/*
 * Models a full adder gate: three input pins, two output pins and delayed output signals. The
 * static initializer runs once and builds one image per orientation 0–3, a shifted copy of each,
 * and the sizes and hot spots, then packs them into the shared CursorPack. The placing constructor
 * turns the grid reference into a pixel draw point and registers each pin's interval with the
 * grid. activateGate must run before action, because it fills the wires array that action reads;
 * after that, every input change calls action, which schedules the sum and carry outputs.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

public final class FullAdder extends Gate implements ActionProc {
	private static final String name = "FullAdder";

	public static final boolean isIntegrable = true;

	/**
	 * Indexed by orientation 0–3, as drawGate does with orientation; noCurImage holds the cShifter
	 * variant of each image.
	 */
	private static BufferedImage[] fullAdderImage = new BufferedImage[4];
	private static BufferedImage[] noCurImage = new BufferedImage[4];

	private static final Dimension gateSize = new Dimension(64, 64);

	/**
	 * These counts size wires[0] (inputs) and wires[1] (outputs); action reads input indices 0–2
	 * and writes output indices 0–1.
	 */
	private static final int nrInPins = 3;
	private static final int nrOutPins = 2;
	private static final int gateId = 21;

	private static final String fa_txt = "FA";
	private static final String s_txt = "s";
	private static final String c_txt = "c";

	private static Dimension[] gateSizes = new Dimension[4];

	private static Point nullP = new Point(0, 0);
	private static Point[] hotSpots = new Point[4];

	private static CursorPack ginfo;

	static {
		fullAdderImage = makeStandardImage();
		for (int i = 0; i < 4; i++) {
			try {
				// If shifting throws IllegalArgumentException, the unshifted image is reused for
				// that orientation.
				noCurImage[i] = cShifter.shiftIt(fullAdderImage[i]);
			} catch (IllegalArgumentException iae) {
				noCurImage[i] = fullAdderImage[i];
			} // try
		} // for

		// For the odd orientations the size has width and height swapped, which for the square
		// 64×64 gate gives equal values; index 3 shares index 1's Dimension object.
		gateSizes = new Dimension[4];
		nullP = new Point(0, 0);
		hotSpots = new Point[4];

		hotSpots[0] = new Point(0, 8);
		hotSpots[1] = new Point(9, 0);
		hotSpots[2] = new Point(0, 9);
		hotSpots[3] = new Point(8, 0);
		gateSizes[0] = gateSize;
		gateSizes[1] = new Dimension(gateSize.height, gateSize.width);
		gateSizes[2] = gateSize;
		gateSizes[3] = gateSizes[1];

		ginfo = new CursorPack(fullAdderImage, noCurImage, gateSizes, hotSpots);
	}

	public static CursorPack getCursorPack() {
		return ginfo;
	}

		/**
		 * pRef is in grid cells and a shift by 4 multiplies by 16 to get pixels. Each case places
		 * the 48-pixel-high image 8 pixels into the 64-pixel cell box along the pin axis. It also
		 * registers inputs in pin order and outputs with the sum first.
		 */
		public FullAdder(TSTable tab, Gitter flaeche, int gateType, int or, Point p) {
		super(tab, flaeche, gateType, or, p, nrInPins, nrOutPins);

		if (or == 0) {

			drawPoint.x = pRef.x << 4;
			drawPoint.y = (pRef.y << 4) + 8;

			intervalle[0][0] = gPtr.handleNewGateIntervall(0, pRef.y + 1, pRef.x, pRef.x + 1);
			intervalle[0][1] = gPtr.handleNewGateIntervall(0, pRef.y + 2, pRef.x, pRef.x + 1);
			intervalle[0][2] = gPtr.handleNewGateIntervall(0, pRef.y + 3, pRef.x, pRef.x + 1);

			intervalle[1][0] = gPtr.handleNewGateIntervall(0, pRef.y + 1, pRef.x + 3, pRef.x + 4);
			intervalle[1][1] = gPtr.handleNewGateIntervall(0, pRef.y + 3, pRef.x + 3, pRef.x + 4);
		} else if (or == 1) {
			drawPoint.x = (pRef.x << 4) + 8 + 1;
			drawPoint.y = (pRef.y << 4);

			// In the vertical orientations the interval's line index comes from pRef.x and its
			// span from pRef.y, the reverse of orientations 0 and 2.
			intervalle[0][0] = gPtr.handleNewGateIntervall(1, pRef.x + 3, pRef.y, pRef.y + 1);
			intervalle[0][1] = gPtr.handleNewGateIntervall(1, pRef.x + 2, pRef.y, pRef.y + 1);
			intervalle[0][2] = gPtr.handleNewGateIntervall(1, pRef.x + 1, pRef.y, pRef.y + 1);

			intervalle[1][0] = gPtr.handleNewGateIntervall(1, pRef.x + 3, pRef.y + 3, pRef.y + 4);
			intervalle[1][1] = gPtr.handleNewGateIntervall(1, pRef.x + 1, pRef.y + 3, pRef.y + 4);
		} else if (or == 2) {
			drawPoint.x = (pRef.x << 4) + 1;
			drawPoint.y = (pRef.y << 4) + 8 + 1;

			// Orientation 2 mirrors orientation 0: inputs sit on the right column in reverse row
			// order, so input 0 stays where a half turn of the body puts it.
			intervalle[0][0] = gPtr.handleNewGateIntervall(0, pRef.y + 3, pRef.x + 3, pRef.x + 4);
			intervalle[0][1] = gPtr.handleNewGateIntervall(0, pRef.y + 2, pRef.x + 3, pRef.x + 4);
			intervalle[0][2] = gPtr.handleNewGateIntervall(0, pRef.y + 1, pRef.x + 3, pRef.x + 4);

			intervalle[1][0] = gPtr.handleNewGateIntervall(0, pRef.y + 3, pRef.x, pRef.x + 1);
			intervalle[1][1] = gPtr.handleNewGateIntervall(0, pRef.y + 1, pRef.x, pRef.x + 1);
		} else if (or == 3) {
			drawPoint.x = (pRef.x << 4) + 8;
			drawPoint.y = (pRef.y << 4) + 1;

			intervalle[0][0] = gPtr.handleNewGateIntervall(1, pRef.x + 1, pRef.y + 3, pRef.y + 4);
			intervalle[0][1] = gPtr.handleNewGateIntervall(1, pRef.x + 2, pRef.y + 3, pRef.y + 4);
			intervalle[0][2] = gPtr.handleNewGateIntervall(1, pRef.x + 3, pRef.y + 3, pRef.y + 4);

			intervalle[1][0] = gPtr.handleNewGateIntervall(1, pRef.x + 1, pRef.y, pRef.y + 1);
			intervalle[1][1] = gPtr.handleNewGateIntervall(1, pRef.x + 3, pRef.y, pRef.y + 1);

		} // else if orientation

		
		// An orientation outside 0–3 skips every branch, leaving drawPoint and the intervals
		// untouched, yet the rectangles are still set.
		setGateRectangles(drawPoint, or, gateSize);

	} // FullAdder c'tor

	public FullAdder(TSTable tab, WireList wliste, Gatterchen gc) {
		super(tab, wliste, gc);
	} // FullAdder deserialisation c'tor


	public void action() {
		int in1, in2, in3, out1, out2;

		// Signals are compared as 0 and 1; any in1 other than 0 takes the second branch.
		in1 = wires[0][0].getSignal();
		in2 = wires[0][1].getSignal();
		in3 = wires[0][2].getSignal();

		// out1 is the parity of the three inputs and out2 is 1 when at least two are 1. For
		// example, with 1, 0, 1: in2 differs from in3, so out1 = 0, and not both are 0, so out2 =
		// 1, matching 1+0+1 = binary 10.
		if (in1 == 0) {
			if (in2 == in3) {
				out1 = 0;
			} else {
				out1 = 1;
			}
			if ((in2 == 1) && (in3 == 1)) {
				out2 = 1;
			} else {
				out2 = 0;
			}
		} else {
			if (in2 == in3) {
				out1 = 1;
			} else {
				out1 = 0;
			}
			if ((in2 == 0) && (in3 == 0)) {
				out2 = 0;
			} else {
				out2 = 1;
			}
		}
		// Both outputs get the same time stamp, FULLADDER_DELAY after the current simulation time.
		int actTime = tst.getCurrentTime() + FULLADDER_DELAY;
		tst.addToTSTable(actTime, new Trans(out1, wires[1][0]));
		tst.addToTSTable(actTime, new Trans(out2, wires[1][1]));


	} //action

	public void activateGate(WireList wliste) {
		// Resolves the stored wire ids through the list passed in, so the deserialised and newly
		// placed gates both get live Wire objects.
		wires[0] = new Wire[nrInPins];
		wires[1] = new Wire[nrOutPins];

		for (int i = 0; i < nrInPins; i++) {
			wires[0][i] = (Wire) wliste.get(localWireIds[0][i]);
		}
		for (int i = 0; i < nrOutPins; i++) {
			wires[1][i] = (Wire) wliste.get(localWireIds[1][i]);
		}
		// Only inputs register this gate as an action, so a change on an output wire never calls
		// action here.
		for (int i = 0; i < nrInPins; i++) {
			wires[0][i].addAction(this);
		} // for i
	} //activateGate

	public void drawGate(Graphics2D g) {
		g.drawImage(fullAdderImage[orientation], drawPoint.x, drawPoint.y, aPanel);
	} //drawGate

	public void drawReactiveGate(Graphics2D g) {
	} // drawReactiveGate

	public static final BufferedImage[] makeStandardImage() {
		// Orientation 0 is 64 wide and 48 high; input lines at y 8, 24 and 40 and output lines at
		// 8 and 40 line up with grid rows 1–3 once drawn 8 pixels down.
		final int height = 48;
		final int width = 64;
		final int bodyHeight = height;
		final int bodyWidth = 32;
		Graphics2D g;
		BufferedImage[] bi = new BufferedImage[4];
		bi[0] = Statics.GraphConf.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
		g = bi[0].createGraphics();

		g.setColor(Statics.gelberRand);
		g.drawRect(17, 0, bodyWidth - 2, height - 1);
		g.setColor(Statics.blueBody);
		g.fillRect(18, 1, bodyWidth - 3, height - 2);
		g.setColor(Statics.lineCol);
		g.drawLine(2, 8, 16, 8);
		g.drawLine(2, 24, 16, 24);
		g.drawLine(2, 40, 16, 40);
		g.drawLine(48, 8, 62, 8);
		g.drawLine(48, 40, 62, 40);
		//------------------------------------
		g.setColor(Statics.lightBlueRand);
		g.drawLine(18, 1, 18, bodyHeight - 3);
		g.drawLine(18, 1, 18 + bodyWidth - 4, 1);
		g.setColor(Statics.darkBlueRand);
		g.drawLine(18 + bodyWidth - 4, 1, 18 + bodyWidth - 4, bodyHeight - 2);
		g.drawLine(18, bodyHeight - 2, 18 + bodyWidth - 4, bodyHeight - 2);
		g.setColor(Statics.middleBluePoint);
		g.drawLine(18 + bodyWidth - 4, 1, 18 + bodyWidth - 4, 1);
		g.drawLine(18, bodyHeight - 2, 18, bodyHeight - 2);
		//------------------------------------
		for (int i = 1; i < 4; i++) {
			bi[i] = rotate90(bi[i - 1]);

		} // for i
		g.setFont(Statics.fonty3);
		g.setColor(Color.WHITE);
		// The s label sits beside the top output line (the sum, out1) and c beside the bottom one
		// (the carry, out2).
		g.drawString(fa_txt, 22, 25);
		g.setFont(Statics.fonty1);
		g.drawString(s_txt, 40, 11);
		g.drawString(c_txt, 40, 43);

		// The label coordinates change per orientation because the pins move with the rotation
		// while the text stays horizontal.
		g = bi[1].createGraphics();
		g.setFont(Statics.fonty3);
		g.setColor(Color.WHITE);
		g.drawString(fa_txt, 13, 36);
		g.setFont(Statics.fonty1);
		g.drawString(s_txt, 38, 43);
		g.drawString(c_txt, 6, 43);

		g.dispose();

		g = bi[2].createGraphics();

		g.setFont(Statics.fonty3);
		g.setColor(Color.WHITE);
		g.drawString(fa_txt, 22, 25);
		g.setFont(Statics.fonty1);
		g.drawString(s_txt, 21, 42);
		g.drawString(c_txt, 21, 10);

		g.dispose();

		g = bi[3].createGraphics();
		g.setFont(Statics.fonty3);
		g.setColor(Color.WHITE);
		g.drawString(fa_txt, 13, 36);
		g.setFont(Statics.fonty1);
		g.drawString(c_txt, 38, 26);
		g.drawString(s_txt, 6, 26);

		g.dispose();

		return bi;
	} // makeStandardImage
} //class FullAdder
