import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.util.TimerTask;

/**
 * Plotter with four inputs and no output. While the simulation runs a timer task samples the
 * inputs into one ShiftRegister each; the traces are drawn on the screen of the gate, one per
 * input, in the colour index ccol (0..3).
 */
public final class Oszilloskop extends Gate implements ActionProc {

    private static final boolean isIntegrable = false;
    private static final int ROT = 0, GRUEN = 1, BLAU = 2, GELB = 3;
    // The picture is 64 pixels high and drawn 8 pixels low; the gate covers it and its four input rows.
    private static final Dimension imageSize = new Dimension(80, 64);
    /**
     * Five grid cells square (80 pixels); the picture is 64 pixels high and is drawn 8 pixels
     * lower.
     */
    private static final Dimension gateSize = new Dimension(80, 80);
    private static final int nrInPins = 4, nrOutPins = 0;
    // The screen is 58 pixels square; 56 samples fill it, one pixel each.
    private static final int SCREEN = 58;
    private static final int SAMPLES = 56;
    /**
     * With 56 samples, one full screen covers 56 × 50 ms = 2.8 s.
     */
    private static final int SAMPLE_DELAY = 50;     // ms zwischen zwei Abtastungen

    private static final Color screenCol = new Color(0x22, 0x22, 0x22);
    /**
     * Indexed by ccol in the order ROT, GRUEN, BLAU, GELB.
     */
    private static final Color traceCols[] = {
        new Color(255, 60, 60), new Color(60, 255, 60),
        new Color(100, 100, 255), new Color(255, 255, 60)
    };
    // Top left corner of the screen inside the image for orientations 0..3.
    private static final Point screenLocations[] = {
        new Point(19, 3), new Point(3, 19), new Point(3, 3), new Point(3, 3)
    };

    private static BufferedImage oszImage[];
    private static BufferedImage noCurImage[] = new BufferedImage[4];
    private static Dimension gateSizes[];
    private static Point hotSpots[];
    private static CursorPack ginfo;

    /**
     * pegel is written by action() and read by the timer task in sample().
     */
    private ShiftRegister traces[];
    private int pegel[];
    private int ccol;
    private Point screenPoint;
    private Sampler sampler;

    static {
        oszImage = makeStandardImage();
        for (int i = 0; i < 4; i++) {
            try {
                noCurImage[i] = cShifter.shiftIt(oszImage[i]);
            } catch (IllegalArgumentException iae) {
                noCurImage[i] = oszImage[i];
            }
        }
        // The hot spots are the offsets of drawPoint from the grid point in the constructor.
        hotSpots = new Point[4];
        hotSpots[0] = new Point(0, 8);
        hotSpots[1] = new Point(9, 0);
        hotSpots[2] = new Point(1, 9);
        hotSpots[3] = new Point(8, 1);
        gateSizes = new Dimension[4];
        gateSizes[0] = gateSize;
        gateSizes[1] = new Dimension(gateSize.height, gateSize.width);
        gateSizes[2] = gateSize;
        gateSizes[3] = gateSizes[1];
        ginfo = new CursorPack(oszImage, noCurImage, gateSizes, hotSpots);
    }

    public static CursorPack getCursorPack() {
        return ginfo;
    }

    public boolean isintegrable() {
        return isIntegrable;
    }

    /**
     * Negative values are ignored; larger ones wrap, e.g. 5 becomes 1. The traces are made anew
     * in the new colour, so what they held is lost.
     */
    public void setExtraValue(int c) {
        // Since c is not negative here, c % 4 is always 0..3. For example, 7 becomes 3.
        if (c >= 0) {
            ccol = c % 4;
            makeTraces();
        }
    }

    public int getExtraValue() {
        return ccol;
    }

    public Oszilloskop(TSTable tst, Gitter gPtr, int gType, int oriented, Point pixelPoint) {
        super(tst, gPtr, gType, oriented, pixelPoint, nrInPins, nrOutPins);

        // Input k lies on grid row k+1 (orientations 0, 2) or grid column k+1 (1, 3) of the gate,
        // so in orientations 0 and 2 each trace runs beside its own pin.
        if (oriented == 0) {
            drawPoint.x = pRef.x << 4;
            drawPoint.y = (pRef.y << 4) + 8;
            for (int k = 0; k < nrInPins; k++)
                intervalle[0][k] = gPtr.handleNewGateIntervall(0, pRef.y + 1 + k, pRef.x, pRef.x + 1);
        } else if (oriented == 1) {
            drawPoint.x = (pRef.x << 4) + 8 + 1;
            drawPoint.y = pRef.y << 4;
            for (int k = 0; k < nrInPins; k++)
                intervalle[0][k] = gPtr.handleNewGateIntervall(1, pRef.x + 1 + k, pRef.y, pRef.y + 1);
        } else if (oriented == 2) {
            // In orientation 2 the inputs are at x+4..x+5, because this gate is five cells wide,
            // not four.
            drawPoint.x = (pRef.x << 4) + 1;
            drawPoint.y = (pRef.y << 4) + 8 + 1;
            for (int k = 0; k < nrInPins; k++)
                intervalle[0][k] = gPtr.handleNewGateIntervall(0, pRef.y + 1 + k, pRef.x + 4, pRef.x + 5);
        } else if (oriented == 3) {
            drawPoint.x = (pRef.x << 4) + 8;
            drawPoint.y = (pRef.y << 4) + 1;
            for (int k = 0; k < nrInPins; k++)
                intervalle[0][k] = gPtr.handleNewGateIntervall(1, pRef.x + 1 + k, pRef.y + 4, pRef.y + 5);
        }
        setGateRectangles(drawPoint, oriented, gateSize);

        // screenPoint must be set before makeTraces, which places the traces relative to it.
        screenPoint = new Point(drawPoint.x + screenLocations[oriented].x,
                drawPoint.y + screenLocations[oriented].y);
        pegel = new int[nrInPins];
        ccol = GRUEN;
        makeTraces();
        // Stays null until startOszi; stopOszi checks for this.
        sampler = null;
    }

