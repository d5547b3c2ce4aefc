/*
 * Models a two-input gate whose output is 1 when both input signals are equal, together with its
 * editor pictures. Static setup draws one picture per orientation, makes the "not placeable"
 * copies from them and bundles both with sizes and hot spots in the CursorPack returned by
 * getCursorPack. The editor constructor places the body and the pin segments on the Raster for one
 * orientation, and the Gatterchen constructor builds the gate for an inner IC circuit.
 * activateGate must run before action, which reads the input wires and schedules the output change
 * in the TSTable.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * NXOR-Gatter: Ausgang 1, wenn beide Eing"ange gleich sind.
 */
final public class NxorGate extends Gate implements ActionProc {

  private static BufferedImage nxorImage[] = new BufferedImage[4];
  /**
   * Must be declared above the static block that fills it, because static initializers run in
   * textual order.
   */
  private static BufferedImage noCurImage[] = new BufferedImage[4];
  private final static Dimension gateSize = new Dimension(64, 64);
  
  private final static int nrInPins = 2;
  private final static int nrOutPins = 1;
  private static final String nxor_txt = "=1";

  public static final int NXOR_DELAY = 6;

  private int r_shift;

  static {
    nxorImage = makeStandardImage();
    for (int i = 0; i < 4; i++)
      try {
	// If shifting throws, the plain picture also serves as the "not placeable" cursor.
	noCurImage[i] = cShifter.shiftIt(nxorImage[i]);
      } catch (IllegalArgumentException ex) {
	noCurImage[i] = nxorImage[i];
      }
  }

  public static CursorPack getCursorPack() {
    return ginfo;
  }

  // cursor pack.
  private static Dimension gateSizes[] = new Dimension[4];
  private static Point hotSpots[] = new Point[4];
  private static CursorPack ginfo;
  static {
    hotSpots[0] = new Point(0, 8);
    hotSpots[1] = new Point(9, 0);
    hotSpots[2] = new Point(0, 9);
    hotSpots[3] = new Point(8, 0);
    gateSizes[0] = gateSize;
    gateSizes[1] = new Dimension(gateSize.height, gateSize.width);
    gateSizes[2] = gateSize;
    gateSizes[3] = gateSizes[1];
    // CursorPack keeps these arrays themselves rather than copies, so they must be filled before
    // getCursorPack is used.
    ginfo = new CursorPack(nxorImage, noCurImage, gateSizes, hotSpots);
  }

  public NxorGate(TSTable t, Gitter g, int gid, int ori, Point p) {
    super(t, g, gid, ori, p, nrInPins, nrOutPins);

    if(ori == 0) {
      // zeichenpunkt
      drawPoint.x = pRef.x << 4;
      // pRef is in cells, and << 4 multiplies by 16 to give pixels. Example: pRef (3,5) gives
      // drawPoint (48,88), inputs on rows 6 and 8 over cells 3 to 4, and the output on row 7 over
      // cells 6 to 7.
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
      // zeichenpunkt (+ versatz fuer korrekten NXOR-"Rand").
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

    // r_shift is drawn once per gate from 0..5, so each output change comes 6 to 11 time units
    // later; without zufall the delay is exactly 6.
    if(zufall != null)
      r_shift = zufall.nextInt(NXOR_DELAY);
    else
      r_shift = 0;
  }

  /**
   * Builds the gate for an IC's inner circuit; r_shift keeps its default of 0 here, so the delay
   * is exactly NXOR_DELAY.
   */
  public NxorGate(TSTable t, WireList wl, Gatterchen g) {
    super(t, wl, g);
  }

  public void action() {
    int tmp = 0;

    if(wires[0][0].getSignal() == wires[0][1].getSignal())
      tmp = 1;

    // The first call after setFirstPropagation always schedules the output, even if value is
    // unchanged, so the output wire gets its starting signal; later calls schedule only on a
    // change. Example: inputs 1 and 1 at time 100 with r_shift 2 put 1 on the output at 108.
    if(!firstPropagation) {
      if(tmp != value) {
	value = tmp;
	tst.addToTSTable(NXOR_DELAY + r_shift + tst.getCurrentTime(),
			 new Trans(value, wires[1][0]));
      }

    } else {
      firstPropagation = false;
      value = tmp;
      tst.addToTSTable(NXOR_DELAY + r_shift + tst.getCurrentTime(),
		       new Trans(value, wires[1][0]));
    }
    
  }

  public void activateGate(WireList wl) {
    wires[0] = new Wire[nrInPins];
    wires[1] = new Wire[nrOutPins];

    // Wire ids come from localWireIds, and only the inputs register this gate, so action runs on
    // input changes alone.
    for(int i = 0; i < nrInPins; i++)
      wires[0][i] = (Wire)wl.get(localWireIds[0][i]);

    for(int i = 0; i < nrOutPins; i++)
      wires[1][i] = (Wire)wl.get(localWireIds[1][i]);

    for(int i = 0; i < nrInPins; i++)
      wires[0][i].addAction(this);
  }

  public void drawGate(Graphics2D g2d) {
    g2d.drawImage(nxorImage[orientation], drawPoint.x, drawPoint.y, aPanel);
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
    // In the 64 by 48 picture the inputs sit at y 8 and 40 and the output at y 24; drawPoint lies
    // 8 pixels below the reference row, so these land on cell rows 1, 3 and 2.
    g2d.drawLine(2, 8, 16, 8);
    g2d.drawLine(2, 40, 16, 40); 
    g2d.drawLine(48, 24, 62, 24);
    makeNegPoint(g2d, 45, 21);

    // The rotated copies are made before the label is drawn, so each orientation gets its own
    // upright text; orientations 1 and 3 place it at (13,36).
    for(int i = 1; i < 4; i++)
      it[i] = rotate90(it[i-1]);

    g2d.setFont(Statics.fonty3);
    g2d.setColor(Color.WHITE);
    g2d.drawString(nxor_txt, 20, 21);

    for(int i = 1; i < 4; i++) {
      g2d = it[i].createGraphics();
      g2d.setFont(Statics.fonty3);
      g2d.setColor(Color.WHITE);
      if(i == 1 || i == 3)
	g2d.drawString(nxor_txt, 13, 36);
      else
	g2d.drawString(nxor_txt, 20, 21);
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
    
    makeIconGateBody(g2d, itsHeight, itsWidth, standardOffset);
    g2d.setColor(Statics.gelberRand);
    g2d.fillRect(standardOffset + 1, 16, 5, 5);
    g2d.setColor(Color.BLACK);
    g2d.fillRect(standardOffset + 2, 17, 3, 3);
  
    g2d.setFont(Statics.fonty2b);
    g2d.setColor(Color.WHITE);
    g2d.drawString(nxor_txt, 8, 16);

    // input/output pins.
    g2d.setColor(Statics.lineCol);
    g2d.drawLine(0, 6, 3, 6);
    g2d.drawLine(0, 30, 3, 30);
    g2d.drawLine(itsWidth - 2, 18, itsWidth - 1, 18);
    
    return new ImageIcon(it);
  } 


}
