import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.zip.InflaterInputStream;

import javax.swing.JPanel;

import org.junit.BeforeClass;
import org.junit.Test;

public class CircuitFilesTest {

  @BeforeClass
  public static void statusbar() {
    new Statusbar(null); // Statusbar.info schreibt in die statischen Textfelder
  }

  // NOT-Gatter an Rasterzelle (5,5), Pins auf Zeile 7; Eingang nach links, Ausgang nach rechts verl"angert
  private static Gitter notCircuit() {
    Gitter g = new Gitter(101, 101);
    g.getGateList().addGate(Gate.createGate(g.getTSTable(), g, 2, 0, new Point(5 << 4, 5 << 4)));
    g.searchAllConnections();
    wire(g, 7, 2, 5);
    wire(g, 7, 9, 12);
    return g;
  }

  // wie Gitter.handleNewCoordinates f"ur eine waagrechte Leitung, nur ohne repaint (kein Content)
  private static void wire(Gitter g, int y, int x1, int x2) {
    Tensor[][] raster = g.getRasterArray();
    if (raster[0][y] == null) raster[0][y] = new Tensor(g, 5, 0, y);
    raster[0][y].addNewIntervall(x1, x2);
    g.searchAllConnections();
  }

  @Test
  public void digFileRoundTrip() throws Exception {
    CircuitSerializer saved = new CircuitSerializer(notCircuit());
    File f = File.createTempFile("circuit", ".dig");
    f.deleteOnExit();
    saved.writeIntrons(f.getPath());

    // dieselbe Kette wie FileHandler beim Laden
    ObjectInputStream ois = new ObjectInputStream(new InflaterInputStream(new FileInputStream(f)));
    CircuitSerializer loaded = (CircuitSerializer) ois.readObject();
    ois.close();

    Gitter g2 = new Gitter(101, 101);
    g2.drawExtronFromFile(loaded, new JPanel());
    CircuitSerializer again = new CircuitSerializer(g2);

    assertEquals(2, saved.getIntervallVector().size()); // nur die Leitungen, nicht die Pins
    assertEquals(saved.getGateVector().toString(), again.getGateVector().toString());
    assertEquals(saved.getIntervallVector().toString(), again.getIntervallVector().toString());
  }

  @Test
  public void icInnerCircuitInverts() throws Exception {
    ExtronSerializer es = new ExtronSerializer(notCircuit(), "NotIC", null, 1);
    CircuitObject ic = new CircuitObject(es);

    assertEquals(1, ic.getNrOfIns());
    assertEquals(1, ic.getNrOfOuts());
    assertArrayEquals(new int[] {0}, ic.action(new int[] {1}));
    assertArrayEquals(new int[] {1}, ic.action(new int[] {0}));
  }
}
