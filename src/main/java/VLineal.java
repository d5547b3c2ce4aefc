/*
 * Paints a vertical ruler strip 18 pixels wide. Only the clipped area is repainted: ticks run from
 * x=16 to the left and numbers are drawn at multiples of 5, all shifted down by yShift.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public final class VLineal extends Lineal {

	private int yShift;

	public VLineal(byte mass) {
		super(mass);
	}

	/**
	 * The offset in pixels added to every tick and label position.
	 */
	public void setYShift(int s) {
		yShift = s;
	}

    public void paintComponent(Graphics g1) {

		Graphics2D g = (Graphics2D)g1;

		int topBound,bottomBound,strWidth=9;
		Rectangle r = g.getClipBounds();
		g.setColor(Statics.linealBackCol);
		g.fill(r);
		r.grow(0,5);    // because of rounding errors (result to low) 
					    // a single period is one pixel more
 		g.setFont(Statics.fonty);

		topBound = calcBounds(r.y);
		bottomBound = calcBounds(r.y + r.height);

        g.setColor(Statics.linealForeColStrich);
        int iN;
        // With strWidth=9 the long tick ends at x=4 and the short tick at x=8, so ticks for
        // multiples of 10 are 12 pixels long and the others 8.
        int bigstrich = 18-strWidth-5;
        int smallstrich = bigstrich;
        smallstrich <<= 1;           // 2*n pixel length
        // The baseline starts no higher than yShift, so nothing is drawn above the ruler origin.
        if(r.y <= yShift) {
           g.drawLine(16,yShift,16,r.y + r.height);
        } else {
           g.drawLine(16,r.y,16,r.y + r.height);
        }

        iN = topBound;
        while(iN <= bottomBound) {
			if( (iN % 10) == 0) {
			   g.drawLine(16,iN + yShift,bigstrich,iN + yShift);
			} else {
			   g.drawLine(16,iN + yShift,smallstrich,iN + yShift);
			}
			iN +=(int)step;
		}
        g.setColor(Statics.linealForeCol);      // text color

        iN = topBound;
        while(iN <= bottomBound ) {
			if( (iN % 5) == 0 & iN > 0) {
		    	// The index is rounded to the nearest step count: iN/step+0.5 truncated.
		    	g.drawString(numbers[(int)(iN/step +0.5)],2,iN + yShift - 1);
		 	}
            iN +=(int)step;
		}
	}

    public void setPreferredHeight(int h) {
    	// Only the height varies; the width stays fixed at 18 to match the tick geometry.
    	setPreferredSize(new Dimension(18,h));
    }
}
