import java.util.Iterator;
import java.util.NoSuchElementException;

/** 
 * The table that contains all the pending events.
 **/
public final class TSTable implements Statics {

    private boolean isPropagating;

    private boolean isInserting;

    // the current gate content
    private Content CPtr;

    // ------------------------ Private Attributes -----------------------------

    /**
     * The current simulation time
     **/
    private int tableTime;

    /**
     * The chain of <tt>TSPair</tt> segments.
     **/
    private TSPair segments;

    /**
     * Cumulator of segment delays. Whenever it reaches 100 a short
     * Thread.sleep() is taken.
     */
    private int cumulator;


    /** 
     * Loop counts for reporting and for aborting a hanging propagation
     */
    private static final int maxLooping = 10000;
    /**
     * Past this many processed events the table is cleared and propagation ends.
     */
    private static final int maxLooping2 = 50000;

    /**
     * The slow-motion mode set by user
     */
    private static boolean zeitlupe = false;


    /**
     * A statistical attribute to count the elements of the TSTable.
     **/
    private int size;

    private int currentQueueSize;

    private int cmaxSize;

    private int currentMaxQueueSize;

    // count the number of wave circles
    private int loopCount;

    // the statusbar for displaying loop anaylsis
    private Statusbar stbar;
    /**
     * Shown with the loop count once propagation passes maxLooping.
     */
    private final String loopStr = "Circuit hangs in loopback..loops: ";

	/**
	 * Set slow-motion gate simulation by user.
     */
    public static final void setZeitlupe(boolean zl) {zeitlupe = zl;}

    /**
     * Clears the TSTable.
     */
    public void clearTSTable() {
	isInserting = false;
	isPropagating = false;
	tableTime = 0;
	segments = null;
	cumulator = 0;
	size = 0;
	currentQueueSize = 0;
	cmaxSize = 0;
	currentMaxQueueSize = 0;
	loopCount = 0;
    }

    /**
     * Allow the easy traversal of this TSTable. You don't need to know of
     * the implementation of the Pair.
     **/
    public Iterator getIterator() {
        
        // The iterator reads the list live; adding segments while iterating can change what it
        // returns.
        return new Iterator() {
            
            // make a temorary pointer on the table, so that the original
            // list remains unchanged while iterating.
            
            TSPair tmp = segments;
            
            public boolean hasNext() {
                return (tmp != null);
            } // hasNext
            
            public Object next() {              
              if(tmp == null) {
                  throw new NoSuchElementException();
              }
                    
              TimeSegment result = tmp.getElement();
              tmp = tmp.getNext();
              return result;
              
            } // next
                        
            public void remove() {
                throw new UnsupportedOperationException();
            } // remove
            
        };           
        
    } // getIterator

    public String toString() {
	
	StringBuffer stringDump = new StringBuffer("TSTable");
	stringDump.append(line_Feed);
	stringDump.append("time: ");
	stringDump.append(Integer.toString(tableTime));

	TimeSegment ts;
	Iterator iter = getIterator();

	while( iter.hasNext()) {
	    
	    ts = (TimeSegment) iter.next();
	    stringDump.append(ts.toString());
	}
	
	stringDump.append(line_Feed);
	stringDump.append("<-----");

	return stringDump.toString();
    } // toString

    public void printTSTable() {System.out.println(this.toString());}

    /**
     * Construct a new <tt>TSTable</tt> as a list of <tt>TSPairs</tt>.
     **/
    public TSTable() {
	isInserting = false;
	isPropagating = false;
	tableTime = 0;
	segments = null;
	// intialize look into next msec timer
	cumulator=0;

	// initialize statistical parameters
	size = 0;
	currentQueueSize = 0;
	cmaxSize = 0;
	currentMaxQueueSize = 0;
	loopCount = 0;

	stbar = SidicS.getStatusbar();
	
    } // constructor

