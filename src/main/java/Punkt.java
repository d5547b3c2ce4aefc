/**
 * Ein Rasterpunkt (Spalte, Zeile) mit den Zuordnungen, die Verbindungsliste
 * und Gate beim Berechnen der Leitungen eintragen.
 */
public class Punkt {

    public int x, y;

    // Leitung, zu der der Punkt geh"ort (-1: keine)
    public int currentWireId = -1;

    // vom Benutzer gesetzte Pin-Nummer (-1: keine)
    public int prefPinNr = -1;

    // 0: Gatter-Eingang, 1: Gatter-Ausgang, -1: keins
    public int isGateInOutPoint = -1;

    /**
     * Stays false until set from outside.
     */
    public boolean isFreePoint = false;

    public Punkt(int x, int y) {
	this.x = x;
	this.y = y;
    }

    /**
     * For example, x 3 and y 4 give "(3,4)".
     */
    public String toString() {
	return "(" + x + "," + y + ")";
    }
}
