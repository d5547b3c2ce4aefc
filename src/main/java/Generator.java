/*
 * Clock gate with no inputs and one output that flips between 0 and 1 at a fixed period.
 * startTrigger starts a thread that runs run() and, when gTimer is set, schedules a TriggerWire
 * that fires every delay units. Each tick sets stateChange and wakes that thread, which flips the
 * output wire, calls tst.propagate and clears the flag; stopTrigger clears running and wakes the
 * thread so its loop ends. The static block draws the four orientation images once and bundles
 * them into a shared CursorPack, and the gate reports itself as not integrable, which
 * containsPseudoGates checks for.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.util.TimerTask;

import javax.swing.ImageIcon;

public final class Generator extends Gate implements ActionProc, Runnable {

    /**
     * Set by the timer thread and cleared by the generator thread; both writes happen inside
     * synchronized methods on this object, the same monitor genRunKernel waits on.
     */
    private boolean stateChange = false;
    private Thread thisThread;
    private boolean running;
    private final static String name = "GENERATOR";
    private final static boolean isIntegrable = false;
    private static BufferedImage generatorImage[] = new BufferedImage[4];
    private static BufferedImage noCurImage[] = new BufferedImage[4];
    private static final Dimension gateSize = new Dimension(48, 32);
    private static final int nrInPins = 0;
    private static final int nrOutPins = 1;
    private static final int gateId = 7;
    /**
     * Tick period; the drawing constructor picks it between 300 and 690 in steps of 10.
     */
    protected int delay;
    private static int generatorCount = 0;
    protected int generatorNr;
    private static Dimension[] gateSizes;
    private static Point nullP;
    private static Point[] hotSpots;

    public void setFirstPropagation() {//NOP
    }

    public void resetState() {//NOP
    }

    /**
     * Values below 10 are ignored and the current delay is kept; setDelay applies no such limit.
     */
    public void setExtraValue(int val) {
        if (val >= 10) {
            delay = val;
        }
    }

    public int getExtraValue() {
        return delay;
    }

    public boolean isintegrable() {
        return isIntegrable;
    }

    private static CursorPack ginfo;

    static {
        // Each noCurImage is the cShifter result for its orientation, or the plain image if
        // shiftIt throws IllegalArgumentException.
        generatorImage = makeStandardImage();
        for (int i = 0; i < 4; i++) {
            try {
                noCurImage[i] = cShifter.shiftIt(generatorImage[i]);
            } catch (java.lang.IllegalArgumentException iae) {
                noCurImage[i] = generatorImage[i];
            }
        }
        // Orientations 1 and 3 swap width and height, so the 48x32 body becomes 32x48 when
        // rotated.
        gateSizes = new Dimension[4];
        nullP = new Point(0, 0);
        hotSpots = new Point[4];
        hotSpots[0] = new Point(0, 0);
        hotSpots[1] = new Point(1, 0);
        hotSpots[2] = new Point(1, 1);
        hotSpots[3] = new Point(0, 1);
        gateSizes[0] = gateSize;
        gateSizes[1] = new Dimension(gateSize.height, gateSize.width);
        gateSizes[2] = gateSize;
        gateSizes[3] = gateSizes[1];
        ginfo = new CursorPack(generatorImage, noCurImage, gateSizes, hotSpots);
    }

    public static CursorPack getCursorPack() {
        return ginfo;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * Drives the output low and propagates once, so the circuit starts from 0, then processes
     * ticks until running is false.
     */
    public void run() {
        wires[1][0].setSignal(0);
        tst.propagate();

        do {
            genRunKernel();
        } while (running);
    }

    /**
     * Waits until a tick arrives or running drops; an interrupt ends the loop. After a tick a 0
     * output becomes 1 and any other value becomes 0, then the change is propagated and the flag
     * cleared.
     */
    public synchronized void genRunKernel() {
        while (!stateChange && running) {
            try {
                wait();
            } catch (InterruptedException ie) {
                System.out.println("Interrupted");
                running = false;
                return;
            }
        }

        if (running) {
            // Toggle the output signal
            if (wires[1][0].getSignal() == 0) {
                wires[1][0].setSignal(1);
            } else {
                wires[1][0].setSignal(0);
            }
            tst.propagate();
            stateChange = false;
            notifyAll();
        }
    }

    static class TriggerWire extends TimerTask {

        private final Generator generator;

        TriggerWire(Generator generator) {
            this.generator = generator;
        }

        public void run() {
            generator.timerTaskRunKernel();
        }
    }

    /**
     * Called by the timer task and by stopTrigger; setting the flag and calling notifyAll under
     * the monitor ensures the waiting thread sees the change.
     */
    public synchronized void timerTaskRunKernel() {
        stateChange = true;
        notifyAll();
    }

    public void startTrigger() {
        // Clearing the flag before the thread starts keeps a tick left from an earlier run from
        // flipping the output at once.
        stateChange = false;
        running = true;
        Thread thread = new Thread(this, new StringBuffer("GENERATOR").append(
                Integer.toString(generatorNr)).toString());
        System.out.println(thread);
        thread.start();
        if (gTimer != null) {
            trigger = new TriggerWire(this);
            // The first tick comes one delay after the start and then one every delay.
            gTimer.scheduleAtFixedRate(trigger, delay, delay);
        }
    }

    public void stopTrigger() {
        // running is cleared before the wake-up, so the woken thread leaves its wait loop and
        // skips the toggle because running is false.
        running = false;
        timerTaskRunKernel();
        if (gTimer != null && trigger != null) {
            trigger.cancel();
            trigger = null;
        }

        if (thisThread != null && thisThread.isAlive()) {
            thisThread.interrupt();
        }
        stateChange = false;
    }
    protected TriggerWire trigger;
    
    public Generator(final TSTable tst, Gitter gPtr, final int gType,
            final int oriented, final Point point) {
        super(tst, gPtr, gType, oriented, point, nrInPins, nrOutPins);

        // Each orientation sets the pixel draw point as the reference point times 16, adding 1 on
        // some axes, and registers the output interval on the side where the output line is drawn;
        // for orientation 0 with pRef (5,3) the draw point is (80,48) and the interval spans x
        // 7..8 on row 4.
        if (oriented == 0) {
            drawPoint.x = pRef.x << 4;
            drawPoint.y = pRef.y << 4;
            this.intervalle[1][0] = gPtr.handleNewGateIntervall(0, 
                    pRef.y + 1, pRef.x + 2, pRef.x + 3);
        } else if (oriented == 1) {
            drawPoint.x = (pRef.x << 4) + 1;
            drawPoint.y = pRef.y << 4;
            this.intervalle[1][0] = gPtr.handleNewGateIntervall(1, 
                    pRef.x + 1, pRef.y + 2, pRef.y + 3);
        } else if (oriented == 2) {
            drawPoint.x = (pRef.x << 4) + 1;
            drawPoint.y = (pRef.y << 4) + 1;
            this.intervalle[1][0] = gPtr.handleNewGateIntervall(0, 
                    pRef.y + 1, pRef.x, pRef.x + 1);
        } else if (oriented == 3) {
            drawPoint.x = pRef.x << 4;
            drawPoint.y = (pRef.y << 4) + 1;
            this.intervalle[1][0] = gPtr.handleNewGateIntervall(1,
                    pRef.x + 1, pRef.y, pRef.y + 1);
        }

        setGateRectangles(drawPoint, oriented, gateSize);
        this.generatorNr = generatorCount++;
        // nextInt(400)/10 gives 0..39, so delay lies in 300..690; a draw of 257 gives 25 and a
        // delay of 550.
        this.delay = 300 + 10 * (zufall.nextInt(400) / 10);
        trigger = null;
    }

    /**
     * This constructor leaves delay at 0 and trigger null until setExtraValue or setDelay is
     * called.
     */
    public Generator(TSTable tst, WireList globalWires, Gatterchen gatterchen) {
        super(tst, globalWires, gatterchen);
    }

    public void action() {
        //NOP
    }

    /**
     * Only the single output wire is bound, taken from the global list at the index kept in
     * localWireIds[1][0].
     */
    public void activateGate(WireList gW) {
        wires[1] = new Wire[nrOutPins];
        wires[1][0] = (Wire) gW.get(localWireIds[1][0]);
    }

    public void drawGate(Graphics2D g) {
        g.drawImage(generatorImage[orientation], drawPoint.x, drawPoint.y,
                aPanel);
    }

    public void drawReactiveGate(Graphics2D g) {
    }

    /**
     * Draws the shared 29x27 body at (3,3) with light edges at the top and left and dark edges at
     * the bottom and right for a raised look.
     */
    public final static void makeSmallGateBody(Graphics2D g2d) {
        final int w = 29;
        final int h = 27;
        // Draw Form of Gate
        g2d.setColor(Statics.gelberRand);
        g2d.drawRect(3, 3, w - 1, h - 1);

        // Fill Body
        g2d.setColor(Statics.blueBody);
        g2d.setColor(new Color(135, 135, 183));
        g2d.fillRect(4, 4, w - 2, h - 2);

        // Draw Shadow
        g2d.setColor(Statics.lightBlueRand);
        g2d.drawLine(4, 5, 4, h);
        g2d.drawLine(4, 4, w, 4);

        g2d.setColor(Statics.darkBlueRand);
        g2d.drawLine(w + 1, 5, w + 1, h);
        g2d.drawLine(5, h + 1, w + 1, h + 1);

        // Fill remaining points 
        g2d.setColor(Statics.middleBluePoint);
        g2d.drawLine(w + 1, 4, w + 1, 4);
        g2d.drawLine(4, h + 1, 4, h + 1);
    }

    /**
     * Only image 0 gets the body and output arrow; images 1 to 3 are rotated copies of it made
     * before the labels are drawn, so each orientation gets its pulse and digits upright at its
     * own positions.
     */
    public static final BufferedImage[] makeStandardImage() {

        // Create Images
        BufferedImage res[] = new BufferedImage[4];
        res[0] = Statics.GraphConf.createCompatibleImage(gateSize.width,
                gateSize.height, Transparency.TRANSLUCENT);

        Graphics2D g2d = res[0].createGraphics();

        makeSmallGateBody(g2d);
        // Derawing output lines
        g2d.setColor(Statics.lineCol);
        g2d.drawLine(32, 16, 48, 16);

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        // Pairs of columns that shrink toward x 42 form a right-pointing arrowhead on the output
        // line.
        g2d.drawLine(35, 11, 35, 21);
        g2d.drawLine(36, 12, 36, 20);

        g2d.drawLine(37, 13, 37, 19);
        g2d.drawLine(38, 13, 38, 19);

        g2d.drawLine(39, 14, 39, 18);
        g2d.drawLine(40, 14, 40, 18);

        g2d.drawLine(41, 15, 41, 17);
        g2d.drawLine(42, 15, 42, 17);


        for (int i = 1; i < 4; i++) {
            res[i] = rotate90(res[i - 1]);
        }

        drawPuls(g2d, 7, 18);
        drawEins(g2d, 24, 7);
        drawNull(g2d, 24, 20);

        // 90
        g2d = res[1].createGraphics();
        drawPuls(g2d, 8, 12);
        drawNull(g2d, 6, 22);
        drawEins(g2d, 21, 22);
        g2d.dispose();

        // 180
        g2d = res[2].createGraphics();
        drawPuls(g2d, 27, 18);
        drawNull(g2d, 20, 6);
        drawEins(g2d, 20, 19);
        g2d.dispose();

        // 270
        g2d = res[3].createGraphics();
        drawPuls(g2d, 9, 40);
        drawEins(g2d, 7, 20);
        drawNull(g2d, 22, 20);
        g2d.dispose();

        return res;
    }

    /**
     * Draws a 14-pixel-wide square pulse on baseline y that rises 5 pixels at x+3 and falls at
     * x+10.
     */
    public static final void drawPuls(Graphics2D g2d, int x, int y) {
        g2d.setColor(new Color(44, 211, 25));
        g2d.drawLine(x, y, x + 3, y);
        g2d.drawLine(x + 3, y - 1, x + 3, y - 5);
        g2d.drawLine(x + 4, y - 5, x + 10, y - 5);
        g2d.drawLine(x + 10, y - 4, x + 10, y);
        g2d.drawLine(x + 11, y, x + 13, y);
    }

    /**
     * Draws a white digit one, 4 pixels wide and 6 tall, with its top-left corner at (x,y).
     */
    public static final void drawEins(Graphics2D g2d, int x, int y) {
        g2d.setColor(Color.WHITE);
        g2d.drawLine(x + 1, y, x + 2, y);
        g2d.drawLine(x + 2, y + 1, x + 2, y + 4);
        g2d.drawLine(x, y + 5, x + 3, y + 5);
    }

    /**
     * Draws a white digit zero as a 4x6 ring with open corners, top-left at (x,y).
     */
    public static final void drawNull(Graphics2D g2d, int x, int y) {
        g2d.setColor(Color.WHITE);
        g2d.drawLine(x + 1, y, x + 2, y);
        g2d.drawLine(x + 1, y + 5, x + 2, y + 5);
        g2d.drawLine(x, y + 1, x, y + 4);
        g2d.drawLine(x + 3, y + 1, x + 3, y + 4);
    }

    /**
     * Builds the toolbar icon from the same body, pulse and digits as the orientation 0 image.
     */
    public static final ImageIcon makeIcon() {
        // Create Image
        final int width = 34;
        final int height = 36;
        final BufferedImage res = Statics.GraphConf.createCompatibleImage(
                width, height, Transparency.TRANSLUCENT);

        Graphics2D g2d = res.createGraphics();

        makeSmallGateBody(g2d);

        drawPuls(g2d, 7, 18);
        drawEins(g2d, 24, 7);
        drawNull(g2d, 24, 20);

        g2d.setColor(Statics.lineCol);
        g2d.drawLine(32, 16, 46, 16);

        return new ImageIcon(res);
    }
}
