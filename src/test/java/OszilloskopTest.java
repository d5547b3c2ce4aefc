/*
 * Checks that an Oszilloskop gate draws a trace only for its high input and draws nothing new once
 * stopped. The gate is rendered into a fresh image before and after half a second of sampling.
 * countDiff compares the two images pixel by pixel and asserts that every changed pixel lies above
 * a given y limit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class OszilloskopTest {

    private static BufferedImage render(Gate gate) {
        BufferedImage img = new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = img.createGraphics();
        gate.drawReactiveGate(g2);
        g2.dispose();
        return img;
    }

    /**
     * Counts differing pixels over the size of a, so b must be at least as large. With maxY 0, any
     * difference fails the assertion, so the result can only be 0.
     */
    private static int countDiff(BufferedImage a, BufferedImage b, int maxY) {
        int n = 0;
        for (int y = 0; y < a.getHeight(); y++)
            for (int x = 0; x < a.getWidth(); x++)
                if (a.getRGB(x, y) != b.getRGB(x, y)) {
                    assertTrue("unexpected change at y=" + y, y < maxY);
                    n++;
                }
        return n;
    }

    @Test
    public void traceShowsOnlyTheSampledHighInput() throws InterruptedException {
        TSTable tst = new TSTable();
        Gitter g = new Gitter(101, 101);
        Gate gate = Gate.createGate(tst, g, Gate.getTypeByName("Oszilloskop"), 0, new Point(160, 160));
        // Wires 0 to 3 feed the four inputs, and the empty second row gives the gate no outputs.
        gate.localWireIds = new int[][]{{0, 1, 2, 3}, {}};
        WireList wl = new WireList(tst, 4);
        gate.activateGate(wl);
        wl.getWire(0).setSignal(1);              // only input 0 is high

        BufferedImage before = render(gate);
        ((Oszilloskop) gate).startOszi();
        Thread.sleep(500);
        ((Oszilloskop) gate).stopOszi();
        BufferedImage after = render(gate);

        // Input 0 is on the first grid row of the gate (drawPoint.y + 8); its trace changed,
        // the traces of the low inputs below did not.
        assertTrue(countDiff(before, after, gate.drawPoint.y + 16) > 0);

        // stopped: no more samples
        Thread.sleep(200);
        assertEquals(0, countDiff(after, render(gate), 0));
    }
}
