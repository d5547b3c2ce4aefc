/*
 * Keeps the Intervall segments lying on one grid line, in one of two directions, sorted by start
 * coordinate, and edits that list as segments are added, split, merged, tied and removed. The
 * insertion routines first find the first stored segment whose x2 reaches the new start, then pick
 * a case: no contact, touching at one end, or exactly filling the gap between two neighbours;
 * touching ends are tied through a Junction or merged into one segment. The raster array taken
 * from the Gitter maps each coordinate to the Tensor of the crossing line, so
 * locateLateralEndpoints and locateTransversalEndpoints can split segments where lines meet.
 * Segments also carry direct next/prev links to segments of crossing Tensors; splits and joins
 * hand those links to the right part or turn them into Junctions. Each non-gate segment passed
 * through addItem is also pushed onto the static insertStack, which all Tensors share.
 */
import java.awt.Color;
import java.util.Stack;
import java.util.Vector;

/**
* A Tensor holds the Intervalls lying on one line of a gitter, ordered by
* their start coordinate. Intervalls of crossing Tensors are connected
* through Junctions.
*/
final public class Tensor extends Vector implements Statics {
	/**
	* Collects every inserted Intervall that is not a gate Intervall.
	*/
	public static Stack insertStack=new Stack();
	/**
	 * Which of the two line directions this Tensor belongs to; it is passed to each Junction
	 * created here and stays 0 unless a constructor with a direction argument is used.
	 */
	private int direction;
	/**
	 * Coordinate of this line across its direction; Junctions built here record it, and
	 * setCrossJunction uses it as the split position in the crossing Tensor.
	 */
	private int lineNr;
	/**
	 * Shared table indexed [direction][coordinate] giving the Tensor of each line, or null where a
	 * line has none; the crossing lookups here index it directly, so they need a Tensor built with
	 * a Gitter.
	 */
	private Tensor[][] raster;
	/**
	 * Source of raster and of the junctions list that setCrossJunction adds to; null with the two
	 * constructors that take no Gitter.
	 */
	private Gitter gitter;

	/**
	 * Sets up only the Vector storage; gitter, raster, direction and lineNr keep their default
	 * values.
	 */
	public Tensor(int initialCapacity) {
        super(initialCapacity);
    }

	public Tensor(int initialCapacity, int capacityIncrement) {
        super(initialCapacity, capacityIncrement);
    }

	/**
	 * Keeps a reference to the Gitter's raster array taken once here; direction and lineNr stay 0.
	 */
	public Tensor(Gitter gitter, int initialCapacity) {
        super(initialCapacity);
        this.gitter = gitter;
        raster = gitter.getRasterArray();
    }

	public Tensor(Gitter gitter, int initialCapacity, int capacityIncrement) {
        super(initialCapacity, capacityIncrement);
        this.gitter = gitter;
        raster = gitter.getRasterArray();
    }

	/**
	 * Full setup: Direktion chooses the raster row this line belongs to and lineNr its position
	 * along the other direction.
	 */
	public Tensor(Gitter gitter, int initialCapacity, int Direktion, int lineNr) {
        super(initialCapacity);
        this.gitter = gitter;
        raster = gitter.getRasterArray();
        direction = Direktion;
        this.lineNr = lineNr;
    }

