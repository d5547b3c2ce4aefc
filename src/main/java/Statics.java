/*
 * Collects the constants the simulator shares, in an interface so that implementing classes such
 * as Statusbar, Stopmaker and StringVector read them without a prefix. It defines numeric codes
 * for circuit element kinds, logic levels and directions, the grid size derived from a cell
 * exponent, and the colors, fonts, strokes, debug switches and path strings used elsewhere. Values
 * that call the Toolkit, the graphics environment or System.getProperty are computed once, when
 * the interface is first initialized. Interface fields are initialized top to bottom, so a field
 * derived from another, such as GraphDev from GraphEnv or icc_dir from iccDirName, must stay below
 * it.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

public interface Statics
{                                          // Bildschirmweite und -hoehe
  /**
   * Queried once at initialization, so the value does not follow a later change of resolution or a
   * move to another monitor.
   */
  final static Dimension sizeOfScreen = Toolkit.getDefaultToolkit().getScreenSize();
  final static boolean EVENTQUEUE_THREAD = true;

  // Any code that could potentially modify the state of a Swing object
  // visible on the screen must be invoked with the event-dispatching thread

  // Similarly, most methods that might have to wait for a while should not
  // be invoked on the event-dispatching thread.

  // Information ueber Umgebung und Version
  public final static GraphicsEnvironment GraphEnv = 
                                           GraphicsEnvironment.getLocalGraphicsEnvironment();
  /**
   * Built from GraphEnv and must stay below it; the chain environment, default device, default
   * configuration yields GraphConf, from which Stopmaker creates its icon image.
   */
  public final static GraphicsDevice GraphDev = 
                                           GraphEnv.getDefaultScreenDevice();
  public final static GraphicsConfiguration GraphConf = 
                                           GraphDev.getDefaultConfiguration();
  public final static String set1Strng = "SH";
  public final static String akronym = "Simple Digital Circuit Simulator";
  public final static String freeSoft = "THIS PROGRAM IS FREE SOFTWARE";
  public final static String __co = "Copyright";
  

  //-------------INTERFACE VON INTERESSE------------------
                                           // goldene Regel:
                                           // wer Statics.xxx verwendet,
                                           // muss hier von Statics verwalten,
                                           // statt lokale Statics zu definieren
  // Gattung

  public static final int AND_GATE  = 0;  
  /**
   * Element kind codes run without gaps from AND_GATE at 0 up to UNCLOCKED_RSFF at 35, with no
   * value used twice, so a new kind needs the next free number; NIX (-1) and FREE_POINT (-2) lie
   * outside this range.
   */
  public static final int OR_GATE   = 1;  
  public static final int NOT_GATE  = 2;  
  public static final int NAND_GATE = 3;  
  public static final int NOR_GATE  = 4;
  public static final int XOR_GATE  = 5;
  public static final int NXOR_GATE = 6;
  public static final int GENERATOR = 7;
  public static final int LED       = 8;
  public static final int TFLIPFLOP = 9;
  public static final int TAU_GATE   = 10;
  public static final int SWITCH    = 11;
  public static final int TFLIPFLOP_V = 12;
  public static final int RSLATCH = 13;
  public static final int RSFLIPFLOP = 14;
  public static final int JKFLIPFLOP = 15;
  public static final int OSZILLOSKOP = 16;
  public static final int AND4_GATE   = 17;
  public static final int OR4_GATE    = 18;
  public static final int EXTRON      = 19;
  public static final int HALFADDER   = 20;
  public static final int FULLADDER   = 21;
 
  /**
   * The numbering continues directly after FULLADDER (21), starting at 22.
   */
  public static final int DFLIPFLOP   = 22;
  public static final int DVFLIPFLOP  = 23;
  public static final int JKLATCH     = 24;
  public static final int TERM        = 25;
  public static final int VAR_GENERATOR = 26;
  public static final int JKMSFF      = 27;
  public static final int SEGMENT7    = 28;
  public static final int DVMSFF      = 29;
  public static final int S7DEC       = 30;
  public static final int JKFLIPFLOP_SR = 31;
  public static final int DFLIPFLOP_SR  = 32;
  public static final int JKMSFF_SR     = 33;
  public static final int LOGICAL_ONE   = 34;
  public static final int UNCLOCKED_RSFF= 35;
  /**
   * WAHR and UNWAHR are the int forms of logic one and zero; they share their values 1 and 0 with
   * ON/OFF and OUT/IN, so an int by itself does not show which of these pairs is meant.
   */
  public final static int WAHR       =  1;
  public final static int UNWAHR     =  0;      // aus Gatefachsicht
  public final static boolean PLUS   = true;    // fuer underlinePoints
  public final static boolean MINUS  = false;   // ''
  public final static int IN     = 0;
  public final static int OUT    = 1;
  public final static int OFF    = 0;
  public final static int ON     = 1;
  
  public final static int ALIAS  = 0;
  
                                          // JTestpanGrafick Ausmasse eines Gateelements
  public final static int BASIC_GATE_WH = 4;
  /**
   * Both dimensions are 4, so a basic gate occupies a square area.
   */
  public final static int BASIC_GATE_HT = 4;
                                           // Debugschalter der Klassen
  public final static boolean DEBUG_ON       = false;
  /**
   * Every debug switch is false; Java copies constant boolean values into each class that reads
   * them, so switching one on takes effect only after the classes testing it are compiled again.
   */
  public final static boolean WIRE_DEBUG_ON  = false;
  public final static boolean TSTABLE_DEBUG_ON = false;
  public final static boolean LED_DEBUG_ON   = false;
  public final static boolean GATE_DEBUG_ON  = false;
  public final static boolean TFLIPFLOP_DEBUG_ON   = false;
  public final static boolean TFLIPFLOP_V_DEBUG_ON   = false;
  public final static boolean GITTER_DEBUG_ON   = false;
  public final static boolean GRAPHIC_DEBUG_ON   = false;
  public final static boolean TENSOR_DEBUG_ON   = false;
  public final static boolean CONTENT_DEBUG_ON  = false;
  public final static boolean GENERATOR_DEBUG_ON  = false; 
  public final static boolean IDENTPOINT_DEBUG_ON = false; 
  public final static boolean INTERVALL_DEBUG_ON  = false; 
  public final static boolean FIND_SELECTED_GATE_DEBUG_ON  = false;
  public final static boolean JUNCTION_DEBUG_ON = false; 
  public final static boolean GATELIST_DEBUG_ON = false; 
  
  public final static boolean VERBINDUNGSLISTE_DEBUG_ON = false;
  public final static boolean EXTRON_DEBUG_ON = false;
  public final static boolean FILE_DEBUG_ON = false;
  public final static boolean EDIT_DEBUG_ON = false; 
  public final static boolean COPYCUT_DEBUG_ON = false; 
  public final static boolean CORNER_DEBUG_ON = false; 
                                            // Schriftarten 
                                            // von der fonty-Konstante haengt 
                                            // im wesentlichen tabid, tabid4 und tabid10 ab!
                                            // Darum jeweils in JTestpanelGrafick Dimensionen anpassen
  public final static Font fonty = new Font("Serif", Font.PLAIN, 8); 
  /**
   * Each b variant uses Monospaced at the size of the Serif font above it; fonty2b is bold while
   * fonty1b is plain.
   */
  public final static Font fontyb = new Font("Monospaced", Font.PLAIN, 8); 
  public final static Font fonty1 = new Font("Serif", Font.PLAIN, 10); 
  public final static Font fonty1b = new Font("Monospaced", Font.PLAIN, 10); 
  public final static Font fonty2 = new Font("Serif", Font.PLAIN, 12); 
  public final static Font fonty2b = new Font("Monospaced", Font.BOLD, 12); 
  public final static Font fonty2c = new Font("Serif", Font.BOLD, 12); 
  public final static Font fonty3 = new Font("Serif", Font.BOLD, 14); 
  public final static Font fonty3i = new Font("Monospaced", Font.PLAIN, 12); 


  public final static int ZELLEN = 100;   // auch in anzProtString
  /**
   * One more than ZELLEN, giving 101 rows and 101 columns, indices 0 through 100 inclusive.
   */
  public final static int MAX_ROWS = ZELLEN+1;
  public final static int MAX_COLS = ZELLEN+1;
  public final static int CellExponent = 4;
  /**
   * 1 << 4 gives 16 pixels per cell; shifting a pixel coordinate right by CellExponent divides it
   * by 16 to get a cell index, as Statusbar.koordinaten does.
   */
  public final static int CellExt = 1 << CellExponent;      // in Pixel
  
  /**
   * 16 >> 1 gives 8, half a cell; adding it before the shift rounds to the nearest cell instead of
   * down.
   */
  public final static int CellExtHalb = CellExt >> 1;

  public final static int HORIZONTAL = 0;
  public final static int VERTIKAL   = 1;
    
  public final static int SOLD_RAD = 10;
  /**
   * A "none" value; StringVector.indexOf returns it when no element matches.
   */
  public final static int NIX = -1;
  /**
   * 100 << 4 gives 1600 pixels, the extent of ZELLEN cells; MAX_X and MAX_Y follow any change of
   * ZELLEN or CellExponent.
   */
  public final static int MAX_X = ZELLEN << CellExponent;
  public final static int MAX_Y = ZELLEN << CellExponent;
                                            // auf Graphic benutzt
  public final static Color Yellow = new Color(255, 255, 100); 
  public final static Color rasterCol = new Color(90, 90, 70); 
  public final static Color solderCol = new Color(200, 190, 190); 
  public final static Color lineCol = new Color(255, 90, 0); 
  /**
   * Differs from lineCol by one step in green and in blue, so the two look the same on screen
   * while Color.equals tells them apart.
   */
  public final static Color lineCol2 = new Color(255, 91, 1); 
  public final static Color endCol = new Color(255, 150, 200); 
  public final static Color editCol = new Color(200, 0, 200);     
  public final static Color backCol = Color.darkGray;     

  /**
   * Same RGB values as Yellow, but a separate Color object.
   */
  public final static Color flashCol1 = new Color(255, 255, 100);     
  public final static Color flashCol2 = new Color(0, 0, 255);     

  public final static Color cEdgeCol = new Color(100, 100, 200);    

  public final static Color Weiss = new Color(200, 200, 200); 
  public final static Color gateColor = new Color(91, 130, 193);
  public final static Color Black = new Color(0, 0, 0); 
  public final static Color redCurCol = new Color(255, 0, 0); 
  /**
   * An alpha of 0 makes this color fully transparent, so anything painted with it leaves no
   * visible mark.
   */
  public final static Color invisibleCursorColor = new Color(255, 255, 255, 0); 
  public final static Color solitaryCol = new Color(216, 21, 165);   // ledBord
  public final static Color freePointINCol     = new Color(38, 206, 150); 
  public final static Color freePointOUTCol    = new Color(38, 150, 206); 

  
  public final static Color gelberRand       = new Color(236, 239, 6);             
  public final static Color blueBody         = new Color(46, 59, 229);    
  public final static Color lightBlueRand    = new Color(98, 117, 239); 
  public final static Color darkBlueRand     = new Color(56, 67, 170);   
  public final static Color middleBluePoint  = new Color(59, 69, 206);
  
  public final static Color linealForeCol        = new Color(220, 220,   0);
  public final static Color linealBackCol        = new Color( 25,  10,  50);
  public final static Color linealForeColStrich  = new Color(200, 150, 100);
  
  /**
   * Read from the Toolkit at initialization; the division by 2.54 is done in double arithmetic, so
   * 96 dots per inch, for example, gives about 37.8 pixels per centimetre.
   */
  public final static int pixelPerInch       = java.awt.Toolkit.getDefaultToolkit().getScreenResolution();
  public final static double pixelPerCm        = pixelPerInch / 2.54;             
  /**
   * A separate literal that matches CellExt only by value; changing CellExponent leaves it at 16.
   */
  public final static int pixelPerCell         = 16;
  public final static int extent               = 18;
  public final static int subtractor           = 5;  

  /**
   * INCH, CM and CELL are unit codes 1, 2 and 3, kept as bytes.
   */
  public final static byte INCH                = 1;
  public final static byte CM                  = 2;
  public final static byte CELL                = 3;
  
  /**
   * dash1 draws 8 units and leaves 2 blank, a period of 10; dash2 widens the gap to 3, a period of
   * 11.
   */
  public final static float [] dash1 = { 8.f, 2.f }; 
  public final static float [] dash2 = { 8.f, 3.f }; 
                                             // phase nur innerhalb [0, 8]
  public final static BasicStroke strk0       = new BasicStroke(1.f, 
                                                                BasicStroke.CAP_BUTT, 
                                                                BasicStroke.JOIN_MITER, 
                                                                8.f, dash1, 0.f);
  /**
   * This and the following strokes repeat strk0 with dash phases 2, 4, 6 and 8, so each one starts
   * the dash1 pattern two units further along than the one before; a phase of 10 would fall back
   * onto strk0.
   */
  public final static BasicStroke strk1       = new BasicStroke(1.f, 
                                                                BasicStroke.CAP_BUTT, 
                                                                BasicStroke.JOIN_MITER, 
                                                                8.f, dash1, 2.f);
  public final static BasicStroke strk2       = new BasicStroke(1.f, 
                                                                BasicStroke.CAP_BUTT, 
                                                                BasicStroke.JOIN_MITER, 
                                                                8.f, dash1, 4.f);
  public final static BasicStroke strk3       = new BasicStroke(1.f, 
                                                                BasicStroke.CAP_BUTT, 
                                                                BasicStroke.JOIN_MITER, 
                                                                8.f, dash1, 6.f);
  public final static BasicStroke strk4       = new BasicStroke(1.f, 
                                                                BasicStroke.CAP_BUTT, 
                                                                BasicStroke.JOIN_MITER, 
                                                                8.f, dash1, 8.f);

  /**
   * Solid strokes 1, 2 and 6 pixels wide; Stopmaker draws its icon border with lineStrk2 and then
   * switches back to lineStrk.
   */
  public final static BasicStroke lineStrk     = new BasicStroke(1f);
  public final static BasicStroke lineStrk2    = new BasicStroke(2f);
  public final static BasicStroke lineStrk6    = new BasicStroke(6f);

  /**
   * NOCYCLE is true and CYCLE false, so a flag holding true means "no cycle".
   */
  public final static boolean NOCYCLE = true;
  public final static boolean CYCLE   = false;
  
  /**
   * The codes 1 to 4 cover every pairing of edge and junction at the two ends; FREE_POINT at -2
   * stays clear of them and of NIX.
   */
  public final static int EDGE_EDGE  = 1;
  public final static int EDGE_JUNCTION  = 2;
  public final static int JUNCTION_EDGE  = 3;
  public final static int JUNCTION_JUNCTION  = 4;
  public final static int FREE_POINT = -2;

  public final static Font gitterFont     = new Font("SansSerif", Font.PLAIN, 8); 
                                             // Alle aus System.getProperty verwendeten Ausdrucke
  public final static String java_string    = "java.version";
  /**
   * These keys are standard properties every Java runtime defines; all are read once, at
   * initialization.
   */
  public final static String java_Version    = System.getProperty("java.version");  
  public final static String line_Feed       = System.getProperty("line.separator");  
  public final static String os_Sys       = System.getProperty("os.name"); 
  public final static String pwd_current  = System.getProperty("user.dir"); 
  public final static String home_current  = System.getProperty("user.home"); 
  /**
   * path_Sep is "\" on Windows and "/" on Unix-like systems, whereas unixPath_Sep stays "/" on
   * every platform.
   */
  public final static String path_Sep     = System.getProperty("file.separator"); 
  public final static String unixPath_Sep = "/";
  
  public final static String versionNr    = "0.745"; 

  /**
   * Concatenated from versionNr at initialization, so changing versionNr also changes this text.
   */
  public final static String SidicS_Version    = "SidicS Version "+versionNr;
  
  public final static String icc_suff     = ".icc"; // integrated circuit content
  public final static String dig_suff     = ".dig"; 
  public final static String d_punkt      = ".";
  public final static String d2_punkt     = "..";
  public final static String programName  =  "SidicS.jar";
  
  /**
   * With "/" as separator this gives iccDirName "/ICC/", child_dir "./", parentStr "/.." and
   * icc_dir "./ICC/"; on Windows every "/" becomes "\".
   */
  public final static String iccDirName   = path_Sep+"ICC"+path_Sep;
  public final static String child_dir    = d_punkt+path_Sep;
  public final static String parentStr    = path_Sep +d2_punkt;
  public final static String icc_dir      = d_punkt+iccDirName;
  
  public final static String circuitDat   = "data/Circuit.dat";
  public final static String classExt     = ".class";
  public final static String gateStr      = "Gate";
 

  /**
   * The lines are joined with the platform line separator, so the text breaks correctly on every
   * system.
   */
  public final static String cmdLineText  = "Please start the program with:" + line_Feed +
                                            "java -jar pathToSidicS/SidicS.jar pathToSidicS" + line_Feed +
                                            "f.e. java -jar /home/jdoe/SidicS.jar /home/jdoe" + line_Feed +
                                            "or   java -jar c:\\windows\\system\\SidicS.jar c:\\windows\\system";

  /**
   * Both use "/" on every platform, unlike the paths above that are built from path_Sep.
   */
  public final static String internalDigPath       = "cis/"; 
  public final static String internalIccPath   = "ics/";
  

  public final static String underlineX2       = "__";

  /**
   * att1 and att2 form one question when concatenated; att1 ends in a plain "\n" rather than
   * line_Feed.
   */
  public final static String att1       = "There are still circuitelements\n";
  public final static String att2       = "on the canvas! Continue anyway?";

  /**
   * Three consecutive codes, 0, 1 and 2, one for each of the mouse buttons named.
   */
  public final static int Knopp_links   = 0;
  public final static int Knopp_mitte   = 1;
  public final static int Knopp_rechts  = 2;
  
 
  //---------------------Ende INTERFACE--------------------------
}
