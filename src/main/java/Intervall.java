/*
 * Holds one straight, axis-aligned wire segment on the grid: direction 0 is horizontal, any other
 * value vertical, lineNr is its row or column and x1..x2 its extent. Segments join at corners into
 * doubly linked chains through next and prev, or attach to Junction objects at an end.
 * searchCorner finds a perpendicular neighbour in the Tensor table and setPointer splices the
 * chains, reversing one when needed. Traversals from a head (prev null) stamp currentConnectionNr
 * and collect free end points or Path objects, while the clear methods remove whole chains from
 * their owning Tensor.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public final class Intervall implements Statics
{

  /**
   * Static debug switches read only by drawIntervall: the first two choose tail colours, the third
   * draws free corner points as dots.
   */
  public static boolean SOLITARY_DEBUG_ON     = false;
  public static boolean CURRENTEDGE_DEBUG_ON  = false;
  public static boolean HEADTAIL_DEBUG_ON     = false;
  public        boolean isGateIntervall;

  private             Gate        containerGate;
  private             Tensor      parent;  // das Tensor das die Intervalle verwaltet.
          /**
           * Copied from the parent Tensor at construction; for a vertical segment x and y are
           * swapped when points are built.
           */
          public      int         direction,lineNr;

          /** Anfangswerte der Intervalle */
          public      int         x1,
                                  x2;

          /** verweis auf weitere Intervalle. */
          public      Intervall   next,
                                  prev = null;


          /** verbindung zu evtl. ANfang, Endpunkt der Strecke */
          public      Junction    x1Junction,x2Junction;

          /** die Punkte, die den Punktinhalt darstellen */
          public      Point       p1,p2;

          /** die Punkte, die den realpunktinhalt darstellen */
          public      Punkt       rp1,rp2;
          /**
           * Number of the connection last traced through this segment by getEndElement,
           * getEndFromStart or getEndpoints; -1 until one of them runs.
           */
          public      int         currentConnectionNr  = -1;
          /**
           * Free grid end chosen by getEndFromStart, or null for inner segments and for ends
           * carrying a junction.
           */
          public      Punkt       currentEdge          = null;

          public      boolean     traverseFlag;


// Konstruktor bei dem nicht die Reale Knotenverbindung übergeben wird
// sondern nur das Tensor, Exensionsbeginn, und -ende.
  public  Intervall (Tensor Parent,int XstartPos,int XendPos) {

    parent        = Parent;
    traverseFlag  = false;
    x1Junction  = null;
    x2Junction  = null;
    direction     = Parent.getDirection();
    lineNr        = Parent.getLineNr();

    // Stores the extent so that x1 is never greater than x2; e.g. (9,4) becomes x1=4, x2=9.
    if (XstartPos<XendPos) {
        x1=XstartPos;
        x2=XendPos;
    }
    else {
        x1=XendPos;
        x2=XstartPos;
    }

    // Must follow the ordering above, since the points are built from the final x1 and x2.
    realCoordinates();

    isGateIntervall = false;
    containerGate   = null;

  }


