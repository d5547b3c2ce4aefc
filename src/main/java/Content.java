/*
 * Paints the main drawing area into a back buffer and drives the switch between run and edit mode.
 * A Swing timer repaints it while a simulation runs unpaused, and in edit mode it advances the
 * marching-ants stroke while a cut rectangle is ready. Commands arrive as ActionEvents and go on
 * to the ContentMouseEventHandler. When a command turns run mode back into edit mode,
 * actionPerformed empties the TSTable, waits for the items thread and then stops the Gitter.
 * Start, pause and resume all go through adjustItems, which keeps at most one SIMITEMS thread
 * bringing the active items in line with pause and mode.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Die Zeichenfl"ache des Hauptfensters: Raster, Gatter, Leitungen, Cursor und
 * Auswahlrechteck. Alle Kommandos der Buttons und Men"us gehen "uber sie an den
 * ContentMouseEventHandler.
 */
public class Content extends JPanel implements Statics, ActionListener, AdjustmentListener {

  public static boolean GRAPHICAL_DEBUG_ON = false;
  public static boolean FREEPOINT_DEBUG_ON = false;
  public static boolean specialDraw = false;

  // Bildwiederholung w"ahrend der Simulation und f"ur die laufenden Ameisen (ms)
  private static final int refreshTime = 50;

  /**
   * The timer steps antsPhase through these five strokes, and the modulo keeps the index in 0..4,
   * so the dashed frame seems to move.
   */
  private static final BasicStroke [] antsStrokes = { strk0, strk1, strk2, strk3, strk4 };

  private Gitter gitter;
  private ContentMouseEventHandler mouser;
  private Statusbar statusbar;

  /**
   * paintComponent rebuilds this buffer, its Graphics2D and rectSaver together whenever the panel
   * size changes.
   */
  private BufferedImage dbImage;
  private Graphics2D dbGraphics;
  private Rectsaver rectSaver;

  private Timer refresher;
  private boolean pause;
  // die aktiven Elemente (Schalter, Generatoren, ...) laufen; itemsThread gleicht sie an
  private boolean itemsOn;
  private Thread itemsThread;
  private int antsPhase;

