/*
 * Runs truth tables through OR-type gates built outside the editor. run connects wires 0 to nrIn-1
 * to the inputs and wire nrIn to the output. For each row it sets the inputs, propagates, and
 * records the output.
 */
import static org.junit.Assert.assertArrayEquals;

import java.awt.Point;

import org.junit.Test;

public class OrGatesTest {

    // wires: 0..nrIn-1 = Eing"ange, nrIn = Ausgang; liefert den Ausgang je Eingabezeile
    private static int[] run(String name, int[][] rows) {
        // The input count comes from the first row, so every row must have the same length.
        int nrIn = rows[0].length;
        TSTable tst = new TSTable();
        Gate gate = Gate.createGate(tst, new Gitter(101, 101), Gate.getTypeByName(name), 0, new Point(160, 160));
        int[] in = new int[nrIn];
        for (int i = 0; i < nrIn; i++)
            in[i] = i;
        gate.localWireIds = new int[][]{in, {nrIn}};
        WireList wl = new WireList(tst, nrIn + 1);
        gate.activateGate(wl);
        int[] out = new int[rows.length];
        for (int r = 0; r < rows.length; r++) {
            for (int i = 0; i < nrIn; i++)
                wl.getWire(i).setSignal(rows[r][i]);
            tst.propagate();
            out[r] = wl.getWire(nrIn).getSignal();
        }
        return out;
    }

    /**
     * Each row changes a single input and the table ends back at 0,0, so every row tests a
     * transition, including a fall back to 0.
     */
    private static final int[][] TWO = {{0, 0}, {0, 1}, {1, 1}, {1, 0}, {0, 0}};

    @Test
    public void orIsOneWhenAnyInputIsOne() {
        assertArrayEquals(new int[]{0, 1, 1, 1, 0}, run("OrGate", TWO));
    }

    @Test
    public void nxorIsOneWhenInputsAreEqual() {
        // NXOR is 1 only for equal inputs, which are the rows 0,0 and 1,1.
        assertArrayEquals(new int[]{1, 0, 1, 0, 1}, run("NxorGate", TWO));
    }

    @Test
    public void or4IsOneWhenAnyInputIsOne() {
        int[][] rows = {{0, 0, 0, 0}, {0, 0, 0, 1}, {0, 0, 1, 0}, {0, 1, 0, 0}, {1, 0, 0, 0}, {1, 1, 1, 1}, {0, 0, 0, 0}};
        assertArrayEquals(new int[]{0, 1, 1, 1, 1, 1, 0}, run("Or4Gate", rows));
    }
}
