import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * A logical Junction of nets, holding the Intervalls that meet at its point.
 */
public final class Junction extends Vector implements Statics {
  //constants, can be turned on or off dynamically
  /**
   * Turns on debugging output for this class
   */
  public static boolean JUNCTIONGRAPH_DEBUG_ON = false;

  //static fields
  public static int junctionCounter=0;

  /**
   * @return int, the next ID
   */
  public static int getNewId() {
    // Post-increment: the first Junction gets id 0. The counter is static and not synchronised, so
    // ids stay unique only when Junctions are created from one thread.
    return Junction.junctionCounter++;
  }


  // PUBLIC FIELDS
  /**
   * ID, set to a unique number at creation-time
   */
  public int JId = getNewId();
  /**
   * the Position of this Junction
   */
  public Punkt jPoint; //this Junction's Point
  /*
     the real x-Coordinate of this Junction
   */
  public int realX;
  /*
    the real y-Coordinate of this Junction
   */
  public int realY;
  /*
   * reference to the junction-list
   */
  private JunctionList jList;

  /**
   * dummy-variable for the junction-graph-visitor
   */
  public boolean justVisited;

  // STATIC FIELDS
  /**
   * The solder-image, built from the raster-definition by makeLoetpunkt()
   */
  protected static BufferedImage solderImage;
  /**
   * Filename of solder-image
   */
  protected static String fileName = "loetpunkt.png";

  public static Color save;


  /*
   * the four colors of the solder-point
   */
  public static final Color[] loetpunktColArr = {
    new Color(246, 230, 189),
    new Color(238, 214, 164),
    new Color(238, 238, 230),
    new Color(246, 206, 115)
  };

  /**
   * The raster-definition for the junction-solder-point
   */
  public static final int[][] ledCenterRaster = {
    {
    0, 0, 0, 1, 2, 2, 2, 0, 0, 0
  }, {
    0, 1, 1, 3, 1, 1, 2, 2, 4, 0
  }, {
    0, 1, 3, 3, 3, 1, 1, 2, 2, 0
  }, {
    1, 3, 3, 3, 3, 1, 1, 2, 2, 4
  }, {
    2, 1, 3, 3, 3, 1, 1, 2, 2, 4
  }, {
    2, 1, 1, 1, 1, 1, 1, 2, 2, 4
  }, {
    2, 2, 1, 1, 1, 1, 2, 2, 2, 4
  }, {
    0, 2, 2, 2, 2, 2, 2, 2, 4, 0
  }, {
    0, 2, 2, 2, 2, 2, 2, 4, 4, 0
  }, {
    0, 0, 0, 4, 4, 4, 4, 0, 0, 0
  }};


  static {
    solderImage = makeLoetpunkt();
  }

  /**
   * Creates and buffers the solder-image
   * @return BufferedImage, the buffered solder-image
   */
  public static final BufferedImage makeLoetpunkt() {
    BufferedImage solderImage = GraphConf.createCompatibleImage(
        10, 10, Transparency.TRANSLUCENT);
    Graphics2D g = solderImage.createGraphics();

    // Raster value 0 is transparent. Values 1 to 4 index loetpunktColArr with an offset of 1.
    for (int y = 0; y < 10; y++) {
      for (int x = 0; x < 10; x++) {
        if (ledCenterRaster[y][x] != 0) {
          g.setColor(loetpunktColArr[ledCenterRaster[y][x] - 1]);
          g.drawLine(x, y, x, y);
        }
      }

    }
    return solderImage;
  }

//--------------------- constructors ---------------------------------------
  /**
   * Creates an empty Junction at the given point and adds it to the list.
   * @param jList JunctionList
   * @param x int
   * @param y int
   */
  public Junction(JunctionList jList, final int x, final int y) {
    super(4, 1); //vector with initial capacity 4 and increment 1
    jPoint = new Punkt(x, y);
    this.jList = jList;
    this.jList.add(this);
    justVisited = false;
    // Grid to pixels is x16, minus 5 to centre the 10x10 solder image on the grid point. For
    // example, grid (3,2) gives a real position of (43,27).
    this.realX = (this.jPoint.x << 4) - 5;
    this.realY = (this.jPoint.y << 4) - 5;
  }


  /**
   * Creates an empty Junction and adds it to the list.
   * @param jList JunctionList
   * @param direction int
   * @param j1 int
   * @param j2 int
   */
  public Junction(JunctionList jList, final int direction,
                  final int j1, final int j2) {
    super(4, 1);
    //all Junction-coordinates-values are in [down-right] representation
    if (direction == 0) { //JUNCTION_FRONT
      // direction 0 swaps j1 and j2, so j1 becomes y. Other directions use j1 as x.
      this.jPoint = new Punkt(j2, j1);
    } else {
      this.jPoint = new Punkt(j1, j2);
    }
    this.jList = jList;
    this.jList.add(this);
    justVisited = false;
    this.realX = (this.jPoint.x << 4) - 5;
    this.realY = (this.jPoint.y << 4) - 5;
  }