  public Content(boolean isDoubleBuffered) {
    super(isDoubleBuffered);
    gitter = new Gitter(this);
    setBackground(backCol);
    setPreferredSize(new Dimension(MAX_X + CellExt, MAX_Y + CellExt));
    // The timer starts before setMouser is called, which is why its action checks mouser for null.
    refresher = new Timer(refreshTime, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (mouser == null) return;
        if (!mouser.isEditMode() && !pause) repaint();
        else if (mouser.isEditMode() && mouser.getCutterPtr().isCutRectReady()) {
          antsPhase = (antsPhase + 1) % antsStrokes.length;
          repaint();
        }
      }
    });
    refresher.start();
  }

  public Gitter getGitter() {
    return gitter;
  }

  public ContentMouseEventHandler getMouser() {
    return mouser;
  }

  public void setMouser(ContentMouseEventHandler h) {
    mouser = h;
    addMouseListener(h);
    addMouseMotionListener(h);
    addKeyListener(h);
    setFocusable(true);
    // die Tasten (+, -, Del, ...) kommen nur an, wenn die Fl"ache den Fokus hat
    addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e) { requestFocusInWindow(); }
      public void mousePressed(MouseEvent e) { requestFocusInWindow(); }
    });
  }

  public void setStatusbar(Statusbar s) {
    statusbar = s;
  }

  public Graphics2D getDBGraphics() {
    return dbGraphics;
  }

  public Rectsaver getRectSaver() {
    return rectSaver;
  }

  public void actionPerformed(ActionEvent e) {
    // running is read before the command is handled, so a switch from run to edit mode can be told
    // apart from a command given while already editing.
    boolean running = !mouser.isEditMode();
    mouser.actionBehandler(e.getActionCommand());
    // "Stop" hat den Handler in den Editiermodus zur"uckgesetzt
    if (running && mouser.isEditMode()) {
      // eine laufende Propagierung (in Zeitlupe auch eine endlose) endet beim n"achsten isEmpty();
      // so kommt itemsThread zum Anhalten der aktiven Elemente und endet
      TSTable tst = gitter.getTSTable();
      synchronized (tst) { tst.clearTSTable(); }
      // In edit mode the target state of the active items is off, so this call either starts their
      // stopping or leaves it to the thread already running.
      adjustItems(false);
      // Waits in 100 ms steps until the items thread has ended, emptying the table after each wait
      // so that entries added meanwhile cannot keep a propagation going; stopSimulation runs only
      // after that.
      for (Thread t = itemsThread; t != null && t.isAlive(); ) {
        try { t.join(100); } catch (InterruptedException ie) {}
        synchronized (tst) { tst.clearTSTable(); }
      }
      gitter.stopSimulation();
      MainMenuBar.setMenuSelectable(true);
      repaint();
    }
  }

  public void adjustmentValueChanged(AdjustmentEvent e) {
    repaint();
  }

  public void startSim() {
    mouser.setRunMode();
    MainMenuBar.setMenuSelectable(false);
    pause = false;
    adjustItems(true);
    repaint();
  }

  // Startet oder h"alt die aktiven Elemente passend zu Pause und Stop. Das (und in Zeitlupe
  // jede Propagierung) kann beliebig lange dauern, daher nicht im Event-Thread; was w"ahrenddessen
  // kommt, gleicht der laufende Thread am Ende an.
  private synchronized void adjustItems(final boolean init) {
    // At most one items thread exists; a thread that is already running re-reads pause and mode on
    // each round and so picks up the change made now.
    if (itemsThread != null) return;
    itemsThread = new Thread("SIMITEMS") {
      public void run() {
        if (init) gitter.initSimulation();
        while (true) {
          synchronized (Content.this) {
            // The target is on only in run mode without pause. Example: pause is pressed and
            // released while startActiveItems(false) runs; the next round finds itemsOn false and
            // the target true, flips itemsOn and starts the items again, and the round after that
            // matches and ends.
            if (itemsOn == (!pause && !mouser.isEditMode())) {
              itemsThread = null;
              return;
            }
            itemsOn = !itemsOn;
          }
          // Called outside the lock so that setPause and resuming are not blocked while the items
          // change state.
          gitter.startActiveItems(itemsOn);
        }
      }
    };
    itemsThread.start();
  }

  public boolean isPause() {
    return pause;
  }

  public synchronized void setPause(boolean p) {
    pause = p;
    adjustItems(false);
  }

  public synchronized void resuming() {
    pause = false;
    adjustItems(false);
  }

  private void drawRaster(Graphics2D g2d) {
    g2d.setStroke(lineStrk);
    g2d.setColor(rasterCol);
    for (int i = 0; i <= MAX_X; i += CellExt) {
      g2d.drawLine(i, 0, i, MAX_Y);
      g2d.drawLine(0, i, MAX_X, i);
    }
  }

  private void drawFrameInfo(Graphics2D g2d) {
    TSTable tst = gitter.getTSTable();
    // The back buffer is handed to rectSaver before the four info lines, rows 1 to 4, are written
    // over it.
    rectSaver.save(dbImage);
    rectSaver.showFrameInfo(g2d, "Time: " + tst.getCurrentTime(), 1, 1);
    rectSaver.showFrameInfo(g2d, "TSTable size: " + tst.getCMaxSize(), 1, 2);
    rectSaver.showFrameInfo(g2d, "Max. queue: " + tst.getCurrentMaxQueueSize(), 1, 3);
    rectSaver.showFrameInfo(g2d, "Loops: " + tst.getLoopCount(), 1, 4);
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    Dimension d = getSize();
    // Rebuilds the buffer on first paint and on each size change; Math.max keeps it at least 1x1
    // because BufferedImage rejects a zero width or height.
    if (dbImage == null || dbImage.getWidth() != d.width || dbImage.getHeight() != d.height) {
      dbImage = new BufferedImage(Math.max(d.width, 1), Math.max(d.height, 1), BufferedImage.TYPE_INT_RGB);
      dbGraphics = dbImage.createGraphics();
      rectSaver = new Rectsaver(this, new Rectangle(0, 0, 10 * CellExt, 5 * CellExt));
    }
    Graphics2D g2 = dbGraphics;
    g2.setColor(backCol);
    g2.fillRect(0, 0, d.width, d.height);
    drawRaster(g2);
    gitter.drawGateList(g2);
    gitter.drawArray(g2);
    gitter.drawSolder(g2);
    if (GRAPHICAL_DEBUG_ON) gitter.drawIdentPoints(g2);
    if (FREEPOINT_DEBUG_ON) gitter.getVList().drawFreePoints(g2);
    if (specialDraw) gitter.drawCycle(g2);

    if (mouser != null && mouser.isEditMode()) {
      if (mouser.isColorFlag()) {
        g2.setStroke(lineStrk2);
        g2.setColor(editCol);
        g2.drawLine(mouser.getPr1X(), mouser.getPr1Y(), mouser.getPr2X(), mouser.getPr2Y());
      }
      if (mouser.isGatterMode() && mouser.isMouseDrin()) {
        // In gate placement mode the cursor picture follows the mouse, and the shifted "not
        // placeable" picture is shown while the handler reports an intersection.
        BufferedImage cur = mouser.isIntersection() ? mouser.getCurrentCursorDisPic()
                                                    : mouser.getCurrentCursorPic();
        if (cur != null) g2.drawImage(cur, mouser.getCrPoint().x, mouser.getCrPoint().y, this);
      }
      AntsSelector ants = mouser.getCutterPtr();
      // antsPhase selects the stroke; drawAnts returns at once if the cut rectangle is empty.
      ants.drawAnts(g2, antsStrokes[antsPhase]);
    } else if (mouser != null) {
      gitter.drawReactiveGateList(g2);
      if (mouser.isShowFrameInfo()) drawFrameInfo(g2);
    }
    g.drawImage(dbImage, 0, 0, this);
  }
}
