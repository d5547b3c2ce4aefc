import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * Die Cursor-Bilder eines Gattertyps f"ur alle Orientierungen: das normale Bild,
 * das Bild f"ur "nicht platzierbar", die Gr"ossen und die 'hot spots'.
 * Die Arrays werden nicht kopiert, der Gattertyp darf sie sp"ater noch f"ullen.
 * Gatter mit nur einer Orientierung (z.B. Segment7) geben Arrays der L"ange 1.
 */
public final class CursorPack {

    private BufferedImage [] cursor;
    private BufferedImage [] noExecute;
    private Dimension [] sizes;
    private Point [] hotSpots;

    public CursorPack(BufferedImage [] cursor, BufferedImage [] noExecute,
		      Dimension [] sizes, Point [] hotSpots) {
	this.cursor = cursor;
	this.noExecute = noExecute;
	this.sizes = sizes;
	this.hotSpots = hotSpots;
    }

    public BufferedImage getCImage(int ori) {
	// ori is taken modulo the array length, so packs of length 1 serve every orientation. A
	// negative ori gives a negative index and throws.
	return cursor[ori % cursor.length];
    }

    public BufferedImage getDisImage(int ori) {
	return noExecute[ori % noExecute.length];
    }

    public Dimension getCDimension(int ori) {
	return sizes[ori % sizes.length];
    }

    public Point getCPoint(int ori) {
	return hotSpots[ori % hotSpots.length];
    }
}
