/*
 * Abstract base for the parts placed on the circuit grid. It holds each part's type index,
 * orientation, pin counts, pin intervals and attached wire ids, plus static resources shared by
 * all parts. Concrete classes are created by reflection: createGate uses a type index, grid,
 * orientation and pixel point, and createGateEx uses a Gatterchen record and wire list. Both look
 * up the class name in gateNames and reuse shared static argument arrays. After createGate,
 * setContainer links each pin interval back to its gate; setLocalWires later copies wire ids from
 * the interval endpoints, and createGatterchen packs them into a record. Static helpers load
 * images, rotate them and paint common chip shapes.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Random;
import java.util.Timer;

import javax.swing.JPanel;

/**
 * The unqualified colour constants used in the drawing helpers (gelberRand, blueBody,
 * lightBlueRand, darkBlueRand, middleBluePoint) are not declared here, so they come through the
 * Statics interface.
 */
public abstract class Gate implements Statics {
  /**
   * Status bar message prefix used when createGate fails; the gate's class name is appended to it.
   */
  private static String constructErrorStr = "ERROR IN CONSTRUCTING GATE ";
  /**
   * Prefix used by createGateEx, so its failures can be told apart from createGate's.
   */
  private static String constructErrorExt = constructErrorStr + "EX ";
  
  public static Toolkit theToolkit = Toolkit.getDefaultToolkit();
  
  protected static ColShifter cShifter = new ColShifter(0);
  
  /**
   * Equals the entry count of gateNames and of iconNames (36 each). getNameByType uses it as the
   * upper bound on a type index.
   */
  public static final int nrOfGates = 36;
  
  /**
   * Per-type delay values, in whatever unit the subclasses use. The adder delays are written as
   * 3*5, which gives 15.
   */
  public static final int TFLIPFLOP_DELAY   = 10;
  public static final int DFLIPFLOP_DELAY   = 10;
  public static final int DVFLIPFLOP_DELAY  = 11;
  public static final int DVMSFF_DELAY      = 12;
  public static final int TFLIPFLOP_V_DELAY = 10;
  public static final int RSLATCH_DELAY     = 10;
  public static final int RSFLIPFLOP_DELAY  = 10;
  public static final int JKFLIPFLOP_DELAY  = 11;
  public static final int JKLATCH_DELAY     = 11;
  public static final int TAU_DELAY         = 2;
  public static final int EXTRON_DELAY      = 0;						//TODO nutzen!
  public static final int HALFADDER_DELAY   = 3*5;
  public static final int FULLADDER_DELAY   = 3*5;
  public static final int JKMSFF_DELAY      = 12;
  
  public static final int OUT_RECHTS = 0;
  public static final int OUT_UNTEN  = 1;
  public static final int OUT_LINKS  = 2;
  public static final int OUT_OBEN   = 3;
  
  // Constructor signatures and argument buffers for the reflective gate creation
  public static Class[] constructorArr = new Class[5];
  /**
   * Filled immediately before each newInstance call in createGate. Its five slots match the five
   * classes in constructorArr.
   */
  public static Object[] parameterArr = new Object[5];
  public static Class[] constructorArrEx = new Class[3];
  /**
   * Three-slot counterpart of parameterArr used by createGateEx, matching constructorArrEx.
   */
  public static Object[] parameterArrEx = new Object[3];

  public static int offset = 3;	  		// Constant to offset the drawing of the gates
  
  /**
   * Turns resource paths into URLs for getImage and getUncopiedImage.
   */
  protected static ResourceLoader urlCatcher = new ResourceLoader();
  
	protected final static Random zufall = new Random();
	protected final static int randomArraySize = 10;
  
  /**
   * Listed in the same order as gateNames, so index i is the icon base name for gate type i (for
   * example, 2 gives "Not" and "NotGate").
   */
  protected final static String[] iconNames = {
	  "And", "Or", "Not", "Nand", "Nor", "Xor", "Nxor", "Generator", "Led",
		"TFlipFlop", "Tau", "Switch", "TFlipFlop_V", "RSLatch", "RSFlipFlop",
		"JKFlipFlop", "Oszilloskop", "And4", "Or4", "Extron", "HalfAdder",
		"FullAdder","DFlipFlop", "DVFlipFlop", "JKLatch", "Term", "VarGenerator",
		"JKMSFF", "Segment7", "DVMSFF", "S7Dec", "JKFlipFlopSR", "DFlipFlopSR",
		"JKMasterSlaveFFSR","LogicalOne","UnclockedRS_FF"
  };
  