    public Oszilloskop(TSTable tst, WireList wl, Gatterchen gatterchen) {
        super(tst, wl, gatterchen);
    }

    /**
     * Trace k has its low line 9 pixels below the top of its 16 pixel row; a 1 is drawn 9 pixels
     * higher (ShiftRegister's scale).
     */
    private void makeTraces() {
        traces = new ShiftRegister[nrInPins];
        for (int k = 0; k < nrInPins; k++) {
            // Example: for k = 3 the low line is at screenPoint.y + 57 and a 1 at +48, both inside
            // the 58 pixel screen. The trace starts 1 pixel in from the left edge.
            traces[k] = new ShiftRegister(SAMPLES,
                    new Point(screenPoint.x + 1, screenPoint.y + 9 + 16 * k), traceCols[ccol]);
        }
    }

    /**
     * Making new traces discards every sample taken so far.
     */
    public void resetState() {
        value = 0;
        for (int k = 0; k < nrInPins; k++)
            pegel[k] = 0;
        makeTraces();
    }

    /**
     * Only keeps the input levels; the timer task takes them into the traces.
     */
    public void action() {
        // No output is scheduled; this gate has no output pins.
        for (int k = 0; k < nrInPins; k++)
            pegel[k] = wires[0][k].getSignal();
    }

    public void activateGate(WireList wl) {
        // All input wires must be set before addAction, which calls action() at once.
        wires[0] = new Wire[nrInPins];
        // An empty array, since nrOutPins is 0.
        wires[1] = new Wire[nrOutPins];
        for (int k = 0; k < nrInPins; k++)
            wires[0][k] = (Wire) wl.get(localWireIds[0][k]);
        for (int k = 0; k < nrInPins; k++)
            wires[0][k].addAction(this);
    }

    /**
     * Runs on the timer's thread, not on the simulation thread.
     */
    static class Sampler extends TimerTask {

        private final Oszilloskop oszi;

        Sampler(Oszilloskop oszi) {
            this.oszi = oszi;
        }

        public void run() {
            oszi.sample();
        }
    }

    private void sample() {
        for (int k = 0; k < nrInPins; k++)
            traces[k].add(pegel[k]);
    }

    /**
     * The first sample comes after 50 ms, then one every 50 ms at a fixed rate.
     */
    public void startOszi() {
        sampler = new Sampler(this);
        gTimer.scheduleAtFixedRate(sampler, SAMPLE_DELAY, SAMPLE_DELAY);
    }

    /**
     * The traces stay as they are until resetState, so a paused plot can still be read.
     */
    public void stopOszi() {
        // The null check makes a second stop, or a stop before any start, do nothing.
        if (sampler != null) {
            sampler.cancel();
            sampler = null;
        }
    }

    public void drawGate(Graphics2D g) {
        g.drawImage(oszImage[orientation], drawPoint.x, drawPoint.y, aPanel);
        for (int k = 0; k < nrInPins; k++)
            traces[k].drawShiftRegister(g);
    }

    /**
     * Clears the screen first, since the traces only draw their lines.
     */
    public void drawReactiveGate(Graphics2D g) {
        g.setColor(screenCol);
        g.fillRect(screenPoint.x, screenPoint.y, SCREEN, SCREEN);
        for (int k = 0; k < nrInPins; k++)
            traces[k].drawShiftRegister(g);
    }

    /**
     * Draws orientation 0 (inputs left) and derives 1..3 by 90 degree turns; body and screen are
     * square, so the screen stays at the same place in the body.
     */
    public final static BufferedImage[] makeStandardImage() {
        BufferedImage back[] = new BufferedImage[4];
        back[0] = Statics.GraphConf.createCompatibleImage(imageSize.width, imageSize.height,
                Transparency.TRANSLUCENT);
        Graphics2D g2 = back[0].createGraphics();

        // input leads, one per grid row
        g2.setColor(Statics.lineCol);
        for (int k = 0; k < nrInPins; k++)
            g2.drawLine(0, 8 + 16 * k, 16, 8 + 16 * k);

        // drawRect(16,0,63,63) covers x 16..79 and y 0..63, the whole 80 by 64 image to the right
        // of the leads.
        g2.setColor(Color.black);
        g2.drawRect(16, 0, 63, 63);
        g2.setColor(Statics.blueBody);
        g2.fillRect(17, 1, 62, 62);
        // the light blue "edges"
        g2.setColor(Statics.lightBlueRand);
        g2.drawLine(17, 1, 77, 1);
        g2.drawLine(17, 1, 17, 61);
        // the dark blue "edges"
        g2.setColor(Statics.darkBlueRand);
        g2.drawLine(78, 2, 78, 62);
        g2.drawLine(18, 62, 78, 62);
        g2.setColor(Statics.middleBluePoint);
        g2.drawLine(17, 62, 17, 62);
        g2.drawLine(78, 1, 78, 1);

        // Bildschirm
        g2.setColor(Color.black);
        // The black frame lies one pixel outside the screen at 19..76 and 3..60.
        g2.drawRect(18, 2, SCREEN + 1, SCREEN + 1);
        g2.setColor(screenCol);
        g2.fillRect(19, 3, SCREEN, SCREEN);
        g2.dispose();

        // Each turn swaps width and height: 80 by 64 becomes 64 by 80.
        for (int i = 1; i < 4; i++)
            back[i] = rotate90(back[i - 1]);
        return back;
    }
}
