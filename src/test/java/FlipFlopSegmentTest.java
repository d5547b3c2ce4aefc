/*
 * Builds gates directly on a TSTable and WireList, without the editor, drives input wires by hand
 * and lets propagate settle the outputs. One test takes a JK master-slave flip-flop with set and
 * reset through set, hold and toggle; the other only checks that Segment7 and S7Dec, restored from
 * Gatterchen data, run without throwing.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Point;

import org.junit.Test;

public class FlipFlopSegmentTest {

    private TSTable tst;
    private WireList wl;

    /**
     * Sets one wire, runs all pending transitions and returns the signal of the wire out.
     */
    private int set(int wire, int v, int out) {
        wl.getWire(wire).setSignal(v);
        tst.propagate();
        return wl.getWire(out).getSignal();
    }

    // wires: 0 = S, 1 = J, 2 = C, 3 = K, 4 = R, 5 = Q, 6 = /Q
    @Test
    public void masterSlaveKeepsSetStateThroughClock() {
        tst = new TSTable();
        Gate gate = Gate.createGate(tst, new Gitter(101, 101),
                Gate.getTypeByName("JKMasterSlaveFFSR"), 0, new Point(160, 160));
        // Row 0 holds the input wire ids and row 1 the output ids; this has to be set before
        // activateGate looks up the wires.
        gate.localWireIds = new int[][]{{0, 1, 2, 3, 4}, {5, 6}};
        wl = new WireList(tst, 7);
        gate.activateGate(wl);
        tst.propagate();
        assertEquals(1, set(0, 1, 5));   // set
        assertEquals(1, set(0, 0, 5));
        set(2, 1, 5);
        assertEquals(1, set(2, 0, 5));   // J=K=0: hold
        set(1, 1, 5);
        set(3, 1, 5);
        assertEquals(1, set(0, 1, 5));   // set again
        set(0, 0, 5);
        set(2, 1, 5);
        // With S back at 0 and J=K=1, a full clock pulse turns Q from 1 to 0, so /Q then reads 1.
        assertEquals(0, set(2, 0, 5));   // J=K=1: toggle
        assertEquals(1, wl.getWire(6).getSignal());
    }

    @Test
    public void segmentsRestoredFromGateDataRun() {
        for (String name : new String[]{"Segment7", "S7Dec"}) {
            tst = new TSTable();
            // S7Dec gets 4 input wires and Segment7 gets 7; neither gets an output wire.
            int n = name.equals("S7Dec") ? 4 : 7;
            int[][] ids = {new int[n], new int[0]};
            for (int i = 0; i < n; i++) ids[0][i] = i;
            wl = new WireList(tst, n);
            Gate gate = Gate.createGateEx(tst, wl, new Gatterchen(Gate.getTypeByName(name), ids, null));
            gate.resetState();
            gate.activateGate(wl);
            set(0, 1, 0);
        }
    }
}
