/*
 * Provides a status panel with five read-only fields: three message fields (indices 0 to 2,
 * showing the Java version, OS name and working directory at start) followed by X and Y cell
 * coordinates (indices 3 and 4). The static info, koordinaten and clearKoordinaten methods write
 * text at once, while the instance info also queues a flash for a message field and, if idle,
 * starts a worker thread and schedules a TimerTask on Gate's shared timer every 300 ms. Each tick
 * sets stateChange and notifies; handleIt then toggles the colors of every queued field, counts
 * down, and can replace the text with "*". Once nothing is queued, stopThread cancels the task and
 * ends the loop. The field arrays are static and are created by the constructor, so a Statusbar
 * must exist before any static method is called.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public final class Statusbar extends JPanel implements Statics, Runnable
{
  private static final int mainField = 0;
  private static final int nrOfMainFields = 3; // Text, Osys, pwd
  /**
   * Five fields in all: the three message fields followed by X at index 3 and Y at index 4.
   */
  private static final int nrOfFields = nrOfMainFields+2; // plus koordinates x and y
  /**
   * In milliseconds; used as both the initial delay and the period of the timer task.
   */
  private static final int cycle = 300;        // 0.3 Sekunden

  private static int counter = 0;
  public  static String tooltip = "Hier werden einige interessante Dinge kundgetan";

  /**
   * Static, so every instance shares these arrays and the last one constructed owns the text
   * fields.
   */
  private static JTextField [] texte;       // 3 Haupt- plus 2 Koordinatenfelder
  private static int charWidth;             // Zeichenbreite
  private Content contentPtr;

  private static int [] repeatCount =  {  0,  0,  0 };
  /**
   * For each message field, index 0 stays black like the field background, so a flash alternates
   * between hidden text and the color at index 1.
   */
  private static Color[][] currentColor = new Color[nrOfMainFields][];
  /**
   * These parallel arrays are indexed by message field, 0 to 2, and are only read for fields whose
   * eventQueue entry is set.
   */
  private static boolean[] toVanish     = {false, false, false }; // separate eventQueue[] values from vanishing
  private static int[] vanishingCounter =  {  0,  0,  0 };
  private static boolean[] eventQueue =  {false, false, false };
  /**
   * True while any message field still has a flash or fade-out to process; handleIt stops the
   * thread once this turns false.
   */
  private boolean isPending() {
    for (int i=0; i<nrOfMainFields; i++){
      if (eventQueue[i])
        return true;
    }
    return false;
  }

  //-----------------------------------Threadkram--------------------------------------
  private static boolean timerStart = false;
  private TriggerIt trigger;
  private Thread thisThread;
  /**
   * Runs on the timer thread and only raises stateChange through timerTaskTrigger; all field
   * updates happen in handleIt.
   */
  private static class TriggerIt extends TimerTask {
    private final Statusbar owner;
    private TriggerIt(final Statusbar owner){
      this.owner = owner;
    }
    public void run(){
      owner.timerTaskTrigger();
    }
  }
  private boolean stateChange;
  private boolean running;
  public synchronized void timerTaskTrigger() {
    stateChange = true;
    notifyAll();
  }
  /**
   * Each pass handles one tick; the loop ends after stopThread has cleared running.
   */
  public void run(){
    do handleIt();
    while(running);
  }
  public synchronized void handleIt() {
    // wait for the next timer tick
    while(!stateChange && running)
          try{
            // Interruptions are ignored; the wait ends only on a timer tick or once running is
            // false.
            wait();
          } catch(InterruptedException e){
          }
      // With repeat 4 the ticks show colors 0, 1, 0, 1; on the fourth tick the count reaches 0 and
      // the block below settles on index 1 within that same tick.
      if(running && isPending()) {
        for(int i=0; i<nrOfMainFields; i++) {
          if(eventQueue[i]) {
            if(repeatCount[i] > 0) {
              // toggle color
              Color c = currentColor[i][repeatCount[i]%2]; // 7%2 == 1 => index = 1
              //                                              6%2 == 0 => index = 0
              texte[i].setForeground(c) ;                  // 5%2 == 1 ...
              texte[i].setSelectedTextColor(c) ;
              texte[i].repaint();
              repeatCount[i]--;
            }
            if(repeatCount[i] <= 0) {
              texte[i].setForeground(currentColor[i][1]);         // end with the color at index 1
              texte[i].setSelectedTextColor(currentColor[i][1]);  // .
              // vanishingCounter starts at repeat+10 and drops once per tick only after flashing
              // ends; with repeat 4 it reaches 0 on the 17th tick, about 5.1 s, when the text
              // becomes "*".
              if(toVanish[i]) {
                vanishingCounter[i]--;
                if(vanishingCounter[i] <= 0) {
                  texte[i].setText("*"); // fade out
                  eventQueue[i] = false;
                  texte[i].repaint();
                }                
              }
              else
              {          
                eventQueue[i] = false; 
                texte[i].repaint();
              }              
            }
          }
        }
        // Cleared so that the next handleIt waits for a fresh timer tick instead of running again
        // at once.
        stateChange = false;
        notify();
      }
      else {      // not running or nothing pending
        // stopThread clears running, so run returns after this call.
        stopThread();
      }
  }
  /**
   * running is set before the thread starts, since run stops looping once running is false; a new
   * thread starts each time, and ticks come only when Gate's timer exists.
   */
  public void startThread() {
    stateChange = false;
    running = true;
    new Thread(this, "Statusbar").start();
    if(Gate.getGTimer() != null)
    {
      trigger = new TriggerIt(this);
      Gate.getGTimer().scheduleAtFixedRate(trigger, cycle, cycle);
    }
  }
  /**
   * Cancelling the task stops further ticks, and resetting stateChange makes a later start wait
   * for a new tick.
   */
  public void stopThread(){
    running = false;
    if(Gate.getGTimer() != null && trigger != null)
    {
      trigger.cancel();
      trigger = null;
    }
    if(thisThread != null && thisThread.isAlive()) {
      thisThread.interrupt();
    }
    stateChange = false;
  }
  //----------------------------------------------------------------------------------

  //------------------------------------------------------------------------------------
  // eigene Methoden
  public Statusbar(Content contentPtr)
  {
    // currentColor is static, so each construction resets the flash colors of every instance.
    for(int i = 0; i < nrOfMainFields; i++) {
      currentColor[i] = new Color[2];
      currentColor[i][0] = Color.BLACK;
      currentColor[i][1] = Color.YELLOW;
    }
    texte = new JTextField [nrOfFields];
    this.contentPtr = contentPtr;
    Border bord = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c  = new GridBagConstraints();
    setLayout(gridbag);
    // Labels and coordinate fields get weight 0 and keep their width; from weightx 1.0 on, the
    // three message fields share any extra width.
    c.weightx = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(2, 2, 2, 2);
    // fuer x,y: fest, links
    JLabel xLable = new JLabel("X");
    gridbag.setConstraints(xLable, c);
    add(xLable);
    
    texte[3] = newTextField(Color.BLACK, Color.WHITE, Statics.fonty2, bord, 3, "");
    gridbag.setConstraints(texte[3], c);
    add(texte[3]);
    JLabel yLable = new JLabel("Y");
    gridbag.setConstraints(yLable, c);
    add(yLable);
    
    texte[4] = newTextField(Color.BLACK, Color.WHITE, Statics.fonty2, bord, 3, "");
    gridbag.setConstraints(texte[4], c);
    add(texte[4]);
    
    
    c.weightx = 1.0;
    
    texte[0] = newTextField(Color.BLACK, Color.YELLOW, Statics.fonty2, bord, 30, "Java Version "+java_Version); // flashlabel
    gridbag.setConstraints(texte[0], c);
    add(texte[0]);
    // letzte 2 ganz rechts
    texte[1] = newTextField(Color.BLACK, Color.YELLOW, Statics.fonty2, bord, 17, "Os: " +os_Sys);
    gridbag.setConstraints(texte[1], c);
    add(texte[1]);
    texte[2] = newTextField(Color.BLACK, Color.YELLOW, Statics.fonty2, bord, 17, pwd_current);
    // REMAINDER closes the grid row after the last message field.
    c.gridwidth = GridBagConstraints.REMAINDER; //end row
    gridbag.setConstraints(texte[2], c);
    add(texte[2]);
  }

  public JTextField newTextField(
          Color textFieldBColor,
          Color textFieldFColor,
          Font  textFieldFont,
          Border textFieldBorder,
          int length,
          String string)
  {
    JTextField toBack = new JTextField(string, length);
    toBack.setForeground(textFieldFColor);
    toBack.setBackground(textFieldBColor);
    toBack.setFont(textFieldFont);
    toBack.setEditable(false);
    toBack.setBorder(textFieldBorder); 
    toBack.setToolTipText(tooltip);
    toBack.setAutoscrolls(true);
    toBack.setSelectedTextColor(textFieldFColor);  // sonst geaenderte Vordergrundfarbe erst nach Mausereignis gesetzt
    // Selection color equal to the background makes selected text look unselected.
    toBack.setSelectionColor(textFieldBColor);     // .
    return toBack;
  }

  /**
   * Writes without flashing and leaves eventQueue alone, so a flash already running on this field
   * keeps changing its colors; a null text is ignored and a null color keeps the current
   * foreground.
   */
  public static void info(int index, String str, Color myColor)
  {
    if(str == null)
      return;
    if(myColor != null) {
      texte[index].setForeground(myColor);
      texte[index].setSelectedTextColor(myColor);
    }
    texte[index].setText(str);
    texte[index].repaint();
  }
  /**
   * Synchronized on the same monitor as handleIt, so a new message is not applied halfway through
   * a tick; a repeat of 0 or less skips the toggles.
   */
  public synchronized void info(int index, String str, Color myColor,int repeat, boolean toVanish)
  {
    if(str == null)
      return;
    if(myColor != null) {
      texte[index].setForeground(myColor);
      texte[index].setSelectedTextColor(myColor);
    }
    texte[index].setText(str);
    texte[index].repaint();
    eventQueue[index] = true;     // let thread process this
    // The final color once flashing ends; a null color keeps the one of the message before.
    if(myColor != null)
      currentColor[index][1] = myColor;
    repeatCount[index] = repeat;
    // The parameter toVanish hides the static array of the same name, which is why the array is
    // reached through this.
    this.toVanish[index] = toVanish;
    if(toVanish){
      this.vanishingCounter[index] = repeat+10;             // some extra time before fade-out (aka vanish)
    }
    if(!running)
      startThread();
  }
  public static void koordinaten(Point pp){
    // Adding 8 rounds to the nearest cell: x 23 gives 31 >> 4 = 1, while x 24 gives 32 >> 4 = 2.
    texte[3].setText(Integer.toString((pp.x+8) >> Statics.CellExponent));
    texte[4].setText(Integer.toString((pp.y+8) >> Statics.CellExponent));
    texte[3].repaint();
    texte[4].repaint();
  }
  public static void clearKoordinaten(){
    texte[3].setText("-");
    texte[4].setText("-");
    texte[3].repaint();
    texte[4].repaint();
  }
  // number of characters fitting into the main text field
  public static int getTextWidth(){
    // Divides the field width by the width of '|'; a field 300 pixels wide with a 3-pixel '|'
    // gives 100 characters, and without graphics the count falls back to the 30 columns set in the
    // constructor.
    Graphics g = texte[0].getGraphics();                   
    if (g != null)      // not yet displayable
    {
      FontMetrics fm = g.getFontMetrics();
      g.dispose();
      if (fm != null)
      {
        charWidth = fm.charWidth('|');
        return texte[0].getWidth()/charWidth;
      }
      else
        return texte[0].getColumns();
    }
    else
      return texte[0].getColumns();
  }
  //-----------------------------------------------------------------------

}  // class ende
