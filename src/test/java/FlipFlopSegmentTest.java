import org.junit.Test;

public class FlipFlopSegmentTest {

    private TSTable tst;
    private WireList wl;

    private int set(int wire, int v, int out) {
        wl.getWire(wire).setSignal(v);
        tst.propagate();
        return wl.getWire(out).getSignal();
    }

    @Test
    public void segmentsRestoredFromGateDataRun() {
        for (String name : new String[]{"Segment7", "S7Dec"}) {
            tst = new TSTable();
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
