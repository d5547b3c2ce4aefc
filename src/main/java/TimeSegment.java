// Element der Zeitsegment-Liste (zeitliche Unterteilung)
// Zeit, bei der eine Veraenderung stattfindet
public final class TimeSegment {
    // Zeit
    private int time;

    // Referenz auf Queue mit Ausgangspegeln
    // Wird nicht veraendert!!!
    private Queue queue;

    // Konstruktor
    public TimeSegment(int time, Queue queue) {
        // Time at which the levels in the queue take effect.
        this.time = time;
        this.queue = queue;
    }
    public int getSegmentTime(){
    	return time;
    }
    public Queue getSegmentQueue(){
    	return queue;
    }

    // Ausgabemethode
    public String toString() {
        // Output form: [time: 5,queue: ...].
        StringBuffer sBuf = new StringBuffer("[time: ");
        sBuf.append(Integer.toString(time));
        sBuf.append(",queue: ");
        sBuf.append(queue.toString());
        sBuf.append("]");
        return sBuf.toString();
    }

    public void print() {
        System.out.print(this.toString());
    }

    // Ende TimeSegment-Klasse
}
