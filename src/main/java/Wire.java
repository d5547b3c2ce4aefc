/*
 * A wire holds a signal value and a linked list of ActionProc callbacks that react to it.
 * setSignal runs every callback only when the value actually changes. setNextValue stages a value
 * that takes effect only when run() passes it to setSignal, so updates can be staged first and
 * applied later.
 */
import java.util.Iterator;
import java.util.LinkedList;

//=====================================================================
public final class Wire extends LinkedList implements Statics
{
	private int signalValue = 0;
	private int nextValue = 0;
	private int wireId;
	
	private TSTable tstable;
	
	public String toString()
	{
		return Integer.toString(wireId);
	}
	
	//=====================================================================
	public void setWireId(int id)
	{
		wireId = id;
	}
	
	//=====================================================================
	public int getWireId()
	{
		return wireId;
	}
	
	//=====================================================================
	public Wire(TSTable table, int id)
	{
		wireId = id;
		tstable = table;
	}
	
	//=====================================================================
	public void addAction(ActionProc ap)
	{
		// New callbacks go to the head of the list, so later-added ones run first; each one is
		// also run once right away so it sees the current signal.
		addFirst(ap);
		ap.action();
	}
	
	//=====================================================================
	public void print()
	{
		Iterator i = iterator();
		System.out.print("[");
		while (i.hasNext())
		{
			System.out.print(i.next());
			if (i.hasNext())
				System.out.print(", ");
		}
		System.out.println("]");
	}
	
	//=====================================================================
	public void setSignal(int newSignal)
	{
		//only run through lists if really neccessary
		if (signalValue != newSignal)
		{
			// The value is stored before the callbacks run, so any callback that calls getSignal
			// reads the new value.
			signalValue = newSignal;
			for (int i=0;i<size();i++)
			{
				ActionProc ap = (ActionProc)get(i);
				ap.action();
			}
		}
	}
	
	//=====================================================================
	public int getSignal()
	{
		return signalValue;
	}
	
	//=====================================================================
	public void setNextValue(int nextValue)
	{
		this.nextValue = nextValue;
	}
	
	//=====================================================================
	public void run()
	{
		//use the next value as the current signal
		setSignal(nextValue);
	}
}