  /**
   * Each entry is a top-level class name passed to Class.forName, so a type index only works if a
   * class of exactly this name is on the classpath. The position in the array is the gate type
   * number.
   */
  protected final static String[] gateNames = {
	  "AndGate", "OrGate", "NotGate", "NandGate", "NorGate", "XorGate",
		"NxorGate", "Generator", "Led", "TFlipFlop", "TauGate", "Switch",
		"TFlipFlop_V", "RSLatch", "RSFlipFlop", "JKFlipFlop", "Oszilloskop",
		"And4Gate", "Or4Gate", "Extron", "HalfAdder", "FullAdder",
		"DFlipFlop", "DVFlipFlop", "JKLatch", "Term", "VarGenerator", "JKMSFF",
		"Segment7", "DVMSFF", "S7Dec", "JKFlipFlopSR", "DFlipFlopSR", "JKMasterSlaveFFSR",
		"LogicalOne","UnclockedRS_FF"
	};
  
  /**
   * Indexed view of gateNames, used by getNameByType and getTypeByName to convert between type
   * numbers and class names.
   */
  public final static StringVector gateNameType = new StringVector(gateNames.length,1,gateNames);

  /**
   * Never shown on screen; it serves only as the MediaTracker component and image observer for the
   * image loaders.
   */
  protected static JPanel aPanel = new JPanel();
  
  /**
   * One java.util.Timer shared by every gate. Its thread starts when this class is loaded.
   */
  protected static Timer gTimer = new Timer();
  
  /**
   * Index into gateNames; toString and the reflective factories depend on it being in range 0 to
   * 35.
   */
  protected int gateType;
  /**
   * Cleared to 0 by the constructors and by resetState.
   */
  protected int value;
  protected boolean firstPropagation;
  /**
   * createGate and createGateEx discard any instance whose flag is false.
   */
  protected boolean isValid;
  protected int delArrCount;

  protected TSTable tst;
  /**
   * Row 0 is for inputs and row 1 for outputs. Constructors allocate only the outer array, so the
   * rows stay null here.
   */
  protected Wire[][] wires;
  /**
   * Row 0 holds input pin intervals and row 1 holds output pin intervals. The record constructor
   * leaves the whole array null.
   */
  protected Intervall[][] intervalle;
  /**
   * Same shape as intervalle; each slot holds the wire id attached to that pin, filled by
   * setLocalWires or taken from a Gatterchen.
   */
  protected int[][] localWireIds;
  protected Gitter gPtr;
  protected Tensor[][] rasterArr;
 
  public Point drawPoint;
  /**
   * Built by setGateRectangles as the inset body rectangle in pixels.
   */
  public Rectangle gateRect;
  
  /**
   * orientation 0 to 3 means 0, 90, 180 and 270 degrees (see toStringExt); the record constructor
   * sets -1.
   */
  protected int orientation, nrInPins, nrOutPins;
  /**
   * Grid cell coordinates, that is, pixel coordinates divided by 16 in the placement constructor.
   */
  protected Point pRef;
  protected String extronFileName;
  protected String commentString;
  protected long id;						// Gatters ID

	/**
	 * Set by setGateRectangles; its width and height are swapped for orientations 1 and 3.
	 */
	private Dimension currentSize;


  public boolean isValid() {
    return this.isValid;
  }
  
  public int getOutPins() {
    return this.nrOutPins;
  }
  
  public int getInPins() {
    return this.nrInPins;
  }
  
  /**
   * Returns the live output row, not a copy. It is null for gates built from a Gatterchen, where
   * intervalle stays null.
   */
  public Intervall[] getOutIntervalls() {
		return this.intervalle[1];
  }

	public Point getRasterLocation() {
	  return this.pRef;
	}
  
  public Dimension getCurrentSize() {
	  return this.currentSize;
  }
  
  public void setFirstPropagation() {
    this.firstPropagation = true;
  }
  
  /**
   * Clears only value; firstPropagation and wire data are left as they are.
   */
  public void resetState() {
    this.value = 0;
  }
  
  public boolean isFirstPropagation() {
    return this.firstPropagation;
  }
  
  public boolean isintegrable() {
    return true;
  }
  
  public static Timer getGTimer() {
    // Both branches return the current gTimer, so the result is null only if the field was set to
    // null.
    if(gTimer != null)
      return gTimer;
    else
      return null;
  }
  
  public String toString() {
    // Produces text such as "AndGate at: 2,3". It needs pRef, which only the placement constructor
    // sets.
    StringBuffer tmpBuffer = new StringBuffer(gateNames[this.gateType]);
    tmpBuffer.append(" at: ");
    tmpBuffer.append(Integer.toString(this.pRef.x));
    tmpBuffer.append(",");
    tmpBuffer.append(Integer.toString(this.pRef.y));
    return tmpBuffer.toString();
  }
  