	public Tensor(Gitter gitter, int initialCapacity, int capacityIncrement, int Direktion, int lineNr) {
        super(initialCapacity, capacityIncrement);
        this.gitter = gitter;
        raster = gitter.getRasterArray();
        direction = Direktion;
        this.lineNr = lineNr;
    }
	/**
	* @return lineNr
	*/
	final public int getLineNr() {return lineNr;}
	/**
	* @return Direction
	*/
	final public int getDirection() {return direction;}
	/**
	* @return gitter
	*/
	final public Gitter getGitter() {return gitter;}
	/**
	* Adds an Intervall to this Tensor-Vector ordered by the coordinate
	* of the line-anchor.
	* @param intervall Intervall
	*/
	public void addItem(Intervall intervall) {
        // Linear scan with index starting at -1, so the pre-increment tests position 0 first; the
        // new Intervall goes in front of the first stored one whose x1 is greater or equal, so
        // equal starts put the newcomer first. Example: stored x1 values 2, 5, 9 and a new x1 of 5
        // insert at index 1.
        int index=-1;
        while (true) {
            if ((++index) >= size())
        	    break;
            Intervall test;
            test=(Intervall) get(index);
            if (test.x1 >= intervall.x1) {
            	insertElementAt(intervall,index);
            	// Gate Intervalls are kept off insertStack; every other insertion is recorded,
            	// both here and on the append path below.
            	if (!intervall.isGateIntervall) {
                    insertStack.push(intervall);
            	}
            	return;
            }
        }
        // Reached when the Tensor is empty or no stored x1 is at least the new x1, so the new
        // Intervall goes to the end.
        addElement(intervall);
        if (!intervall.isGateIntervall) {
            insertStack.push(intervall);
        }
    }
	/**
	 * @param index index of the Intervall
	 * @return the Intervall at that index
	 */
	public Intervall getItem(int index){
	    // Unchecked cast; Vector.get throws ArrayIndexOutOfBoundsException for an index outside
	    // 0..size()-1.
	    return (Intervall) get(index);
	    }
	/**
	* Adds an Intervall to this Tensor-Vector ordered by the coordinate
	* of the line-anchor.
	* @param x1 int
	* @param x2 int
	* @return Intervall
	*/
	public Intervall addIntervallShort(int x1, int x2) {
        Intervall inserted;
        // The segment is built with no Junctions; it enters the list only when searchCorner on the
        // raster returns true, yet both endpoint searches run and it is returned either way.
        inserted=new Intervall(this,x1,x2);
        if (inserted.searchCorner(raster)) {
            addItem(inserted);
        }
        // Lateral search first splits crossing segments that run through this segment's own ends,
        // then the transversal search splits this segment where crossing segments end on its line.
        locateLateralEndpoints(inserted);
        locateTransversalEndpoints(inserted);
        return inserted;
    }
	/**
	* Adds an Intervall without checking for overlap.
	* @param x1 int
	* @param x2 int
	* @return Intervall
	*/
	public Intervall addIntervallShort2(int x1, int x2) {
        Intervall inserted;
        // Unlike addIntervallShort, the segment is added whatever searchCorner returns and no
        // endpoint search runs; addIntervallFromFile uses it for spans outside the stored range.
        inserted=new Intervall(this,x1,x2);
        inserted.searchCorner(raster);
        addItem(inserted);
        return inserted;
    }
	/**
	* Returns a Vector with the segments of x1..x2 that do not overlap with
	* existing segments. If the new segment lies completely before or after
	* all existing segments it is inserted directly and null is returned.
	* @param x1 int
	* @param x2 int
	* @return java.util.Vector
	*/
	public Vector presectioning(int x1, int x2) {
        Intervall intervall;
        // Empty Tensor, or a span wholly after the last or before the first segment, is inserted
        // at once through addIntervallShort; null tells the caller nothing is left to add. A span
        // starting exactly at the last x2 is not caught here and takes the general path.
        if (size()==0) {
            addIntervallShort(x1,x2);
            return null;
        }
        // If the scan below runs past all segments, intervall is left as the last segment, which
        // the gap logic then relies on.
        intervall=(Intervall)lastElement();
        if (x1 > ((Intervall)lastElement()).x2) {
            addIntervallShort(x1,x2);
            return null;
        }
        if (x2 < ((Intervall)firstElement()).x1) {
            addIntervallShort(x1,x2);
            return null;
        }
        // a..b is the still uncovered rest of the span; result collects the uncovered pieces as
        // Paar objects with x1 and x2.
        int position=0;
        int a=x1;
        int b=x2;
        Vector result=new Vector(5,2);
        // Finds the first segment whose x2 is beyond a; a start lying exactly on a segment's x2
        // moves on to the next segment.
        while (position<size()) {
            intervall=(Intervall)get(position);
            if (a < intervall.x2) break;
            else position++;
        }
        // Gap in front of that segment: emit a..b if the span ends at or before the segment's
        // start, otherwise a..segment.x1.
        if (a < intervall.x1) {
            if (b <= intervall.x1)
                result.addElement(new Paar(a,b));
            else
                result.addElement(new Paar(a,intervall.x1));
        }

        // Walks forward while b passes the current segment's end: a jumps to that end and the gap
        // up to the next segment's start, or up to b, is emitted; past the last segment the rest
        // a..b is emitted. Example: stored 2..4 and 6..8 with span 1..10 give 1..2, 4..6 and
        // 8..10.
        while (true) {
            if (b > intervall.x2) {
                a=intervall.x2; position++;
                if (position>=size()) {
                    result.addElement(new Paar(a,b));
                    return result;
                }
                intervall=(Intervall)get(position);
                if (a < intervall.x1) {
                    if (b <= intervall.x1) {
                        result.addElement(new Paar(a,b));
                    }
                    else {
                        result.addElement(new Paar(a,intervall.x1));
                    }
                }
            }
            else break;
        }
        // Reached once b ends inside or at the end of the current segment; the result may be empty
        // when the span is already fully covered.
        return result;


    }
	/**
	* Join two Intervalls that lie in different Tensors.
	* Check for loops also.
	* @param intervall1 Intervall
	* @param intervall2 Intervall
	* @return boolean, true if the Intervalls lie in different Tensors and have been linked, otherwise false.
	*/
	public static boolean handleJoinEdgeIntervalls(Intervall intervall1, Intervall intervall2) {
        // Only segments from different Tensors are linked; two segments of one Tensor return false
        // so that joinAdjacentWhenJunctionRemoved merges them instead.
        if (intervall1.getParent()!=intervall2.getParent()) {
            // Each segment's end that lies on the other segment's line leaves its Junction and the
            // field is cleared, so the pair becomes a direct next/prev link; that end is expected
            // to hold a Junction, as there is no null check.
            if (intervall1.x1==intervall2.lineNr){
                intervall1.x1Junction.remove(intervall1);
                intervall1.x1Junction=null;
            }
            else if (intervall1.x2==intervall2.lineNr){
                intervall1.x2Junction.remove(intervall1);
                intervall1.x2Junction=null;
                }
            if (intervall2.x1==intervall1.lineNr){
                intervall2.x1Junction.remove(intervall2);
                intervall2.x1Junction=null;
                }
            else if (intervall2.x2==intervall1.lineNr){
                intervall2.x2Junction.remove(intervall2);
                intervall2.x2Junction=null;
                }
            // Links go into the free slots: when intervall1 already has next, intervall2 is put
            // before it, and when it has prev, intervall2 is put after it. When both use the same
            // slot, both next or both prev, propagatePointerSwitch is called on intervall1 before
            // the new link is written.
            if (intervall1.next!=null) {
                if (intervall2.next!=null) {
                    intervall2.prev=intervall1;
                    intervall1.propagatePointerSwitch(intervall1);
                    intervall1.next=intervall2;
                }
                else if (intervall2.prev!=null) {
                    intervall2.next=intervall1;
                    intervall1.prev=intervall2;
                }
                else if (intervall2.next==null && intervall2.prev==null) {
                    intervall2.next=intervall1;
                    intervall1.prev=intervall2;
                }

            }
            else if (intervall1.prev!=null) {
                if (intervall2.next!=null) {
                    intervall2.prev=intervall1;
                    intervall1.next=intervall2;
                }
                else if (intervall2.prev!=null) {
                    intervall2.next=intervall1;
                    intervall1.propagatePointerSwitch(intervall1);
                    intervall1.prev=intervall2;
                }
                else if (intervall2.next==null && intervall2.prev==null) {
                    intervall2.prev=intervall1;
                    intervall1.next=intervall2;
                }

            }

            else if (intervall1.next==null && intervall1.prev==null) {
                if (intervall2.next!=null) {
                    intervall2.prev=intervall1;
                    intervall1.next=intervall2;
                }
                else if (intervall2.prev!=null) {
                    intervall2.next=intervall1;
                    intervall1.prev=intervall2;
                }
                else if (intervall2.next==null && intervall2.prev==null) {
                    intervall2.prev=intervall1;
                    intervall1.next=intervall2;
                }

            }
            // If isCyclic reports that the new link closed a loop back to intervall1, clearCycle
            // is run on it before returning.
            if (intervall1.isCyclic(intervall1)) {
                intervall1.clearCycle(intervall1);
            }
            return true;
        }
        return false;
    }
	/**
	* When an Junction is removed its 1 or 2 intervalls are merged
	* in reverse procedure of splitIntervall
	* @param intervall
	* @param intervall2
	* @return Intervall
	*/
	public Intervall joinAdjacentWhenJunctionRemoved(Intervall intervall,Intervall intervall2) {
        Intervall result=null;
        // A cross-Tensor pair is only relinked and null is returned; only two segments of this
        // Tensor go on to be merged.
        if (handleJoinEdgeIntervalls(intervall,intervall2)) {
            return null;
        }
        // Both parts are removed first, which drops their next/prev and Junction ties, then one
        // segment spanning both is built through addIntervall2 from whichever ends meet. Example:
        // 2..5 and 5..9 become 2..9; if no ends meet, both are gone and null is returned.
        removeIntervall(intervall);
        removeIntervall(intervall2);
        if ( intervall.x2 == intervall2.x1) {
            result=addIntervall2(intervall.x1,intervall2.x2);
        }
        else if ( intervall2.x2 == intervall.x1) {
            result=addIntervall2(intervall2.x1,intervall.x2);
        }
        return result;
    }
	/**
	* Splits an Intervall into two parts and attaches both to the given
	* Junction, or to a new Junction if none is given.
	* @param intervall Intervall
	* @param splitPosition int point where the Intervall is split
	* @param j Junction, may be null
	* @return the Junction at the split position
	*/
	public static Junction splitIntervallOnly(Intervall intervall,int splitPosition,Junction j) {
        Junction junction;
        // The old segment leaves its end Junctions; the left part is built with the old x1Junction
        // and the right part with the old x2Junction.
        if (intervall.x1Junction!=null)
            intervall.x1Junction.remove(intervall);
        Intervall intervall1=new Intervall(intervall.getParent(),intervall.x1,splitPosition,intervall.x1Junction,null);
        if (intervall.x2Junction!=null)
            intervall.x2Junction.remove(intervall);
        Intervall intervall2=new Intervall(intervall.getParent(),splitPosition,intervall.x2,null,intervall.x2Junction);
        // Direct links to crossing segments are handed over by where the linked segment's line
        // lies: a link at the old x2 goes to the right part, one at x1 to the left part, and the
        // part taking a link has its other slot cleared.
        if (intervall.next!=null) {
            if (intervall.next.lineNr==intervall.x2) {
                intervall2.next=intervall.next;
                intervall2.next.prev=intervall2;
                intervall2.prev=null;
            }
            else if (intervall.next.lineNr==intervall.x1) {
                intervall1.next=intervall.next;
                intervall1.next.prev=intervall1;
                intervall1.prev=null;
            }
        }
        if (intervall.prev!=null) {
            if (intervall.prev.lineNr==intervall.x1) {
                intervall1.prev=intervall.prev;
                intervall1.prev.next=intervall1;
                intervall1.next=null;
            }
            else if (intervall.prev.lineNr==intervall.x2) {
                intervall2.prev=intervall.prev;
                intervall2.prev.next=intervall2;
                intervall2.next=null;
            }

        }

        // With j null a new Junction is built around the two parts; otherwise both parts join j,
        // which lets setCrossJunction put the parts of two crossing segments on one Junction.
        if (j==null) {
            junction=new Junction(intervall.getJunctions(),intervall.direction,intervall.lineNr,splitPosition,intervall1,intervall2,null);

        }
        else {
            junction=j;
            junction.add(intervall1);
            junction.add(intervall2);
        }

        // Both parts point to the Junction at the split and replace the old segment; addItem keeps
        // the list sorted, the left part having the smaller x1.
        intervall1.x2Junction=junction;
        intervall2.x1Junction=junction;
        intervall.getParent().remove(intervall);
        intervall.getParent().addItem(intervall1);
        intervall.getParent().addItem(intervall2);
        return junction;

        }

