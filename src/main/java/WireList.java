import java.util.Vector;

//=====================================================================
public final class WireList extends Vector implements Statics 
{
	private int wireCount;
	private TSTable tstable;
	
	//=====================================================================
	//construct the list and the wires
	public WireList(TSTable table, int wc)
	{
		super(wc,1);
		tstable = table;
		// Wire ids equal their indexes, 0 to wc-1.
		for (int i=0;i<wc;i++)
		{
			//fill vector initially with new wires
			add(new Wire(tstable,i));
		}
	}
	
	//=====================================================================
	public WireList(TSTable table, int wc, int incr)
	{
		super(wc,incr);
		tstable = table;
	}
	
	//=====================================================================
	//override remove - deassign wires
	public Object remove(int i)
	{
		// The slot is set to null instead of shrinking the list, so the remaining wires keep their
		// indexes. An index past the end or an empty slot returns null; a negative index still
		// throws from get.
		if (i < size() && get(i) != null)
		{
			//set null in the vector instead
			return set(i,null);
		}
		else return null;
	}
	
	//=====================================================================
	public Wire getWire(int index)
	{
		// Returns null for a slot emptied by remove.
		return (Wire)get(index);
	}

}
