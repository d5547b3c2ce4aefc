import java.util.Vector;

/**
 * The running inner circuit of one placed IC (Extron). It has its own TSTable and
 * WireList, the gates are built from the Gatterchen of the ExtronSerializer.
 */
public final class CircuitObject {

	private TSTable tst;
	private WireList wireList;
	private Gate[] gates;
	/**
	 * wire ids of the IC pins, [0] in, [1] out
	 */
	private int[][] localWireIds;

	/**
	 * builds and activates the inner circuit as Gitter.initSimulation does
	 */
	public CircuitObject(ExtronSerializer es) throws PSignaturException {
		int maxWires = es.getMaxWires();

		localWireIds = es.getLocalWireIds();
		// Every IC pin id must lie in [0, maxWires), or the WireList lookups below would fail.
		if (!hasWires(localWireIds, maxWires))
			throw new PSignaturException(es.getExtronName());

		tst = new TSTable();
		wireList = new WireList(tst, maxWires);

		Vector gv = es.getGateVector();
		gates = new Gate[gv.size()];
		for (int i = 0; i < gates.length; i++) {
			Gatterchen desc = (Gatterchen)gv.get(i);
			// Each inner gate's pins are checked the same way before the gate is built.
			if (!hasWires(desc.getLocalWireIds(), maxWires))
				throw new PSignaturException(es.getExtronName());
			gates[i] = Gate.createGateEx(tst, wireList, desc);
			if (gates[i] == null)
				throw new PSignaturException(es.getExtronName());
		}

		// Every gate starts unpropagated with reset state. It is wired only after that, so the
		// first propagate sees all gates ready.
		for (int i = 0; i < gates.length; i++) {
			gates[i].setFirstPropagation();
			gates[i].resetState();
		}
		for (int i = 0; i < gates.length; i++) {
			gates[i].activateGate(wireList);
		}
		// Settles the inner circuit once before any input arrives.
		tst.propagate();
		// The flag is set again, so the first action after construction schedules each output even
		// if the value is unchanged.
		for (int i = 0; i < gates.length; i++) {
			gates[i].setFirstPropagation();
		}
	}

	// jeder Pin braucht ein Wire aus der WireList
	private static boolean hasWires(int[][] ids, int maxWires) {
		// Only the input row [0] and the output row [1] are checked.
		for (int k = 0; k < 2; k++) {
			for (int i = 0; i < ids[k].length; i++) {
				if (ids[k][i] < 0 || ids[k][i] >= maxWires)
					return false;
			}
		}
		return true;
	}

	public int getNrOfIns() {
		return localWireIds[0].length;
	}

	public int getNrOfOuts() {
		return localWireIds[1].length;
	}

	/**
	 * sets the input wires, propagates the inner circuit
	 * and returns the signals of the output wires
	 */
	public int[] action(int[] inputs) {
		// inputs needs at least getNrOfIns() elements.
		for (int i = 0; i < localWireIds[0].length; i++) {
			wireList.getWire(localWireIds[0][i]).setSignal(inputs[i]);
		}

		tst.propagate();

		int[] outputs = new int[localWireIds[1].length];
		for (int i = 0; i < outputs.length; i++) {
			outputs[i] = wireList.getWire(localWireIds[1][i]).getSignal();
		}
		return outputs;
	}
}
