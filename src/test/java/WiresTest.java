/*
 * Exercises the wire grid directly on the Gitter of the running application, reusing
 * SidicSTest.start, with wire endpoints given in grid cells. The tests cover closing a gap between
 * a junction and a corner, both when drawn and when pasted through a CircuitSerializer, and
 * replacing a split interval inside its end junction. They also cover selection rectangles past
 * the last cell, refusing a pin number in the free-point dialog, and the bound on cycleDelay.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class WiresTest {

  private static Gitter g;

  @BeforeClass
  public static void start() throws Exception {
    SidicSTest.start();
    g = SidicS.mainFrame.panel.getGitter();
  }

  @Before
  public void emptyCanvas() {
    g.clearRaster();
  }

  private static void wire(int x1, int y1, int x2, int y2) {
    g.handleNewCoordinates(new Point(x1, y1), new Point(x2, y2));
  }

  // Zeile 5: (2..4) und (6..9), an einem Ende eine Abzweigung, am anderen eine Ecke; 4..6 fehlt
  private static void gapOnRow5(boolean junctionLeft) {
    // The grid is cleared here as well, because each loop pass builds the layout twice.
    g.clearRaster();
    wire(2, 5, 4, 5);
    // With junctionLeft, the column-4 wire crosses row 5 from row 2 to 8, making a junction at x
    // 4, while the column-6 wire starts at row 5, making a corner at x 6. With false, the two
    // roles swap sides.
    wire(4, junctionLeft ? 2 : 5, 4, 8);
    wire(6, 5, 9, 5);
    wire(6, junctionLeft ? 5 : 2, 6, 8);
  }

  // der Draht, der die L"ucke schlie"st, gezeichnet oder eingef"ugt, bleibt erhalten
  @Test
  public void wireClosingAGapBetweenJunctionAndCornerIsKept() {
    for (boolean left : new boolean[] {true, false}) {
      gapOnRow5(left);
      wire(4, 5, 6, 5);
      assertEquals(6, g.countSegments());

      gapOnRow5(left);
      CircuitSerializer pasted = new CircuitSerializer(g);
      // The closing wire is supplied as a pasted interval; drawFromFile draws what circuitLoader
      // holds, and the result must match the drawn case.
      pasted.getIntervallVector().add(new Intron(0, 5, 4, 6));
      g.circuitLoader = pasted;
      g.drawFromFile();
      assertEquals(6, g.countSegments());
    }
  }

  // ein Intervall mit End-Junction wird geteilt: seine H"alfte tritt dort an seine Stelle
  @Test
  public void splitHalfTakesThePlaceInTheEndJunction() {
    wire(2, 1, 2, 9);
    wire(2, 5, 8, 5);
    Tensor row = g.getRasterArray()[0][5];
    Intervall old = row.getItem(0);
    // The end junction refers to old before the split; after splitIntervall it must refer to the
    // new item 0 instead of old.
    Junction end = old.x1Junction;
    row.splitIntervall(new Intervall(new Tensor(g, 5, 1, 5), 5, 9), old);
    assertFalse(end.contains(old));
    assertTrue(end.contains(row.getItem(0)));
  }

  // ein Auswahlrechteck "uber die letzte Rasterzelle hinaus
  @Test
  public void selectionPastTheLastCell() {
    wire(90, 99, 96, 99);
    // The wire lies on row 99 from cell 90 to 96. The first rectangle starts past it and finds
    // nothing. The second reaches beyond the last cell and must still find it.
    assertFalse(g.segmentsContainedIn(new Rectangle(1580, 1580, 100, 100)));
    assertTrue(g.segmentsContainedIn(new Rectangle(1440, 1560, 200, 100)));
  }

  // Eingang 0 mit zwei freien Enden (eine Gruppe), Eingang 1 mit einem: zwei IC-Eingänge,
  // Pin-Nummer 2 geht nicht
  @Test
  public void pinNumberAboveTheNumberOfInputsIsRefused() throws Exception {
    assertTrue(g.handleGatter(new Point(160, 64), Statics.AND_GATE, 0));
    // The AND inputs are at (10,5) and (10,7). Input 0 gets two free ends, (5,5) and the branch
    // end (7,2); input 1 gets one, (5,7). Together they make two IC inputs.
    wire(5, 5, 10, 5);
    wire(7, 2, 7, 5);
    wire(5, 7, 10, 7);
    wire(14, 6, 18, 6);
    final boolean[] set = new boolean[1];
    SidicSTest.answering(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DelayDialog pane = (DelayDialog) ((JDialog) e.getSource()).getContentPane().getComponent(0);
        // The pin dialog is answered with 2, one past the last valid input index.
        pane.text.setText("2");
        pane.setValue("OK");
      }
    }, new Runnable() {
      public void run() {
        set[0] = g.handleFreePoint(new Point(80, 80));
      }
    });
    assertFalse(set[0]);
    // Both input slots of the free-point list must still be assigned (not -1), so the refused
    // number changed nothing.
    int[] in = g.getVList().getInOutFreePoints()[0];
    assertEquals(2, in.length);
    assertTrue(in[0] != -1 && in[1] != -1);
  }

  @Test
  public void cycleDelayWaitsTheGivenNanoseconds() {
    long t = System.nanoTime();
    TimingKram.cycleDelay(1000000);
    // Only an upper bound is checked: a delay of one million nanoseconds must return within half a
    // second.
    assertTrue(System.nanoTime() - t < 500000000L);
  }
}
