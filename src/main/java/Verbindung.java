/**
 * Models one connection, numbered by id, between a start and an end Intervall of a Gitter, where
 * each end is either a Punkt or a Junction. The constructor takes those ends from the two
 * intervals and records which of the four combinations applies in type. toString prints the two
 * ends around the id. hasEdge and findIdent1 look at the two intervals again to ask whether a
 * point end exists and whether both ends meet at one junction.
 */
public final class Verbindung implements Statics {
	public Gitter parent;
	public int id;
	public boolean justVisited;

	public static int REMOVE = 1;
	public static int RECALC = 2;
	public static int READY = 0;
	public Punkt startPoint;
	public Punkt endPoint;
	public Junction startJunction;
	public Junction endJunction;
	// 1: point to point
	// 2: point to junction
	// 3: junction to point
	// 4: junction to junction
	public int type;

	public Intervall start;
	public Intervall end;

	/**
	 * Only the two end fields that belong to type are printed. A type that matches none of the
	 * four constants gives "[]".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("[");
		if (type==EDGE_EDGE) {
			sb.append(startPoint.toString());
			sb.append("<-(");
			sb.append(Integer.toString(id));
			sb.append(")->");
			sb.append(endPoint.toString());
		}
		else if (type==EDGE_JUNCTION) {
			sb.append(startPoint.toString());
			sb.append("<-(");
			sb.append(Integer.toString(id));
			sb.append(")->");
			sb.append(endJunction.toString());
		}
		else if (type==JUNCTION_EDGE) {
			sb.append(startJunction.toString());
			sb.append("<-(");
			sb.append(Integer.toString(id));
			sb.append(")->");
			sb.append(endPoint.toString());
		}
		else if (type==JUNCTION_JUNCTION) {
			sb.append(startJunction.toString());
			sb.append("<-(");
			sb.append(Integer.toString(id));
			sb.append(")->");
			sb.append(endJunction.toString());
		}
		sb.append("]");
		if (justVisited) sb.append(" +");
		return sb.toString();
	}



	public Verbindung(Gitter p,int id,Intervall start,Intervall end) {
		parent=p;
		this.id=id;
		this.start=start;
		this.end=end;
		this.justVisited=false;
		// When start and end are the same interval, its x1 side gives the start and its x2 side
		// gives the end. On each side a junction takes precedence over the rp point.
		if (end==start) {
			if (start.x1Junction!=null) {
				// x1Junction is set, type is 3 or 4
				startJunction=start.x1Junction;
				startPoint=null;
				if (start.x2Junction!=null) {
					endJunction=start.x2Junction;
					endPoint=null;
					type=JUNCTION_JUNCTION;
				} else {
					endJunction=null;
					endPoint=start.rp2;
					type=JUNCTION_EDGE;
				}
			} else { // x1Junction==null
				startJunction=null;
				startPoint=start.rp1;
				if (start.x2Junction!=null) {
					endJunction=start.x2Junction;
					endPoint=null;
					type=EDGE_JUNCTION;
				} else { // x2Junction==null too
					endJunction=null;
					endPoint=start.rp2;
					type=EDGE_EDGE;
				}
			}
		} else {
			// For two different intervals, each end prefers a junction, x1 before x2, and
			// otherwise uses currentEdge as its point. If end has neither junction and a null
			// currentEdge, type and the end fields keep their default values.
			if (start.x1Junction==null && start.x2Junction==null) {
				startJunction=null;
				startPoint=start.currentEdge;
				if (end.x1Junction!=null) {
					endJunction=end.x1Junction;
					endPoint=null;
					type=EDGE_JUNCTION;
				} else if (end.x2Junction!=null) {
					endJunction=end.x2Junction;
					endPoint=null;
					type=EDGE_JUNCTION;
				} else if (end.currentEdge!=null) {
					endPoint=end.currentEdge;
					endJunction=null;
					type=EDGE_EDGE;
				}
			} else { // >=1 Junction is not null
				if (start.x1Junction!=null) startJunction=start.x1Junction;
				else startJunction=start.x2Junction;
				startPoint=null;
				if (end.x1Junction!=null) {
					endJunction=end.x1Junction;
					endPoint=null;
					type=JUNCTION_JUNCTION;
				} else if (end.x2Junction!=null) {
					endJunction=end.x2Junction;
					endPoint=null;
					type=JUNCTION_JUNCTION;
				} else if (end.currentEdge!=null) {
					endPoint=end.currentEdge;
					endJunction=null;
					type=JUNCTION_EDGE;
				}
			}
		}
	}

	public boolean hasEdge() {
		// For a single interval with both junctions set, this test fails and the currentEdge check
		// below decides.
		if (start==end && (start.x1Junction==null || start.x2Junction==null)) {
			return true; // at least one end is a point of the interval
		}
		if (start.currentEdge==null && end.currentEdge==null) return false;
		return true;
	}

	// possible if at least two different intervals are connected by the same junction
	public boolean findIdent1() {
		Junction startSide;
		Junction endSide;
		// A single interval is never counted, even if x1 and x2 are the same junction.
		if (start==end) return false;
		if (start.x1Junction!=null) startSide=start.x1Junction; else startSide=start.x2Junction;
		if (end.x1Junction!=null) endSide=end.x1Junction; else endSide=end.x2Junction;
		// Two intervals without any junction do not count as sharing one, although both sides
		// would compare as null.
		if (startSide==null && endSide==null) return false;
		return (startSide==endSide);
	}
}
