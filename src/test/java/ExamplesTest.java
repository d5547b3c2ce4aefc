/*
 * Checks the shipped files the way the program reads them: the help text shown by a command, the
 * help data built by a key combination, a long help text inside a jar, the half-adder IC and the
 * blinker example circuit. Every test uses the one running application that SidicSTest.start
 * brings up in the class setup, so they share its main frame and Gitter. Expected texts are the
 * info_N.txt resources found next to this class, read through shipped.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Random;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

// die mitgelieferten Dateien, gelesen wie das Programm sie liest
public class ExamplesTest {

  @BeforeClass
  public static void start() throws Exception {
    SidicSTest.start();
  }

  /**
   * Reads the resource name plus ".txt", relative to this class, whole and in the platform
   * charset; this is the expected text that help output is compared with.
   */
  private static String shipped(String name) throws Exception {
    return new String(ExamplesTest.class.getResourceAsStream(name + ".txt").readAllBytes());
  }

  // Help > Edit zeigt den mitgelieferten Text aus data/InfoObject.dat
  @Test
  public void helpOpensTheShippedText() throws Exception {
    SidicSTest.command("info_2");
    String shown = null;
    // Looks for a showing QuaFrame and takes the text of the JTextArea inside its scroll pane; if
    // none is showing, shown stays null and the assertion fails.
    for (Window w : Window.getWindows())
      if (w instanceof QuaFrame && w.isShowing())
        shown = ((JTextArea) ((JScrollPane) ((QuaFrame) w).getContentPane().getComponent(0)).getViewport().getView()).getText();
    assertEquals(shipped("info_2"), shown);
  }

  // Strg+Alt+M liest die info_*.txt neben dem Programm und schreibt data/InfoObject.dat ins Arbeitsverzeichnis
  @Test
  public void ctrlAltMBuildsTheHelpData() throws Exception {
    File data = new File("data"), made = new File(data, "InfoObject.dat");
    // mkdir returns true only when the folder is created here, so the finally block removes the
    // folder only in that case.
    boolean newFolder = data.mkdir();
    try {
      final Content c = SidicS.mainFrame.panel;
      // The key event is sent on the event thread with invokeAndWait, so its handler has finished
      // before the status text is read.
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0,
              InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK, KeyEvent.VK_M, 'm'));
        }
      });
      assertTrue(SidicSTest.statusText().contains("READERSDING DONE"));
      ReadersDing helper = ReadersDing.readObject(new FileInputStream(made));
      for (int i = 1; i <= 3; i++) assertEquals(shipped("info_" + i), helper.getString("info_" + i));
    } finally {
      made.delete();
      if (newFolder) data.delete();
    }
  }

  // ein langer Hilfetext im Jar wird st"uckweise entpackt: readString liest ihn doch ganz
  @Test
  public void longHelpTextInTheJarIsReadWhole() throws Exception {
    StringBuffer text = new StringBuffer();
    // Seed 1 makes the text the same on every run; base-36 numbers are appended until there are
    // 200000 characters, so the jar stream hands the entry back in several pieces.
    Random r = new Random(1);
    while (text.length() < 200000) text.append(Integer.toString(r.nextInt(), 36)).append(' ');
    File jar = File.createTempFile("sidicsHelp", ".jar");
    jar.deleteOnExit();
    JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
    out.putNextEntry(new JarEntry("info_9.txt"));
    out.write(text.toString().getBytes());
    out.close();
    URL classes = ReadersDing.class.getProtectionDomain().getCodeSource().getLocation();
    // The temporary jar comes first and the class folder second, with the platform loader as
    // parent, so ReadersDing is loaded anew by this loader and finds info_9.txt in the jar; that
    // class is not the one the test was linked against, so it is called through reflection.
    try (URLClassLoader l = new URLClassLoader(new URL[] {jar.toURI().toURL(), classes}, ClassLoader.getPlatformClassLoader())) {
      Object rd = l.loadClass("ReadersDing").getConstructor().newInstance();
      assertTrue(text.toString().equals(rd.getClass().getMethod("readString", String.class).invoke(rd, "info_9.txt")));
    }
  }

  @Test
  public void exampleGateIsAHalfAdder() throws Exception {
    ExtronSerializer es = new ResourceLoader().loadExtronSerializer("ics/__HalfAdd.icc");
    assertNotNull(es);
    CircuitObject ic = new CircuitObject(es);
    // The first output is the sum and the second the carry: 1,0 gives {1,0} and 1,1 gives {0,1}.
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
    // Polls the LED's input wire every 20 ms, for at most 150 rounds (3 s), and stops after two
    // changes; flipping last with 1 - last assumes the signal is only 0 or 1.
    int changes = 0, last = led.wires[0][0].getSignal();
    for (int i = 0; i < 150 && changes < 2; i++) {
      Thread.sleep(20);
      if (led.wires[0][0].getSignal() != last) { changes++; last = 1 - last; }
    }
    SidicSTest.command("Stop");
    assertEquals(2, changes);
  }
}
