/**
 * A TSPair is a segment of the TSTable.
 **/
public class TSPair {
    
// ------------------------ Private Attributes --------------------------------

    private TimeSegment element;   
    private TSPair next;

// ---------------------------- Modifiers --------------------------------

    /**
     * Create an empty pair.
     **/
    public TSPair() {
        element = null;
        next = null;
    } // TSPair
    
    /**
     * Pairs form a singly linked list, one time segment per node, kept in ascending time order by
     * TSTable.
     */
    public TSPair(TimeSegment element, TSPair next) {
        this.element = element;
        this.next = next;
    }

    public TimeSegment getElement() {
        return element;
    }

    public TSPair getNext() {
        return next;
    }

    public void setElement(TimeSegment element) {
        this.element = element;
    }

    public void setNext(TSPair next) {
        this.next = next;
    }

    // -- Static Methods -------------------------------------------------------

    /**
     * Return the first <tt>TimeSegment</tt> of a <tt>TSPair</tt>.
     * @param p The <tt>TSPair</tt> to be used
     * @return The <tt>TimeSegment</tt> from <tt>p</tt>
     **/
    public static final TimeSegment car(TSPair p) {
        // Throws on a null pair; callers must check for the end of the list first.
        return p.getElement();
    }

    /**
     * Return the rest of a <tt>TSPair</tt>.
     * @param p The <tt>TSPair</tt> to be used
     * @return The rest of <tt>p</tt> as a <tt>TSPair</tt>
     **/
    public static final TSPair cdr(TSPair p) {
        return p.getNext();
    }

    /**
     * Set the first item of a <tt>TSPair</tt> to a <tt>TimeSegment</tt>.
     * @param p The <tt>TSPair</tt> to be altered
     * @param t The <tt>TimeSegment</tt> to be set as new car of <tt>p</tt>
     **/
    public static final void setCar(TSPair p, TimeSegment t) {
       p.setElement(t);
    }

     /**
     * Set the next item of a <tt>TSPair</tt> to a <tt>TSPair</tt>.
     * @param p The <tt>TSPair</tt> to be altered
     * @param t The <tt>TSPair</tt> to be set as new cdr of <tt>p</tt>
     **/
    public static final void setCdr(TSPair p, TSPair t) {
       // Relinks only p; whatever p pointed to before is no longer reachable through p.
       p.setNext(t);
    }

    /**
     * Test if the given argument is a <tt>TSPair</tt> by returning 
     * <tt>true</tt> or <tt>false</tt> constants.
     * @param obj  the object to be tested
     * @return True if <tt>obj</tt> is of type <tt>TSPair</tt>; False otherwise.
     **/
    public static final boolean isTSPair(Object obj) {
       // False for null, because instanceof is false for null.
       return (obj instanceof TSPair);
    }

} // class TSPair
