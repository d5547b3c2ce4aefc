import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

// die mitgelieferten Dateien, gelesen wie das Programm sie liest
public class ExamplesTest {

  @BeforeClass
  public static void start() throws Exception {
    SidicSTest.start();
  }

  @Test
  public void helpTextsAreInTheInfoObject() {
    ReadersDing helper = ReadersDing.readObject(
        ContentMouseEventHandler.class.getResourceAsStream("data/InfoObject.dat"));
    assertNotNull(helper);
    assertTrue(helper.getString("info_1").startsWith("SELFDEFINED GATES"));
    assertTrue(helper.getString("info_2").startsWith("EDIT"));
    assertTrue(helper.getString("info_3").startsWith("COPY / CUT / PASTE"));
  }

  @Test
  public void exampleCircuitLoads() {
    CircuitSerializer cs = new ResourceLoader().loadCircuitSerializer("cis/__Blinker.dig");
    assertNotNull(cs);
    assertEquals(5, cs.getGateVector().size());
    assertTrue(cs.getIntervallVector().size() > 0);
  }

  @Test
  public void exampleGateIsAHalfAdder() throws Exception {
    ExtronSerializer es = new ResourceLoader().loadExtronSerializer("ics/__HalfAdd.icc");
    assertNotNull(es);
    CircuitObject ic = new CircuitObject(es);
    assertArrayEquals(new int[] {0, 0}, ic.action(new int[] {0, 0}));
    assertArrayEquals(new int[] {1, 0}, ic.action(new int[] {1, 0}));
    assertArrayEquals(new int[] {0, 1}, ic.action(new int[] {1, 1}));
    assertArrayEquals(new int[] {1, 0}, ic.action(new int[] {0, 1}));
  }

  // Generator -> T-Flip-Flop -> zwei LEDs: die LEDs wechseln sich ab
  @Test
  public void exampleCircuitBlinks() throws Exception {
    Gitter g = SidicS.mainFrame.panel.getGitter();
    g.circuitLoader = new ResourceLoader().loadCircuitSerializer("cis/__Blinker.dig");
    g.drawFromFile();
    assertEquals(5, g.getGateList().size());
    Gate led = null;
    for (int i = 0; i < g.getGateList().size(); i++)
      if (((Gate) g.getGateList().get(i)).getGateType() == Statics.LED) led = (Gate) g.getGateList().get(i);

    SidicSTest.command("Run");
    SidicSTest.itemsStarted();
    int changes = 0, last = led.wires[0][0].getSignal();
    for (int i = 0; i < 150 && changes < 2; i++) {
      Thread.sleep(20);
      if (led.wires[0][0].getSignal() != last) { changes++; last = 1 - last; }
    }
    SidicSTest.command("Stop");
    assertEquals(2, changes);
  }
}
