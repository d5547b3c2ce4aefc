/*
 * Keeps a circuit drawing on a grid and recomputes its connections after every change. rasterArray
 * holds one Tensor per horizontal row (index 0) and per vertical column (index 1), and each Tensor
 * holds Intervall wire segments; gates live in gatelist. Edits from the drawing surface change the
 * grid or the gate list, then recount and call searchAllConnections, which rebuilds the Verbindung
 * entries in VList and undoes recent inserts while a gate output short circuit is reported.
 * Loading replays a CircuitSerializer's gates and then its wires on a separate thread with mouse
 * input blocked, and initSimulation prepares the wire list and TSTable for propagation in a fixed
 * order.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

// =====================================================================
public final class Gitter implements Statics, Runnable
// =====================================================================
 {

  /**
   * Status bar message prefixes; counts or object texts are appended to them where they are shown.
   */
  private static String insertStackSizeString      = "SIZE OF INSERT-STACK: ";
  private static String nrOfWiresString            = "NR. OF WIRESEGMENTS: ";
  private static String nrOfGatesString            = "NR. OF GATES: ";
  private static String shortCircuitString         = "GATE-OUTPINS-SHORCIRCUIT FOUND: ";
  private static String cycleString                = "INSIDE A CYCLE";
  private static String removeGateString           = "REMOVING GATE ";
  private static String removeWireString           = "REMOVING WIRE ";
  private static String uncorrectableString        = "ERROR NOT CORRECTABLE";
  private static String nullGateString             = "NULL-GATE ERROR DETECTED";

  /**
   * Shared by all grids: when true, file loading repaints only every 20th wire instead of after
   * each one.
   */
  public static boolean quickLoading = true;
  /**
   * Start of a closed chain of intervals to highlight; drawCycle paints it once and resets it to
   * null, so it must be set again before each paint that should show it.
   */
  public static Intervall cycleStart = null;

  /**
   * Source of gates and wires for drawFromFile; drawFromFile returns at once while this is null.
   */
  public CircuitSerializer circuitLoader;

  /**
   * True only during file loading, where it sends gate intervals through addGateIntervall2 instead
   * of addGateIntervall.
   */
  private boolean automaticDraw;
  /**
   * Set while a circuit is replayed by shiftCircuitToOrigin; it suppresses per-step repaints in
   * drawFromFile, which resets it at the end.
   */
  private boolean editOperation;

  /**
   * Running id given to each Verbindung; reset to zero at the start of every connection pass, so
   * ids are only valid until the next pass.
   */
  private int idCount;
  /**
   * Total interval count from the last countSegments call.
   */
  protected int realSegCount;
  protected Content ContentPtr;  // back-pointer to the Display-Class
  /**
   * Two arrays of lazily created Tensor slots: [0][row] for horizontal segments, [1][column] for
   * vertical ones; a null slot means no segment on that line.
   */
  protected Tensor[][] rasterArray;
  protected GateList gatelist;
  protected JunctionList junctions;
  protected Verbindungsliste VList;
  protected WireList wirelist;
  private TSTable tstable;

  // =====================================================================
  public JunctionList getJunctions()
  // =====================================================================
   {
    return junctions;
   }
  // =====================================================================
  public GateList getGateList()
  // =====================================================================
   {
    return gatelist;
   }
  // =====================================================================
  public TSTable getTSTable()
  // =====================================================================
   {
    return tstable;
   }
  // =====================================================================
  public Content getContent()
  // =====================================================================
   {
    return ContentPtr;
   }
  // =====================================================================
  public Verbindungsliste getVList()
  // =====================================================================
   {
    return VList;
   }

  // =====================================================================
  public Tensor[][] getRasterArray()
  // =====================================================================
   {
    return rasterArray;
   }
  // =====================================================================
  public void setEditOperation(boolean set)
  // =====================================================================
   {
    editOperation = set;
   }

  // =====================================================================
  public boolean isEditOperation()
  // =====================================================================
   {
    return editOperation;
   }

  // =====================================================================
  public Gitter(Content anObject)
  // =====================================================================
   {
    // Sizes the grid from MAX_ROWS and MAX_COLS, which isRasterEmpty also scans, and ties the
    // TSTable to the given Content.
    int i;

    ContentPtr = anObject;
    rasterArray = new Tensor[2][];
    rasterArray[0] = new Tensor[MAX_ROWS];
    rasterArray[1] = new Tensor[MAX_COLS];

    for (i = 0; i < MAX_ROWS; rasterArray[0][i++] = null);
    for (i = 0; i < MAX_COLS; rasterArray[1][i++] = null);

    VList = new Verbindungsliste(20, 10);
    junctions = new JunctionList(20, 5);
    gatelist = new GateList(10, 5);
    tstable=new TSTable(ContentPtr);
    automaticDraw = false;
   }

  // =====================================================================
  public Gitter(int aHeight, int aWidth)
  // =====================================================================
   {
    // Grid with caller-given size; ContentPtr stays null here, so calls that repaint through it do
    // not fit this instance.
    int i;

    rasterArray = new Tensor[2][];
    rasterArray[0] = new Tensor[aHeight];
    rasterArray[1] = new Tensor[aWidth];
    for (i = 0; i < aHeight; rasterArray[0][i++] = null);
    for (i = 0; i < aWidth; rasterArray[1][i++] = null);
    VList = new Verbindungsliste(20, 10);
    junctions = new JunctionList(20, 5);
    gatelist = new GateList(10, 5);
    tstable = new TSTable(); // TSTable ohne Content, da der Content fehlt
    automaticDraw = false;
   }

  // =====================================================================
  public void clearRaster()
  // =====================================================================
   {
    // Both slot arrays are nulled before junctions, ident points and gates are cleared; the two
    // counts at the end then show zeros in the status bar.
    int i = 0;
    if (rasterArray[0] != null)
        {
          while (i < rasterArray[0].length)
           rasterArray[0][i++] = null;
        }
    i = 0;
    if (rasterArray[1] != null)
        {
          while (i < rasterArray[1].length)
           rasterArray[1][i++] = null;
        }

    junctions.removeAllElements();
    VList.clearIdentPointList();
    gatelist.clearGateList();
    countSegments();
    countGates();
   }

  // =====================================================================
  public boolean isRasterEmpty()
  // =====================================================================
   {
    // True only if no slot holds a Tensor; a Tensor emptied of all intervals still counts until a
    // connection pass nulls its slot.
    int i;

    for (i = 0; i < MAX_ROWS; i++)
     {
      if (rasterArray[0][i] != null)
          return false;
     }
    for (i = 0; i < MAX_COLS; i++)
     {
      if (rasterArray[1][i] != null)
          return false;
     }
    return true;
   }


  // =====================================================================
  public void handleNewCoordinates(Point aPoint1, Point aPoint2)
  // =====================================================================
   {
    // nur eines der beiden Argumente ist verschieden
    if (aPoint1.x == aPoint2.x && aPoint1.y == aPoint2.y)
    // beide Punkte sind gleich, es liegen Koordinaten vom Typ junction vor
    {
    	// Two equal points mark a crossing; it is set only when both the row Tensor and the column
    	// Tensor already exist, otherwise the click changes nothing but still triggers a recount.
    	if (rasterArray[0][aPoint1.y] != null && rasterArray[1][aPoint1.x] != null) {
        Tensor.setCrossJunction(rasterArray[0][aPoint1.y], rasterArray[1][aPoint1.x]);
      }
    } else {
      // The longer axis decides the direction and ties go vertical. Example: (3,5) to (10,7) has
      // |dx| 7 > |dy| 2, so a horizontal segment from x 3 to 10 goes on row 5; (3,5) to (6,8)
      // becomes vertical on column 3.
      if (Math.abs(aPoint1.x - aPoint2.x) > Math.abs(aPoint1.y - aPoint2.y)) { // Horizontal
        // The minor coordinate of aPoint2 is overwritten in the caller's object, so the caller
        // sees the straightened end point.
        aPoint2.y = aPoint1.y;
        if (rasterArray[0][aPoint1.y] == null) {
          rasterArray[0][aPoint1.y] = new Tensor(this, 5, 0, aPoint1.y);
        }
        rasterArray[0][aPoint1.y].addNewIntervall(aPoint1.x, aPoint2.x);
      } else // Vertikal
      {
        aPoint2.x = aPoint1.x;
        if (rasterArray[1][aPoint1.x] == null) {
          rasterArray[1][aPoint1.x] = new Tensor(this, 5, 1, aPoint1.x);
        }
        rasterArray[1][aPoint1.x].addNewIntervall(aPoint1.y, aPoint2.y);
      }
    }

    // Every wire edit is followed by recount, full connection pass and repaint, in that order, so
    // the status bar and drawing reflect the corrected circuit.
    countSegments();
    searchAllConnections();
    ContentPtr.repaint();
   }

   public void updateCircuit()
   {
    // Same recompute sequence as after an edit, for callers that changed the circuit themselves.
    countSegments();
    searchAllConnections();
    ContentPtr.repaint();
   }

  // =====================================================================
  public Intervall handleNewGateIntervall(int orientation, int pos, int anfang, int ende)
  // =====================================================================
   {
    // Creates the line's Tensor on first use; orientation 0 is a row, 1 is a column, and pos
    // indexes that array.
    if (rasterArray[orientation][pos] == null)  {
    rasterArray[orientation][pos] = new Tensor(this, 5, orientation, pos);
    }
    // During file loading the alternate insert method is used for gate intervals.
    if (automaticDraw) {
    return rasterArray[orientation][pos].addGateIntervall2(anfang, ende);
    } else {
    return rasterArray[orientation][pos].addGateIntervall(anfang, ende);
    }
   }

  // =====================================================================
  public boolean handleFreePoint(Point aPoint)
  // =====================================================================
   {
    Point new_pos = new Point(aPoint);


    // Skalierung auf Positionen im AsciiGitter
    new_pos.x = (new_pos.x + 8) >> 4;
    new_pos.y = (new_pos.y + 8) >> 4;
    // Without any Tensor on the point's column or row there is nothing to map, so the pin mapping
    // in VList is skipped.
    if (rasterArray[1][new_pos.x] == null && rasterArray[0][new_pos.y] == null) {
      return false;
    }

    return VList.handlePinMapping(ContentPtr, new_pos);
   }

  // =====================================================================
  public void handleDeleteEvent(Point aPoint, boolean fullview)
  // =====================================================================
   {
    // check records whether anything was removed, so the costly recompute runs only after a real
    // deletion.
    boolean check = false;
    aPoint = new Point(aPoint);


    // Gates are tested first with the raw pixel point; only if none is deleted is the point scaled
    // to the grid for the interval tests.
    if (!fullview) // im Volldarstellungsmodus wird hier nichts geloescht
    {
      // es ist ein Gate
      if (gatelist.deleteGateAt(aPoint))
          check = true;
      else {
        // Skalierung auf AsciiGitter
      aPoint.x = (aPoint.x + 8) >> 4;
      // Both the column Tensor (searched by y) and the row Tensor (searched by x) are tried, so
      // one click at a crossing can remove a vertical and a horizontal interval together.
      aPoint.y = (aPoint.y + 8) >> 4;
        // es ist ein Gate-Ausgang
      if (rasterArray[1][aPoint.x] != null && rasterArray[1][aPoint.x].deleteIntervallAt(aPoint.y))
          check = true;
        if (rasterArray[0][aPoint.y] != null && rasterArray[0][aPoint.y].deleteIntervallAt(aPoint.x)) check = true;
       }
     }
    if (check) // a Gate - or a gateoutput intervall was removed
    {
      countSegments();
      searchAllConnections();
      ContentPtr.repaint();
    }
   }
  // =====================================================================
  public void handleDeleteEvent(Gate deleteCandidate)
  // =====================================================================
   {
    // The recompute runs only when the gate was actually in the list and removed.
    if (gatelist.removeGate(deleteCandidate))
     {
      countSegments();
      searchAllConnections();
      ContentPtr.repaint();
     }
   }

  // =====================================================================
  public int countSegments()
  // =====================================================================
   {
    // Sums the interval counts of every non-null Tensor in both orientations and shows the total
    // in status slot 1.
    realSegCount = 0;
    for (int orientation = 0; orientation < 2; orientation++) {
    for (int i = 0; i < rasterArray[orientation].length; i++) {
      if (rasterArray[orientation][i] != null) {
        realSegCount += rasterArray[orientation][i].size();
       }
     }
   }

      Statusbar.info(1, nrOfWiresString + Integer.toString(realSegCount),
	       Color.yellow);
    return realSegCount;
   }

  // =====================================================================
  public int countGates()
  // =====================================================================
   {
    // Shows the gate count in status slot 2 and returns it.
    int gategrossen = gatelist.size();

 
    Statusbar.info(2, nrOfGatesString + Integer.toString(gategrossen), Color.yellow);
 
    
    return gategrossen;
   }

  // =====================================================================
  /** Testprocedure to check all segments. */
  public void displayAllSegments()
  // =====================================================================
   {

    // Prints every non-null row Tensor, then every column Tensor, to standard output.
    System.out.println("HORIZONTAL:");
    for (int i = 0; i < rasterArray[0].length; i++) {
      if (rasterArray[0][i] != null) {
        System.out.println(rasterArray[0][i]);
       }
     }
    System.out.println("VERTIKAL:");
    for (int i = 0; i < rasterArray[1].length; i++) {
      if (rasterArray[1][i] != null) {
        System.out.println(rasterArray[1][i]);
       }
     }
   }

  // =====================================================================
  public void searchAllPaths()
  // =====================================================================
   {
    for (int orientation = 0; orientation < 2; orientation++) {
      for (int i = 0; i < rasterArray[orientation].length; i++) {
        Tensor pTensor;
        if ((pTensor = rasterArray[orientation][i]) != null) {
          for (int j = 0; j < pTensor.size(); j++) {
            // Follows each interval with follow(); only non-null paths are printed.
            Path tmpPath = ((Intervall) pTensor.get(j)).follow();
            if (tmpPath != null)
             System.out.println(tmpPath);
           }
         }
       }
     }
   }

  // =====================================================================
  /** The heart for calculation a schematic */
  public void searchAllConnections()
  // =====================================================================
   {
    boolean calculated;
    // Repeats full passes until no short circuit remains or nothing is left to undo; each retry
    // pops one entry off an insert stack, so the stacks shrink toward the stopping case.
    do {
      calculated = true;
      // Junctions are refreshed first because the end search below works from them.
      junctions.updateJunctionList();
      idCount = 0;
      VList.clearList();
      for (int orientation = 0; orientation < 2; orientation++) {
        for (int i = 0; i < rasterArray[orientation].length; i++) {
          Tensor pTensor;
            if ((pTensor = rasterArray[orientation][i]) != null) {
              // Empty Tensors are dropped here, which is what lets isRasterEmpty and the draw
              // loops skip lines whose segments were all deleted.
              if (pTensor.size() == 0) {
                rasterArray[orientation][i] = null;
              } else {
                for (int j = 0; j < pTensor.size(); j++) { // Calculates in one row
                Intervall startElement = (Intervall) pTensor.get(j);
                Intervall endElement;
                // getEndFromStart returns a partner only for intervals that start a connection;
                // each such pair becomes one Verbindung numbered by idCount.
                if ((endElement = startElement.getEndFromStart(idCount)) != null) {
                  VList.addVerbindung(new Verbindung(this, idCount, startElement, endElement));
                  idCount++;
                }
              }
            }
          }
        }
      }
      // Redundant entries are reduced before ident points are searched, so ident points are found
      // on the reduced list.
      VList.redundantFirstOrder();
      VList.findIdentPoints();
      Gate shortGate;
      // A gate with shorted output pins triggers the undo: the newest gate on GateList.insertStack
      // is tried before the newest wire on Tensor.insertStack.
      if ((shortGate = gatelist.findOutPinShortcircuit()) != null) {
        calculated = false;
        Statusbar.info(0,
                shortCircuitString + shortGate.toString(),
                Color.yellow);
        // Fehlerbehandlung: zuletzt eingefuegtes Element wieder entfernen
        if (!GateList.insertStack.isEmpty()) {
          shortGate = (Gate) GateList.insertStack.pop();
          Statusbar.info(1, removeGateString + shortGate.toString(), null);
          gatelist.removeGate(shortGate);
		} else if (!Tensor.insertStack.isEmpty() ) {
          Statusbar.info(2, insertStackSizeString + Integer.toString(Tensor.insertStack.size()), null);
          Intervall pIntervall = (Intervall) Tensor.insertStack.peek();
          if (!Tensor.insertStack.isEmpty()) {
            pIntervall = (Intervall) Tensor.insertStack.pop();
            Statusbar.info(1,
                    removeWireString + pIntervall.toString(),
                    null);
            pIntervall.removeIntervall();
          }
        } else {
              // With both stacks empty the error cannot be undone, so the loop stops and leaves
              // the circuit as it is with a status message.
              calculated = true;
              Statusbar.info(1, uncorrectableString, null);
              }
            }
    	} while (calculated == false);


    // raeume zum schluss gruendlich auf!
    if (!Tensor.insertStack.isEmpty()) Tensor.insertStack.removeAllElements();
    // Both stacks are emptied after a finished pass, so a later short circuit can only undo
    // inserts made after this point.
    if (!GateList.insertStack.isEmpty()) GateList.insertStack.removeAllElements();
   }
  // =====================================================================
  public boolean isConnection(Gate aGate, Intervall aIntervall)
  // =====================================================================
   {
    // True when one of the gate's output intervals shares a junction object with aIntervall (x1
    // against x2 or x2 against x1) or is its direct next or prev neighbour.
    Intervall pIntervall[] = aGate.getOutIntervalls();

    for (int i = 0; i < pIntervall.length; i++) {
      if (pIntervall[i].x1Junction == aIntervall.x2Junction)
          return true;
      else if (pIntervall[i].x2Junction == aIntervall.x1Junction) {
        return true;
       } else if (pIntervall[i].next == aIntervall) return true;
      else if (pIntervall[i].prev == aIntervall) {
        return true;
       }
     }
    return false;
   }

  // =====================================================================
  public boolean isAConnection(Gate aGate, Intervall aIntervall)
  // =====================================================================
   {
    // True when any output interval of the gate carries the same connection number as aIntervall,
    // that is, when both lie on the same computed connection.
    Intervall[] pIntervall = aGate.getOutIntervalls();

    for (int i = 0; i < pIntervall.length; i++) {
      if (pIntervall[i].currentConnectionNr ==
             aIntervall.currentConnectionNr)
      return true;
    }
    return false;
   }

  // =====================================================================
  public void drawArray(Graphics2D g2d)
  // =====================================================================
   {
    // The line colour is set once before all intervals of both orientations are drawn.
    g2d.setColor(lineCol);
    for (int orient = 0; orient < 2; orient++) {
      for (int i = 0; i < rasterArray[orient].length; i++) {
      if (rasterArray[orient][i] != null){
      for (int j = 0; j < rasterArray[orient][i].size(); j++){
      Intervall pIntervall;
      pIntervall = (Intervall) rasterArray[orient][i].get(j);
      pIntervall.drawIntervall(g2d);
      }
     }
    }
   }}

  // =====================================================================
  public void drawSolder(Graphics2D g2d)
  // =====================================================================
   {
    junctions.drawJunctions(g2d);
   }

  // =====================================================================
  public void drawIdentPoints(Graphics2D g2d)
  // =====================================================================
   {
    // Font and colour are saved and restored so the ident-point text style does not leak into
    // later drawing.
    Font oldFont = g2d.getFont();
    Color oldColor = g2d.getColor();

    g2d.setColor(Weiss);
    g2d.setFont(gitterFont);
    VList.drawIdentPoints(g2d);
    g2d.setFont(oldFont);
    g2d.setColor(oldColor);
   }

  // =====================================================================
  public void showHeadAndTail(Point anchor)
  // =====================================================================
   {
    Tensor pTensor;
    // anchor is in grid cells; an interval matches only if the point lies strictly between its
    // ends, and only the first match per direction is printed, even when an end point is missing.
    if ((pTensor = rasterArray[1][anchor.x]) != null) {
      for (int i = 0; i < pTensor.size(); i++) {
        Intervall pIntervall = (Intervall) pTensor.get(i);
        if (anchor.y > pIntervall.x1 && anchor.y < pIntervall.x2) {
            Punkt startPunkt = pIntervall.getStartElement().getUniqueEndpoint();
        Punkt endPunkt = pIntervall.getEndElement().getUniqueEndpoint();
        if (startPunkt != null && endPunkt != null) {
            System.out.println(startPunkt.toString()
                + "<-->" + endPunkt.toString());
          }
          break;
        }
      }
    }
    if ((pTensor = rasterArray[0][anchor.y]) != null) {
      for (int i = 0; i < pTensor.size(); i++) {
        Intervall pIntervall = (Intervall) pTensor.get(i);
        if (anchor.x > pIntervall.x1 && anchor.x < pIntervall.x2) {
            Punkt startPunkt = pIntervall.getStartElement().getUniqueEndpoint();
        Punkt endPunkt = pIntervall.getEndElement().getUniqueEndpoint();
        if (startPunkt != null && endPunkt != null) {
            System.out.println(startPunkt.toString()
                + "<-->" + endPunkt.toString());
          }
          break;
        }
      }
    }
   }

  // =====================================================================
  public void drawCycle(Graphics2D g2d)
  // =====================================================================
   {
    // Walks the next links from cycleStart until the chain ends or returns to its start, so an
    // open chain and a closed loop both stop.
    Color oldColor = g2d.getColor();

    if (cycleStart == null) return;
    g2d.setColor(flashCol1);
    Intervall currentIntervall = cycleStart;
    while (currentIntervall != null) {
      currentIntervall.drawIntervall(g2d);
      currentIntervall = currentIntervall.next;
      if (currentIntervall == cycleStart) break;
    }
    cycleStart = null;
    g2d.setColor(oldColor);
   }

  // =====================================================================
  public boolean handleGatter(Point aPoint, int aType, int aOrient)
  // =====================================================================
   {
    Gate pNewGate;

    // A null or invalid gate is rejected before it is added, so the list and the connections stay
    // unchanged.
    if ((pNewGate = Gate.createGate(tstable, this, aType, aOrient, aPoint)) == null)
     {
      return false;
     }

    if (!pNewGate.isValid()) return false;
    // The following connection pass may remove the gate again if it causes a short circuit and was
    // recorded on GateList.insertStack.
    gatelist.addGate(pNewGate);
    searchAllConnections();
    countGates();
    ContentPtr.repaint();
    return true;
   }

  // =====================================================================
  public void drawGateList(Graphics2D g2d)
  // =====================================================================
   {
    // Gates are drawn in list order, so later gates paint over earlier ones.
    for (int i = 0; i < gatelist.size(); i++) {
      Gate pTmpGate = (Gate) gatelist.get(i);

      pTmpGate.drawGate(g2d);
     }
   }

  // =====================================================================
  public void drawReactiveGateList(Graphics2D g2d)
  // =====================================================================
   {
    for (int i = 0; i < gatelist.size(); i++) {
      Gate pTmpGate = (Gate) gatelist.get(i);

      pTmpGate.drawReactiveGate(g2d);
     }
   }

  // =====================================================================
  public Gate searchGateAtPoint(Point aPoint)
  // =====================================================================
   {
    // Returns the first gate in list order whose rectangle holds the pixel point, or null.
    for (int i = 0; i < gatelist.size(); i++)
     {
      Gate pTmpGate = (Gate) gatelist.get(i);

      if (pTmpGate.gateRect.contains(aPoint)) return pTmpGate;
     }
    return null;
   }


  // =====================================================================
  // Methods for the cursorline
  // ---------------------------------------------------------------------
  // The next procedure investigates whether a gate may be drawn without any effect
  /** On every event the frame will be investigated if it does intersect any intervall */
  // =====================================================================
  public boolean getGateCursorLineIntersection(Point aPoint, Dimension dim)
  // =====================================================================
   {
    // Pixels are truncated to grid cells. Example: point (32,48) with size 64x32 gives anchor_x 2,
    // anchor_y 3, endeX 6 and endeY 5, so only row 4 and columns 3 to 5, strictly inside the
    // frame, are tested.
    int anchor_x = aPoint.x >> 4;
    int anchor_y = aPoint.y >> 4;
    int endeX = anchor_x + (dim.width >> 4);
    int endeY = anchor_y + (dim.height >> 4);

    // erst in der horizontalen untersuchen
    if (anchor_y >= 0 && (endeY < MAX_ROWS)) {
      for (int i = anchor_y + 1; i < endeY; i++) {
        Tensor pTensor;
        if (rasterArray[0][i] != null) {
          pTensor = rasterArray[0][i];
          for (int j = 0; j < pTensor.size(); j++) {
            Intervall pIntervall;
            pIntervall = (Intervall) rasterArray[0][i].get(j);
            // Gate intervals are ignored; a wire intersects when its span overlaps the open range
            // between anchor_x and endeX.
            if (!pIntervall.isGateIntervall) if (pIntervall.x2 > anchor_x && pIntervall.x1 < endeX) return true;
           }
         }
       }
      // vertikale Untersuchung
      if (anchor_x >= 0 && (endeX < MAX_COLS)) {
        for (int i = anchor_x + 1; i < endeX; i++) {
          Tensor pTensor;
          if (rasterArray[1][i] != null) {
            pTensor = rasterArray[1][i];
            for (int j = 0; j < pTensor.size(); j++) {
              Intervall pIntervall;
              pIntervall = (Intervall) rasterArray[1][i].get(j);
              if (!pIntervall.isGateIntervall) if (pIntervall.x2 > anchor_y && pIntervall.x1 < endeY) return true;
             }
           }
         }
        // With no wire inside, the answer comes from the gate list's own overlap test.
        return gatelist.isIntersectionGateCursor(aPoint, dim);
       } else return true;
     } else return true;
   }

  // =====================================================================
  /** Prevents that a line will be drawn at a gate surface */
  public boolean isLineGateIntersection(Point anchor1, Point anchor2)
  // =====================================================================
   {
    // Delegates to the gate list; true means the line from anchor1 to anchor2 would cross a gate.
    return gatelist.isIntersectionLineGate(anchor1, anchor2);
   }
   // =====================================================================
   public void setWireList() {
     // neue WireList anlegen und alle Gatter daran anschliessen
     wirelist = new WireList(tstable, VList.getMaxWires());
     // The WireList is sized from VList.getMaxWires, so it must be built after a connection pass;
     // every gate is then attached to the new list.
     for (int i = 0; i < gatelist.size(); i++) {
          ((Gate)gatelist.get(i)).activateGate(wirelist);
     }
  }
  // =====================================================================
  //       Starts or stops all self-running gates
  //       (switches, generators, oscilloscopes, logical ones)
  // =====================================================================
  public void startActiveItems(boolean activate){
  // Each self-running gate type is started or stopped with its own method; other gate types are
  // left alone, and the cast relies on the type code matching the gate's class.
  Gate pTmpGate;
  for (int i = 0; i < gatelist.size(); i++){
    pTmpGate = (Gate)gatelist.get(i);
    int type = pTmpGate.getGateType();
    if (type == SWITCH ) {
        if (activate) ((Switch)pTmpGate).startSwitch();
        else ((Switch)pTmpGate).stopSwitch();
    } else if (type == GENERATOR ) {
        if (activate) ((Generator)pTmpGate).startTrigger();
        else ((Generator)pTmpGate).stopTrigger();
    } else if (type == VAR_GENERATOR ) {
        if (activate) ((VarGenerator)pTmpGate).startRun();
        else ((VarGenerator)pTmpGate).stopRun();
    } else if (type == OSZILLOSKOP ) {
        if (activate) ((Oszilloskop)pTmpGate).startOszi();
        else ((Oszilloskop)pTmpGate).stopOszi();
    } else if (type == LOGICAL_ONE ) {
        if (activate) ((LogicalOne)pTmpGate).startOne();
        else ((LogicalOne)pTmpGate).stopOne();
    }
  }
  }
   // maximalen Speicherplatz auf dem Bildschirm sinnvoll nutzbar machen
   // =====================================================================
    public void shiftCircuitToOrigin()
   // =====================================================================
    {
    // getMargin returning null means no shift is needed and nothing happens; otherwise the circuit
    // is rebuilt on a new thread through run and drawFromFile, with editOperation keeping repaints
    // sparse.
    Point shift = null;
    if ((shift =  Funcs.getMargin(gatelist, rasterArray)) != null) {
    editOperation = true;
    circuitLoader = new CircuitSerializer(this, shift);
    new Thread(this).start();
    }
    }
   // =====================================================================
   public void blockInputAndWait(boolean status) {
    // Without a mouse handler there is nothing to block, and the call does nothing.
    ContentMouseEventHandler mouser = getContent().getMouser();
    if (mouser != null) mouser.setBlockAndWait(status);
   }
   // =====================================================================
   public void run() {
    // Thread entry used by shiftCircuitToOrigin; all the work is in drawFromFile.
    drawFromFile();
   }
   // =====================================================================
   /** Draws currrentCircuit completely */
   // =====================================================================
   public void drawFromFile() {
   if (circuitLoader == null) return;
   Vector pGateVector, pIntervallVector;
   Gatetron pTron;
   ExtronSerializer saveExtron;
   Intron pIntron;
   Gate pGate;
   StringBuffer helper;

   // Input stays blocked from here until each exit, including the early return after a failed
   // sub-circuit, so the user cannot edit a half-loaded grid.
   blockInputAndWait(true);
   clearRaster();  // Alle Pointer im Raster-Array
   gatelist.removeAllElements(); // Alle Gatter aus dem Gitter
   // Gates are placed first with automaticDraw set, then wires, so wire segments meet gate
   // intervals already in the grid.
   automaticDraw = true;
   pGateVector = circuitLoader.getGateVector();
   Statusbar.info(2, nrOfGatesString + Integer.toString(pGateVector.size()), Color.green);
   // save the current Extron to restore it afterwards
   saveExtron = Extron.currentExtron;
   for (int i = 0; i<pGateVector.size();i++) {
          pTron = (Gatetron)pGateVector.get(i);
          // if Extron circuit
          if (pTron.type == EXTRON) {
      pGate = Extron.buildExtron(tstable, this, pTron);
      // A sub-circuit that cannot be built aborts the whole load: the grid and gates are cleared,
      // the saved Extron is restored, an error dialog names the file (empty if unknown) and input
      // is unblocked.
      if (pGate == null || (((Extron)pGate).getExtronCircuit()) == null) {
      String aFile = pTron.extronFileName;
      if (aFile == null) aFile = "";
      clearRaster();  // Alle Pointer im Raster-Array
      gatelist.removeAllElements(); // Alle Gatter aus dem Gitter
      // restore and state-recovery
      Extron.setCurrentExtron(saveExtron);
      wrongFileMessage(aFile);
      automaticDraw = false;
      ContentPtr.repaint();
      blockInputAndWait(false);
      return;
      }
      pGate.setContainer();
          } else {
      // Stored grid references are turned into pixels: pRef_x 3 becomes 3 << 4 = 48.
      pGate = Gate.createGate(tstable, this, pTron.type, pTron.orientation, new Point(pTron.pRef_x << 4, pTron.pRef_y << 4));
          }
      if (pGate != null) {
      // An extra value of -1 means the gate has none to restore.
      if (pTron.extra != -1) pGate.setExtraValue(pTron.extra);
              gatelist.addGate(pGate);
              searchAllConnections();
              // A null gate is reported in the status bar and skipped; loading goes on with the
              // next entry.
              if (!quickLoading && !editOperation) ContentPtr.repaint();
        }
        else Statusbar.info(1, nullGateString, null);
      }
      // last look for the state and restoring the baseExtron
      Extron.setCurrentExtron(saveExtron);

  ContentPtr.repaint(); // alles nochmal neu darstellen

      pIntervallVector = circuitLoader.getIntervallVector();
      int segAnz = pIntervallVector.size();
      // Progress step per wire in status-text width units. Example: width 100 and 400 wires give
      // 0.25, so one '|' is added every fourth wire; with 50 wires the step is 2.0 and one '|' is
      // added per wire.
      double statusbarDivisor = (double) Statusbar.getTextWidth() / segAnz;
      int outputArg = 0; // Schrittweise Weitergabe fuer die Statusbar-Ausgabe
      double newOutputArg = 0.0;
      Statusbar.info(1, nrOfWiresString + Integer.toString(pIntervallVector.size()), Color.green);
      helper = new StringBuffer();

      for (int i = 0; i<pIntervallVector.size();i++) {
      pIntron = (Intron)pIntervallVector.get(i);
      int position = pIntron.lineNr;
      int orientation = pIntron.direction;
      if (rasterArray[orientation][position] == null) {
      rasterArray[orientation][position] = new Tensor(this, 5, orientation, position);
      }
      rasterArray[orientation][position].addIntervallFromFile(pIntron.x1, pIntron.x2);
      // The loading variant of the connection pass runs after each wire, so a wire that causes a
      // short circuit is undone right after it is added.
      searchAllConnections2();
      if (!quickLoading && !editOperation){
      ContentPtr.repaint(); // alles nochmal neu darstellen
      }
      else if ((i % 20) == 0) ContentPtr.repaint();
      // extends the progress bar in the statusbar-zone
      // --------------------
      newOutputArg = newOutputArg + statusbarDivisor;
      if (((int) newOutputArg) > outputArg) {
          outputArg = (int) newOutputArg;
          helper.append("|");
          Statusbar.info(0, helper.toString(), Color.green);
      }
    }
    // Both flags are cleared before input is unblocked, so edits after loading use the normal
    // insert path and repaint after every step.
    automaticDraw = false;
    editOperation = false;
    blockInputAndWait(false); // unblocking the threads and restoring

    Statusbar statusbar = SidicS.getStatusbar();
    
   // A final recount, connection pass and repaint update the status bar and drawing for the
   // finished circuit.
   updateCircuit(); // paint & count

   if (statusbar != null)
   statusbar.info(0, "CIRCUIT READY", Color.green, 7, true);
   
  }
   // =====================================================================
   public void initSimulation(){
   // Order matters: the table is cleared, wires allocated, owners found and states reset before
   // setWireList, then propagation is unlocked and run, and owners are checked again to apply the
   // first computed values.
   Statusbar.info(2, "INIT", Color.green);
   tstable.clearTSTable();
   gatelist.setAllLocalWires(); // allocating wire[n]
   gatelist.initFirstPropagation(); // to determine all owning Propagators
   gatelist.resetAllStates(); // setting a default value
   setWireList(); // now, everything is ready for the propagation kernel
   TauGate.setPropagateLock(false);
   tstable.propagate(); // proposed initial mapping on the wire[]
   gatelist.initFirstPropagation(); // apply first calculated values if necessary
   }
   // =====================================================================
   public void stopSimulation(){
   // Resets gate states and propagates once more without rebuilding the wire list or changing the
   // propagation lock.
   tstable.clearTSTable();
   gatelist.initFirstPropagation(); // to determine all owning Propagators
   gatelist.resetAllStates(); // setting a default value
   tstable.propagate(); // proposed initial mapping on the wire[]
   }
   // variant of searchAllConnections used while loading wires from file
   public void searchAllConnections2()
  {
  // Unlike searchAllConnections it does not refresh the junctions, it tries the wire stack before
  // the gate stack, and it pops every recorded wire in one retry.
  int count = 0;
  boolean calculated;
  do {
    calculated = true;
    idCount = 0;
    VList.clearList();
    for (int orient = 0; orient < 2; orient++)
        for (int i = 0; i < rasterArray[orient].length; i++)
        {
            Tensor pTensor;
            if ((pTensor = rasterArray[orient][i]) != null)
            {
                if (pTensor.size() == 0)
                   rasterArray[orient][i] = null;
                else
                {
                    for (int j = 0; j < pTensor.size(); j++) { // Calculates in one row
                      Intervall startElement = (Intervall) pTensor.get(j);
                      Intervall endElement;
                      if ((endElement = startElement.getEndFromStart(idCount)) != null) {
                        VList.addVerbindung(new Verbindung(this, idCount, startElement, endElement));
                        idCount++;
                      }
                    }
                }
            }
        }
    VList.redundantFirstOrder();
    VList.findIdentPoints();
    Gate shortGate;
    if ((shortGate = gatelist.findOutPinShortcircuit()) != null)
         {
          calculated = false;
          Statusbar.info(0, shortCircuitString + shortGate.toString(), Color.yellow);
          if (!Tensor.insertStack.isEmpty()) {
          Statusbar.info(2, insertStackSizeString + Integer.toString(Tensor.insertStack.size()), null);
	        Intervall pIntervall = (Intervall) Tensor.insertStack.peek();
	        while (!Tensor.insertStack.isEmpty()) {
	    		pIntervall = (Intervall) Tensor.insertStack.pop();
	    		Statusbar.info(1, removeWireString + pIntervall.toString(), null);
	    		pIntervall.removeIntervall();
	   	    }
	   	  }
	   	  else {
            if (!GateList.insertStack.isEmpty()) {
            shortGate = (Gate) GateList.insertStack.pop();
            Statusbar.info(1, removeGateString + shortGate.toString(), null);
            gatelist.removeGate(shortGate);
	        } else
            {
                // Nothing is left to undo, so the loop ends with the short circuit still present.
                Statusbar.info(1, "Error not correctable" , null);
                calculated = true;
            }
         }
     }
  } while (!calculated);
    // Both insert stacks are emptied so the next pass starts without stale entries.
    if (!Tensor.insertStack.isEmpty()) Tensor.insertStack.removeAllElements();
    if (!GateList.insertStack.isEmpty()) GateList.insertStack.removeAllElements();
  }
   // =====================================================================
  /** Draws currrentCircuit completely */
   // =====================================================================
   public void drawExtronFromFile(CircuitSerializer mainCircuit, JComponent aFrame) {
   // Loads a stored circuit into this grid without clearing it first, without blocking input or
   // saving the current Extron, and repaints the given component instead of the Content.
   if (mainCircuit == null) return;
   Vector pGateVector, pIntervallVector;
   Gatetron pTron;
   Intron pIntron;
   Gate pGate;
   automaticDraw = true;
   pGateVector = mainCircuit.getGateVector();
   for (int i = 0; i<pGateVector.size();i++) {
          pTron = (Gatetron)pGateVector.get(i);
          // if Extron circuit
          if (pTron.type == EXTRON) {
      pGate = Extron.buildExtron(tstable, this, pTron);
      // A failed sub-circuit clears this grid, shows the error dialog and ends the load.
      if (pGate == null || (((Extron) pGate).getExtronCircuit()) == null) {
      String aFile = pTron.extronFileName;
      if (aFile == null) aFile = "";
      clearRaster();  // Alle Pointer im Raster-Array
      gatelist.removeAllElements(); // Alle Gatter aus dem Gitter
      wrongFileMessage(aFile);
      automaticDraw = false;
      ContentPtr.repaint();
      return;
      }
      pGate.setContainer();
          } else {
      // Grid references become pixels by shifting left by 4, as in drawFromFile.
      pGate = Gate.createGate(tstable, this, pTron.type, pTron.orientation, new Point(pTron.pRef_x << 4, pTron.pRef_y << 4));
          }
      if (pGate != null) {
      if (pTron.extra != -1) pGate.setExtraValue(pTron.extra);
              gatelist.addGate(pGate);
              searchAllConnections();
        }
      }
      pIntervallVector = mainCircuit.getIntervallVector();
      for (int i = 0; i<pIntervallVector.size(); i++) {
      pIntron = (Intron)pIntervallVector.get(i);
      int position = pIntron.lineNr;
      int orientation = pIntron.direction;
      if (rasterArray[orientation][position] == null) {
      rasterArray[orientation][position] = new Tensor(this, 5, orientation, position);
      }
      // Each wire is added and checked right away with the loading connection pass.
      rasterArray[orientation][position].addIntervallFromFile(pIntron.x1, pIntron.x2);
      searchAllConnections2();
    }
    automaticDraw = false;
    aFrame.repaint(); // alles nochmal neu darstellen
   }
  // =====================================================================
  public boolean segmentsContainedIn(Rectangle dim) {
   // The rectangle's pixel bounds become grid cells clamped to 0..ZELLEN; the start cell skips the
   // first partly covered line. Example: (16,16) with size 48x32 gives rows 2 to 3 and columns 2
   // to 4.
   int by = (dim.y >> 4) + 1;
   if (by < 0) by = 0;
   int ey = (dim.y + dim.height) >> 4;
   if (ey > ZELLEN) ey = ZELLEN;
   int bx = (dim.x >> 4) + 1;
   if (bx < 0) bx = 0;
   int ex = (dim.x + dim.width) >> 4;
   if (ex > ZELLEN) ex = ZELLEN;
   int i, j;

   for (i = by; i <= ey; i++) {
       if (rasterArray[0][i] != null) for (j = 0; j < rasterArray[0][i].size(); j++) {
          Intervall pIntervall = (Intervall)(rasterArray[0][i].get(j));
          // A row segment counts when it overlaps the open column range (bx, ex).
          if ((pIntervall.x2 > bx) && (pIntervall.x1 < ex)) return true;
       }
   }
   for (i = bx; i <= ex; i++) {
       if (rasterArray[1][i] != null) for (j = 0; j < rasterArray[1][i].size(); j++) {
          Intervall pIntervall=(Intervall)(rasterArray[1][i].get(j));
          // A column segment counts when it overlaps the open row range (by, ey).
          if ((pIntervall.x2 > by) && (pIntervall.x1 < ey)) return true;
       }
   }
   return false;
  }
  // =====================================================================
  public boolean gatesContainedIn(Rectangle dim) {
   // True if any gate rectangle intersects the pixel rectangle.
   for (int i = 0; i < gatelist.size(); i++) {
   Gate pTmpGate = (Gate)gatelist.get(i);
   if (dim.intersects(pTmpGate.gateRect)) return true;
   }
   return false;
  }
  // =====================================================================
  public void wrongFileMessage(String aFile) {
      // Shows a modal error dialog over the main frame naming the file, then marks the load as
      // aborted in status slot 0.
      JOptionPane.showMessageDialog(SidicS.mainFrame, "ERROR IN LOADING CIRCUIT FROM FILE:" + Statics.line_Feed +
      aFile + Statics.line_Feed + "WRONG CIRCUIT FILE", "ERROR", JOptionPane.ERROR_MESSAGE);
      Statusbar.info(0, "LOADING ABORTED", Color.yellow);
   }
}
