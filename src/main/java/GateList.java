/*
 * Holds the placed gates of a circuit in a raw Vector, so every read casts its element to Gate.
 * Adding a gate also pushes it onto a static stack that all instances share. removeGate first
 * detaches each non-null input and output pin interval through removeIntervall, while
 * clearGateList only nulls those slots before emptying the list. The geometry queries test gate
 * rectangles against a line or a cursor box, and the simulation helpers forward setup, reset and
 * wiring calls to each gate in list order.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Stack;
import java.util.Vector;

// Need to cast to (Gate)

public final class GateList extends Vector implements Statics { 
  
    /**
     * Static, so one stack serves every GateList; both addGate overloads push onto it, and nothing
     * shown here pops it when a gate is removed.
     */
    public static Stack insertStack = new Stack();
    private int idCounter = 0;
    /**
     * Reused by isIntersectionGateCursor to avoid allocating a rectangle per call; every call
     * overwrites all four fields.
     */
    private Rectangle testCurRect = new Rectangle();
    /**
     * Scratch list for findOutPinShortcircuit, emptied at the start of each call.
     */
    private TestList testlist = new TestList(20, 5);

    public GateList(int initialCapacity) {
        super(initialCapacity);
    }

    public GateList(int initialCapacity, int capacityIncrement) {
        super(initialCapacity, capacityIncrement);
    }

    public void clearGateList() {
        Gate g;

        // Row 0 of intervalle holds the input pin intervals and row 1 the output ones; here they
        // are only nulled, without the removeIntervall call that removeGate makes.
        for (int i = 0; i < size(); i++) {
            g = (Gate) get(i);

            for (int p = 0; p < g.nrInPins; p++) {
                g.intervalle[0][p] = null;
            }
            
            for (int p = 0; p < g.nrOutPins; p++) {
                g.intervalle[1][p] = null;
            }
            
        }
        removeAllElements();
    }

    /**
     * A null gate is ignored and is not pushed; index must lie in 0..size() or Vector.add throws.
     */
    public void addGate(Gate gate, int index) {
        if (gate != null) {
            add(index, gate);
            insertStack.push(gate);
        }
    }

    public void addGate(Gate gate) {
        if (gate != null) {
            add(gate);
            insertStack.push(gate);
        }
    }

    /**
     * An index at or past size() yields -1, but a negative index reaches get and throws.
     */
    public int getGateType(int i) {
        int type = -1;
        if (i >= size()) {
            return type;
        } else {
            Gate gate = (Gate) get(i);
            type = gate.getGateType();
        }
        return type;
    }

    /**
     * Gates are tested in list order and only the first one whose rectangle contains the point is
     * removed.
     */
    public boolean deleteGateAt(Point p) {
        Gate g;

        for (int i = 0; i < size(); i++) {
            g = (Gate) get(i);
            if (g.gateRect.contains(p)) {
                removeGate(i);
                return true;
            }
        }
        return false;
    }

    public boolean containsPseudoGates() { 
        Gate g;

        for (int i = 0; i < size(); i++) { 
            g = (Gate) get(i);          
            if (!g.isintegrable()) {
                Statusbar.info(0, "ICS MUST NOT CONTAIN: "
                        + Gate.getNameByType(g.getGateType()), Color.YELLOW);
                Statusbar.info(1, "REMOVE PSEUDOGATE(S)!", Color.YELLOW);
                return true;
            } 
        } 
        return false;
    }

    public boolean isSizeZero() {
        if (size() == 0) {
            Statusbar.info(1, "No Gates set", Color.YELLOW);
            return true;
        }
        return false;
    }

    /**
     * Pin intervals are detached before the gate leaves the list; an index at or past size() is
     * silently ignored.
     */
    public void removeGate(int index) {
        if (index < size()) {
            Gate g = (Gate) get(index);

            for (int p = 0; p < g.nrInPins; p++) {
                if (g.intervalle[0][p] != null) {
                    g.intervalle[0][p].removeIntervall();
                }
            }
            
            for (int p = 0; p < g.nrOutPins; p++) {
                if (g.intervalle[1][p] != null) {
                    g.intervalle[1][p].removeIntervall();
                }
            }

            remove(index);
        }
    }

    /**
     * indexOf's result is compared against NIX from Statics; when it matches, nothing is removed
     * and false is returned.
     */
    public boolean removeGate(Gate gate) {
        int index = indexOf(gate);
        if (index != NIX) {
            Gate g = (Gate) get(index);

            for (int p = 0; p < g.nrInPins; p++) {
                if (g.intervalle[0][p] != null) {
                    g.intervalle[0][p].removeIntervall();
                }
            }
            
            for (int p = 0; p < g.nrOutPins; p++) {
                if (g.intervalle[1][p] != null) {
                    g.intervalle[1][p].removeIntervall();
                }
            }
            
            remove(index);
            return true;
        }
        return false;
    }

    public boolean isIntersectionLineGate(Point p1, Point p2) {
        for (int i = 0; i < size(); i++) {

            // The points are in grid units and the shift by 4 multiplies by 16 into the pixel
            // space of gateRect, so grid point (3,2) becomes (48,32).
            if (((Gate) get(i)).gateRect.intersectsLine(p1.x << 4, p1.y << 4, p2.x << 4,
                    p2.y << 4)) { 
                return true;
            }
        }
        return false;
    }

    public boolean isIntersectionGateCursor(Point p, Dimension d) {
        // Shrinks the cursor box by Gate.offset on every side, so a gate that only touches the
        // border does not count; if offset were 2, a 48x32 cursor at (100,50) would test a 44x28
        // box at (102,52).
        testCurRect.x = p.x + Gate.offset;
        testCurRect.y = p.y + Gate.offset;
        testCurRect.width = d.width - (Gate.offset << 1); 
        testCurRect.height = d.height - (Gate.offset << 1); 

        for (int i = 0; i < size(); i++) {
            
            if (testCurRect.intersects(((Gate) get(i)).gateRect)) { 
                return true;
            }
        }
        return false;
    }

    public void setAllLocalWires() {
        for (int i = 0; i < size(); i++) {
            ((Gate) get(i)).setLocalWires();
        }
    }

    public Gate findOutPinShortcircuit() {
        Gate g;
        Intervall[] g_intervalle;

        testlist.removeAllElements();

        for (int i = 0; i < size(); i++) {
            g = (Gate) get(i);
            g_intervalle = g.getOutIntervalls();
            for (int j = 0; j < g_intervalle.length; j++) {

                // For each output interval the wire id of rp1 is taken, or else that of rp2, with
                // -1 meaning no wire; an interval where both are -1 adds nothing.
                if (g_intervalle[j].rp1.currentWireId != -1) { 
                    testlist.addElement(g_intervalle[j].rp1.currentWireId, g);
                } else if (g_intervalle[j].rp2.currentWireId != -1) { 
                    testlist.addElement(g_intervalle[j].rp2.currentWireId, g);
                }
            }           
        }

        // Returns whatever Gate searchIdent yields from the collected (wire id, gate) pairs.
        return testlist.searchIdent();
    }

    public void initFirstPropagation() {
        for (int i = 0; i < size(); i++) {
            ((Gate) get(i)).setFirstPropagation();

        }
    }

    public void resetAllStates() {
        for (int i = 0; i < size(); i++) {
            ((Gate) get(i)).resetState();
        }
    }
}
