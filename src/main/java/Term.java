/*
 * Models a terminator gate: a single input pin that ends a wire, with no outputs, so action does
 * nothing and activateGate binds only the input wire. A static block draws four rotated images and
 * bundles them with sizes and hot spots into a CursorPack. The constructor snaps the gate to the
 * 16-pixel grid and registers its single pin interval.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

public final class Term extends Gate implements ActionProc {
    public final static String name = "TERM";
    public final static int gateId = 25;
    public static BufferedImage[] termImage = new BufferedImage[4];
    public static BufferedImage[] noCurImage = new BufferedImage[4];
    public final static Dimension gateSize = new Dimension(32,32);
	public static final int nrInPins = 1;
	public static final int nrOutPins = 0;

	private static Dimension[] gateSizes;
	private static Point nullP;
	private static Point[] hotSpots;
	
	private static CursorPack ginfo;
    
    
    static {
    	termImage = makeStandardImage();
        // Each orientation gets a shifted copy, or the unshifted image when the shifter throws
        // IllegalArgumentException.
        for(int i=0;i<4;i++){
        	try{
            	noCurImage[i] = cShifter.shiftIt(termImage[i]);
        	}catch(IllegalArgumentException e){
        		noCurImage[i] = termImage[i];
        	}
            }
        
        gateSizes = new Dimension[4];
        nullP = new Point(0,0);
        
        
        hotSpots = new Point[4];
        hotSpots[0] = new Point(0,0);
        hotSpots[1] = new Point(1,0);
        hotSpots[2] = new Point(0,1);
        hotSpots[3] = new Point(0,0);
        
        gateSizes[0] = gateSize;
        // For this square gate the swap still gives 32 by 32, but the table keeps one entry per
        // orientation.
        gateSizes[1] = new Dimension(gateSize.height,gateSize.width);
        gateSizes[2] = gateSize;
        gateSizes[3] = gateSizes[1];
        ginfo = new CursorPack(termImage,noCurImage,gateSizes,hotSpots);
    }
    
    public static CursorPack getCursorPack(){
    	return ginfo;
    }
	
    public Term(TSTable tst, Gitter gatter, int ebene, int direction,
        Point reference) {
        super(tst,gatter, ebene, direction, reference,nrInPins,nrOutPins);
        // Only y is rounded for directions 0 and 2: y 40 gives (40+8)>>4 = 3, which is drawn at
        // pixel 48.
        if (direction==0) {
            pRef.y = (reference.y + 8) >> 4;
            drawPoint.x = pRef.x << 4;
            drawPoint.y = pRef.y << 4;
            // Directions 0 and 1 put the pin on the first cell; directions 2 and 3 put it one cell
            // further on, the far cell of the two-cell body, because the rotated image faces the
            // other way.
            intervalle[0][0] = gPtr.handleNewGateIntervall(0, pRef.y+1,
                        pRef.x, pRef.x+1);
        } else if (direction==1) {
            pRef.x = (reference.x + 8) >> 4;
            // The one-pixel offsets for directions 1 and 2 match the hot spots (1,0) and (0,1) in
            // the CursorPack.
            drawPoint.x = (pRef.x << 4) + 1;
            drawPoint.y = pRef.y << 4;
            intervalle[0][0] = gPtr.handleNewGateIntervall(1, pRef.x+1,
                        pRef.y, pRef.y+1);
        } else if (direction==2) {
            pRef.y = (reference.y + 8) >> 4;
            drawPoint.x = pRef.x << 4;
            drawPoint.y = (pRef.y << 4) + 1;
            intervalle[0][0] = gPtr.handleNewGateIntervall(0, pRef.y+1,
                        pRef.x+1, pRef.x+2);
        } else if (direction == 3) {
            pRef.x = (reference.x + 8) >> 4;
            drawPoint.x = pRef.x << 4;
            drawPoint.y = pRef.y << 4;
            intervalle[0][0] = gPtr.handleNewGateIntervall(1, pRef.x+1,
            		pRef.y+1, pRef.y+2);
        }

        // Rectangles anpassen
        setGateRectangles(drawPoint,direction,gateSize);
        
    }

	public Term(TSTable tst, WireList wl, Gatterchen gatter) {
        // This constructor does no placement of its own; all setup comes from the superclass.
        super(tst, wl, gatter);
    }
    
    /**
     * A terminator absorbs its input, so nothing is passed on.
     */
    public void action() {
        // Macht nichts...
    }
    
    public void activateGate(WireList wl){
        // Only wires[0] is filled here, since the gate has no output pins.
        wires[0] = new Wire[nrInPins];
        for(int i=0;i<nrInPins;i++){
            wires[0][i] = (Wire)wl.get(localWireIds[0][i]);
        }
    }

    // Bild druemeln
    public void drawGate(Graphics2D g2d) {
        // orientation must lie in 0 to 3 to index the rotated images.
        g2d.drawImage(termImage[orientation],drawPoint.x,drawPoint.y,aPanel);
    }
    public void drawReactiveGate(Graphics2D g2d){
    	
    }

    // Paradebild erzeugen
    public final static BufferedImage[] makeStandardImage() {
        //Gatterbild
        BufferedImage[] gatImage = new BufferedImage[4];

	// Drawn once at orientation 0: a pin line from the left edge to x 15 at mid-height, then
	// nested squares that shade inward from white to grey, with a cross over them.
	gatImage[0] = GraphConf.createCompatibleImage(gateSize.width,
				      gateSize.height,
				      Transparency.TRANSLUCENT);
        Graphics2D g2d = gatImage[0].createGraphics();

        // Standardlinien setzen
        g2d.setColor(lineCol);
        g2d.drawLine(0, 16, 15, 16);
        g2d.setColor(Color.BLACK);
        g2d.drawRect(16, 11, 10, 10);
        g2d.setColor(Color.WHITE);
        g2d.drawRect(17, 12, 8, 8);
        g2d.setColor(new Color(200, 200, 200));
        g2d.drawRect(18, 13, 6, 6);
        g2d.setColor(new Color(160, 160, 160));
        g2d.drawRect(19, 14,4, 4);
        g2d.setColor(new Color(120, 120, 120));
        g2d.drawRect(20, 15,2, 2);
        g2d.setColor(new Color(211, 35, 144));
        g2d.drawLine(17, 12, 25, 20);
        g2d.drawLine(25, 12, 17, 20);
        g2d.dispose();

        for(int i=1;i<4;i++){
            // Each image is the previous one rotated, so the loop order matters.
            gatImage[i] = rotate90(gatImage[i-1]);
        }
        return gatImage;
    }

}