  /**
   * Unlike the constructors with a direction, this one adds all three intervalls without a null
   * check.
   */
  public Junction(JunctionList jList, final int x, final int y,
                  Intervall storage1,Intervall storage2, Intervall storage3) {
    super(4, 1);
    this.jPoint = new Punkt(x, y);
    this.add(storage1);
    this.add(storage2);
    this.add(storage3);
    this.jList = jList;
    this.jList.add(this);
    justVisited = false;
    this.realX = (this.jPoint.x << 4) - 5;
    this.realY = (this.jPoint.y << 4) - 5;
  }
  /**
   * Junction-constructor with up to three Intervalls; null Intervalls are skipped
   * @param jList JunctionList
   * @param direction int
   * @param j1 int
   * @param j2 int
   * @param storage1 Intervall
   * @param storage2 Intervall
   * @param storage3 Intervall
   */
  public Junction(JunctionList jList, final int direction,
                  final int j1, final int j2,
                  Intervall storage1,Intervall storage2, Intervall storage3) {
    super(4, 1);
    //all Junction-coordinates-values are in [down-right] representation
    if (direction == 0) { //JUNCTION_FRONT
      this.jPoint = new Punkt(j2, j1);
    } else {
      this.jPoint = new Punkt(j1, j2);
    }
    if (storage1 != null) {
      this.add(storage1);
    }
    if (storage2 != null) {
      this.add(storage2);
    }
    if (storage3 != null) {
      this.add(storage3);
    }
    this.jList = jList;
    this.jList.add(this);
    justVisited = false;
    this.realX = (this.jPoint.x << 4) - 5;
    this.realY = (this.jPoint.y << 4) - 5;
  }

 /**
   * Junction-constructor
   * @param jList JunctionList
   * @param direction int
   * @param j1 int
   * @param j2 int
   * @param storage1 Intervall
   * @param storage2 Intervall
   */
  public Junction(JunctionList jList, final int direction,
                  final int j1, final int j2,
                  Intervall storage1,Intervall storage2) {
    super(4, 1);
    //all Junction-coordinates-values are in [down-right] representation
    if (direction == 0) { //JUNCTION_FRONT
      this.jPoint = new Punkt(j2, j1);
    } else {
      this.jPoint = new Punkt(j1, j2);
    }
    if (storage1 != null) {
      this.add(storage1);
    }
    if (storage2 != null) {
      this.add(storage2);
    }
    this.jList = jList;
    this.jList.add(this);
    justVisited = false;
    this.realX = (this.jPoint.x << 4) - 5;
    this.realY = (this.jPoint.y << 4) - 5;
  }


  /**
   * Add a Intervall to this Junction
   * @param intervall Intervall
   * @return int the new size of this Junction
   */
  public int addIntervall(Intervall intervall){
    // Junctions are expected to hold at most 3 intervalls before adding. With 4 or more,
    // zero-length intervalls are removed first. The new intervall is still added regardless.
    if (this.size()>3){
        Statusbar.info(0,"ERROR IN INSERTING TO JUNCTION(SIZE=3)",Color.YELLOW);
        Intervall intervall2;
        for(int i=0;i<this.size();i++){
          intervall2 = (Intervall) get(i);
          if (intervall2.x1==intervall2.x2){ //its a "point intervall"
            intervall2.removeIntervall();
            Statusbar.info(2,"ZERO INTERVALL DELETED",Color.RED);
          }
        }
    }
    this.add(intervall);
    return this.size();
  }

  /**
   * When the junction drops to a single intervall, it unlinks itself from that intervall's
   * matching end and leaves the list. When it reaches zero, it stays listed.
   */
  public void removeIntervall(Intervall intervall){
    this.remove(intervall);
    if (this.size() == 1){
      // only one intervall is left, so this junction is dropped
      Intervall intervall2 = (Intervall)get(0);
      if (intervall2.x1Junction == this) {
        intervall2.x1Junction = null;
      } else if (intervall2.x2Junction == this) {
        intervall2.x2Junction = null;
      }
      jList.remove(this);
    }
  }

  /**
   *
   * @return String
   */
  public String toString() {
    StringBuffer stringBuf = new StringBuffer("{J");
    stringBuf.append(Integer.toString(JId));
    stringBuf.append("}");
    return stringBuf.toString();
  }

  public void drawJunction(final Graphics2D g) {
    g.fillOval(this.realX, this.realY, 10,10);
  }
  public void drawJunctionImage(final Graphics2D g) {
    // The solder image is drawn only where three or more intervalls meet. Two-way joins are plain
    // bends.
    if (this.size() > 2){
      g.drawImage(solderImage,this.realX, this.realY,null);
    } else if(JUNCTIONGRAPH_DEBUG_ON){
      Color col = g.getColor();
      g.setColor(Color.GREEN);
      g.fillOval(this.realX, this.realY, 3,3);
      g.setColor(col);
    }
  }
  /**
   * Method that searches the intervalls of this Junction
   * @return boolean, returns whether one of the element-intervalls of this Junction
   * is a gate-intervall
   */
  public boolean hasGateIntervall(){
    for(int i=0;i<this.size();i++){
      if (((Intervall)this.get(i)).isGateIntervall)
        return true;
     }
    return false;
  }

  /**
   * Returns true only for exactly two intervalls where at least one is a gate intervall.
   */
  public boolean isSize2GateJunction(){
    if (this.size()==2){
      if (((Intervall) get(0)).isGateIntervall)
        return true;
      if (((Intervall) get(1)).isGateIntervall)
        return true;
    } else {
      return false;
    }
    return false;

  }

}