    public TSTable(Content cP) {
	CPtr = cP;
	isInserting = false;
	isPropagating = false;
	tableTime = 0;
	segments = null;
	// intialize look into next msec timer
	cumulator=0;

	// initialize statistical parameters
	size = 0;
	currentQueueSize = 0;
	cmaxSize = 0;
	currentMaxQueueSize = 0;
	loopCount = 0;
	stbar = SidicS.getStatusbar();

    } // constructor

    /**
     * Return the STable-size.
     * @return The size of the TSTable
     **/

    public int getSize() {
	return size;
    }

    public int getCMaxSize() {
	return cmaxSize;
    }

    public int getCurrentQueueSize() {
	return currentQueueSize;
    }

    public int getCurrentMaxQueueSize() {
	return currentMaxQueueSize;
    }

    public int getLoopCount() {
	return loopCount;
    }

    
    /**
     * Return the current time of the TSTable.
     * @return The current time
     **/
    public int getCurrentTime() {
        return tableTime;
    } // getCurrentTime


    /**
     * Define the current time of the TSTable.
     * @param nt The new current time
     **/
    public void setCurrentTime(int nt) {
        tableTime = nt;
    } // setCurrentTime

    // -- Acess methods for <tt>TSTable</tt> ---------------------------------------

    public TSPair getSegments() {
        return segments;
    }

    public void setSegments(TSPair list) {
        segments = list;
    }

    
    // make sure that null is checked before !!!
  
    public TimeSegment getFirstSegment() {
        // Throws NullPointerException on an empty table; test isEmpty first.
        return (segments.getElement());
    }

    public TSPair getRestSegments() {
        return segments.getNext();
    }

    public boolean isEmpty() {
        return (segments == null);
    }

    /**
     * Test whether a time belongs before a <tt>TSPair</tt>.
     * @param time The time to be used
     * @param segments The <tt>TSPair</tt> to be used
     * @return <tt>true</tt> if <tt>time</tt> is before <tt>segments</tt> otherwise 
     * <tt>false</tt>.
     **/
    public boolean belongsBefore(int time, TSPair segments) {
        // An empty rest counts as "before", so a time larger than all segments is appended at the
        // end.
        return ( 
           (segments == null) ? true : 
              time < segments.getElement().getSegmentTime());
    }

    /**
     * Make a new <tt>TimeSegment</tt> packing a time and a <tt>Queue</tt> 
     * into  one.
     * @param time The time of the <tt>Queue</tt>
     * @param trans The <tt>transition</tt> to be added as 
     * <tt>Queue</tt> element
     * @return A new <tt>TimeSegment</tt> object with the call 
     * <tt>new TimeSegment(time, newQueue)</tt>.
     **/
    public TimeSegment makeNewTimeSegment(int time, Trans trans) {
        Queue newQueue = new Queue();
        newQueue.insertQueue(trans);

        return (new TimeSegment(time, newQueue));
    }

    /**
     * Add a <tt>transition</tt> to the appropiate <tt>timeSegment</tt>.
     * @param time The time associated to <tt>trans</tt>
     * @param trans The <tt>transition</tt> to be added
     **/
    public void addToSegments(int time, Trans trans) {
	TSPair s = segments;

        while (true) {
            // Starts at the head; only called when the time is not before the first segment, so
            // segments is not null here.
            TimeSegment ts = TSPair.car(s);

            // Equal times share one segment, so events for the same instant run in insertion
            // order.
            if(time == ts.getSegmentTime()) {
                // add the action to the list of actions we have for the same
		// time
		ts.getSegmentQueue().insertQueue(trans);
		return;
            } else {
                TSPair r = TSPair.cdr(s);

                if(belongsBefore(time, r)) {
                    // increase size of TSTable 
                    size++;

                    // Beware, the first segment may have to be "pushed".
                    TSPair.setCdr(s, new TSPair(makeNewTimeSegment(time, trans),
					
			TSPair.cdr(s)));
                    // Inserted between s and r, keeping ascending order: with 10 and 30, time 20
                    // goes between them.
                    break;
                } else {
                    s = r;
                } // else
            } // else

	    // invariant -> (s != null) and s->time < item->time
            
	} // while
        
    } // addToSegments

