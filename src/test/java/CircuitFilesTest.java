import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.zip.DeflaterOutputStream;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class CircuitFilesTest {

  private static Gitter g;
  private static FileHandler fileMenu;

  @BeforeClass
  public static void start() throws Exception {
    // Starts the shared application; the Gitter and the first menu are taken from its main frame.
    SidicSTest.start();
    g = SidicS.mainFrame.panel.getGitter();
    fileMenu = (FileHandler) SidicS.mainFrame.getJMenuBar().getMenu(0);
  }

  // NOT-Gatter an Rasterzelle (5,5), Pins auf Zeile 7; Eingang nach links, Ausgang nach rechts verl"angert
  @Before
  public void notCircuit() {
    g.clearRaster();
    assertTrue(g.handleGatter(new Point(80, 80), Statics.NOT_GATE, 0));
    g.handleNewCoordinates(new Point(2, 7), new Point(5, 7));
    g.handleNewCoordinates(new Point(9, 7), new Point(12, 7));
  }

  // der Men"upunkt, wie ein Benutzer ihn w"ahlt: "Ja" auf jede Frage, f im Dateidialog
  private static void choose(final JMenuItem item, final File f) throws Exception {
    choose(item, f, true);
  }

  // yes == false: jede Frage wird mit dem Fensterknopf geschlossen
  private static void choose(final JMenuItem item, final File f, final boolean yes) throws Exception {
    SidicSTest.answering(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JDialog d = (JDialog) e.getSource();
        Container c = d.getContentPane();
        // A JOptionPane is a question; any other dialog is taken to be the file chooser.
        if (c.getComponent(0) instanceof JOptionPane && !yes)
          d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
        else if (c.getComponent(0) instanceof JOptionPane)
          ((JOptionPane) c.getComponent(0)).setValue(JOptionPane.YES_OPTION);
        else {
          FileHandler.selector.setSelectedFile(f);
          FileHandler.selector.approveSelection();
        }
      }
    }, new Runnable() {
      public void run() {
        item.doClick();
      }
    });
  }

  // bis auch der Lade-Thread (Gitter.run) mit updateCircuit fertig ist
  private static boolean loading() {
    // Loading is still running while any thread is inside Gitter.run.
    for (StackTraceElement[] st : Thread.getAllStackTraces().values())
      for (StackTraceElement e : st)
        if (e.getClassName().equals("Gitter") && e.getMethodName().equals("run")) return true;
    return false;
  }

  private static void waitForSegments(int n) throws InterruptedException {
    // Waits at most 100 x 20 ms = 2 s and never fails itself; the asserts that follow do.
    for (int i = 0; i < 100 && (g.countSegments() != n || g.isEditOperation() || loading()); i++) Thread.sleep(20);
  }

  @Test
  public void savedCircuitLoadsAgain() throws Exception {
    int segments = g.countSegments();
    // nanoTime in the name makes the file new for each run.
    File f = new File(System.getProperty("java.io.tmpdir"), "sidicsTest" + System.nanoTime() + ".dig");
    f.deleteOnExit();
    choose(fileMenu.mSaveFile, f);
    assertTrue(f.exists());

    // Cleared so that the counts that follow can only come from the loaded file.
    g.clearRaster();
    choose(fileMenu.mLoadFile, f);
    waitForSegments(segments);
    assertEquals(segments, g.countSegments());
    assertEquals(1, g.getGateList().size());
  }

  // vorher geladen ist das Beispiel (5 Gatter): es darf nicht an die Stelle der Schaltung treten
  @Test
  public void loadingAMissingFileLeavesTheCircuit() throws Exception {
    // A prepared loader holding the 5-gate example; if it were used, the gate count would be 5
    // instead of 1.
    g.circuitLoader = new ResourceLoader().loadCircuitSerializer("cis/__Blinker.dig");
    choose(fileMenu.mLoadFile, new File(System.getProperty("java.io.tmpdir"), "sidicsMissing.dig"));
    assertTrue(SidicSTest.statusText().contains("NOT FOUND"));
    // Gives any load that was started time to finish before counting.
    Thread.sleep(500);
    assertEquals(1, g.getGateList().size());
  }

  // die Frage OVERWRITE? mit dem Fensterknopf geschlossen: die vorhandene Datei bleibt, wie sie war
  @Test
  public void closingTheOverwriteQuestionKeepsTheFile() throws Exception {
    // createTempFile leaves an existing empty file, so saving asks OVERWRITE?; after closing that
    // question the length stays 0.
    File f = File.createTempFile("sidicsTest", ".dig");
    f.deleteOnExit();
    choose(fileMenu.mSaveFile, f, false);
    assertEquals(0, f.length());
  }

  // .dig und .icc von anderer Seite, die statt einer Schaltung ein Datum halten: abgewiesen
  @Test
  public void filesHoldingOtherClassesAreRefused() throws Exception {
    File dig = File.createTempFile("sidicsTest", ".dig"), icc = new File(dig.getPath().replace(".dig", ".icc"));
    for (File f : new File[] {dig, icc}) {
      f.deleteOnExit();
      // A deflate-compressed Date stands where a circuit is expected.
      ObjectOutputStream out = new ObjectOutputStream(new DeflaterOutputStream(new FileOutputStream(f)));
      out.writeObject(new Date());
      out.close();
    }
    assertNull(Extron.loadExtron(icc.getPath()));
    choose(fileMenu.mLoadFile, dig);
    assertTrue(SidicSTest.statusText().contains("INVALID CLASS"));
  }

  // zweites freies Ende am Eingangsnetz: gez"ahlt werden zwei Eingangspunkte, aber ein Eingang
  @Test
  public void debugOperationsCountInpins() throws Exception {
    // Adds a second free end to the input net, at (3,10).
    g.handleNewCoordinates(new Point(3, 7), new Point(3, 10));
    SidicSTest.command("nrInPins");
    assertTrue(SidicSTest.statusText().contains("Total nr. of Inpins: 2|Real nr. of Inpins: 1|"));
  }

  // daher nimmt der Pin-Dialog die Nummer 1 an; der IC hat dann keinen Eingang 0
  @Test(expected = PSignaturException.class)
  public void icWithAPinNumberBeyondItsInputsIsRefused() throws Exception {
    g.handleNewCoordinates(new Point(3, 7), new Point(3, 10));
    Verbindungsliste pins = g.getVList();
    // Pin number 1 is given to the NOT gate's only input, so the IC has no input 0 and
    // construction throws.
    pins.setPreferredPinNr(pins.getFreePointAt(new Point(3, 10)), 1);
    new CircuitObject(new ExtronSerializer(g, "NotIC", null, 1));
  }
}
