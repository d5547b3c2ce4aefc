// Wertv. Queue, nimmt Pegeländerungen auf
public class Trans {
    /**
     * Level that run writes to wire; the no-argument constructor leaves both at their defaults.
     */
    protected int value;
    protected Wire wire;

    public Trans(int val, Wire wi) {
        value = val;
        wire = wi;
    }

    public Trans() {
    }

    // uebernimmt Pegeländerung
    public void run() {
        // Applies the level immediately, whereas TransTime overrides this to apply it later.
        wire.setSignal(value);
    }

    // Ausgabefunktion
    public String toString() {
        StringBuffer sBuf = new StringBuffer("W");
        sBuf.append(wire.toString());
        sBuf.append("(");
        sBuf.append(Integer.toString(value));
        sBuf.append(")");
        return sBuf.toString();
    }

    // Ende Trans-Klasse
}