    /**
     * Splits oldIntervall at the line of crossIntervall and connects the parts and
     * crossIntervall through a new Junction.
     * @param crossIntervall the crossing Intervall
     * @param oldIntervall the Intervall to be split
     */
    public void splitIntervall(Intervall crossIntervall,Intervall oldIntervall) {
        // The split lies on the crossing Intervall's line, so the crossing Intervall must have an
        // endpoint at oldIntervall's line for the Junction assignment below to take effect.
        int splitPosition=crossIntervall.lineNr;
        Intervall intervall1=new Intervall(oldIntervall.getParent(),oldIntervall.x1, splitPosition);
        Intervall intervall2=new Intervall(oldIntervall.getParent(),splitPosition,oldIntervall.x2);
        intervall1.x1Junction=oldIntervall.x1Junction;
        intervall2.x2Junction=oldIntervall.x2Junction;
        // Each half takes the place of the old Intervall in its end Junction.
        if (oldIntervall.x1Junction!=null) {
            oldIntervall.x1Junction.remove(oldIntervall);
            oldIntervall.x1Junction.addIntervall(intervall1);
        }
        if (oldIntervall.x2Junction!=null) {
            oldIntervall.x2Junction.remove(oldIntervall);
            oldIntervall.x2Junction.addIntervall(intervall2);
        }
        // Direct crossing links are handed over as in splitIntervallOnly: a link at the old x2 to
        // the right part, one at x1 to the left part.
        if (oldIntervall.next!=null) {
            if (oldIntervall.next.lineNr==oldIntervall.x2) {
                intervall2.next=oldIntervall.next;
                intervall2.next.prev=intervall2;
                intervall2.prev=null;
            }
            else if (oldIntervall.next.lineNr==oldIntervall.x1) {
                intervall1.next=oldIntervall.next;
                intervall1.next.prev=intervall1;
                intervall1.prev=null;
            }
        }
        if (oldIntervall.prev!=null) {
            if (oldIntervall.prev.lineNr==oldIntervall.x1) {
                intervall1.prev=oldIntervall.prev;
                intervall1.prev.next=intervall1;
                intervall1.next=null;
            }
            else if (oldIntervall.prev.lineNr==oldIntervall.x2) {
                intervall2.prev=oldIntervall.prev;
                intervall2.prev.next=intervall2;
                intervall2.next=null;
            }

        }

        // Unlike splitIntervallOnly, this Junction also takes crossIntervall as a third member.
        Junction junction=new Junction(oldIntervall.getJunctions(),oldIntervall.direction,oldIntervall.lineNr,splitPosition,intervall1,intervall2,crossIntervall);

        intervall1.x2Junction=junction;
        intervall2.x1Junction=junction;
        // The crossing Intervall gets the Junction on whichever of its ends lies on oldIntervall's
        // line; if neither does, it is left unchanged.
        if (crossIntervall.x1==oldIntervall.lineNr) {
            crossIntervall.x1Junction=junction;
        }
        else if (crossIntervall.x2==oldIntervall.lineNr) {
            crossIntervall.x2Junction=junction;
        }
        // The old segment is replaced in the list by both parts, inserted in sorted order.
        oldIntervall.getParent().remove(oldIntervall);
        oldIntervall.getParent().addItem(intervall1);
        oldIntervall.getParent().addItem(intervall2);



    }
	/**
	* Creates a String
	* @return java.lang.String
	*/
	public String toString()  {
        // Joins each Intervall's own string with commas inside brackets; an empty Tensor gives [].
        StringBuffer buffer = new StringBuffer("[");
        int length = size();
        int i=0;
        while (i < length) {
            buffer.append((Intervall)get(i));
            if (i < length-1) {
                buffer.append(",");
            }
            i++;
        }
        buffer.append("]");
        return buffer.toString();
    }
	/**
	* Splits the Intervall wherever an unjoined endpoint of a crossing
	* Intervall touches it.
	*/
	public void locateTransversalEndpoints(Intervall intervall) {

        // The crossing direction is the other of the two: 0 gives 1 and 1 gives 0.
        int transDirection=(intervall.direction+1)%2;
        Tensor crossTensor;
        Intervall crossIntervall;
        int i;
        // Only lines strictly between x1 and x2 are checked, since ends are handled by
        // locateLateralEndpoints; lines with no Tensor in raster are skipped.
        for (int k=intervall.x1+1;k<intervall.x2;k++) {
            if ((crossTensor=raster[transDirection][k])!=null) {
                for (i=0;i<crossTensor.size();i++) {
                    crossIntervall=(Intervall)crossTensor.get(i);
                    if (intervall.lineNr==crossIntervall.x1 && crossIntervall.x1Junction==null ||
                    intervall.lineNr==crossIntervall.x2 && crossIntervall.x2Junction==null) {
                        intervall=splitForTransversal(intervall,crossIntervall,crossIntervall.lineNr);
                    }
                }
            }
        }
    }
	/**
	* @param newIntervall Intervall to be split
	* @param splitIntervall Intervall crossing at the split position
	* @param splitPosition int splitposition, normally the lineNr of the crossing intervall
	* @return the right part of the split Intervall
	*/
	public Intervall splitForTransversal(Intervall newIntervall, Intervall splitIntervall,int splitPosition) {
        // Only the right side is rebuilt: newIntervall shrinks in place to x1..splitPosition and
        // keeps its x1 side, while newRight takes splitPosition..x2 and the old x2Junction.
        if (newIntervall.x2Junction!=null)
            newIntervall.x2Junction.remove(newIntervall);
        Intervall newRight=new Intervall(newIntervall.getParent(),splitPosition,newIntervall.x2,null,newIntervall.x2Junction);
        // A direct crossing link at the old x2 moves to newRight and is cleared on the left part;
        // a link at x1 stays.
        if (newIntervall.next!=null && newIntervall.next.lineNr==newIntervall.x2) {
            newRight.next=newIntervall.next;
            newRight.next.prev=newRight;
            newRight.prev=null;
            newIntervall.next=null;
        }
        if (newIntervall.prev!=null && newIntervall.prev.lineNr==newIntervall.x2) {
            newRight.prev=newIntervall.prev;
            newRight.prev.next=newRight;
            newRight.next=null;
            newIntervall.prev=null;
        }
        // newIntervall is shortened in place instead of replaced, and recalcRealCoordinates runs
        // on it right after x2 changes.
        newIntervall.x2=splitPosition;
        newIntervall.recalcRealCoordinates();
        // The Junction holds both parts and the crossing segment; the crossing segment's end lying
        // on this line receives it.
        Junction junction=new Junction(newIntervall.getJunctions(),newIntervall.direction,newIntervall.lineNr,splitPosition,newIntervall,newRight,splitIntervall);
        newIntervall.x2Junction=junction;
        newRight.x1Junction=junction;
        if (splitIntervall.x1==newIntervall.lineNr) {
            splitIntervall.x1Junction=junction;
        }
        else if (splitIntervall.x2==newIntervall.lineNr) {
            splitIntervall.x2Junction=junction;
        }
        // Only newRight goes through addItem; newIntervall is not re-inserted. Example: 0..10
        // split at 3 keeps 0..3 and returns 3..10.
        newIntervall.getParent().addItem(newRight);
        return newRight;

    }
	/**
	* Splits crossing Intervalls at the start and end points of the
	* Intervall when those points have no junction yet.
	* @param intervall Intervall
	*/
	public void locateLateralEndpoints(Intervall intervall) {
        // Looks at the crossing lines that lie at this segment's own x1 and x2.
        int lateralDirection=(intervall.direction+1)%2;
        Tensor crossTensor;
        Intervall crossIntervall;
        int i;

        if ((crossTensor=raster[lateralDirection][intervall.x1])!=null) {
            if (intervall.x1Junction==null) {
                for (i=0;i<crossTensor.size();i++) {
                    crossIntervall=(Intervall)crossTensor.get(i);
                    if (intervall.lineNr<crossIntervall.x2 && intervall.lineNr>crossIntervall.x1) {
                        splitForTransversal(crossIntervall,intervall,intervall.lineNr);
                        break;
                    }
                }
            }
        }
        // Same search for the x2 end, against the crossing line at x2.
        if ((crossTensor=raster[lateralDirection][intervall.x2])!=null) {
            if (intervall.x2Junction==null) {
                for (i=0;i<crossTensor.size();i++) {
                    crossIntervall=(Intervall)crossTensor.get(i);
                    if (intervall.lineNr<crossIntervall.x2 && intervall.lineNr>crossIntervall.x1) {
                        splitForTransversal(crossIntervall,intervall,intervall.lineNr);
                        break;
                    }
                }
            }
        }
    }
	/**
	* Adds the parts of start..end that are not yet covered, using presectioning.
	* @param start int
	* @param end int
	*/
	public void addNewIntervall(int start,int end) {
        // A zero-length span is ignored and reversed bounds are swapped, so presectioning always
        // sees start < end.
        if (start==end) return;
        int balance;
        Vector newGroupVektor;
        if (start>end) {
            balance=start;
            start=end;
            end=balance;
        }
        // Null means presectioning already inserted the span; otherwise each uncovered piece goes
        // through addIntervall so its ends join the stored neighbours. Example: stored 2..4 and
        // span 1..6 add 1..2 and 4..6.
        if ((newGroupVektor=presectioning(start,end))==null) {
            return;
        }
        for (int i=0;i<newGroupVektor.size();i++) {
            Paar p=(Paar)newGroupVektor.get(i);
            addIntervall(p.x1,p.x2);
        }
    }
	/**
	* Checks whether a linked Intervall of the given Intervall ends at the
	* coordinate "point".
	* @return true if any endpoint if found, otherwise false.
	*/
	public boolean isEdgePointAt(int point, Intervall intervall) {
        // True when next or prev belongs to a crossing line at point, that is, a crossing segment
        // joined directly without a Junction there.
        boolean result=false;
        if ((intervall.next!=null && intervall.next.lineNr==point))
            result=true;
        if (intervall.prev!=null && intervall.prev.lineNr==point)
            result=true;
        return result;
    }
	/**
	* If a linked Intervall of the given Intervall ends at point, a new
	* Intervall from start to end is created and joined to both through a
	* new Junction.
	* @param point coordinate which is to be tested upon
	* @param intervall Intervall on which point might test positive
	* @param start int
	* @param end int
	* @return the created Intervall, or null if no endpoint is found
	*/
	public Intervall handleEdgePointAt(int point, Intervall intervall,int start,int end) {

        Junction junction;
        Intervall newIntervall;
        // next is tried before prev; the first match turns the direct link into a three-member
        // Junction at point holding the new segment start..end, intervall and the linked segment.
        // The new segment is not put in the list here; callers do that.
        if ((intervall.next!=null && intervall.next.lineNr==point)) {
            newIntervall=new Intervall(this,start,end);
            junction=new Junction(intervall.getJunctions(),this.direction,this.lineNr,point,newIntervall,intervall,intervall.next);
            // The direct link is cut on both sides, so the Junction alone joins the segments.
            intervall.next.prev=null;
            // point==end means the new segment ends where intervall begins, so intervall's x1 and
            // the new x2 take the Junction; otherwise intervall's x2 and the new x1 do.
            if (point==end) {
                intervall.x1Junction=junction;
                newIntervall.x2Junction=junction;
            }
            else {
                intervall.x2Junction=junction;
                newIntervall.x1Junction=junction;
            }
            // The linked crossing segment gets the Junction on whichever of its ends lies on
            // intervall's line.
            if (intervall.next.x2==intervall.lineNr)
                intervall.next.x2Junction=junction;
            else if (intervall.next.x1==intervall.lineNr)
                intervall.next.x1Junction=junction;
            intervall.next=null;
            return newIntervall;
        }
        // Same conversion for a prev link lying at point.
        if (intervall.prev!=null && intervall.prev.lineNr==point) {
            newIntervall=new Intervall(this,start,end);
            junction=new Junction(intervall.getJunctions(),this.direction,this.lineNr,point,newIntervall,intervall,intervall.prev);
            intervall.prev.next=null;
            if (point==end) {
                intervall.x1Junction=junction;
                newIntervall.x2Junction=junction;
            }
            else {
                intervall.x2Junction=junction;
                newIntervall.x1Junction=junction;
            }
            if (intervall.prev.x2==intervall.lineNr)
                intervall.prev.x2Junction=junction;
            else if (intervall.prev.x1==intervall.lineNr)
                intervall.prev.x1Junction=junction;
            intervall.prev=null;
            return newIntervall;
        }
        // Null tells callers no direct crossing link sits at point, so they tie the ends with a
        // Junction of their own.
        return null;
    }
	/**
	* Adds a gate Intervall from x1 to x2.
	* @return Intervall the new or existing intervall
	*/
	public Intervall addGateIntervall(int x1,int x2) {

        Intervall intervall,testInterval;
        testInterval=null;
        intervall=null;
        int i=0;
        // Finds the first segment whose x2 reaches x1; if none does, testInterval is the last
        // segment, and with an empty Tensor it stays null.
        for (;i<size();i++) {
            testInterval=(Intervall)get(i);
            if (testInterval.x2 >= x1) break;
        }
        // Empty Tensor, or no contact with testInterval on either side: a free-standing gate
        // segment.
        if (testInterval==null) {
            intervall=new Intervall(this,x1,x2);
            intervall.isGateIntervall=true;
        }
        else if (x2<testInterval.x1){
            intervall=new Intervall(this,x1,x2);
            intervall.isGateIntervall=true;
        }
        else if (x1>testInterval.x2) {
            intervall=new Intervall(this,x1,x2);
            intervall.isGateIntervall=true;
        }
        else if (x1==testInterval.x2) {
            if (testInterval.x2Junction==null) {
                if ((intervall=handleEdgePointAt(x1,testInterval,x1,x2))==null) {
                    intervall=new Intervall(this,x1,x2);
                    intervall.isGateIntervall=true;
                    Junction junction=new Junction(testInterval.getJunctions(),this.direction,this.lineNr,x1,intervall,testInterval);
                    intervall.x1Junction=junction;
                    testInterval.x2Junction=junction;
                }
                // handleEdgePointAt builds a plain segment, so the gate flag is set again for that
                // path.
                intervall.isGateIntervall=true;
            }
            else {
                intervall=new Intervall(this,x1,x2,testInterval.x2Junction,null);
                intervall.isGateIntervall=true;
            }
        }
        else if (x2==testInterval.x1) {
            if (testInterval.x1Junction==null) {
                if ((intervall=handleEdgePointAt(x2,testInterval,x1,x2))==null) {
                    intervall=new Intervall(this,x1,x2);
                    intervall.isGateIntervall=true;
                    Junction junction=new Junction(testInterval.getJunctions(),this.direction,this.lineNr,x2,intervall,testInterval);
                    intervall.x2Junction=junction;
                    testInterval.x1Junction=junction;
                }
                intervall.isGateIntervall=true;
            }
            else {
                intervall=new Intervall(this,x1,x2,null,testInterval.x1Junction);
                intervall.isGateIntervall=true;
            }
        }
        else
            Statusbar.info(2,"Error in addGateIntervall;Misssing clause",Color.WHITE);
        // The list entry depends on searchCorner, as in addIntervallShort; only lateral endpoints
        // are searched, not transversal ones.
        if (intervall.searchCorner(raster)) {
            addItem(intervall);
        }
        locateLateralEndpoints(intervall);
        if (intervall==null) {
            System.out.println("Error in Inserting Gateintervll (function insertGate)");
            System.exit(1);
        }
        return intervall;

    }
	/**
	* Adds a gate Intervall without locating crossing endpoints.
	* @return Intervall the new or existing intervall
	*/
	public Intervall addGateIntervall2(int x1,int x2) {

        // Same case analysis as addGateIntervall; here the gate is added whatever searchCorner
        // returns and no endpoint search runs.
        Intervall intervall;
        Intervall testInterval=null;
        intervall=null;
        int i=0;
        for (;i<size();i++) {
            testInterval=(Intervall)get(i);
            if (testInterval.x2 >= x1) break;
        }
        if (testInterval==null) {
            intervall=new Intervall(this,x1,x2);
            intervall.isGateIntervall=true;
        }
        else if (x2<testInterval.x1){
            intervall=new Intervall(this,x1,x2);
            intervall.isGateIntervall=true;
        }
        else if (x1>testInterval.x2) {
            intervall=new Intervall(this,x1,x2);
            intervall.isGateIntervall=true;
        }
        else if (x1==testInterval.x2) {
            if (testInterval.x2Junction==null) {
                if ((intervall=handleEdgePointAt(x1,testInterval,x1,x2))==null) {
                    intervall=new Intervall(this,x1,x2);
                    intervall.isGateIntervall=true;
                    Junction junction=new Junction(testInterval.getJunctions(),this.direction,this.lineNr,x1,intervall,testInterval);
                    intervall.x1Junction=junction;
                    testInterval.x2Junction=junction;
                }
                intervall.isGateIntervall=true;
            }
            else {
                intervall=new Intervall(this,x1,x2,testInterval.x2Junction,null);
                intervall.isGateIntervall=true;
            }
        }
        else if (x2==testInterval.x1) {
            if (testInterval.x1Junction==null) {
                if ((intervall=handleEdgePointAt(x2,testInterval,x1,x2))==null) {
                    intervall=new Intervall(this,x1,x2);
                    intervall.isGateIntervall=true;
                    Junction junction=new Junction(testInterval.getJunctions(),this.direction,this.lineNr,x2,intervall,testInterval);
                    intervall.x2Junction=junction;
                    testInterval.x1Junction=junction;
                }
                intervall.isGateIntervall=true;
            }
            else {
                intervall=new Intervall(this,x1,x2,null,testInterval.x1Junction);
                intervall.isGateIntervall=true;
            }
        }
        else
            Statusbar.info(2,"Error in addGateIntervall2;Misssing clause",Color.WHITE);
        // searchCorner still runs for its effect on the segment, but addItem follows
        // unconditionally.
        intervall.searchCorner(raster);
        addItem(intervall);
        return intervall;
    }
	/**
	* Adds a general Intervall and locates the endpoints of crossing
	* Intervalls.
	* @return the inserted Intervall, or null if no case applies
	* @param x1 start-coordinate
	* @param x2 end-coordinate
	*/
	public Intervall addIntervall(int x1, int x2) {

        // Same lookup: testInterval is the first segment whose x2 reaches x1, or the last segment,
        // or null when the Tensor is empty.
        Intervall testInterval=null;
        int i=0;
        for (;i<size();i++) {
            testInterval=(Intervall)get(i);
            if (testInterval.x2 >= x1) break;
        }
        // No contact with any stored segment: inserted and searched as in addIntervallShort.
        if (testInterval==null) {
            Intervall intervall=new Intervall(this,x1,x2);
            if (intervall.searchCorner(raster)) {
                addItem(intervall);
            }
            locateLateralEndpoints(intervall);
            locateTransversalEndpoints(intervall);
            return intervall;
        }
        else if (x2<testInterval.x1){
            Intervall intervall=new Intervall(this,x1,x2);
            if (intervall.searchCorner(raster)) {
                addItem(intervall);
            }
            locateLateralEndpoints(intervall);
            locateTransversalEndpoints(intervall);
            return intervall;
        }
        else if (x1>testInterval.x2) {
            Intervall intervall=new Intervall(this,x1,x2);
            if (intervall.searchCorner(raster)) {
                addItem(intervall);
            }
            locateLateralEndpoints(intervall);
            locateTransversalEndpoints(intervall);
            return intervall;
        }
        else if (x2==testInterval.x1) {
            Intervall intervall;
            if (testInterval.x1Junction==null) {
                if ((intervall=handleEdgePointAt(x2,testInterval,x1,x2))==null) {
                    if (testInterval.isGateIntervall) {
                        intervall=new Intervall(this,x1,x2);
                        Junction junction=new Junction(testInterval.getJunctions(),this.direction,this.lineNr,x2,intervall,testInterval);
                        intervall.x2Junction=junction;
                        testInterval.x1Junction=junction;
                    }
                    else {
                        removeIntervall(testInterval);
                        intervall=new Intervall(this,x1,testInterval.x2,null,testInterval.x2Junction);
                    }
                }
            }
            else {
                // A Junction already sits at x2, so the new segment just shares it.
                intervall=new Intervall(this,x1,x2,null,testInterval.x1Junction);
            }
            if (intervall.searchCorner(raster)) {
                addItem(intervall);
            }
            locateLateralEndpoints(intervall);
            locateTransversalEndpoints(intervall);
            return intervall;
        }
        // Here x1 lies inside testInterval's span or on its end; intervallNext is the segment
        // after it, or null.
        Intervall intervallNext=null;
        if (++i < size()) {
            intervallNext=(Intervall)get(i);
        }
        // Only a new segment starting exactly at testInterval's end is handled; any other overlap
        // falls through to null.
        if (x1 == testInterval.x2) {
            // Nothing follows before x2: mirror of the case above, tying or merging at x1; a plain
            // neighbour 1..3 with new 3..6 becomes 1..6, keeping the neighbour's x1Junction.
            if (intervallNext==null || (x2 < intervallNext.x1)) {
                Intervall intervall;
                if (testInterval.x2Junction==null) {
                    if ((intervall=handleEdgePointAt(x1,testInterval,x1,x2))==null) {
                        if (testInterval.isGateIntervall) {
                            intervall=new Intervall(this,x1,x2);
                            Junction junction=new Junction(testInterval.getJunctions(),this.direction,this.lineNr,x1,intervall,testInterval);
                            intervall.x1Junction=junction;
                            testInterval.x2Junction=junction;
                        }
                        else {
                            removeIntervall(testInterval);
                            intervall=new Intervall(this,testInterval.x1,x2,testInterval.x1Junction,null);
                        }
                    }
                }
                else {
                    intervall=new Intervall(this,x1,x2,testInterval.x2Junction,null);
                }
                if (intervall.searchCorner(raster)) {
                    addItem(intervall);
                }
                locateLateralEndpoints(intervall);
                locateTransversalEndpoints(intervall);
                return intervall;
            }
            else if (intervallNext != null && x2 == intervallNext.x1) {
                if (testInterval.x2Junction!=null) {
                    // Both ends already have Junctions, so the new segment joins both and nothing
                    // is merged.
                    if (intervallNext.x1Junction!=null) {
                        Intervall intervall=new Intervall(this,x1,x2,testInterval.x2Junction,intervallNext.x1Junction);
                        if (intervall.searchCorner(raster)) {
                            addItem(intervall);
                        }
                        locateLateralEndpoints(intervall);
                        locateTransversalEndpoints(intervall);
                        return intervall;
                    }
                    else {
                        Intervall intervall;
                        if ((intervall=handleEdgePointAt(x2,intervallNext,x1,x2))==null) {
                            if (intervallNext.isGateIntervall) {
                                intervall=new Intervall(this,x1,x2,testInterval.x2Junction,null);
                                Junction junction=new Junction(testInterval.getJunctions(),this.direction,this.lineNr,x2,intervall,intervallNext);
                                intervall.x2Junction=junction;
                                intervallNext.x1Junction=junction;

                            }
                            else {
                                removeIntervall(intervallNext);
                                intervall=new Intervall(this,x1,intervallNext.x2,testInterval.x2Junction,null);
                            }
                            if (intervall.searchCorner(raster)) {
                                addItem(intervall);
                            }
                            locateTransversalEndpoints(intervall);
                        }
                        else {
                            // handleEdgePointAt tied only the x2 end, so the x1 end is joined to
                            // the existing Junction of the previous Intervall here.
                            intervall.x1Junction=testInterval.x2Junction;
                            intervall.x1Junction.addIntervall(intervall);
                            addItem(intervall);
                            locateTransversalEndpoints(intervall);
                        }
                        return intervall;
                    }
                }
                else if (intervallNext.x1Junction!=null) {
                    Intervall intervall;
                    if ((intervall=handleEdgePointAt(x1,testInterval,x1,x2))==null) {
                        if (testInterval.isGateIntervall) {
                            intervall=new Intervall(this,x1,x2,null,intervallNext.x1Junction);
                            Junction junction=new Junction(testInterval.getJunctions(),this.direction,this.lineNr,x1,intervall,testInterval);
                            intervall.x1Junction=junction;
                            testInterval.x2Junction=junction;

                        }
                        else {
                            removeIntervall(testInterval);
                            intervall=new Intervall(this,testInterval.x1,x2,null,intervallNext.x1Junction);
                        }
                        if (intervall.searchCorner(raster)) {
                            addItem(intervall);
                        }
                        locateLateralEndpoints(intervall);
                        locateTransversalEndpoints(intervall);
                    }
                    else {
                        // handleEdgePointAt tied only the x1 end, so the x2 end joins the Junction
                        // already on intervallNext's start.
                        intervall.x2Junction=intervallNext.x1Junction;
                        intervall.x2Junction.addIntervall(intervall);
                        addItem(intervall);
                        locateTransversalEndpoints(intervall);
                    }
                    return intervall;
                }
                else {
                    // Neither end has a Junction: the left end is tied or merged first, which may
                    // widen intervall to testInterval.x1..x2, then the right end is handled
                    // against intervallNext.
                    Junction junction = null;
                    Intervall intervall;
                    if ((intervall=handleEdgePointAt(x1,testInterval,x1,x2))==null) {
                        if (testInterval.isGateIntervall) {
                            intervall=new Intervall(this,x1,x2);
                            junction=new Junction(testInterval.getJunctions(),this.direction,this.lineNr,x1,intervall,testInterval);
                            intervall.x1Junction=junction;
                            testInterval.x2Junction=junction;
                        }
                        else {
                            removeIntervall(testInterval);
                            intervall=new Intervall(this,testInterval.x1,x2,testInterval.x1Junction,null);
                        }
                    }
                    // A direct crossing link at x2 on intervallNext becomes a three-member
                    // Junction and the link is cut; if both next and prev match, the Junction
                    // built from prev is the one given to intervall and intervallNext.
                    if (isEdgePointAt(x2,intervallNext)) {
                        if (intervallNext.next!=null && intervallNext.next.lineNr==x2) {
                            intervallNext.next.prev=null;
                            junction=new Junction(intervallNext.getJunctions(),this.direction,lineNr,x2,intervall,intervallNext,intervallNext.next);
                            if (intervallNext.next.x2==intervallNext.lineNr)
                                intervallNext.next.x2Junction=junction;
                            else if (intervallNext.next.x1==intervallNext.lineNr)
                                intervallNext.next.x1Junction=junction;
                            intervallNext.next=null;
                        }
                        if (intervallNext.prev!=null && intervallNext.prev.lineNr==x2) {
                            intervallNext.prev.next=null;
                            junction=new Junction(intervallNext.getJunctions(),this.direction,lineNr,x2,intervall,intervallNext,intervallNext.prev);
                            if (intervallNext.prev.x2==intervallNext.lineNr)
                                intervallNext.prev.x2Junction=junction;
                            else if (intervallNext.prev.x1==intervallNext.lineNr)
                                intervallNext.prev.x1Junction=junction;
                            intervallNext.prev=null;
                        }

                        intervallNext.x1Junction=junction;
                        intervall.x2Junction=junction;

                        if (intervall.searchCorner(raster)) {
                            addItem(intervall);
                        }
                        locateLateralEndpoints(intervall);
                        locateTransversalEndpoints(intervall);
                        return intervall;
                    }
                    else {
                        // No crossing link at x2: a gate intervallNext is tied through a new
                        // Junction, while a plain one is merged, both being removed and one
                        // segment spanning intervall.x1..intervallNext.x2 built with the outer
                        // Junctions. Example: plain 1..3 and 5..8 with new 3..5 give 1..8.
                        if (intervallNext.isGateIntervall) {
                            junction=new Junction(intervallNext.getJunctions(),this.direction,lineNr,x2,intervall,intervallNext);
                            intervall.x2Junction=junction;
                            intervallNext.x1Junction=junction;
                            // On this gate path the segment is added without a searchCorner check.
                            addItem(intervall);
                            locateLateralEndpoints(intervall);
                            locateTransversalEndpoints(intervall);
                            return intervall;
                        }
                        else {
                            removeIntervall(intervallNext);
                            removeIntervall(intervall);
                            intervall=new Intervall(this,intervall.x1,intervallNext.x2,intervall.x1Junction,intervallNext.x2Junction);
                            if (intervall.searchCorner(raster)) {
                                addItem(intervall);
                            }
                            locateLateralEndpoints(intervall);
                            locateTransversalEndpoints(intervall);
                            return intervall;
                        }
                    }
                }
            }
        }
        // Null for any overlap beyond a shared endpoint; pieces coming from presectioning lie in
        // gaps and touch stored segments at most at their ends.
        return null;
    }

