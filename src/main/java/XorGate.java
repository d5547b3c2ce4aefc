/*
 * Models a two-input XOR gate for a grid-based circuit simulator, with its drawing and cursor
 * images. A static initializer renders one image per orientation (0 to 3) and bundles them with
 * cursor variants, sizes and hot spots into a shared CursorPack. The placing constructor maps the
 * gate's pins onto grid intervals for the chosen orientation. activateGate must then bind the gate
 * to its wires before action can run. action recomputes the output whenever an input wire fires
 * and schedules the new value on the output wire after a delay.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

final public class XorGate extends Gate implements ActionProc {

  public static final boolean isIntegrable = true;
  public static final String name = "XOR";

  private static BufferedImage xorImage[] = new BufferedImage[4];
  /**
   * Cursor variants of xorImage. The static block below falls back to the unshifted image when
   * cShifter rejects one.
   */
  private static BufferedImage noCurImage[] = new BufferedImage[4];
  private final static Dimension gateSize = new Dimension(64, 64);
  
  private final static int nrInPins = 2;
  private final static int nrOutPins = 1;
  private final static int gateId = 5;
  private static final String xor_txt = "=1";

  public static final int XOR_DELAY = 4;

  private int r_shift;

  static {
    // This block must precede the cursor-pack block, which reads both image arrays; Java runs
    // static initializers in textual order.
    xorImage = makeStandardImage();
    for (int i = 0; i < 4; i++)
      try {
	noCurImage[i] = cShifter.shiftIt(xorImage[i]);
      } catch (IllegalArgumentException ex) {
	noCurImage[i] = xorImage[i];
      }
  }

  public static CursorPack getCursorPack() {
    return ginfo;
  }

  // cursor pack.
  private static Dimension gateSizes[] = new Dimension[4];
  private static Point nullP = new Point(0, 0);
  private static Point hotSpots[] = new Point[4];
  private static CursorPack ginfo;
  static {
    hotSpots[0] = new Point(0, 8);
    hotSpots[1] = new Point(9, 0);
    hotSpots[2] = new Point(0, 9);
    hotSpots[3] = new Point(8, 0);
    gateSizes[0] = gateSize;
    // Orientations 1 and 3 are quarter turns, so width and height swap.
    gateSizes[1] = new Dimension(gateSize.height, gateSize.width);
    gateSizes[2] = gateSize;
    gateSizes[3] = gateSizes[1];
    ginfo = new CursorPack(xorImage, noCurImage, gateSizes, hotSpots);
  }

  public XorGate(TSTable t, Gitter g, int gid, int ori, Point p) {
    super(t, g, gid, ori, p, nrInPins, nrOutPins);

    // pRef is in grid cells; << 4 gives 16 pixels per cell. The 64x48 image sits 8 pixels down
    // inside the 64x64 footprint. For example, pRef (2,3) gives drawPoint (32,56). Inputs are at
    // rows y+1 and y+3 and the output at row y+2, spanning columns x+3..x+4. With axis argument 0
    // the second argument is a row and the range runs over columns; with 1 the roles swap.
    if(ori == 0) {
      // zeichenpunkt
      drawPoint.x = pRef.x << 4;
      drawPoint.y = (pRef.y << 4) + 8;

      // in
      intervalle[0][0] =
	gPtr.handleNewGateIntervall(0, pRef.y + 1, pRef.x, pRef.x + 1);
      intervalle[0][1] =
	gPtr.handleNewGateIntervall(0, pRef.y + 3, pRef.x, pRef.x + 1);
      // out
      intervalle[1][0] =
	gPtr.handleNewGateIntervall(0, pRef.y + 2, pRef.x + 3, pRef.x + 4);

    } else if(ori == 1) {
      // zeichenpunkt (+ versatz fuer korrekten XOR-"Rand").
      drawPoint.x = (pRef.x << 4) + 8 + 1;
      drawPoint.y = pRef.y << 4;

      // in
      intervalle[0][0] =
	gPtr.handleNewGateIntervall(1, pRef.x + 1, pRef.y, pRef.y + 1);
      intervalle[0][1] =
	gPtr.handleNewGateIntervall(1, pRef.x + 3, pRef.y, pRef.y + 1);
      // out
      intervalle[1][0] =
	gPtr.handleNewGateIntervall(1, pRef.x + 2, pRef.y + 3, pRef.y + 4);

    } else if(ori == 2) {

      // zeichenpunkt
      drawPoint.x = (pRef.x << 4) + 1;
      drawPoint.y = (pRef.y << 4) + 8 + 1;
      
      // in
      intervalle[0][0] =
	gPtr.handleNewGateIntervall(0, pRef.y + 1, pRef.x + 3, pRef.x + 4);
      intervalle[0][1] = 
	gPtr.handleNewGateIntervall(0, pRef.y + 3, pRef.x + 3, pRef.x + 4);
      // out
      intervalle[1][0] =
	gPtr.handleNewGateIntervall(0, pRef.y + 2, pRef.x, pRef.x + 1);

    } else if(ori == 3) {

      // zeichenpunkt
      drawPoint.x = (pRef.x << 4) + 8;
      drawPoint.y = (pRef.y << 4) + 1;
 
      // in
      intervalle[0][0] =
	gPtr.handleNewGateIntervall(1, pRef.x + 1, pRef.y + 3, pRef.y + 4);
      intervalle[0][1] = 
	gPtr.handleNewGateIntervall(1, pRef.x + 3, pRef.y + 3, pRef.y + 4);
      // out
      intervalle[1][0] =
	gPtr.handleNewGateIntervall(1, pRef.x + 2, pRef.y, pRef.y + 1);
    }

    // set draw ractangles
    setGateRectangles(drawPoint, ori, gateSize);

    // r_shift falls in 0..3, so each gate's delay is 4 to 7 time units. This staggers otherwise
    // identical gates.
    if(zufall != null)
      r_shift = zufall.nextInt(XOR_DELAY);
    else
      r_shift = 0;
  }

  /**
   * Builds the gate from stored Gatterchen data. r_shift keeps its default of 0 here.
   */
  public XorGate(TSTable t, WireList wl, Gatterchen g) {
    super(t, wl, g);
  }

  /**
   * Output is 1 unless both inputs carry the same signal. For example, 1 and 0 give 1, and 1 and 1
   * give 0.
   */
  public void action() {
    int tmp = 1;

    if(wires[0][0].getSignal() == wires[0][1].getSignal())
      tmp = 0;

    // value is updated as soon as a transition is scheduled. Later calls therefore compare against
    // the pending output, not the wire's present signal, so no duplicate transitions are queued.
    if(!firstPropagation) {
      if(tmp != value) {
	value = tmp;
	tst.addToTSTable(XOR_DELAY + r_shift + tst.getCurrentTime(),
			 new Trans(value, wires[1][0]));
      }

    } else {
      // The first evaluation always schedules, so the output wire receives an initial value even
      // when it equals value's default.
      firstPropagation = false;
      value = tmp;
      tst.addToTSTable(XOR_DELAY + r_shift + tst.getCurrentTime(),
		       new Trans(value, wires[1][0]));
    }
    
  }

  public void activateGate(WireList wl) {
    wires[0] = new Wire[nrInPins];
    wires[1] = new Wire[nrOutPins];

    // localWireIds holds each pin's index into wl. Inputs are at [0] and the output at [1].
    for(int i = 0; i < nrInPins; i++)
      wires[0][i] = (Wire)wl.get(localWireIds[0][i]);

    for(int i = 0; i < nrOutPins; i++)
      wires[1][i] = (Wire)wl.get(localWireIds[1][i]);

    // Only input wires get this gate as a listener; it reacts to them and drives the output
    // through the TSTable.
    for(int i = 0; i < nrInPins; i++)
      wires[0][i].addAction(this);
  }

  public void drawGate(Graphics2D g2d) {
    g2d.drawImage(xorImage[orientation], drawPoint.x, drawPoint.y, aPanel);
  }

  public void drawReactiveGate(Graphics2D g2d) {}

  public final static BufferedImage []makeStandardImage() {
    final int itsHeight = 48;
    final int itsWidth = 64;
    final int standardOffset = 32;

    BufferedImage it[] = new BufferedImage[4];
 
    it[0] =
      Statics.GraphConf.createCompatibleImage(itsWidth, itsHeight,
				      Transparency.TRANSLUCENT); 
    
    Graphics2D g2d = it[0].createGraphics();
    
    makeGateBody(g2d);
    
    // input/output pins.
    g2d.setColor(Statics.lineCol);
    g2d.drawLine(2, 8, 16, 8);
    g2d.drawLine(2, 40, 16, 40); 
    g2d.drawLine(48, 24, 62, 24);

    // Rotation happens before the label is drawn, so every orientation gets upright text instead
    // of a rotated label.
    for(int i = 1; i < 4; i++)
      it[i] = rotate90(it[i-1]);

    g2d.setFont(Statics.fonty3);
    g2d.setColor(Color.WHITE);
    g2d.drawString(xor_txt, 20, 21);
    g2d.dispose();

    for(int i = 1; i < 4; i++) {
      g2d = it[i].createGraphics();
      g2d.setFont(Statics.fonty3);
      g2d.setColor(Color.WHITE);
      // Orientations 1 and 3 yield portrait (48x64) images, so the label needs a different
      // position.
      if(i == 1 || i == 3)
	g2d.drawString(xor_txt, 13, 36);
      else
	g2d.drawString(xor_txt, 20, 21);
      g2d.dispose();
    }

    return it;
  }

  public final static ImageIcon makeIcon() {
    final int itsHeight = 36;
    final int itsWidth = 30;
    final int standardOffset = 22;

    BufferedImage it =
      Statics.GraphConf.createCompatibleImage(itsWidth, itsHeight,
				      Transparency.TRANSLUCENT); 
    
    Graphics2D g2d = it.createGraphics();
    
    // The icon is 30x36; body geometry comes from the height, width and offset passed in. Pins are
    // drawn after the label.
    makeIconGateBody(g2d, itsHeight, itsWidth, standardOffset);
  
    g2d.setFont(Statics.fonty2b);
    g2d.setColor(Color.WHITE);
    g2d.drawString(xor_txt, 8, 16);

    // input/output pins.
    g2d.setColor(Statics.lineCol);
    g2d.drawLine(0, 6, 3, 6);
    g2d.drawLine(0, 30, 3, 30);
    g2d.drawLine(26, 18, itsWidth - 1, 18);
    g2d.dispose();
    
    return new ImageIcon(it);
  } 


}
