import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Vector;

public final class JunctionList extends Vector implements Statics {

  public JunctionList(int initialCapacity, int capacityIncrement) {
    super(initialCapacity, capacityIncrement);
  }

  /**
   * helper-method for removing unnecessary junctions and wire-sections
   * while the gitter-raster is drawn from the CellElements
   * @return int, the size of the vector for optimizing the calling loop
   */
  public int updateJunctionList() {
    Junction junction;
    Intervall intervall0;
    Intervall intervall1;

    int vectorSize = this.size();
    int i = 0;
    int junctionSize;
    // i advances only when nothing is removed. After a removal, the next junction shifts into slot
    // i and vectorSize is refreshed.
    while (i < vectorSize) {
      junction = (Junction)this.get(i);
      junctionSize = junction.size();
      junction.justVisited=false;
      // Junctions with two intervalls that touch a gate are kept, because the gate pin needs its
      // connection point.
      if (junctionSize <= 2) { //can be removed
        if (junction.isSize2GateJunction()){
          i++;
          continue;
        }
        if (junctionSize == 2) {
          //remove the link between them and mark both to be joined
          intervall0 = (Intervall) junction.get(0);
          intervall1 = (Intervall) junction.get(1);
          // Joining two intervalls is left to their parent. A single remaining intervall has only
          // its end reference to this junction cleared.
          intervall0.getParent().joinAdjacentWhenJunctionRemoved(intervall0, intervall1);
        } else if (junctionSize == 1){ //a wire within only one intervall
          //there is no use for such a connection
          intervall0 = (Intervall) junction.get(0);
          if (intervall0.x1Junction == junction) {
            intervall0.x1Junction = null;
          } else if (intervall0.x2Junction == junction) {
            intervall0.x2Junction = null;
          }
        }

        //remove this junction
        this.remove(junction);
        vectorSize = this.size();
      } else {
        i++;
      }
    }
    // Returns the size after pruning. Only junctions with three or more intervalls, or
    // gate-attached junctions with two, remain.
    return vectorSize;
  }

  public void drawJunctions(final Graphics2D g) {
    Junction junction;
    Color col = g.getColor();
    g.setColor(solderCol);
    //distinguish between image- and method loetpunkt
    if (Junction.solderImage != null) {
      for (int i = 0; i < this.size(); i++) {
        junction = (Junction) this.get(i);
        junction.drawJunctionImage(g);
      }
    } else {
      for (int i = 0; i < this.size(); i++) {
        junction = (Junction) this.get(i);
        junction.drawJunction(g);
      }

    }
    g.setColor(col);
  }


}