	public int removeIntervall(int index) {
        // Detaches the segment before taking it out: crossing neighbours lose their back link and
        // both end Junctions drop it; the new size is returned.
        Intervall intervall=(Intervall)get(index);
        if (intervall.next!=null)
            intervall.next.prev=null;
        if (intervall.prev!=null)
            intervall.prev.next=null;
        if (intervall.x1Junction!=null)
            intervall.x1Junction.remove(intervall);
        if (intervall.x2Junction!=null)
            intervall.x2Junction.remove(intervall);
        remove(index);
        return size();
    }


	/**
	 * Same clean-up as the index version; Vector.remove(Object) takes out the first element equal
	 * to it and leaves the list unchanged if there is none, while the link and Junction clean-up
	 * runs either way.
	 */
	public int removeIntervall(Intervall intervall) {
        if (intervall.next!=null)
            intervall.next.prev=null;
        if (intervall.prev!=null)
            intervall.prev.next=null;
        if (intervall.x1Junction!=null)
            intervall.x1Junction.remove(intervall);
        if (intervall.x2Junction!=null)
            intervall.x2Junction.remove(intervall);
        remove(intervall);

        return size();
    }
	/**
	* Deletes the Intervall covering the coordinate unless it is a gate
	* Intervall.
	* @param coordinate
	* @return return true if intervall has been deleted otherwise false
	*/
	public boolean deleteIntervallAt(int coordinate) {
        // The first segment whose closed range x1..x2 holds coordinate decides: a gate stops the
        // search with false, even if a later segment also holds it. Example: segments 2..5 and
        // 5..8 with coordinate 5 remove only 2..5.
        int index=0;
        while (index < size()) {
            Intervall testInterval=(Intervall)get(index);
            if (coordinate >= testInterval.x1 && coordinate <= testInterval.x2) {
                if (testInterval.isGateIntervall) return false;
                removeIntervall(index);
                return true;
            }
            else
                index++;

        }
        return false;
    }
	/**
	* Checks if there are crossing points and if so creates the junction.
	* @param gcv Tensor
	* @param gch Tensor
	*/
	public static void setCrossJunction(Tensor gcv,Tensor gch) {
        // gcv and gch lie in different directions; each one's lineNr is the crossing coordinate on
        // the other, and an empty Tensor has nothing to cross.
        if (gcv.size()==0 || gch.size()==0) return;
        int v1=gcv.getLineNr();
        int v2=gch.getLineNr();
        Intervall p1=null;
        Intervall p2=null;
        // Picks the first gcv segment reaching gch's line; the crossing counts only if that line
        // lies strictly inside it, so a crossing at a segment end, or no segment reaching it,
        // returns without change.
        for (int i=0;i<gcv.size();i++) {
            p1=(Intervall)gcv.get(i);
            if (p1.x2>=v2) break;

        }
        if (p1.x1>=v2 || p1.x2 <=v2)
            return;
        for (int i=0;i<gch.size();i++) {
            p2=(Intervall)gch.get(i);
            if (p2.x2>=v1) break;
        }
        if (p2.x1>=v1 || p2.x2 <=v1)
            return;
        // The first split builds the Junction and the second adds the other two parts to it, so
        // all four parts share one Junction, which is then registered in the Gitter's junctions
        // list.
        Junction junction=splitIntervallOnly(p1,v2,null);
        junction=splitIntervallOnly(p2,v1,junction);
        gcv.getGitter().junctions.add(junction);
	}
	/**
	* When reading from Disk all intervalls are already in sorted Order,
	* so sectioning is not necessary.
	* @param start
	* @param end
	*/
	public void addIntervallFromFile(int start,int end) {

        // Spans outside the stored range go in directly through addIntervallShort2; all others go
        // through addIntervall2, which ties touching ends but neither merges nor searches crossing
        // endpoints.
        if (size()==0) {
            addIntervallShort2(start,end);
            return;
        }
        if (start > ((Intervall)lastElement()).x2) {
            addIntervallShort2(start,end);
            return;
        }
        if (end < ((Intervall)firstElement()).x1) {
            addIntervallShort2(start,end);
            return;
        }
        else {
            addIntervall2(start,end);
            return;

        }

    }
	/**
	* Same as addIntervall but without locating crossing endpoints and
	* without merging with neighbouring Intervalls.
	* @param start
	* @param end
	*/
	public Intervall addIntervall2(int start, int end) {
        // Same case analysis as addIntervall, but touching neighbours are always tied through a
        // Junction, gate or not, never merged, and each built segment is added whatever
        // searchCorner returns.
        int j=0;
        Intervall testInterval=null;
        for (;j<size();j++) {
            testInterval=(Intervall)get(j);
            if (testInterval.x2 >= start) break;
        }
        // No contact with any stored segment: a free segment with no Junctions.
        if (testInterval==null) {
            Intervall intervall=new Intervall(this,start,end);
            intervall.searchCorner(raster);
            addItem(intervall);
            return intervall;
        }
        else if (end < testInterval.x1){
            Intervall intervall=new Intervall(this,start,end);
            intervall.searchCorner(raster);
            addItem(intervall);
            return intervall;
        }
        else if (start > testInterval.x2) {
            Intervall intervall=new Intervall(this,start,end);
            intervall.searchCorner(raster);
            addItem(intervall);
            return intervall;
        }
        else if (end == testInterval.x1) {
            Intervall intervall;
            if (testInterval.x1Junction==null) {
                if ((intervall=handleEdgePointAt(end,testInterval,start,end))==null) {
                    intervall=new Intervall(this,start,end);
                    Junction junction=new Junction(testInterval.getJunctions(),this.direction,this.lineNr,end,intervall,testInterval);
                    intervall.x2Junction=junction;
                    testInterval.x1Junction=junction;
                }
            }
            else {
                intervall=new Intervall(this,start,end,null,testInterval.x1Junction);
            }
            intervall.searchCorner(raster);
            addItem(intervall);
            return intervall;
        }
        // From here only a start exactly on testInterval's end is handled; intervallNext is the
        // following segment, or null.
        Intervall intervallNext=null;
        if (++j < size()) {
            intervallNext=(Intervall)get(j);
        }
        if (start == testInterval.x2) {
            // Nothing follows before end: tie at start through a crossing link, a new Junction, or
            // the Junction already there.
            if (intervallNext==null || (end < intervallNext.x1)) {
                Intervall intervall;
                if (testInterval.x2Junction==null) {
                    if ((intervall=handleEdgePointAt(start,testInterval,start,end))==null) {
                        intervall=new Intervall(this,start,end);
                        Junction junction=new Junction(testInterval.getJunctions(),this.direction,this.lineNr,start,intervall,testInterval);
                        intervall.x1Junction=junction;
                        testInterval.x2Junction=junction;
                    }
                }
                else {
                    intervall=new Intervall(this,start,end,testInterval.x2Junction,null);
                }

                intervall.searchCorner(raster);
                addItem(intervall);
                return intervall;
            }
            else if (intervallNext != null && end == intervallNext.x1) {
                if (testInterval.x2Junction!=null) {
                    // Both ends already have Junctions, so the new segment simply joins both.
                    if (intervallNext.x1Junction!=null) {
                        Intervall intervall=new Intervall(this,start,end,testInterval.x2Junction,intervallNext.x1Junction);
                        intervall.searchCorner(raster);
                        addItem(intervall);
                        return intervall;
                    }
                    else {
                        Intervall intervall;
                        // Only the left end has a Junction; the right end is tied through a
                        // crossing link or a new two-member Junction with intervallNext.
                        if ((intervall=handleEdgePointAt(end,intervallNext,start,end))==null) {
                            intervall=new Intervall(this,start,end,testInterval.x2Junction,null);
                            Junction junction=new Junction(testInterval.getJunctions(),this.direction,this.lineNr,end,intervall,intervallNext);
                            intervall.x2Junction=junction;
                            intervallNext.x1Junction=junction;
                            intervall.searchCorner(raster);
                            addItem(intervall);
                        }
                        else {
                            // handleEdgePointAt tied only the x2 end; the x1 end joins the
                            // existing Junction.
                            intervall.x1Junction=testInterval.x2Junction;
                            intervall.x1Junction.addIntervall(intervall);
                            addItem(intervall);
                        }
                        return intervall;
                    }
                }
                else if (intervallNext.x1Junction!=null) {
                    Intervall intervall;
                    if ((intervall=handleEdgePointAt(start,testInterval,start,end))==null) {
                        intervall=new Intervall(this,start,end,null,intervallNext.x1Junction);
                        Junction junction=new Junction(testInterval.getJunctions(),this.direction,this.lineNr,start,intervall,testInterval);
                        intervall.x1Junction=junction;
                        testInterval.x2Junction=junction;
                        intervall.searchCorner(raster);
                        addItem(intervall);
                    }
                    else {
                        // handleEdgePointAt tied only the x1 end, so the x2 end joins the Junction
                        // already on intervallNext's start.
                        intervall.x2Junction=intervallNext.x1Junction;
                        intervall.x2Junction.addIntervall(intervall);
                        addItem(intervall);
                    }
                    return intervall;
                }
                else {
                    // Neither end has a Junction: the left end is tied first, then the right end
                    // against intervallNext.
                    Junction junction=null;
                    Intervall intervall;
                    if ((intervall=handleEdgePointAt(start,testInterval,start,end))==null) {
                        intervall=new Intervall(this,start,end);
                        junction=new Junction(testInterval.getJunctions(),this.direction,this.lineNr,start,intervall,testInterval);
                        intervall.x1Junction=junction;
                        testInterval.x2Junction=junction;
                    }
                    // A direct crossing link at end on intervallNext becomes a three-member
                    // Junction and the link is cut, as in addIntervall; if both next and prev
                    // match, the prev Junction is the one kept.
                    if (isEdgePointAt(end,intervallNext)) {
                        if (intervallNext.next!=null && intervallNext.next.lineNr==end) {
                            intervallNext.next.prev=null;
                            junction=new Junction(intervallNext.getJunctions(),this.direction,lineNr,end,intervall,intervallNext,intervallNext.next);
                            if (intervallNext.next.x2==intervallNext.lineNr)
                                intervallNext.next.x2Junction=junction;
                            else if (intervallNext.next.x1==intervallNext.lineNr)
                                intervallNext.next.x1Junction=junction;
                            intervallNext.next=null;
                        }
                        if (intervallNext.prev!=null && intervallNext.prev.lineNr==end) {
                            intervallNext.prev.next=null;
                            junction=new Junction(intervallNext.getJunctions(),this.direction,lineNr,end,intervall,intervallNext,intervallNext.prev);
                            if (intervallNext.prev.x2==intervallNext.lineNr)
                                intervallNext.prev.x2Junction=junction;
                            else if (intervallNext.prev.x1==intervallNext.lineNr)
                                intervallNext.prev.x1Junction=junction;
                            intervallNext.prev=null;
                        }
                        intervallNext.x1Junction=junction;
                        intervall.x2Junction=junction;
                        intervall.searchCorner(raster);
                        addItem(intervall);
                        return intervall;
                    }
                    else {
                        // No crossing link at end: a plain two-member Junction ties the new
                        // segment to intervallNext, gate or not.
                        junction=new Junction(intervallNext.getJunctions(),this.direction,lineNr,end,intervall,intervallNext);
                        intervall.x2Junction=junction;
                        intervallNext.x1Junction=junction;
                        addItem(intervall);
                        return intervall;
                    }
                }
            }
        }
        // Null for any overlap beyond a shared endpoint; nothing is added.
        return null;
    }
}
