// Ein Zahlenpaar, z.B. ein freier Abschnitt x1..x2 einer Rasterzeile
public final class Paar {

    /**
     * Nothing checks that x1 <= x2; the caller keeps that order.
     */
    public int x1, x2;

    public Paar(int x1, int x2) {
	this.x1 = x1;
	this.x2 = x2;
    }
}
