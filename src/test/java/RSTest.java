import static org.junit.Assert.assertEquals;

import java.awt.Point;

import org.junit.Test;

public class RSTest {

    private TSTable tst;
    private WireList wl;

    // wires: 0 = S, 1 = C, 2 = R, 3 = Q, 4 = /Q
    private void build(String name) {
        tst = new TSTable();
        Gitter g = new Gitter(101, 101);
        Gate gate = Gate.createGate(tst, g, Gate.getTypeByName(name), 0, new Point(160, 160));
        gate.localWireIds = new int[][]{{0, 1, 2}, {3, 4}};
        wl = new WireList(tst, 5);
        gate.activateGate(wl);
        // One propagate after activation settles the start state, so /Q already reads 1 before any
        // input is set.
        tst.propagate();
    }

    /**
     * Sets one wire, propagates until stable and returns Q, so each assertion sees the output
     * after exactly that step.
     */
    private int set(int wire, int v) {
        wl.getWire(wire).setSignal(v);
        tst.propagate();
        return wl.getWire(3).getSignal();
    }

    @Test
    public void latchFollowsSRWhileClockHigh() {
        build("RSLatch");
        assertEquals(1, wl.getWire(4).getSignal());
        assertEquals(0, set(0, 1));   // S=1, C=0: hold
        assertEquals(1, set(1, 1));   // C=1: set
        assertEquals(0, wl.getWire(4).getSignal());
        assertEquals(1, set(0, 0));   // S=R=0: hold
        assertEquals(0, set(2, 1));   // R=1 while C=1: reset
    }

    @Test
    public void flipFlopChangesOnRisingEdgeOnly() {
        build("RSFlipFlop");
        assertEquals(0, set(0, 1));   // S=1, no edge
        assertEquals(1, set(1, 1));   // rising edge: set
        assertEquals(1, set(0, 0));
        // Only the clock edge counts in the flip-flop, so R going high with C already high changes
        // nothing.
        assertEquals(1, set(2, 1));   // R=1 while C stays 1: hold
        assertEquals(1, set(1, 0));   // falling edge: hold
        assertEquals(0, set(1, 1));   // rising edge: reset
        assertEquals(1, wl.getWire(4).getSignal());
    }
}