    /**
     * Add an action to the TSTable.
     * @param time The time of the event
     * @param trans The transition to be added
     **/
    public synchronized void addToTSTable(int time, Trans trans) {
        // A time earlier than the first segment, or an empty table, starts a new head segment.
        if (belongsBefore(time, segments)) {
           // increase size of TSTable 
           size++;

           // Beware, the first segment may have to be "pushed" behind the item 
           // with a new time segment.
           segments = new TSPair(makeNewTimeSegment(time, trans), segments);
        } else {
            addToSegments(time, trans);
        } // else
    } // addToTSTable

    /**
     * Remove the first item of the TSTable.
     **/
    public void removeFirstTSTableItem() {
	
        // Assumes a non-empty table; processes one transition from the earliest segment.
        Queue tsQueue = segments.getElement().getSegmentQueue();


	tsQueue.retrieveQueue();

	// if the Segment Queue is empty then take the next segment
        if(tsQueue.isEmptyQueue()) {


	    // if current queue is empty we should take the new segment

	    segments = segments.getNext();

	    // decrement size of TSTable 
	    size--;

	    int speedTime;

	    // only if the tstable is not empty anymore
	    if ( !isEmpty() ) {
		// Gap to the next segment; the current time is still the segment just finished.
		speedTime = segments.getElement().getSegmentTime() - tableTime; 

		// wait in the case of waiting command in quick execution
		cumulator += speedTime;

		
		// check the timeleaner
		if ( zeitlupe )
		    try { this.wait(speedTime); } catch (InterruptedException e) {}
		else if ( cumulator >= 100) {

		    // Otherwise every 100 simulated units of gap cost a 1 ms sleep so other threads can
		    // run.
		    int delay = 1;

		    try { Thread.sleep(delay); } catch (InterruptedException iex) {}
		    cumulator = 0;
		}
		
	    } // if not empty

        } // if empty TS Segment Queue

    } // removeFirstTSTableItem


    /**
     * Retrieve the first item without removing it.
     * @return The first item
     **/
    public Object firstItem() {

        TimeSegment ts = segments.getElement();
        
        // The current time in TSTable becomes the first segment's time
        setCurrentTime(ts.getSegmentTime());        

	Queue tsQueue = ts.getSegmentQueue();

	// Size before this transition is removed, used for the maximum queue statistic.
	currentQueueSize = tsQueue.size();

        // retrieve the element of the segment Queue
        return tsQueue.frontQueue();        

    } // firstItem


    /**
     * Propagate through the TSTable: process all the active components.
     **/
    public synchronized void propagate() {

	// initialize
	loopCount = 0;		
	cmaxSize = 0;
	currentMaxQueueSize = 0;


	// propagate all tsTable
	while (!isEmpty()) {

	   // perform action within queue
	   ( (Trans) firstItem() ).run();
			
	    // Run happens before removal, so transitions added by run at the same time join the
	    // current segment and run in this loop.
	    removeFirstTSTableItem();

	    // get the maximum sizes

	    if ( cmaxSize < size )
		cmaxSize = size;

	    if ( currentMaxQueueSize < currentQueueSize)
		currentMaxQueueSize = currentQueueSize;

	    // get the maximum number of loop backs
	    if ( ++loopCount >= maxLooping && !zeitlupe ) {

		// Reported only every 1000 events after the limit to avoid flooding the statusbar.
		if ( loopCount % 1000 == 0 ) SidicS.getStatusbar().info(0,loopStr+String.valueOf(loopCount),flashCol1, 
							2, true);
	
		if ( loopCount > maxLooping2 ) {
		    // Clearing empties the list, so the while loop ends after this pass.
		    this.clearTSTable();
		    SidicS.getStatusbar().info(0,"..LEAVING LOOP",solitaryCol, 
						       6, true);
		}
	    }


        } // while not empty TSTable

    } // propagate


} // class TSTable
