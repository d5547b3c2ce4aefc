/*
 * Collects gates paired with integer ids in a Vector kept sorted by id, so any duplicate ids sit
 * next to each other and can be found in one linear pass.
 */
import java.util.Vector;

public final class TestList extends Vector implements Statics {
  class idGate{
    public int id;
    public Gate gt;

    public idGate(int id, Gate gt){
      this.id = id;
      this.gt = gt;
    }
  }

  public TestList(int initialCapacity,int capacityIncrement){
    super(initialCapacity,capacityIncrement);
  }

  // sortiert nach id einfuegen
  public void addElement(int id, Gate gt){
    int elementPos = 0;
    int vSize = size();
    // Stops at the first entry whose id is not smaller, so a new entry goes before existing ones
    // with the same id; adding 5 to ids [3,5,7] inserts it at index 1.
    while((elementPos < vSize)&&(((idGate)get(elementPos)).id < id)){
      elementPos++;
    }
    add(elementPos,new idGate(id,gt));
  }

  // liefert das Gatter mit doppelter id, sonst null
  public Gate searchIdent(){
    int i,vSize = size();
    // Returns the later gate of the first equal pair, which, given that insertion order, is the
    // one added earlier; with fewer than two entries the loop is skipped and null results.
    for(i = 0; i < vSize -1; i++){
      if(((idGate)get(i)).id
	 ==
	 ((idGate)get(i+1)).id
	 )
	{
	  return ((idGate)get(i+1)).gt;
	}
    }
    return null;
  }
  
}