  public String[] toStringExt() {
    // Four lines: type, position, orientation, and the Extron file name. The fourth entry is null
    // for every other type. An orientation outside 0 to 3 leaves only the label on the third line.
    String[] resultArr = new String[4];
    StringBuffer tmpBuffer = new StringBuffer();
    
    tmpBuffer.append("Gatetype:    ");
    tmpBuffer.append(gateNames[this.gateType]);
    resultArr[0] = tmpBuffer.toString();
    
    tmpBuffer.setLength(0);
    tmpBuffer.append("Position:    ");
    tmpBuffer.append("(");
    tmpBuffer.append(Integer.toString(this.pRef.x));
    tmpBuffer.append(",");
    tmpBuffer.append(Integer.toString(this.pRef.y));
    tmpBuffer.append(")");
    resultArr[1] = tmpBuffer.toString();
    
    tmpBuffer.setLength(0);
    tmpBuffer.append("Orientation: ");
    switch (this.orientation) {
      case 0: {
        tmpBuffer.append("0 GRD");
        break;
      }
      case 1: {
        tmpBuffer.append("90 GRD");
        break;
      }
      case 2: {
        tmpBuffer.append("180 GRD");
        break;
      }
      case 3: {
        tmpBuffer.append("270 GRD");
        break;
      }
    }
    resultArr[2] = tmpBuffer.toString();
    
    tmpBuffer.setLength(0);
    // Resolves the Extron type number through gateNameType on each call; it is index 19 in
    // gateNames.
    if(this.gateType == getTypeByName("Extron")) {
      tmpBuffer.append("Filename:    ");
      tmpBuffer.append(this.extronFileName);
      resultArr[3] = tmpBuffer.toString();
    } else {
      resultArr[3] = null;
    }
    return resultArr;
  }
  
  public static String getNameByType(int type) {
    // Only the upper bound is checked here; types 36 and above give null without a lookup.
    if(type < nrOfGates) {
      return gateNameType.getString(type);
    } else {
      return null;
    }
  }
  
  public static int getTypeByName(String name) {
    return gateNameType.indexOf(name);
  }
  
  public abstract void action();
  
  public int getGateType() {
    return this.gateType;
  } 
  
  public int getOrientation() {
    return this.orientation;
  }
  
  public Point getPRef() {
    return this.pRef;
  }
  
  public int getExtraValue() {
    // Default for gates that carry no extra value; setExtraValue is a no-op to match.
    return -1;
  }
  
  public String getExtronFileName() {
    return this.extronFileName; 		// This value is only meaningful if this gate is an EXTRON-gate
  } 
  
  public void setValue(int value) {
    this.value =  value;
  }
  
  public void setExtraValue(int extraValue) {
      ;
  } 
  
  /**
   * Fills the two constructor signatures; runs from the static initializer.
   */
  private static void setConstructor() { 
    // Must match, in order, the public five-argument constructor that each concrete gate class
    // declares: (TSTable, Gitter, type, orientation, Point). getConstructor needs an exact match,
    // so a different order fails with NoSuchMethodException.
    constructorArr[0] = TSTable.class;
    constructorArr[1] = Gitter.class;
    constructorArr[2] = int.class; 
    constructorArr[3] =int.class;
    constructorArr[4] = Point.class;

    // Matches the three-argument record constructor, mirroring Gate(TSTable, WireList,
    // Gatterchen).
    constructorArrEx[0] = TSTable.class;
    constructorArrEx[1] = WireList.class;
    constructorArrEx[2] = Gatterchen.class;
  } 

  static {
	  // Static initialisers run in textual order, so both signature arrays are already allocated
	  // when this block fills them.
	  setConstructor();
  }
  
  // Constructers
  public Gate() { } ;
  
  public Gate(TSTable tst, WireList wireList, Gatterchen gatterchen ) {
    // Record constructor: gPtr, rasterArr, intervalle and pRef stay null and orientation is -1, so
    // any code that reads positions or intervals does not apply to such gates.
    this.tst = tst;
    this.gPtr = null;
    this.orientation = -1;
    this.rasterArr = null;
    this.wires = new Wire[2][];
    this.intervalle = null;
    this.value = 0;
    this.firstPropagation = true;
    
    if(gatterchen != null) {
      this.nrInPins = gatterchen.getNrOfIns();
      this.nrOutPins = gatterchen.getNrOfOuts();
      this.gateType = gatterchen.getGateType();
      this.localWireIds = gatterchen.getLocalWireIds();
      this.isValid = true;
    } else {
      // Without a record, the gate is marked invalid, and createGateEx then returns null.
      this.isValid = false;
    }
  }
  
