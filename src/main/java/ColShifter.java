import java.awt.image.BufferedImage;

/**
 * Verschiebt die Farben eines Bildes (f"ur den Cursor "hier nicht platzierbar").
 * Jeder Farbkanal wird um 'shift' Stufen rotiert, der Alphakanal bleibt.
 */
public final class ColShifter {

    private int shift;

    public ColShifter(int shift) {
	// 0 gibt die Voreinstellung: eine deutlich sichtbare Verschiebung
	this.shift = (shift == 0) ? 128 : shift;
    }

    public BufferedImage shiftIt(BufferedImage src) {
	if (src == null) throw new IllegalArgumentException("no image");
	int w = src.getWidth(), h = src.getHeight();
	// The result is always ARGB, whatever type the source has.
	BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
	for (int y = 0; y < h; y++) {
	    for (int x = 0; x < w; x++) {
		int argb = src.getRGB(x, y);
		// Each channel wraps modulo 256. Example with shift 128: red 200 becomes 72. Green moves
		// only by shift/2.
		int r = (((argb >> 16) & 0xff) + shift) & 0xff;
		int g = (((argb >> 8) & 0xff) + shift / 2) & 0xff;
		int b = ((argb & 0xff) + shift) & 0xff;
		// Alpha is copied, so transparent cursor pixels stay transparent.
		dst.setRGB(x, y, (argb & 0xff000000) | (r << 16) | (g << 8) | b);
	    }
	}
	return dst;
    }
}
