import java.util.Vector;

// Ein Leitungszug: Kopfpunkt, die Intervalle in Folge, Schwanzpunkt
public class Path extends Vector {

    /**
     * Grows by capacityIncrement when full, as java.util.Vector does.
     */
    public Path(int initialCapacity, int capacityIncrement) {
	super(initialCapacity, capacityIncrement);
    }
}
