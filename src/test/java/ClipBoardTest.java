import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;

import org.junit.Test;

public class ClipBoardTest {

  // Gatter und Leitung kopieren, Rechteck mit der Maus verschieben, einfuegen:
  // danach ist alles doppelt da; das Ausschneiden des ersten Blocks gibt dasselbe Rechteck
  // wie das Kopieren, und die Ansicht der Zwischenablage hat ein Raster in Blockgroesse
  @Test
  public void copyPasteAndCutTheCircuit() throws Exception {
    Content content = new Content(false);
    ContentMouseEventHandler mouser = ContentMouseEventHandler.createContentMouseHandler(content);
    new Statusbar(content);
    Gitter gitter = content.getGitter();
    AntsSelector ants = mouser.getCutterPtr();
    ClipBoard clipBoard = ClipBoard.createClipBoard(gitter, ants);

    // Pixel 32 is grid cell 2.
    assertTrue(gitter.handleGatter(new Point(32, 32), Statics.AND_GATE, 0));
    gitter.handleNewCoordinates(new Point(2, 8), new Point(6, 8));
    int segments = gitter.countSegments();

    // Zellen 2..6 x 2..8, Kanten 4 Pixel ausserhalb der Rasterlinien
    ants.setCutRect(28, 28, 100, 132);
    clipBoard.setClipBoardFromCopy();
    assertTrue(ants.isCopyCutDone());

    // 10 Zellen nach rechts ziehen
    ants.mousePressedAction(new Point(50, 50));
    ants.mouseDraggedAction(new Point(130, 50));
    // Released 160 pixels to the right of the press, 10 cells: 28+160 = 188.
    ants.mouseReleasedAction(new Point(210, 50));
    assertEquals(188, ants.getCutRect().x);

    clipBoard.makePaste();
    // Waits up to 500 x 20 ms = 10 s for the paste to finish.
    for (int i = 0; i < 500 && gitter.isEditOperation(); i++)
      Thread.sleep(20);

    assertEquals(2, gitter.getGateList().size());
    assertEquals(2 * segments, gitter.countSegments());
    // The pasted gate lands at cell 2+10 = 12.
    assertEquals(12, ((Gate) gitter.getGateList().get(1)).getPRef().x);

    RedContent view = new RedContent(new Dimension(80, 112), clipBoard.getClipBoard(), null, false);
    assertEquals(7, view.raster.getRasterArray()[0].length);
    assertEquals(5, view.raster.getRasterArray()[1].length);

    ants.setCutRect(28, 28, 100, 132);
    clipBoard.setClipBoardFromCut();
    for (int i = 0; i < 500 && gitter.isEditOperation(); i++)
      Thread.sleep(20);
    assertEquals(1, gitter.getGateList().size());
    // 100-28 by 132-28, the same size the copy produced.
    assertEquals(new Dimension(72, 104), clipBoard.getClipDim());
    // The cut is on the original rectangle, so it stays at x=28 and is not moved.
    assertEquals(28, ants.getCutRect().x);
  }
}
