/*
 * Horizontal ruler 18 pixels tall that repaints only its clip region. It fills the background,
 * draws a baseline at y 16, a tick at each step with long ticks at multiples of 10, and a number
 * at multiples of 5, with every x moved by xShift; step, numbers and calcBounds come from Lineal.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public final class HLineal extends Lineal {

    private int xShift;

    public HLineal(byte mass) {
        super(mass);
    }

    public void setXShift(int xShift) {
        this.xShift = xShift;
    }

    public void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        Rectangle r = g2d.getClipBounds();

        g2d.setColor(Statics.linealBackCol);
        g2d.fill(r);
        g2d.setFont(Statics.fonty);
        // Widening the clip by 5 on each side brings in ticks and labels that straddle its edge.
        r.grow(5, 0);

        int leftBound = calcBounds(r.x);
        int rightBound = calcBounds(r.x + r.width);
        int strWidth = 9;

        g2d.setColor(Statics.linealForeColStrich);
        // With strWidth 9, long ticks run from the baseline up to y 4 and short ones up to y 8.
        int bigstrich = 18 - strWidth - 5;
        int smallstrich = bigstrich << 1;

        if (r.y <= xShift) {
            g2d.drawLine(xShift, 16, r.x + r.width, 16);
        } else {
            g2d.drawLine(r.x + xShift, 16, r.x + r.width, 16);
        }

        for (int i = leftBound; i <= rightBound; i += (int) step) {
            if ((i % 10) == 0) {
                g2d.drawLine(i + xShift, 16, i + xShift, bigstrich);
            } else {
                g2d.drawLine(i + xShift, 16, i + xShift, smallstrich);
            }
        }

        g2d.setColor(Statics.linealForeCol);

        for (int i = leftBound; i <= rightBound; i += (int) step) {
            if ((i % 5) == 0) {
                // The label index is i/step rounded to the nearest integer; with step 5 and i 20
                // it is 4, drawn 2 pixels right of the tick at text baseline y 10.
                g2d.drawString(numbers[(int) ((i / step) + 0.5)],
                        2 + i + xShift, 10);
            }
        }
    }

    public void setPreferredWidth(int w) {
        setPreferredSize(new Dimension(w, 18));
    }
}