  public Gate(TSTable tst, Gitter gPtr, int gateType, int orientation, Point point, int nrInPins, int nrOutPins) {
    this.tst = tst;
    this.gPtr = gPtr;
    // The grid must not be null, because its raster array is read at once.
    this.rasterArr = gPtr.getRasterArray();
    this.wires = new Wire[2][];
    this.intervalle = new Intervall[2][];
    this.localWireIds = new int[2][];
    this.value = 0;
    this.firstPropagation = true; 
    
    this.gateType = gateType;
    this.orientation = orientation;
    // Shifting right by 4 floor-divides by 16. For example, a point at (37, 50) gives cell (2, 3),
    // and x = -1 gives -1.
    this.pRef = new Point(point.x >> 4, point.y >> 4);
    this.drawPoint = new Point();
    this.nrInPins = nrInPins;
    this.nrOutPins = nrOutPins;
    
    // The slots are sized by pin count but left null. The subclass has to fill every slot before
    // setContainer or setLocalWires runs.
    this.intervalle[0] = new Intervall[this.nrInPins];
    this.intervalle[1] = new Intervall[this.nrOutPins];
    this.localWireIds[0] = new int[this.nrInPins]; 
    this.localWireIds[1] = new int[this.nrOutPins];
    
    this.isValid = true;
  }
  
  public Gate(TSTable tst, Gitter gPtr) {
    // Minimal constructor: pin counts stay 0, and intervalle and localWireIds stay null until the
    // subclass sets them.
    this.firstPropagation = true;
    this.tst = tst;
    this.gPtr = gPtr;
    this.rasterArr = gPtr.getRasterArray();
    this.isValid = true;
  }
  
  
  public static Gate createGate(TSTable tst, Gitter gPtr, int gateType, int orientation, Point point) {
    Constructor gateConstr = null;
    Gate gate = null;
    Class gateClass = null;
    // An index outside 0 to 35 throws ArrayIndexOutOfBoundsException here, before any try block.
    String className = gateNames[gateType];
    
    try {
      gateClass = Class.forName(className);
    } catch (ClassNotFoundException classNotFound) {
      System.out.println("Klasse nicht gefunden!");
      return null;
    }
    
    
    try {
      // Only public constructors are found by getConstructor.
      gateConstr = gateClass.getConstructor(constructorArr);
    } catch (NoSuchMethodException nse) {
      System.out.println("Konstructor nicht gefunden!");
      return null;
    }
    
    parameterArr[0] = tst;
    parameterArr[1] = gPtr;
    // The ints are boxed so that newInstance can unbox them into the int parameters.
    parameterArr[2] = new Integer(gateType);
    parameterArr[3] = new Integer(orientation);
    parameterArr[4] = point;
    
    try {
      // Only the three reflective exceptions are caught and reported on the status bar; each leads
      // to a null result.
      gate = (Gate) gateConstr.newInstance(parameterArr);
    
      if(!gate.isValid()) {
        // "Gate" "className" couldn't be instantiated
        return null;
      }
    } catch (InstantiationException instantEx) {
	 		Statusbar.info(0, constructErrorStr+gateNames[gateType], null);
      return null;
    } catch (IllegalAccessException illegalAccEx) {
	 		Statusbar.info(0, constructErrorStr+gateNames[gateType], null);
      return null;
    } catch (InvocationTargetException invocEx) {
	 		Statusbar.info(0, constructErrorStr+gateNames[gateType], null);
      return null;
    }
    
    // Runs only after a valid instance exists, so that each of its pin intervals refers back to
    // this gate.
    gate.setContainer();
    return gate;
  }
  
  public static Gate createGateEx(TSTable tst, WireList wireList, Gatterchen gatterchen) {
    
    Constructor gateConstr = null;
    Gate gate = null;
    Class gateClass = null;
    // A null record makes this line throw before any class lookup.
    String className = gateNames[gatterchen.getGateType()];
    
    try {
      gateClass = Class.forName(className);
    } catch (ClassNotFoundException classNotFound) {
			// A missing class is reported on the status bar in yellow, whereas createGate only
			// prints to the console.
			Statusbar.info(0, "MISSING CLASS: "+className, java.awt.Color.YELLOW);
 			return null;
    }
    
    try {
      gateConstr = gateClass.getConstructor(constructorArrEx);
    } catch (NoSuchMethodException nse) {
      System.out.println("CONSTRUCTOR NOT FOUND!");
      return null;
    }
    
    parameterArrEx[0] = tst;
    parameterArrEx[1] = wireList;
    parameterArrEx[2] = gatterchen;
    
    try {
      gate = (Gate) gateConstr.newInstance(parameterArrEx);
      
      if(!gate.isValid())
        return null;
    } catch (InstantiationException instantEx) {
      Statusbar.info(0, constructErrorExt+className, null);
      return null;
    } catch (IllegalAccessException illegalAccEx) {
      Statusbar.info(0, constructErrorExt+className, null);
      return null;
    } catch (InvocationTargetException invocEx) {
      Statusbar.info(0, constructErrorExt+className, null);
      return null;
    }
    
    // Unlike createGate, setContainer is not called here, because record-built gates have no
    // intervals.
    return gate;
  }
  
