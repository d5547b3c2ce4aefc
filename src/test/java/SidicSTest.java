/*
 * Drives the running application the way a user would: main builds the window once per class, and
 * each test starts from a cleared grid. Gates are placed with handleGatter at pixel points, and
 * wires with handleNewCoordinates in grid cells. Menu commands go through actionPerformed on the
 * event thread. Modal dialogs are answered by a timer in answering, the simulation thread is
 * awaited by name, and results are read from wire signals, the status bar fields and the edit
 * mode. The static helpers are also used by WiresTest.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SidicSTest {

  private static Content content;

  // wie ein Benutzer: main baut das Fenster im Event-Thread
  @BeforeClass
  public static void start() throws Exception {
    SidicS.main(new String[0]);
    // This empty task queues behind the work main put on the event thread, so once it returns the
    // frame exists and its panel can be read.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {}
    });
    content = SidicS.mainFrame.panel;
  }

  @Before
  public void emptyCanvas() {
    // Clearing before each test restarts the gate list, so the indices used later (get(0), get(3))
    // follow the order of placement within the test.
    content.getGitter().clearRaster();
  }

  /**
   * invokeAndWait returns only after the handler has run. A handler that opens a modal dialog
   * would block here, which is what answering is for.
   */
  static void command(final String cmd) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        content.actionPerformed(new ActionEvent(content, ActionEvent.ACTION_PERFORMED, cmd));
      }
    });
  }

  // Run, Pause und Resume starten und halten die aktiven Elemente im Thread SIMITEMS
  static void itemsStarted() throws InterruptedException {
    // Takes a snapshot of the live threads and waits for each one named SIMITEMS to end; if none
    // exists, it returns at once.
    for (Thread t : Thread.getAllStackTraces().keySet())
      if (t.getName().equals("SIMITEMS")) t.join();
  }

  // f"uhrt action im Event-Thread aus; jeder modale Dialog, der sich dabei zeigt, geht an answer
  static void answering(final ActionListener answer, Runnable action) throws Exception {
    // The timer fires on the event thread every 50 ms. While a modal dialog runs its own event
    // loop, these ticks are still dispatched, so the dialog that blocks invokeAndWait can be
    // answered. Every showing modal JDialog is passed as the event source; a dialog that answer
    // never closes keeps the call blocked.
    Timer user = new Timer(50, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        for (Window w : Window.getWindows())
          if (w instanceof JDialog && ((JDialog) w).isModal() && w.isShowing())
            answer.actionPerformed(new ActionEvent(w, ActionEvent.ACTION_PERFORMED, null));
      }
    });
    user.start();
    SwingUtilities.invokeAndWait(action);
    user.stop();
  }

  static String statusText() {
    // Each text field's text is followed by '|', so contains() searches all fields at once.
    StringBuffer s = new StringBuffer();
    for (Component c : SidicS.getStatusbar().getComponents())
      if (c instanceof JTextField) s.append(((JTextField) c).getText()).append('|');
    return s.toString();
  }

  private static int waitForSignal(Gate led, int expected) throws InterruptedException {
    // Polls up to 100 times at 20 ms intervals, about two seconds in all, and returns the last
    // value either way so the assertion reports what was seen.
    for (int i = 0; i < 100 && led.wires[0][0].getSignal() != expected; i++) Thread.sleep(20);
    return led.wires[0][0].getSignal();
  }

  @Test
  public void startShowsMenusToolbarCanvasAndStatusbar() {
    assertEquals(10, SidicS.mainFrame.getJMenuBar().getMenuCount());
    assertNotNull(SidicS.getStatusbar());
    assertNotNull(content.getMouser());
    assertTrue(content.getMouser().isEditMode());
  }

  // zwei Schalter an einem AND, dessen Ausgang an einer LED
  @Test
  public void switchesDriveAndGateToLed() throws Exception {
    // Run on an empty grid only reports NOTHING TO RUN! and stays in edit mode.
    command("Run");
    assertTrue(statusText().contains("NOTHING TO RUN!"));
    assertTrue(content.getMouser().isEditMode());

    Gitter g = content.getGitter();
    assertTrue(g.handleGatter(new Point(32, 32), Statics.SWITCH, 0));
    assertTrue(g.handleGatter(new Point(32, 128), Statics.SWITCH, 0));
    assertTrue(g.handleGatter(new Point(160, 64), Statics.AND_GATE, 0));
    assertTrue(g.handleGatter(new Point(288, 80), Statics.LED, 0));
    // Switch 1's end at cell (5,3) runs to AND input (10,5); switch 2 at (5,9) runs to input
    // (10,7); AND output (14,6) runs to the LED at (18,6).
    int[][] wires = { {5, 3, 8, 3}, {8, 3, 8, 5}, {8, 5, 10, 5}, {5, 9, 7, 9}, {7, 9, 7, 7},
                      {7, 7, 10, 7}, {14, 6, 18, 6} };
    for (int[] w : wires) g.handleNewCoordinates(new Point(w[0], w[1]), new Point(w[2], w[3]));
    // The indices follow the placement order: 0 and 1 are the switches, 2 is the AND gate, 3 is
    // the LED.
    Switch s1 = (Switch) g.getGateList().get(0);
    Switch s2 = (Switch) g.getGateList().get(1);
    Gate led = (Gate) g.getGateList().get(3);

    command("Run");
    // The switches are toggled only after the SIMITEMS thread has finished starting the items.
    itemsStarted();
    assertFalse(content.getMouser().isEditMode());
    // With both switches toggled, the AND output and the LED go to 1; toggling s2 again brings
    // them back to 0.
    s1.umschalten();
    s2.umschalten();
    assertEquals(1, waitForSignal(led, 1));
    s2.umschalten();
    assertEquals(0, waitForSignal(led, 0));

    // Run while running pauses, and the next Run resumes, which starts SIMITEMS again. s2 is then
    // toggled back, so the LED returns to 1.
    command("Run");
    assertTrue(content.isPause());
    command("Run");
    itemsStarted();
    assertFalse(content.isPause());
    s2.umschalten();
    assertEquals(1, waitForSignal(led, 1));

    // Stop returns to edit mode and re-enables the first menu.
    command("Stop");
    assertTrue(content.getMouser().isEditMode());
    assertTrue(SidicS.mainFrame.getJMenuBar().getMenu(0).isEnabled());
  }

  @Test
  public void deleteRemovesGateAndWireUnderTheMouse() {
    Gitter g = content.getGitter();
    assertTrue(g.handleGatter(new Point(160, 64), Statics.AND_GATE, 0));
    g.handleNewCoordinates(new Point(2, 12), new Point(6, 12));
    // (180,100) lies inside the AND gate placed at (160,64), and (64,192) lies on the wire drawn
    // from cell (2,12) to (6,12).
    g.handleDeleteEvent(new Point(180, 100), false);
    assertEquals(0, g.getGateList().size());
    g.handleDeleteEvent(new Point(64, 192), false);
    assertEquals(0, g.countSegments());
  }

  @Test
  public void deleteFindsThePlotterOverItsLowerPart() {
    Gitter g = content.getGitter();
    assertTrue(g.handleGatter(new Point(160, 64), Statics.OSZILLOSKOP, 0));
    // (200,131) lies well below the placement point, in the plotter's lower part, and must still
    // find the gate.
    g.handleDeleteEvent(new Point(200, 131), false);
    assertEquals(0, g.getGateList().size());
  }

  // Del zweimal an derselben Stelle: der zweite Druck darf nicht nahe (0,0) l"oschen
  @Test
  public void deleteTwiceLeavesTheWireNearTheOrigin() {
    Gitter g = content.getGitter();
    // The wire on row 1 lies near the origin and must survive the second Del press at the same
    // mouse point.
    g.handleNewCoordinates(new Point(0, 1), new Point(5, 1));
    g.handleNewCoordinates(new Point(2, 12), new Point(6, 12));
    Point mouse = new Point(64, 192);
    g.handleDeleteEvent(mouse, false);
    g.handleDeleteEvent(mouse, false);
    // Only the wire on row 12 is removed, so exactly one segment is left.
    assertEquals(1, g.countSegments());
  }

  // Rechtsklick auf eine LED "offnet das Farbfenster; die gew"ahlte Farbe geht an die LED
  @Test
  public void ledColourWindowSetsTheColour() throws Exception {
    assertTrue(content.getGitter().handleGatter(new Point(288, 80), Statics.LED, 0));
    Gate led = (Gate) content.getGitter().getGateList().get(0);
    Rectangle r = led.gateRect;
    // A right click at the LED centre opens its modal colour dialog. The answer selects entry 2 in
    // the combo box at component index 1, and that index becomes the LED's extra value.
    final MouseEvent click = new MouseEvent(content, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON3_DOWN_MASK,
        (int) r.getCenterX(), (int) r.getCenterY(), 1, false, MouseEvent.BUTTON3);
    answering(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ((JComboBox) ((JDialog) e.getSource()).getContentPane().getComponent(1)).setSelectedIndex(2);
      }
    }, new Runnable() {
      public void run() {
        content.dispatchEvent(click);
      }
    });
    assertEquals(2, led.getExtraValue());
  }

  // ein NOT-Gatter, dessen Ausgang auf den eigenen Eingang zur"uckgef"uhrt ist
  private static void notLoop() {
    Gitter g = content.getGitter();
    assertTrue(g.handleGatter(new Point(160, 64), Statics.NOT_GATE, 0));
    // The wire leaves the output at (14,6), runs right to column 16, down to row 10, left to
    // column 8, up to row 6, and into the input at (10,6).
    int[][] wires = { {14, 6, 16, 6}, {16, 6, 16, 10}, {16, 10, 8, 10}, {8, 10, 8, 6}, {8, 6, 10, 6} };
    for (int[] w : wires) g.handleNewCoordinates(new Point(w[0], w[1]), new Point(w[2], w[3]));
  }

  @Test
  public void endlessOscillationIsReported() throws Exception {
    notLoop();
    command("Run");
    itemsStarted();
    // After SIMITEMS ends on the self-feeding NOT gate, the status bar must report ..LEAVING LOOP.
    assertTrue(statusText().contains("..LEAVING LOOP"));
    command("Stop");
  }

  // in Zeitlupe schwingt die Schleife ohne Ende: Run und Stop d"urfen darauf nicht warten
  @Test(timeout = 5000)
  public void slowMotionOscillationRunsAndStops() throws Exception {
    notLoop();
    // setZeitlupe is static on TSTable, so it is reset in finally; otherwise it would carry over
    // into later tests in the same JVM. The timeout fails the test if Run or Stop blocks.
    TSTable.setZeitlupe(true);
    try {
      command("Run");
      Thread.sleep(200);
      command("Stop");
    } finally {
      TSTable.setZeitlupe(false);
    }
    assertTrue(content.getMouser().isEditMode());
    assertTrue(SidicS.mainFrame.getJMenuBar().getMenu(0).isEnabled());
  }

  // ein Klick auf den Schalter, dessen Propagierung in Zeitlupe ohne Ende schwingt, darf das
  // Fenster nicht anhalten
  @Test(timeout = 5000)
  public void clickOnASwitchInASlowOscillationLeavesTheWindowFree() throws Exception {
    Gitter g = content.getGitter();
    assertTrue(g.handleGatter(new Point(32, 32), Statics.SWITCH, 0));
    assertTrue(g.handleGatter(new Point(160, 64), Statics.NAND_GATE, 0));
    // The switch at (5,3) feeds NAND input (10,5), and the NAND output at (14,6) is routed back
    // through rows 6 to 10 into input (10,7).
    int[][] wires = { {5, 3, 8, 3}, {8, 3, 8, 5}, {8, 5, 10, 5}, {14, 6, 16, 6}, {16, 6, 16, 10},
                      {16, 10, 8, 10}, {8, 10, 8, 7}, {8, 7, 10, 7} };
    for (int[] w : wires) g.handleNewCoordinates(new Point(w[0], w[1]), new Point(w[2], w[3]));
    TSTable.setZeitlupe(true);
    try {
      command("Run");
      itemsStarted();
      for (int i = 0; i < 2; i++) {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            // (40,40) lies inside the switch placed at (32,32). Sending the click through
            // invokeAndWait means a click that held the event thread would block here until the
            // timeout.
            content.dispatchEvent(new MouseEvent(content, MouseEvent.MOUSE_CLICKED, 0, 0, 40, 40, 1, false,
                                                 MouseEvent.BUTTON1));
          }
        });
        Thread.sleep(200);
      }
      command("Stop");
    } finally {
      TSTable.setZeitlupe(false);
    }
    assertTrue(content.getMouser().isEditMode());
    assertTrue(SidicS.mainFrame.getJMenuBar().getMenu(0).isEnabled());
  }

  // Rotate, + und - vor der Wahl eines Elements drehen nur die Orientierung
  @Test
  public void rotateBeforeAnyItemIsChosen() throws Exception {
    final ContentMouseEventHandler mouser = content.getMouser();
    // Rotate followed by the minus key must bring the orientation back to where it started, with
    // no item chosen.
    int orientation = mouser.getCurrentOrientation();
    command("Rotate");
    SwingUtilities.invokeAndWait(() -> mouser.keyPressed(
        new KeyEvent(content, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_MINUS, '-')));
    assertEquals(orientation, mouser.getCurrentOrientation());
  }

  // schreibt text in die Felder des Dialogs, dann Cancel oder Fenster schliessen
  static ActionListener typeAnd(final String text, final boolean close) {
    // Used as an answer for answering: it takes the JOptionPane as the dialog's first component
    // and treats its message as an Object[] of components. It fills every text field, then either
    // sends WINDOW_CLOSING or sets the pane value to "CANCEL".
    return e -> {
      JDialog d = (JDialog) e.getSource();
      JOptionPane o = (JOptionPane) d.getContentPane().getComponent(0);
      for (Object c : (Object[]) o.getMessage())
        if (c instanceof JTextField) ((JTextField) c).setText(text);
      if (close) d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
      else o.setValue("CANCEL");
    };
  }

  // Cancel mit falschem Text und ein geschlossenes Fenster lassen die Werte der Generatoren
  @Test
  public void delayDialogsCancelledOrClosedKeepTheValues() throws Exception {
    Gitter g = content.getGitter();
    assertTrue(g.handleGatter(new Point(32, 32), Statics.GENERATOR, 0));
    assertTrue(g.handleGatter(new Point(160, 32), Statics.VAR_GENERATOR, 0));
    // Each generator is right-clicked twice: once answered with "x" and Cancel, once with "77" and
    // a closed window. Its delay and impulse ratio must not change.
    for (Object o : g.getGateList()) {
      Gate gt = (Gate) o;
      int delay = gt.getDelay();
      double ratio = gt.getImpulsRatio();
      final MouseEvent click = new MouseEvent(content, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON3_DOWN_MASK,
          (int) gt.gateRect.getCenterX(), (int) gt.gateRect.getCenterY(), 1, false, MouseEvent.BUTTON3);
      answering(typeAnd("x", false), () -> content.dispatchEvent(click));
      answering(typeAnd("77", true), () -> content.dispatchEvent(click));
      assertEquals(delay, gt.getDelay());
      assertEquals(ratio, gt.getImpulsRatio(), 0);
    }
  }

  // ein Ausschnitt, der nicht am Ursprung liegt, kommt an seinen Platz zur"uck
  @Test
  public void rectsaverRestoresAnAreaAwayFromTheOrigin() {
    BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
    // Untouched TYPE_INT_RGB pixels are 0, so filling the 16x16 square at (16,16) with the
    // graphics' current colour makes pixel (20,20) differ from the background.
    img.createGraphics().fillRect(16, 16, 16, 16);
    Rectsaver saver = new Rectsaver(content, new Rectangle(16, 16, 16, 16));
    saver.save(img);
    BufferedImage back = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
    saver.restore(back.createGraphics());
    // The restore has to place the saved square at (16,16), not at the origin, for the pixel at
    // (20,20) to match.
    assertEquals(img.getRGB(20, 20), back.getRGB(20, 20));
  }

  // eine blinkende Meldung ohne Farbe beh"alt am Ende eine lesbare Farbe
  @Test(timeout = 10000)
  public void flashingMessageWithoutColourStaysReadable() throws Exception {
    // Field 5 is watched until it shows "*". Once it does, the message passed with a null colour
    // must have left an explicit foreground set.
    JTextField f = (JTextField) SidicS.getStatusbar().getComponent(5);
    SidicS.getStatusbar().info(1, "no colour", null, 0, true);
    while (!f.getText().equals("*")) Thread.sleep(50);
    assertTrue(f.isForegroundSet());
  }

  // das Feld zeigt den gegebenen und den mit setText gesetzten Text; Getipptes bleibt drau"sen
  @Test
  public void scrollTextFieldShowsItsTextButTakesNoInput() {
    ScrollTextField f = new ScrollTextField(Color.BLACK, Color.WHITE, Statics.fonty2, null, 10, "abc");
    assertEquals("abc", f.getText());
    // replaceSelection is the path typed characters take into a Swing text component, so "x" must
    // not change the text.
    f.replaceSelection("x");
    assertEquals("abc", f.getText());
    f.setText("de");
    assertEquals("de", f.getText());
  }
}
