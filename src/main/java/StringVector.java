/*
 * A raw Vector used for String elements; getString and indexOf(String) read them back as strings
 * and report a miss as null or NIX.
 */
import java.util.Vector;

public class StringVector extends Vector
                           implements Statics    
{
  // Stringversion, fuer indexOf(String)
  public StringVector(int initialCapacity)
  {
    super(initialCapacity);
  }
  public StringVector(int initialCapacity, int capacityIncrement)
  {
    super(initialCapacity, capacityIncrement);

  }
  public StringVector(int initialCapacity, int capacityIncrement, String [] strings)
  {
    super(initialCapacity, capacityIncrement);
    for(int i = 0; i < strings.length; i++)
      add(strings[i]);

  }
  /**
   * Returns null for an index outside the vector.
   */
  public String getString(int idx)
  {
    String toBack = null;
    try{
      toBack = (String)get(idx);
    } catch(ArrayIndexOutOfBoundsException e){}
    return toBack;
  }
  /**
   * Compares with equals and returns the first match, so NIX (-1) means not found.
   */
  public int indexOf(String desParam)
  {
    String tmpStr;
    for(int i = 0; i < size(); i++){
      tmpStr = getString(i);
      if(tmpStr.equals(desParam))
        return i;
    }
    return NIX;
  }
}  // StringVector