  public abstract void activateGate(WireList wireList);

  public void setLocalWires() {
    // For each pin, rp1's wire id is used if it is not -1, otherwise rp2's. If both are -1, the
    // slot keeps its old value (0 just after allocation). For example, rp1 = -1 and rp2 = 7 stores
    // 7.
    for(int i = 0; i < nrInPins; i++) {
      Intervall intervall = this.intervalle[0][i];
      if(intervall.rp1.currentWireId != -1) {
        this.localWireIds[0][i] = intervall.rp1.currentWireId;
      } else if(intervall.rp2.currentWireId != -1 ) {
        this.localWireIds[0][i] = intervall.rp2.currentWireId; 
      }
    }
    for(int i = 0; i < nrOutPins; i++) {
      Intervall intervall = this.intervalle[1][i];
      if(intervall.rp1.currentWireId != -1) {
        this.localWireIds[1][i] = intervall.rp1.currentWireId;
      } else if(intervall.rp2.currentWireId != -1 ) {
        this.localWireIds[1][i] = intervall.rp2.currentWireId; 
      }
    }
  }
  
  public void setContainer() {
    // Every interval slot must be non-null, or this throws a NullPointerException.
    for(int i = 0; i < nrInPins; i++) {
      this.intervalle[0][i].setContainerGate(this);
    }
    for(int i = 0; i < nrOutPins; i++) {
      this.intervalle[1][i].setContainerGate(this);
    }
  }
  
  public int isInOutIntervall(Intervall intervall) {
    // Matches by identity, not equality. Inputs are checked first, and the result is 0 for an
    // input, 1 for an output and -1 otherwise.
    for(int i = 0; i < nrInPins; i++) {
      if(this.intervalle[0][i] == intervall) {
        return 0;
      }
    }
    for(int i = 0; i < nrOutPins; i++) {
      if(this.intervalle[1][i] == intervall) {
        return 1;
      }
    }
    return -1;
  }
  
  public Punkt getOuterPointOf(Intervall intervall) {
    // Intervals that do not belong to this gate give null at once.
    int inOutTag = isInOutIntervall(intervall);
    if(inOutTag == -1)
      return null;
    
    // Orientations 0 and 2 compare x and orientations 1 and 3 compare y. An input takes the lower
    // endpoint at 0 and 1 and the higher at 2 and 3; outputs take the opposite. For example, at
    // orientation 0 with rp1.x = 5 and rp2.x = 7, an input gives rp1 and an output gives rp2.
    // Equal coordinates fall to the else branch.
    if(this.orientation == 0) {                 /*  Drehung um 0  */
      if(inOutTag == 0) {   // eingang
        if(intervall.rp1.x < intervall.rp2.x) {
          return intervall.rp1;
        } else {
          return intervall.rp2;
        }
      } else {    // ausgang
        if(intervall.rp1.x < intervall.rp2.x) {
          return intervall.rp2;
        } else {
          return intervall.rp1;
        }
      }
    } else if(this.orientation == 2) {          /*  Drehung um 180  */
      if(inOutTag == 0) {   // eingang
        if(intervall.rp1.x < intervall.rp2.x) {
          return intervall.rp2;
        } else {
          return intervall.rp1;
        }
      } else {    // ausgang
        if(intervall.rp1.x < intervall.rp2.x) {
          return intervall.rp1;
        } else {
          return intervall.rp2;
        }
      }
    } else if(this.orientation == 1) {          /*  Drehung um 90   */
      if(inOutTag == 0) {   // eingang
        if(intervall.rp1.y < intervall.rp2.y) {
          return intervall.rp1;
        } else {
          return intervall.rp2;
        }
      } else {    // ausgang
        if(intervall.rp1.y < intervall.rp2.y) {
          return intervall.rp2;
        } else {
          return intervall.rp1;
        }
      }
    } else if(this.orientation == 3) {          /*  Drehung um 270  */
      if(inOutTag == 0) {   // eingang
        if(intervall.rp1.y < intervall.rp2.y) {
          return intervall.rp2;
        } else {
          return intervall.rp1;
        }
      } else {    // ausgang
        if(intervall.rp1.y < intervall.rp2.y) {
          return intervall.rp1;
        } else {
          return intervall.rp2;
        }
      }
    }
    // Reached only for orientations outside 0 to 3, such as the record constructor's -1.
    return null;
  }
  
