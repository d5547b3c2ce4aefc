import java.util.Vector;

/**
 * diese Subklasse von Vector speichert noch die Draht ID,
 * die jedem hinzugefügten Punkt zugewiesen wird
 */

public final class IdentPunktVector extends Vector {
  
  private int id;
  
  public IdentPunktVector(int sz,int capinc,int id) {
    super(sz,capinc);
    this.id=id;
  }
  
  public void addPunkt(Punkt p) {
    // Every point added through addPunkt is stamped with the wire id given at construction; points
    // added with plain add keep their old id.
    p.currentWireId=id;
    add(p);
  }

}
