/*
 * Keeps a list of Verbindung connections ordered by start-junction id, plus a derived list of
 * groups (IdentPunktVector) of points that are joined through edges and shared junctions.
 * findIdentPoints builds the groups: it walks the connections, uses searchJunction to collect
 * every connection reachable through a junction, marks points that do not lie on a gate interval
 * as free, and copies a gate's input (0) or output (1) mark onto gate points. It then calls
 * setInOutInIdentPointList, which spreads that mark to the free points of each group. All other
 * methods read these groups: they count pins, draw free points with pin labels, let the user
 * assign preferred pin numbers through a dialog, and build a pin-to-wire-id table. findIdentPoints
 * skips any connection whose justVisited is already true and never clears that flag, so the flag
 * must be false on every connection before it runs.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Vector;

//=============================================================
public final class Verbindungsliste extends Vector implements Statics 
{
	//detected identical points
	private Vector identPointList = new Vector(20,10);
	
	//get the nr of identPoints -> max nr of wires
	//=====================================================================
	public int getMaxWires()
	{
		// Each group of identical points can carry one wire, so the group count is the upper
		// bound.
		return identPointList.size();
	}
	
	private static int[][] pinMapping = new int[2][];
	
	//=====================================================================
	public void clearIdentPointList()
	{
		// Resets each grouped Punkt in place to the unassigned state (no wire, not free, no in/out
		// mark, no preferred pin) before the groups are dropped, so a later findIdentPoints starts
		// without stale flags.
		for (int i=0;i<identPointList.size();i++)
		{
			IdentPunktVector ipv = (IdentPunktVector)identPointList.get(i);
			for (int j=0;j<ipv.size();j++)
			{
				Punkt p = (Punkt)ipv.get(j);
				//deassign wire
				p.currentWireId = -1;
				p.isFreePoint = false;
				p.isGateInOutPoint = -1;
				p.prefPinNr = -1;
			}
		}
		identPointList.removeAllElements();
	}
	
	//=====================================================================
	public void setInOutInIdentPointList()
	{
		// For each group, takes the highest isGateInOutPoint among its points (-1 none, 0 input, 1
		// output) and copies it to the group's free points. Example: a gate point marked 0 and a
		// free point still at -1 leave the free point at 0. A group holding both 0 and 1 makes its
		// free points outputs, and a group with no gate point keeps -1.
		for (int i=0;i<identPointList.size();i++)
		{
			IdentPunktVector ipv = (IdentPunktVector)identPointList.get(i);
			int max = -1;
			for (int j=0;j<ipv.size();j++)
			{
				Punkt p = (Punkt)ipv.get(j);
				if (p.isGateInOutPoint > max)
					max = p.isGateInOutPoint;
			}
			for (int k=0;k<ipv.size();k++)
			{
				Punkt p = (Punkt)ipv.get(k);
				if (p.isFreePoint)
					p.isGateInOutPoint = max;
			}
		}
	}
	
	//=====================================================================
	public void printIdentPointList()
	{
		// Prints the groups one per line for inspection, each group bracketed and the whole list
		// in braces.
		StringBuffer sb = new StringBuffer("{");
		for (int i=0;i<identPointList.size();i++)
		{
			sb.append("[");
			IdentPunktVector ipv = (IdentPunktVector)identPointList.get(i);
			for (int j=0;j<ipv.size();j++)
			{
				Punkt p = (Punkt)ipv.get(j);
				sb.append(p.toString());
			}
			sb.append("]\n");
		}
		sb.append("}");
		System.out.println(sb.toString());
	}
	
	//=====================================================================
	public void drawFreePoints(Graphics2D g)
	{
		// The current color and font are saved here and restored at the end, so the caller's
		// Graphics2D state is left as it was.
		Color c = g.getColor();
		Font font = g.getFont();
		g.setFont(fonty);
		for (int i=0;i<identPointList.size();i++)
		{
			IdentPunktVector ipv = (IdentPunktVector)identPointList.get(i);
			for (int j=0;j<ipv.size();j++)
			{
				Punkt p = (Punkt)ipv.get(j);
				if (p.isFreePoint)
				{
					if (p.isGateInOutPoint == 0)
					{
						g.setColor(freePointINCol);
						// Grid coordinates are shifted left by 4, which multiplies them by 16 to
						// get pixels; the 4x4 square is centred on the point, e.g. x=3 gives pixel
						// 48 and a rectangle from 46 to 50.
						g.fillRect((p.x<<4)-2,(p.y<<4)-2,4,4);
						if (p.prefPinNr != -1)
						{
							g.drawString(Integer.toString(p.prefPinNr),(p.x<<4)+5,(p.y<<4)+5);	
						}
					}
					else if (p.isGateInOutPoint == 1)
					{
						g.setColor(freePointOUTCol);
						g.fillRect((p.x<<4)-2,(p.y<<4)-2,4,4);
						if (p.prefPinNr != -1)
						{
							g.drawString(Integer.toString(p.prefPinNr),(p.x<<4)+5,(p.y<<4)+5);	
						}
					}
					else
					{
						// A free point that has neither an input nor an output mark is drawn in
						// the input color and gets no label.
						g.setColor(freePointINCol);
						g.fillRect((p.x<<4)-2,(p.y<<4)-2,4,4);
					}
				}
			}
		}
		g.setColor(c);
		g.setFont(font);
	}
	
	//=====================================================================
	public void drawFreePointsInRedContent(Graphics2D g, int[][] freePoints)
	{
		// Same drawing as drawFreePoints, but each label is the index k at which the point's wire
		// id appears in freePoints, row 0 for inputs and row 1 for outputs, as built by
		// getInOutFreePoints. If the wire id is in that row more than once, a label is drawn for
		// each match at the same spot; if it is absent, no label is drawn.
		Color c = g.getColor();
		Font font = g.getFont();
		g.setFont(fonty);
		for (int i=0;i<identPointList.size();i++)
		{
			IdentPunktVector ipv = (IdentPunktVector)identPointList.get(i);
			for (int j=0;j<ipv.size();j++)
			{
				Punkt p = (Punkt)ipv.get(j);
				if (p.isFreePoint)
				{
					if (p.isGateInOutPoint == 0)
					{
						g.setColor(freePointINCol);
						g.fillRect((p.x<<4)-2,(p.y<<4)-2,4,4);
						//set corresponding index by id of wire
						for (int k=0;k<freePoints[0].length;k++)
						{
							if (freePoints[0][k] == p.currentWireId)
								g.drawString(Integer.toString(k),(p.x<<4)+5,(p.y<<4)+5);
						}
					}
					else if (p.isGateInOutPoint == 1)
					{
						g.setColor(freePointOUTCol);
						g.fillRect((p.x<<4)-2,(p.y<<4)-2,4,4);
						//set corresponding index by id of wire
						for (int k=0;k<freePoints[1].length;k++)
						{
							if (freePoints[1][k] == p.currentWireId)
								g.drawString(Integer.toString(k),(p.x<<4)+5,(p.y<<4)+5);
						}
					}
					else
					{
						g.setColor(freePointINCol);
						g.fillRect((p.x<<4)-2,(p.y<<4)-2,4,4);
					}
				}
			}
		}
		g.setColor(c);
		g.setFont(font);
	}
	
	//=====================================================================
	public int getCurrentNrOfInPins()
	{
		// Counts every free input point, so a group with two free input points adds 2;
		// getRealNrOfInPins counts groups instead.
		int ret = 0;
		for (int i=0;i<identPointList.size();i++)
		{
			IdentPunktVector ipv = (IdentPunktVector)identPointList.get(i);
			for (int j=0;j<ipv.size();j++)
			{
				Punkt p = (Punkt)ipv.get(j);
				if (p.isFreePoint && p.isGateInOutPoint == 0)
					ret++;
			}
		}	
		return ret;
	}
	
	//=====================================================================
	public int getRealNrOfInPins()
	{
		// Counts groups holding at least one free input point; the break stops after the first
		// match in a group. Example: groups with 2 and 1 free inputs give 2 here and 3 from
		// getCurrentNrOfInPins.
		int ret = 0;
		for (int i=0;i<identPointList.size();i++)
		{
			IdentPunktVector ipv = (IdentPunktVector)identPointList.get(i);
			for (int j=0;j<ipv.size();j++)
			{
				Punkt p = (Punkt)ipv.get(j);
				if (p.isFreePoint && p.isGateInOutPoint == 0)
				{
					ret++;
					break;
				}
			}
		}	
		return ret;
	}
	
	//=====================================================================
	public int getCurrentNrOfOutPins()
	{
		int ret = 0;
		for (int i=0;i<identPointList.size();i++)
		{
			IdentPunktVector ipv = (IdentPunktVector)identPointList.get(i);
			for (int j=0;j<ipv.size();j++)
			{
				Punkt p = (Punkt)ipv.get(j);
				if (p.isFreePoint && p.isGateInOutPoint == 1)
					ret++;
			}
		}	
		return ret;
	}
	
	//=====================================================================
	public int getRealNrOfOutPins()
	{
		// Output counterpart of getRealNrOfInPins: it counts one per group that has a free output
		// point.
		int ret = 0;
		for (int i=0;i<identPointList.size();i++)
		{
			IdentPunktVector ipv = (IdentPunktVector)identPointList.get(i);
			for (int j=0;j<ipv.size();j++)
			{
				Punkt p = (Punkt)ipv.get(j);
				if (p.isFreePoint && p.isGateInOutPoint == 1)
				{
					ret++;
					break;
				}
			}
		}	
		return ret;
	}
	
	//=====================================================================
	public Punkt hasInFreePointValue(int prefPinNr)
	{
		// Returns the first free input point whose preferred pin equals the argument, or null if
		// no such point exists.
		for (int i=0;i<identPointList.size();i++)
		{
			IdentPunktVector ipv = (IdentPunktVector)identPointList.get(i);
			for (int j=0;j<ipv.size();j++)
			{
				Punkt p = (Punkt)ipv.get(j);
				if (p.isFreePoint && p.isGateInOutPoint == 0 && p.prefPinNr == prefPinNr)
				{
					return p;
				}
			}
		}
		return null;
	}
	
	//=====================================================================
	public void resetPrefInPinNr(int prefPinNr)
	{
		// Clears the given preferred number from every matching input point of the first group
		// that holds it, then stops. Stopping is enough while setPreferredPinNr gives a number to
		// a whole group at once and handlePinMapping clears it elsewhere first.
		for (int i=0;i<identPointList.size();i++)
		{
			IdentPunktVector ipv = (IdentPunktVector)identPointList.get(i);
			boolean breakAll = false;
			for (int j=0;j<ipv.size();j++)
			{
				Punkt p = (Punkt)ipv.get(j);
				if (p.isFreePoint && p.isGateInOutPoint == 0  && p.prefPinNr == prefPinNr)
				{
					p.prefPinNr = -1;
					breakAll = true;
				}
			}
			if (breakAll)
				break;
		}
	}
	
	//=====================================================================
	public Punkt hasOutFreePointValue(int prefPinNr)
	{
		for (int i=0;i<identPointList.size();i++)
		{
			IdentPunktVector ipv = (IdentPunktVector)identPointList.get(i);
			for (int j=0;j<ipv.size();j++)
			{
				Punkt p = (Punkt)ipv.get(j);
				if (p.isFreePoint && p.isGateInOutPoint == 1  && p.prefPinNr == prefPinNr)
				{
					return p;
				}
			}
		}
		return null;
	}
	
	//=====================================================================
	public void resetPrefOutPinNr(int prefPinNr)
	{
		for (int i=0;i<identPointList.size();i++)
		{
			IdentPunktVector ipv = (IdentPunktVector)identPointList.get(i);
			boolean breakAll = false;
			for (int j=0;j<ipv.size();j++)
			{
				Punkt p = (Punkt)ipv.get(j);
				if (p.isFreePoint && p.isGateInOutPoint == 1  && p.prefPinNr == prefPinNr)
				{
					p.prefPinNr = -1;
					breakAll = true;
				}
			}
			if (breakAll)
				break;
		}
	}
	
	//=====================================================================
	public void setPreferredPinNr(Punkt free, int prefPinNr)
	{
		// Finds the group holding this exact Punkt object (reference comparison) and gives every
		// free point in that group the number, keeping the group consistent; the labelled break
		// ends both loops. If the point is in no group, nothing changes.
		outerloop:
		for (int i=0;i<identPointList.size();i++)
		{
			IdentPunktVector ipv = (IdentPunktVector)identPointList.get(i);
			for (int j=0;j<ipv.size();j++)
			{
				Punkt p = (Punkt)ipv.get(j);
				if (free == p)
				{
					for (int k=0;k<ipv.size();k++)
					{
						Punkt p1 = (Punkt)ipv.get(k);
						if (p1.isFreePoint)
						{
							p1.prefPinNr = prefPinNr;
 						}
					}
					break outerloop;
				}
			}
		}
	}
	
	//=====================================================================
	public boolean handlePinMapping(Content content, Point p)
	{
		// p is a grid cell, and the dialog is anchored at cell*16 pixels. A value is accepted only
		// in 0..(group count - 1): with 3 input groups, 0, 1 and 2 are stored and 3 is rejected.
		// The number is first cleared from any other group so that each number belongs to one
		// group. Returns true only when a value was stored. It returns false when there is no free
		// point at the cell, when the point has no in/out mark, or when the value is rejected.
		Punkt free = getFreePointAt(p);
		if (free != null)
		{
			Point ht = new Point();
			int wert = 0;
			
			ht.x = p.x*16;
			ht.y = p.y*16;
			
			if (free.isGateInOutPoint == 0)
			{
				int nrOfInPins = getRealNrOfInPins();
				Point h = new Point();
				
				h.x = p.x*16;
				h.y = p.y*16;
				
				new DelayDialog(content, "Set Input-Pin Nr",h,free.prefPinNr);
				wert = DelayDialog.getWert();
				if (wert > -1)
				{
					if (wert < nrOfInPins)
					{
						resetPrefInPinNr(wert);
						setPreferredPinNr(free, wert);
						Statusbar.info(0,"Value set to: "+Integer.toString(wert),Color.GREEN);
						return true;
					}
					else Statusbar.info(0,"Value exceeds nr of inpins!",Color.RED);
				}
				else Statusbar.info(0,"Value too small!",Color.RED);
			}
			else if (free.isGateInOutPoint == 1)
			{
				int nrOfOutPins = getRealNrOfOutPins();
				
				new DelayDialog(content, "Set Output-Pin Nr",ht,free.prefPinNr);
				wert = DelayDialog.getWert();
				if (wert > -1)
				{
					if (wert < nrOfOutPins)
					{
						resetPrefOutPinNr(wert);
						setPreferredPinNr(free, wert);
						Statusbar.info(0,"Value set to: "+Integer.toString(wert),Color.GREEN);
						return true;
					}
					else Statusbar.info(0,"Value exceeds nr of outpins!",Color.RED);
				}
				else Statusbar.info(0,"Value too small!",Color.RED);
			}
		}
		return false;
	}
	
	//==========================================================================
	public int[][] getInOutFreePoints()
	{
		// Builds a table with row 0 for inputs and row 1 for outputs, indexed by pin number and
		// holding wire ids; -1 means an empty slot. Rows are sized by the number of groups, not by
		// the number of points.
		int[][] ret = new int[2][];
		int nrOfInPins = getRealNrOfInPins();
		int nrOfOutPins = getRealNrOfOutPins();
		
		ret[0] = new int[nrOfInPins];
		ret[1] = new int[nrOfOutPins];
		
		//fill in -1 in all ret fields
		for (int i=0;i<ret[0].length;i++)
		{
			ret[0][i] = -1;
		}
		for (int i=0;i<ret[1].length;i++)
		{
			ret[1][i] = -1;
		}
		//map in and output pins prefered
		for (int i=0;i<identPointList.size();i++)
		{
			IdentPunktVector ipv = (IdentPunktVector)identPointList.get(i);
			for (int j=0;j<ipv.size();j++)
			{
				Punkt p = (Punkt)ipv.get(j);
				if (p.isFreePoint && p.isGateInOutPoint == 0 && p.prefPinNr != -1 && p.prefPinNr < nrOfInPins)
				{
					ret[0][p.prefPinNr] = p.currentWireId;
					break;
				}
				else if (p.isFreePoint && p.isGateInOutPoint == 1 && p.prefPinNr != -1 && p.prefPinNr < nrOfOutPins)
				{
					ret[1][p.prefPinNr] = p.currentWireId;
					break;
				}
			}
		}
		//now handle the remaining inputs
		boolean foundOne = false;
		// Second pass: each group's first unnumbered free input takes the lowest empty slot.
		// Example: 3 input groups where group 1 prefers pin 2 gives {-1,-1,w1}, then {w0,-1,w1},
		// then {w0,w2,w1}. A group whose stored number is not below the row length is placed by
		// neither pass.
		for (int i=0;i<identPointList.size();i++)
		{
			IdentPunktVector ipv = (IdentPunktVector)identPointList.get(i);
			for (int j=0;j<ipv.size();j++)
			{
				Punkt p = (Punkt)ipv.get(j);
				if (p.isFreePoint && p.isGateInOutPoint == 0 && p.prefPinNr == -1)
				{
					for (int k=0;k<nrOfInPins;k++)
					{
						if (ret[0][k] == -1)
						{
							ret[0][k] = p.currentWireId;
							foundOne = true;
							break;
						}
					}
					// When no empty slot is found, foundOne stays false and the scan moves on to
					// the next point in the same group. When a slot is found, the flag is reset so
					// the next group starts clean.
					if (foundOne)
					{
						foundOne = false;
						break;
					}
				}
			}
		}
		//now handle the remaining outputs
		for (int i=0;i<identPointList.size();i++)
		{
			IdentPunktVector ipv = (IdentPunktVector)identPointList.get(i);
			for (int j=0;j<ipv.size();j++)
			{
				Punkt p = (Punkt)ipv.get(j);
				if (p.isFreePoint && p.isGateInOutPoint == 1 && p.prefPinNr == -1)
				{
					for (int k=0;k<nrOfOutPins;k++)
					{
						if (ret[1][k] == -1)
						{
							ret[1][k] = p.currentWireId;
							foundOne = true;
							break;
						}
					}
					if (foundOne)
					{
						foundOne = false;
						break;
					}
				}
			}
		}
		return ret;
	}
	
	//=====================================================================
	public void drawIdentPoints(Graphics2D g)
	{
		// Labels every point with the index of its group, using whatever color and font the
		// Graphics2D already has.
		for (int i=0;i<identPointList.size();i++)
		{
			IdentPunktVector ipv = (IdentPunktVector)identPointList.get(i);
			for (int j=0;j<ipv.size();j++)
			{
				Punkt p = (Punkt)ipv.get(j);
				g.drawString(Integer.toString(i),(p.x<<4)+2,(p.y<<4)-2);
			}
		}
	}
	
	//=====================================================================
	public Punkt getFreePointAt(Point cell)
	{
		// cell is in grid units, not pixels. The first free point at that cell is returned;
		// non-free points at the same cell are ignored.
		int mx = cell.x;
		int my = cell.y;
		
		if (identPointList != null)
		{
			for (int i=0;i<identPointList.size();i++)
			{
				IdentPunktVector ipv = (IdentPunktVector)identPointList.get(i);
				for (int j=0;j<ipv.size();j++)
				{
					Punkt p = (Punkt)ipv.get(j);
					if (p.x == mx && p.y == my && p.isFreePoint)
					{
						return p;
					}
				}
			}
		}
		return null;
	}
	
	//=====================================================================
	public Verbindungsliste(int size, int incr)
	{
		super(size,incr);
	}
	
	//=====================================================================
	public void clearList()
	{
		removeAllElements();
	}
	
	//=====================================================================
	public Verbindung getV(int index)
	{
		return (Verbindung)get(index);
	}
	
	//=====================================================================
	public void addVerbindung(Verbindung v)
	{
		//add verbindung and sort
		boolean inserted = false;
		// Keeps connections without a start junction at the front and orders the rest by ascending
		// start-junction JId. A new entry goes before the first element whose JId is greater than
		// or equal to its own; elements with a null start junction are passed over. Example:
		// existing JIds [null, 2, 5] plus a new 4 gives insertion at index 2.
		if (size() == 0)
		{
			add(v);
		}
		else
		{
			//first try
			if (v.startJunction == null)
			{
				add(0,v);
			}
			else
			{
				for (int i=0;i<size();i++)
				{
					Verbindung vi = getV(i);
					if (vi.startJunction != null && vi.startJunction.JId >= v.startJunction.JId)
					{
						add(i,v);
						inserted = true;
						break;
					}
				}
				
				if (!inserted)
					add(v);
			}
		}
	}
	
	//=====================================================================
	public void redundantFirstOrder()
	{
	}

	//=====================================================================
	public void findIdentPoints()
	{
		//clear identPointList
		clearIdentPointList();
		
		//check all items
		int i = 0;
		// Each connection that this loop processes gets marked visited, so when index i is reached
		// all earlier indices are already visited. That is why searchJunction only needs to scan
		// from i+1.
		while (i < size())
		{
			Verbindung vi = getV(i);
			// Connections already taken into a group by searchJunction are skipped, so no
			// connection lands in two groups.
			if (vi.justVisited)
			{
				i++;
				continue;
			}
			else vi.justVisited = true;
			
			// Passes the number of groups stored so far, which equals the index this group will
			// have if it is added.
			IdentPunktVector ipv = new IdentPunktVector(2,5, identPointList.size());
			
			// Both ends of an edge-to-edge connection belong to one group, and each end that does
			// not lie on a gate interval becomes free. When exactly one end lies on a gate, that
			// end takes the gate's in/out mark.
			if (vi.type == EDGE_EDGE)
			{
				ipv.addPunkt(vi.startPoint);
				ipv.addPunkt(vi.endPoint);
				
				if (vi.start != null && !vi.start.isGateIntervall)
					vi.startPoint.isFreePoint = true;
				if (vi.end != null && !vi.end.isGateIntervall)
					vi.endPoint.isFreePoint = true;
				
				if (vi.end != vi.start && vi.start != null && vi.end != null)
				{
					if (vi.start.isGateIntervall && !vi.end.isGateIntervall)
					{
						Gate gate = vi.start.getContainerGate();
						vi.startPoint.isGateInOutPoint = gate.isInOutIntervall(vi.start);
					}
					if (vi.end.isGateIntervall && !vi.start.isGateIntervall)
					{
						Gate gate = vi.end.getContainerGate();
						vi.endPoint.isGateInOutPoint = gate.isInOutIntervall(vi.end);
					}
				}
				
				//complete cycle within a gate: mark the outer point as free
				if (vi.end != null &&  vi.start != null && vi.start.isGateIntervall && vi.end == vi.start && vi.startJunction == null && vi.endJunction == null )
				{
					Gate gate = vi.start.getContainerGate();
					Punkt p = gate.getOuterPointOf(vi.start);
					if (p != null)
					{
						p.isFreePoint = true;
						p.isGateInOutPoint = gate.isInOutIntervall(vi.start);
					}
				}
			}
			else if (vi.type == EDGE_JUNCTION)
			{
				// The edge end joins the group, and then every later unvisited connection attached
				// to the end junction is pulled into the same group.
				ipv.addPunkt(vi.startPoint);
				
				if (vi.start != null)
				{
					if (!vi.start.isGateIntervall)
						vi.startPoint.isFreePoint = true;
					else
					{
						Gate gate = vi.start.getContainerGate();
						vi.startPoint.isGateInOutPoint = gate.isInOutIntervall(vi.start);
					}
				}
				
				searchJunction(i+1,ipv,vi.endJunction);
			}
			else if (vi.type == JUNCTION_EDGE)
			{
				ipv.addPunkt(vi.endPoint);
				
				if (vi.end != null)
				{
					if (!vi.end.isGateIntervall)
						vi.endPoint.isFreePoint = true;
					else
					{
						Gate gate = vi.end.getContainerGate();
						vi.endPoint.isGateInOutPoint = gate.isInOutIntervall(vi.end);
					}
				}
				
				searchJunction(i+1,ipv,vi.startJunction);
			}
			else
			{
				//we have a junction
				
				searchJunction(i+1,ipv,vi.startJunction);
				searchJunction(i+1,ipv,vi.endJunction);
			}
			
			//only non-empty vectors are added
			if (ipv.size() > 0)
				identPointList.add(ipv);
			
			i++;
		}
		//set IN|OUT Marks
		setInOutInIdentPointList();
	}
	
	
	//=====================================================================
	public void searchJunction(int locali, IdentPunktVector ipv, Junction junc)
	{
		// Scans from locali for unvisited connections that touch junc and marks each one visited.
		// An edge-type connection adds the point at its edge end, set free or marked in/out as in
		// findIdentPoints. A junction-to-junction connection recurses into its other junction,
		// again starting at locali, so entries before the current position are also checked. The
		// recursion ends because each connection is marked before the recursive call and visited
		// connections are skipped. Edge-to-edge connections are left unvisited for the main loop.
		int i2 = locali;
		
		while (i2 < size())
		{
			Verbindung vi = getV(i2);
			if (vi.justVisited)
			{
				i2++;
				continue;
			}
			
			if (vi.type == EDGE_EDGE)
			{
				i2++;
				continue;		//loops must be handled in the main method, not here
			}
			else if (vi.type == JUNCTION_EDGE)
			{
				if (vi.startJunction == junc)
				{
					//for mark
					vi.justVisited = true;
				
					ipv.addPunkt(vi.endPoint);
					
					if (vi.end != null)
					{
						if (!vi.end.isGateIntervall)
							vi.endPoint.isFreePoint = true;
						else
						{
							Gate gate = vi.end.getContainerGate();
							vi.endPoint.isGateInOutPoint = gate.isInOutIntervall(vi.end);
						}
					}
				
				}
			}
			else if (vi.type == EDGE_JUNCTION)
			{
				if (vi.endJunction == junc)
				{
					//for mark
					vi.justVisited = true;
				
					ipv.addPunkt(vi.startPoint);
					
					if (vi.start != null)
					{
						if (!vi.start.isGateIntervall)
							vi.startPoint.isFreePoint = true;
						else
						{
							Gate gate = vi.start.getContainerGate();
							vi.startPoint.isGateInOutPoint = gate.isInOutIntervall(vi.start);
						}
					}
				
				}
			}
			else //junction to junction
			{
				if (vi.startJunction == junc)
				{
					//for mark
					vi.justVisited = true;
					
					//alg is recursive
					searchJunction(locali,ipv,vi.endJunction);
				}
				else if (vi.endJunction == junc)
				{
					//for mark
					vi.justVisited = true;
					
					//alg is recursive
					searchJunction(locali,ipv,vi.startJunction);
				}
			}
			
			i2++;
		}
	}
	
	//=====================================================================
	public void printArray(int[][] pinMapping)
	{
		// Prints each row as (pin index, wire id) pairs, where -1 is an unfilled pin.
		System.out.print("IN [");
		for (int i=0;i<pinMapping[0].length;i++)
		{
			System.out.print("("+Integer.toString(i)+","+Integer.toString(pinMapping[0][i])+")");
		}
		System.out.println("]");
		System.out.print("OUT [");
		for (int i=0;i<pinMapping[1].length;i++)
		{
			System.out.print("("+Integer.toString(i)+","+Integer.toString(pinMapping[1][i])+")");
		}
		System.out.println("]");
	}
	
	//=====================================================================
	public int getUnasignedNrOfInPins()
	{
		// Counts free input points without a preferred number point by point, so two such points
		// in one group count twice.
		int ret = 0;
		for (int i=0;i<identPointList.size();i++)
		{
			IdentPunktVector ipv = (IdentPunktVector)identPointList.get(i);
			for (int j=0;j<ipv.size();j++)
			{
				Punkt p = (Punkt)ipv.get(j);
				if (p.isFreePoint && p.isGateInOutPoint == 0 && p.prefPinNr == -1)
					ret++;
			}
		}	
		return ret;
	}
	
	//=====================================================================
	public int getUnasignedNrOfOutPins()
	{
		// Output counterpart of getUnasignedNrOfInPins, counting each unnumbered free output
		// point.
		int ret = 0;
		for (int i=0;i<identPointList.size();i++)
		{
			IdentPunktVector ipv = (IdentPunktVector)identPointList.get(i);
			for (int j=0;j<ipv.size();j++)
			{
				Punkt p = (Punkt)ipv.get(j);
				if (p.isFreePoint && p.isGateInOutPoint == 1 && p.prefPinNr == -1)
					ret++;
			}
		}	
		return ret;
	}
}