  public void printLocalWires() {
    // Prints, for example, "{IN:[3,5]; OUT[7]}", with commas only between entries.
    System.out.print("{IN:[");
    for(int i = 0; i < this.nrInPins; i++) {
      System.out.print(Integer.toString(this.localWireIds[0][i]));
      if(i < this.nrInPins-1) {
        System.out.print(",");
      } 
    }
    System.out.print("]; OUT[");
    for(int i = 0; i < this.nrOutPins; i++) {
      System.out.print(Integer.toString(this.localWireIds[1][i]));
      if(i < this.nrOutPins-1) {
        System.out.print(",");
      }
    }
    System.out.println("]}");
  }
  
  /*****************************************************************************
   * Zeichnerelevante Abschnitt
   *****************************************************************************
   */
  
  //TODO Test BufferedImage
  public static BufferedImage getImageFromFile(String fileLocation) {
    // Loads from a file path, then blocks on the MediaTracker until loading ends. An interrupt is
    // swallowed and the code goes on to read the size.
    Image tmp = Toolkit.getDefaultToolkit().getImage(fileLocation);
    MediaTracker mTracker = new MediaTracker(aPanel);
    mTracker.addImage(tmp,0);
    try {
      mTracker.waitForAll();
    } catch (InterruptedException intEx){
    }
    int w = tmp.getWidth(null);
    int h = tmp.getHeight(null);
    // Copies the pixels into a translucent, display-compatible image and then flushes the source,
    // so the caller holds only the copy.
    BufferedImage bi = GraphConf.createCompatibleImage(w, h, Transparency.TRANSLUCENT);
    Graphics2D g2d = bi.createGraphics();
    g2d.drawImage(tmp, 0, 0, aPanel);

    tmp.flush();
    g2d.dispose();
    return bi;
  }
  
  public static BufferedImage getImage(String fileLocation) {
	  // Same loading and copying as getImageFromFile, but the path is resolved as a resource URL
	  // through urlCatcher.
	  URL resourceLocation = urlCatcher.getURL(fileLocation);
    Image tmp = Toolkit.getDefaultToolkit().createImage(resourceLocation);
    MediaTracker mTracker = new MediaTracker(aPanel);
    mTracker.addImage(tmp,0);
    try {
      mTracker.waitForAll();
    } catch (InterruptedException intEx){
    }
    int w = tmp.getWidth(null);
    int h = tmp.getHeight(null);
    BufferedImage bi = GraphConf.createCompatibleImage(w, h, Transparency.TRANSLUCENT);
    Graphics2D g2d = bi.createGraphics();
    g2d.drawImage(tmp, 0, 0, aPanel);

    tmp.flush();
    g2d.dispose();
    return bi;
  }
  
  public static Image getUncopiedImage(String fileLocation) {
	  URL resourceLocation = urlCatcher.getURL(fileLocation);
    // Waits for loading but returns the Toolkit image itself, without copying it into a
    // BufferedImage.
    Image tmp = Toolkit.getDefaultToolkit().createImage(resourceLocation);
    MediaTracker mTracker = new MediaTracker(aPanel);
    mTracker.addImage(tmp,0);
    try {
      mTracker.waitForAll();
    } catch (InterruptedException intEx){
    }
    return tmp;
  }
  
