/*
 * Keeps a singly linked FIFO chain of Pair cells with front and rear pointers and a size counter.
 * insertQueue links a new cell after rear, and retrieveQueue unlinks front. The iterator and
 * toString walk from front along getNext.
 */
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * FIFO-Queue aus Pair-Zellen: eingef"ugt wird hinten, entnommen vorne.
 **/
public class Queue implements IQueue {

    private Pair front;
    private Pair rear;
    private int size;

    public void insertQueue(Object element) {
        Pair p = new Pair(element, null);
        // An empty queue has rear null, so the new cell becomes both front and rear.
        if (rear == null) front = p;
        else rear.setNext(p);
        rear = p;
        size++;
    }

    public Object retrieveQueue() {
        // On an empty queue null is returned and size stays as it is, so a stored null element
        // cannot be told apart from this case.
        if (front == null) return null;
        Object element = front.getElement();
        front = front.getNext();
        // Removing the last cell must clear rear too, otherwise the next insertQueue would link
        // onto a cell no longer reachable from front.
        if (front == null) rear = null;
        size--;
        return element;
    }

    public Pair frontPtr() {
        return front;
    }

    public Pair rearPtr() {
        return rear;
    }

    public void setFrontPtr(Pair frontPtr) {
        front = frontPtr;
    }

    public void setRearPtr(Pair rearPtr) {
        rear = rearPtr;
    }

    public boolean isEmptyQueue() {
        return front == null;
    }

    public Object frontQueue() {
        return front == null ? null : front.getElement();
    }

    public void deleteQueue() {
        front = rear = null;
        size = 0;
    }

    public int size() {
        return size;
    }

    public void printQueue() {
        System.out.println(toString());
    }

    public Iterator getIterator() {
        return new Iterator() {
            private Pair p = front;
            public boolean hasNext() { return p != null; }
            public Object next() {
                if (p == null) throw new NoSuchElementException();
                Object o = p.getElement();
                p = p.getNext();
                return o;
            }
        };
    }

    public String toString() {
        StringBuffer sBuf = new StringBuffer("(");
        for (Pair p = front; p != null; p = p.getNext()) {
            sBuf.append(p.getElement());
            if (p.getNext() != null) sBuf.append(",");
        }
        return sBuf.append(")").toString();
    }
}
