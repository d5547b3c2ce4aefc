/**
 * A Pair is a cell of a Queue.
 **/
public class Pair {

    private Object element;
    private Pair next;

    /**
     * A null next marks the last cell of the queue.
     */
    public Pair(Object element, Pair next) {
        this.element = element;
        this.next = next;
    }

    public Object getElement() {
        return element;
    }

    public Pair getNext() {
        return next;
    }

    public void setNext(Pair next) {
        this.next = next;
    }
}