  public static BufferedImage rotate90(BufferedImage img) {
	  BufferedImage dest=null;
	  int w = img.getWidth();
	  int h = img.getHeight();

	  // The destination has width and height swapped.
	  dest = new BufferedImage(h, w, BufferedImage.TYPE_INT_ARGB);
	  AffineTransform at = new AffineTransform();
	  // AffineTransform applies these steps to points in reverse order: centre the source on the
	  // origin, rotate 90 degrees, then move to the destination centre. With w = 48 and h = 32,
	  // source (0,0) becomes (-24,-16), then (16,-24), then (32,0), so the top-left corner ends at
	  // the top right and the image turns clockwise.
	  at.translate(h / 2, w / 2);
	  at.rotate(Math.toRadians(90));
	  at.translate(-w / 2, -h / 2);
	  AffineTransformOp atop = new AffineTransformOp(at, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
	  atop.filter(img, dest);
	  return dest;
  }

  protected void setGateRectangles(Point pRef, int orientation, Dimension gateSize) {
    // Here pRef is a pixel point that shadows the field, snapped down to a multiple of 16 and then
    // inset by offset.
    int xStart = (pRef.x >> 4) << 4; 
    int yStart = (pRef.y >> 4) << 4;
    xStart += offset;
    yStart += offset;
    // For example, pRef (37,50) with size 48x64 at orientation 0 gives the rectangle (35,51,42,58)
    // and currentSize 48x64. At orientation 1 it gives (35,51,58,42) and 64x48. Any other
    // orientation leaves both fields unchanged.
    if((orientation == 0) || (orientation == 2)) {  // Diese Gatees haben normale Außmaße für den Zentrumsrect
      gateRect = new Rectangle(xStart,yStart,gateSize.width-2*offset,gateSize.height-2*offset);
			currentSize = new Dimension(gateSize);
    } else if((orientation == 1) || (orientation == 3)) {  // Bei gedrehten Gates sind Höhe und Breite vertauscht
      gateRect = new Rectangle(xStart,yStart,gateSize.height-2*offset,gateSize.width-2*offset);
			currentSize = new Dimension(gateSize.height,gateSize.width);
    }
  }
  
  /**
   *  Method draws the Gate with all his connections into a BufferedImage
   */
  public abstract void drawGate(Graphics2D g2dImg);
  
  public abstract void drawReactiveGate(Graphics2D g2dImg);

  public int getDelay() {
    // Default delay for gates without one; setDelay does nothing unless overridden.
    return 0;
  }
  
  /** Sets delay of certain gate if this is possible **/
  public void setDelay(int delay) {}
  
  public double getImpulsRatio() {
    // Default impulse ratio; setImpulsRatio does nothing unless overridden.
    return 0.5d;    // DEFAULT
  }

  /** Sets impulse ratio of certain gate if this is possible **/
  public void setImpulsRatio(double ratio) {};
  
  public Gatterchen createGatterchen() {
    // Passes this gate's own localWireIds array together with its type and Extron file name.
    return new Gatterchen(this.gateType, this.localWireIds, this.extronFileName);
  }

  public static final void makeGateBody(Graphics2D g2dImg) {
    // Fixed 32x48 body that starts at x 18, for two-input-style chips.
    final int gateHeight = 48;
    final int gateWidth = 32;
    final int yTop = 3;
    final int xStart = 18;
    
	  // IC-Body
	  g2dImg.setColor(gelberRand);
	  // The yellow outline spans x 17 to 47 and y 0 to 47; the blue fill below covers x 18 to 46
	  // and y 1 to 46.
	  g2dImg.drawRect(xStart-1,yTop-3,gateWidth-2,gateHeight-1);
	  
	  g2dImg.setColor(blueBody);
	  g2dImg.fillRect(xStart,yTop-2,gateWidth-3,gateHeight-2);
	  
	  // IC-Border
	  g2dImg.setColor(lightBlueRand);
	  g2dImg.drawLine(xStart,yTop-2,xStart,gateHeight-3);
	  g2dImg.drawLine(xStart,yTop-2,xStart+gateWidth-4,yTop-2);
	  
	  g2dImg.setColor(darkBlueRand);
	  // xStart + gateWidth - 4 = 46 and gateHeight - 2 = 46, so the dark right and bottom edges
	  // lie on the last column and row of the fill.
	  g2dImg.drawLine(xStart+gateWidth-4,yTop-2,xStart+gateWidth-4,gateHeight-2);
	  g2dImg.drawLine(xStart,gateHeight-2,xStart+gateWidth-4,gateHeight-2);
	  
	  // Sollizustand
	  g2dImg.setColor(middleBluePoint);
	  // Single pixels at the top-right and bottom-left corners, where the light and dark edges
	  // meet.
	  g2dImg.drawLine(xStart+gateWidth-4,yTop-2,xStart+gateWidth-4,yTop-2);
	  g2dImg.drawLine(xStart,gateHeight-2,xStart,gateHeight-2);
  }
  
  	/**			Zeichnet Variable Chip Umfangsrechtecke **/
  public static final void makeVariableGateBody(Graphics2D g2dImg, final int gateHeight) {
    // Same drawing as makeGateBody with a caller-chosen height. For example, a height of 64 gives
    // an outline from y 0 to 63.
    final int gateWidth = 32;
    final int xStart = 18;
    final int yTop = 3;
    
	  // IC-Body
	  g2dImg.setColor(gelberRand);
	  g2dImg.drawRect(xStart-1,yTop-3,gateWidth-2,gateHeight-1);   // Height muss sich dynamisch ändern
	  
	  g2dImg.setColor(blueBody);
	  g2dImg.fillRect(xStart,yTop-2,gateWidth-3,gateHeight-2);      // Height muss sich dynamisch ändern
	  
	  // IC-Border
	  g2dImg.setColor(lightBlueRand);
	  g2dImg.drawLine(xStart,yTop-2,xStart,gateHeight-3);
	  g2dImg.drawLine(xStart,yTop-2,xStart+gateWidth-4,yTop-2);
	  
	  g2dImg.setColor(darkBlueRand);
	  g2dImg.drawLine(xStart+gateWidth-4,yTop-2,xStart+gateWidth-4,gateHeight-2);
	  g2dImg.drawLine(xStart,gateHeight-2,xStart+gateWidth-4,gateHeight-2);
	  
	  // Sollizustand
	  g2dImg.setColor(middleBluePoint);
	  g2dImg.drawLine(xStart+gateWidth-4,yTop-2,xStart+gateWidth-4,yTop-2);
	  g2dImg.drawLine(xStart,gateHeight-2,xStart,gateHeight-2);
  }
  
  public static final void makeNegPoint(Graphics2D g2dImg, final int xc, final int yc) {
	  // 7x7 yellow-edged dot at (xc, yc) with a black core, drawn over a pin line.
	  g2dImg.setColor(gelberRand);
	  g2dImg.fillRect(xc+1,yc,5,7);
	  g2dImg.drawLine(xc,yc+1,xc,yc+5);
	  g2dImg.drawLine(xc+6,yc+1,xc+6,yc+5);
	  g2dImg.setColor(Color.BLACK);
	  g2dImg.fillRect(xc+2,yc+1,3,5);
	  g2dImg.drawLine(xc+1,yc+2,xc+1,yc+4);
	  g2dImg.drawLine(xc+5,yc+2,xc+5,yc+4);
  }
  
  //TODO In DFF Triagle wird Taktflanke symbolisiert
  public static final void makeTriagle(Graphics2D g2dImg, final int xc, final int yc) {
    // Malt ein kleines Dreieck
	  g2dImg.setColor(Color.WHITE);
	  // White columns 9, 7, 5, 3 and 1 pixels tall form a right-pointing triangle with its tip at
	  // (xc+4, yc+5); yellow diagonals then outline its slanted sides.
	  g2dImg.drawLine(xc+0,yc+1,xc+0,yc+9);
	  g2dImg.drawLine(xc+1,yc+2,xc+1,yc+8);
	  g2dImg.drawLine(xc+2,yc+3,xc+2,yc+7);
	  g2dImg.drawLine(xc+3,yc+4,xc+3,yc+6);
	  g2dImg.drawLine(xc+4,yc+5,xc+4,yc+5);
	  
	  g2dImg.setColor(gelberRand);
	  g2dImg.drawLine(xc+0,yc+0,xc+0+5,yc+0+5);
	  g2dImg.drawLine(xc+0,yc+10,xc+0+4,yc+10-4);
  }

  public static final void makeLatchRect(Graphics2D g2dImg, final int xc, final int yc) {

	  g2dImg.setColor(lightBlueRand); // Rect region
	  // A 6x13 box at (xc, yc), open on the left: a light blue outer edge, a white inner edge,
	  // then a blue fill.
	  g2dImg.drawLine(xc,yc,xc+5,yc);
	  g2dImg.drawLine(xc,yc+12,xc+5,yc+12);
	  g2dImg.drawLine(xc+5,yc,xc+5,yc+12);
	  g2dImg.setColor(Color.WHITE);
	  g2dImg.drawLine(xc,yc+1,xc+5-1,yc+1);
	  g2dImg.drawLine(xc,yc+12-1,xc+5-1,yc+12-1);
	  g2dImg.drawLine(xc+5-1,yc+2,xc+5-1,yc+12-2);
	  g2dImg.setColor(blueBody);
	  g2dImg.fillRect(xc,yc+2,5-1,12-3);
  }
  
  
  //***************************************************************************
  // *********** For the Icons ! ********** 
  //***************************************************************************
  public static final void makeIconGateBody(Graphics2D g2dImg, final int gateHeight, int imageWidth, int gateWidth) {
	  // The outline starts at x 4 and the fill at x 5, both following gateWidth. The light and
	  // dark edges use fixed x values 5 to 24, which line up with the fill when gateWidth is 22
	  // (outline x 4 to 25, fill x 5 to 24).
	  g2dImg.setColor(gelberRand);
	  g2dImg.drawRect(4,0,gateWidth-1,gateHeight-1);
	  
	  g2dImg.setColor(blueBody);
	  g2dImg.fillRect(5,1,gateWidth-2,gateHeight-2);
	  
	  // IC-Border
	  g2dImg.setColor(lightBlueRand);
	  g2dImg.drawLine(5,1,5,gateHeight-3);
	  g2dImg.drawLine(6,1,24,1);
	  
	  g2dImg.setColor(darkBlueRand);
	  g2dImg.drawLine(24,1,24,gateHeight-2);
	  g2dImg.drawLine(6,gateHeight-2,24,gateHeight-2);
	  
	  // Sollizustand
	  g2dImg.setColor(middleBluePoint);
	  g2dImg.drawLine(24,1,24,1);
	  g2dImg.drawLine(5,gateHeight-2,5,gateHeight-2);
  }
  
}