// Konstruktor mit zusätzlichen Knotenverbindungen an Anfang und Ende.
  public  Intervall (  Tensor Parent,
                        int XstartPos,
                        int XendPos,
                        Junction x1Knot,
                        Junction x2Knot  ) {

    this (Parent,XstartPos,XendPos);

    // The base constructor clears both junctions, so they are set afterwards and each non-null
    // junction is told about this segment.
    x1Junction = x1Knot;
    x2Junction = x2Knot;

    // und damit ist die Verbindung zutode geritten.
    if (x1Junction!=null)
      x1Junction.addIntervall(this);
    if (x2Junction!=null)
      x2Junction.addIntervall(this);

  }

  public  void            removeIntervall (){
    parent.removeIntervall (this);
  }

  public  Gate            getContainerGate() {
    return containerGate;
  }

  public  void            setContainerGate(Gate Gate) {
    containerGate = Gate;
  }

  /**
   * Reaches the junction list through the parent's Gitter, so a parent is required.
   */
  public  JunctionList    getJunctions() {
    return parent.getGitter().getJunctions();
  }

  /**
   * Each grid cell is 16 pixels (shift by 4); e.g. horizontal lineNr 2 with x1 3 gives rp1 (3,2)
   * and p1 (48,32).
   */
  private void            realCoordinates() {

    if (direction == 0) {
        rp1       = new Punkt(x1,lineNr     );
        rp2       = new Punkt(x2,lineNr     );

        p1        = new Point(x1<<4,lineNr<<4);
        p2        = new Point(x2<<4,lineNr<<4);
    }
    else {  // DIR IS VERTIKAL ,SWITCHING COORDINATES !!!
        rp1       = new Punkt(lineNr,x1     );
        rp2       = new Punkt(lineNr,x2     );

        p1        = new Point(lineNr<<4,x1<<4);
        p2        = new Point(lineNr<<4,x2<<4);
    }

    rp1.currentWireId = -1;
    rp2.currentWireId = -1;

  }
 /**
  * Rewrites the existing point objects in place, so holders of p1 or rp1 see the new position;
  * call after changing x1, x2 or lineNr.
  */
 public void            recalcRealCoordinates () {
   if (direction == 0) {
        rp1.x     = x1;
        rp1.y     = lineNr;
        rp2.x     = x2;
        rp2.y     = lineNr;

        p1.x      = x1<<4;
        p1.y      = lineNr<<4;
        p2.x      = x2<<4;
        p2.y      = lineNr<<4;
    }
    else {  // DIR IS VERTIKAL ,SWITCHING COORDINATES !!!
        rp1.x     = lineNr;
        rp1.y     = x1;
        rp2.x     = lineNr;
        rp2.y     = x2;

        p1.x      = lineNr<<4;
        p1.y      = x1<<4;
        p2.x      = lineNr<<4;
        p2.y      = x2<<4;
    }
 }

  /**
   * True for a segment unlinked on both sides or one given a free end by getEndFromStart.
   */
  public  boolean        hasBorderPoint(){

    if (next==null&&prev==null)
      return true;

    if (currentEdge!=null)
      return true;

    return false;

  }

  /**
   * Only tails (next null) get a colour choice: with SOLITARY_DEBUG_ON a solitary segment uses
   * solitaryCol, otherwise HEADTAIL_DEBUG_ON selects endCol, else lineCol; afterwards lineCol is
   * restored, and the other segments draw in whatever colour is current.
   */
  public  void      drawIntervall (Graphics2D g) {


// ZUERST DIE LINE //
    if (next == null) {

      if (SOLITARY_DEBUG_ON) {
        if (isSolitary())
          g.setColor(solitaryCol);
        else
        if (HEADTAIL_DEBUG_ON)
          g.setColor(endCol);
        else
          g.setColor(lineCol);
        }

      else
        if (HEADTAIL_DEBUG_ON)
          g.setColor(endCol);
        else
          g.setColor(lineCol);

      g.drawLine(p1.x,p1.y,p2.x,p2.y);
      g.setColor(lineCol);
    }

    else
      g.drawLine(p1.x,p1.y,p2.x,p2.y);

    // Free points are drawn as 2-pixel dots; currentEdge is in grid units and is scaled to pixels
    // first.
    if (CURRENTEDGE_DEBUG_ON) {
      if (currentEdge != null) {
        g.setColor      (Statics.cEdgeCol);
        g.fillOval      (currentEdge.x<<4,currentEdge.y<<4,2,2);
        g.setColor      (lineCol);
      }
      else
      if (next == null && prev==null) {
        g.setColor      (Statics.cEdgeCol);
        g.fillOval      (p1.x,p1.y,2,2);
        g.fillOval      (p2.x,p2.y,2,2);
        g.setColor      (lineCol);
      }
    }

  }

  /**
   * Stricter than hasBorderPoint: no chain neighbours and no junction at either end.
   */
  public  boolean        isSolitary() {

    if (next==null)
      if (prev==null)
        if (x1Junction==null)
          if (x2Junction==null)
      return true;

    return false;

  }

  /**
   * Unregisters from both junctions but leaves x1Junction and x2Junction set.
   */
  public  void             removeJunctions () {
    if (x1Junction != null)
      x1Junction.remove (this);
    if (x2Junction != null)
      x2Junction.remove (this);
  }

  /**
   * Both junctions must be non-null, since addIntervall is called on each without a check.
   */
  public  void             setJunctions (Junction x1,Junction x2) {

    x1Junction = x1;
    x2Junction = x2;

    x1.addIntervall (this);
    x2.addIntervall (this);

  }

  public  void             addIntervall () {
    if (parent != null)
      parent.addItem (this);
  }

  public  Tensor           getParent ()
  {return parent;}

  public  boolean        hasNext() {

    if (next==null)
      return false;
    else
      return true;

  }

  public  boolean        hasPrev() {

    if (prev==null)
      return false;
    else
      return true;

  }

  /**
   * Follows next from the given segment; meeting it again means a closed chain, so a status
   * message is shown, Content.specialDraw and Gitter.cycleStart are set for painting and the
   * cycle's area is repainted at once. A chain ending in null gives false.
   */
  public  boolean        isCyclic (Intervall cycleStart) {

    Intervall Start = cycleStart;

    while ( cycleStart.next != null) {
      cycleStart = cycleStart.next;
      if (cycleStart == Start) {
        Statusbar.info          (0,"Found a Cycle!",Color.yellow); // auf dem Bildschirm
        Content.specialDraw     = true;
        Gitter.cycleStart       = cycleStart;
        parent.getGitter().ContentPtr.paintImmediately (getCycleBounds(cycleStart));
        return true;
      }
    }
    return false;
  }

  /**
   * Collects grid extents, horizontal segments widening x and vertical ones y, then adds one cell
   * of margin per side and converts to pixels.
   */
  public  Rectangle      getCycleBounds (Intervall cycleStart) {

    int xMin, yMin, xMax, yMax;

    Intervall Start = cycleStart;

    if (cycleStart.direction == 0) {
      xMin = xMax = cycleStart.x1;
      xMax = cycleStart.x2;
      yMin = yMax = cycleStart.lineNr;
    }
    else {
      yMin = yMax = cycleStart.x1;
      yMax = cycleStart.x2;
      xMin = xMax = cycleStart.lineNr;
    }

    // The loop ends only on returning to the start, so the chain must be a cycle, as isCyclic has
    // found before this is called.
    do  {

      cycleStart = cycleStart.next;

      if (cycleStart.direction == 0) {

         if (cycleStart.x1 < xMin)
           xMin = cycleStart.x1;

         if (cycleStart.x2 > xMax)
           xMax = cycleStart.x2;

      }
      else {  // ICH BIN VERTIKAL

         if (cycleStart.x1 < yMin)
           yMin = cycleStart.x1;

         if (cycleStart.x2 > yMax)
           yMax = cycleStart.x2;

      }
      if (cycleStart == Start)
        break;

    }
    while (true);

    // Example: x 2..5 and y 3..6 give Rectangle(16,32,80,80).
    return new Rectangle(  (xMin-1)<<4,
                           (yMin-1)<<4,
                           ((xMax-xMin)+2)<<4,
                           ((yMax-yMin)+2)<<4);

  }

  /**
   * Removes every segment after this one along next, then this one.
   */
  public  void             clearPath () {

    Intervall cycleStart = next;

    while (cycleStart != null) {

      // The successor is read before removal; the walk stops at the chain end or on coming back to
      // this segment, so a cycle is removed once.
      Intervall i = cycleStart.next;
      cycleStart.removeIntervall    ();
      cycleStart   = i;

      if (cycleStart == this)
        break;

    }

    this.removeIntervall ();

  }

  /**
   * Static variant of clearPath() starting from a given segment.
   */
  static public  void             clearCycle (Intervall start) {

    Intervall cycleStart = start;
    cycleStart = cycleStart.next;

    while (cycleStart != null) {

      Intervall i = cycleStart.next;
      cycleStart.removeIntervall    ();
      cycleStart   = i;

      if (cycleStart == start)
        break;

    }

    start.removeIntervall ();

  }


  /**
   * Also stops at start and removes it; searchCorner passes the neighbour that closed a cycle.
   */
  public  void             clearPath (Intervall start) {

    Intervall cycleStart = next;

    while (cycleStart != null) {

      Intervall i = cycleStart.next;
      cycleStart.removeIntervall    ();
      cycleStart   = i;

      if (cycleStart == this)
        break;

      if (cycleStart == start) {
        start.removeIntervall ();
        break;
      }

    }

    this.removeIntervall ();

  }

  /**
   * Removes the segments after h up to and including t, or up to h if the walk returns there
   * first; t must be reachable from h along next.
   */
  public  void             clearPath (Intervall h,Intervall t) {

    Intervall head = h;
    Intervall cycleStart = h.next;

    while (cycleStart != null) {

      Intervall i = cycleStart.next;
      cycleStart.removeIntervall    ();
      cycleStart   = i;

      if (cycleStart == head)
        break;

      if (cycleStart == t) {
        break;
      }

    }

    cycleStart.removeIntervall ();

  }

  /**
   * Looks at each end without a junction for a perpendicular segment ending on this line. A
   * matching end with a junction is shared; otherwise the chains are linked with setPointer. If
   * both ends were linked and a cycle results, the cycle is removed and false returned; every
   * other outcome, including no match, gives true.
   */
  public boolean         searchCorner (      Tensor Segmente[][]) {

// Position x1          // SECTION ONE , check for corner at x1(P1)

    Tensor            Segmente1;
    Intervall         h;
    int               j;
    boolean           check;

    check = false;

    if (x1Junction == null) {

      Segmente1 = Segmente [(direction+1)%2][x1];


      if (Segmente1 != null)
        for (j=0;j<Segmente1.size();j++) {
          h = (Intervall) (Segmente1.get(j));
          if (h.x1 == lineNr)  {

            // Only the first match is used; sharing a junction leaves check false, so no cycle
            // test follows.
            if (h.x1Junction != null) {
              h.x1Junction.addIntervall (this);
              x1Junction=h.x1Junction;
              break;
            }

            setPointer(h);

            check = true;
            break;

          }
          else if (h.x2 == lineNr)  {

            if (h.x2Junction != null) {
              h.x2Junction.addIntervall (this);
              x1Junction=h.x2Junction;
              break;
            }

            setPointer(h);

            check = true;
            break;

          }
        }
    } // SECTION ONE , check for corner at x1(P1)

// SECTION TWO , check for corner at x2(P2)


    if (x2Junction == null) {

      // Same search at x2; the first match returns, so at most one corner is made per end.
      Segmente1 = Segmente [(direction+1)%2][x2];

      if (Segmente1 != null) {
        for (j=0;j<Segmente1.size();j++) {
          h = (Intervall) (Segmente1.get(j));
          if (h.x1 == lineNr)       {

            if (h.x1Junction != null) {
              h.x1Junction.addIntervall (this);
              x2Junction=h.x1Junction;
              return true;
            }

            setPointer(h);

            // A cycle can close only when both ends were linked by pointers in this call.
            if (check==true) {
              if (isCyclic(h)) {
                clearPath(h);
                return false;
              }
            }
            return true;

          }

          else if (h.x2 == lineNr)  {

            if (h.x2Junction != null) {
              h.x2Junction.addIntervall (this);
              x2Junction=h.x2Junction;
              return true;
            }

            setPointer(h);

            if (check==true) {
              if (isCyclic(h)) {
                clearPath(h);
                return false;
              }


            }

            return true;
          }
        }
      }

    }
    return true;
  }



  /**
   * If h has no next, this goes after h, unless this already has a prev; then h's chain is
   * reversed first and this goes before h. A head h is handled the mirrored way; an h linked on
   * both sides is left unchanged.
   */
  public  void                setPointer(Intervall h) {

    if (h.next == null)
      if (prev != null)         {
        propagatePointerSwitch(h);
        h.prev    = this;
        next      = h;
      }
      else {
        h.next    = this;
        prev      = h;
      }
    else
      if (h.prev == null)
        if (next != null)         {
          propagatePointerSwitch(h);
          h.next    = this;
          prev      = h;
        }
        else {
          h.prev    = this;
          next      = h;
        }

  }

  /**
   * Swaps next and prev on each segment while walking in the original direction; e.g. A->B->C
   * reversed from A becomes C->B->A.
   */
  public  void                propagatePointerSwitch(Intervall h) {
    Intervall n,p;

    if (h.next != null) {

      p = h;

      do {

        n = p.next;
        p.next = p.prev;
        p.prev = n;
        p   = n;

      }
      while (p!=null);

    }
    else
      if (h.prev != null) {

        // h is a tail here, so the walk goes back along prev.
        n = h;

        do {

          p = n.prev;
          n.prev = n.next;
          n.next = p;
          n   = p;

        }
        while (n!=null);

      }



  }




 public String toString() {

      StringBuffer buffer = new StringBuffer (rp1.toString());
      buffer.append(rp2.toString());
      return buffer.toString();
}

 /**
  * Walks to the tail, stamping connNr on every segment passed and on this one; returns this if
  * there is no successor.
  */
 public  Intervall getEndElement (int connNr) {

      Intervall test = this;

      if (next != null) {
        do {
          test                    = test.next;
          test.currentConnectionNr= connNr;
        }
        while ( test.hasNext());
      }

      currentConnectionNr = connNr;

      return test;


 }

 public  Intervall getEndElement () {

      Intervall test = this;

      if (next != null) {
        do {
          test                    = test.next;

        }
        while ( test.hasNext());
      }

      return test;


 }

 /**
  * Mirror of getEndElement() along prev, yielding the head.
  */
 public  Intervall getStartElement () {

      Intervall test = this;

      if (prev != null) {
        do {
          test                    = test.prev;

        }
        while ( test.hasPrev());
      }

      return test;


 }


 /**
  * Works only from a head, otherwise null. Stamps connNr along the chain, clears currentEdge on
  * inner segments and sets it on head and tail to their free end unless that end has a junction; a
  * single segment gets none.
  */
 public  Intervall getEndFromStart(int connNr) {

      Intervall test = this;

      if (prev != null)
        return null;

      currentConnectionNr   = connNr;

      if (next == null) {
        currentEdge = null;
        return this;
      }

    currentEdge = null;

    if      (direction == 0) {

      if (next.lineNr == x1) {
        if (x2Junction == null)
          currentEdge = rp2;
      }
      else
      if                      (x1Junction == null)
        currentEdge = rp1;


    }
    else {

      if      (next.lineNr == x1) {
        if (x2Junction == null)
          currentEdge = rp2;
      }
      else
      if                      (x1Junction == null)
        currentEdge = rp1;

    }

    while ( test.hasNext()) {
          test                    = test.next;
          test.currentConnectionNr= connNr;
          test.currentEdge        = null;
     }

     test.currentEdge = null;

    // The tail is tested the same way against its predecessor.
    if      (test.direction == 0) {

      if (test.prev.lineNr == test.x1) {
        if (test.x2Junction == null)
          test.currentEdge = test.rp2;
      }
      else
      if                (test.x1Junction == null)
        test.currentEdge = test.rp1;

    }
    else {

      if      (test.prev.lineNr == test.x1) {
        if (test.x2Junction == null)
          test.currentEdge = test.rp2;
      }
      else
      if                      (test.x1Junction == null)
        test.currentEdge = test.rp1;

    }

      return test;

 }


 /**
  * Liefert den freien Endpunkt eines Kopf- oder Schwanzsegments, sonst null.
  */
 public  Punkt getUniqueEndpoint() {

   // The free end is the one not matching the neighbour's lineNr; inner or unlinked segments give
   // null, and junctions are ignored.
   if (next != null && prev == null) { // ICH BIN DER KOPF SEGMENT

     if (direction == 0) {
        return new Punkt(next.lineNr == x1 ? x2 : x1,lineNr);
     }
     else
        return  new Punkt(lineNr,next.lineNr == x1 ? x2 : x1);

   }
   else
     if (next == null && prev != null) { // ICH BIN DER SCHWANZ SEGMENT

        if (direction == 0)
          return new Punkt(prev.lineNr == x1 ? x2 : x1,lineNr);
        else
          return new Punkt(lineNr,prev.lineNr == x1 ? x2 : x1);

      }

   return null;
 }

 /**
  * Returns the start and end grid points of the connection beginning at this head, or null for an
  * inner segment or tail; stamps connectionNr along the way and prints the pair to standard
  * output.
  */
 public  Vector getEndpoints(int connectionNr) {

   Punkt      head,tail;
   Intervall  current;

   /** FEHLERZUSTAND :: unzulässiger schwanz , kopf */
   if (next != null && prev != null) {
     return null;
   }

   /** FEHLERZUSTAND :: nicht initialisierter kopf */
   if (next == null && prev != null) {
     return null;
   }

   Vector endpoints = new Vector(2,1);


   /** UNGAETTERT!!!! */
   if (next == null && prev == null) {

     // An unlinked segment's ends are taken in x1, x2 order.
     if (direction == 0) {
       head        = new Punkt (x1,lineNr);
       tail        = new Punkt (x2,lineNr);
     }
     else {
       head        = new Punkt (lineNr,x1);
       tail        = new Punkt (lineNr,x2);
     }

     endpoints.add (head);
     endpoints.add (tail);

     currentConnectionNr = connectionNr;

   }
   else {

     if (direction == 0) {
       if (next.lineNr == x1)
         head        = new Punkt (x2,lineNr);
       else
         head        = new Punkt (x1,lineNr);
     }
     else {
       if (next.lineNr == x1)
         head        = new Punkt (lineNr,x2);
       else
         head        = new Punkt (lineNr,x1);
     }

     endpoints.add (head);
     currentConnectionNr = connectionNr;

     current = this;

     // Runs at least once, since next is non-null in this branch.
     do {
       current                     = current.next;
       current.currentConnectionNr = connectionNr;
     }
     while (current.hasNext());


     if (current.direction == 0) {
       if (current.prev.lineNr == current.x1)   // ICH BIN HORIZONTAL
         tail      = new Punkt (current.x2,current.lineNr);
       else
         tail      = new Punkt (current.x1,current.lineNr);
     }
     else {
       if (current.prev.lineNr == current.x1)   // ICH BIN VERTIKAL
         tail      = new Punkt (current.lineNr,current.x2);
       else
         tail      = new Punkt (current.lineNr,current.x1);
     }
     endpoints.add (tail);

   }

   System.out.print ((Punkt)endpoints.firstElement());
   System.out.print ("<-("+Integer.toString(connectionNr)+")->");
   System.out.println((Punkt)endpoints.lastElement());

   return endpoints;

 }

 /**
  * Builds a Path for the chain from this head: free start point, every segment in link order, then
  * the free end point; inner segments and tails give null.
  */
 public  Path follow() {

   Punkt      head,tail;
   Intervall  current;

   /** FEHLERZUSTAND :: unzulässiger schwanz , kopf */
   if (next != null && prev != null) {
     return null;
   }

   /** FEHLERZUSTAND :: nicht initialisierter kopf */
   if (next == null && prev != null) {
     return null;
   }

   Path path = new Path(10,10);

   /** UNGAETTERT!!!! */
   if (next == null && prev == null) {

     if (direction == 0) {
       head        = new Punkt (x1,lineNr);
       tail        = new Punkt (x2,lineNr);
     }
     else {
       head        = new Punkt (lineNr,x1);
       tail        = new Punkt (lineNr,x2);
     }

     path.add (head);
     path.add (this);
     path.add (tail);

   }
   else {

     if (direction == 0) {
       if (next.lineNr == x1)
         head        = new Punkt (x2,lineNr);
       else
         head        = new Punkt (x1,lineNr);
     }
     else {
       if (next.lineNr == x1)
         head        = new Punkt (lineNr,x2);
       else
         head        = new Punkt (lineNr,x1);
     }

     path.add (head);
     path.add (this);

     current = this;

     do {
       current                     = current.next;
       path.add (current);
     }
     while (current.hasNext());


     if (current.direction == 0) {
       if (current.prev.lineNr == current.x1)   // ICH BIN HORIZONTAL
         tail      = new Punkt (current.x2,current.lineNr);
       else
         tail      = new Punkt (current.x1,current.lineNr);
     }
     else {
       if (current.prev.lineNr == current.x1)   // ICH BIN VERTIKAL
         tail      = new Punkt (current.lineNr,current.x2);
       else
         tail      = new Punkt (current.lineNr,current.x1);
     }
     path.add (tail);

   }

   return path;

 }

}
