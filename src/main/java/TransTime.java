/*
 * Delays a level change: run does not touch the wire but schedules a one-shot task on the given
 * Timer. After delay milliseconds that task sets the wire on the timer's thread and then calls
 * propagate on the TSTable.
 */
import java.util.Timer;
import java.util.TimerTask;

// Wertv. Queue, nimmt Pegeländerungen auf
public final class TransTime extends Trans implements Statics{
	private Timer timerPtr;
	private int delay;
	private TSTable tst;
	
	static class DelayTask extends TimerTask{
		private final TransTime owner;
		
		DelayTask(TransTime tt){
			this.owner = tt;
		}
		
		public void run(){
			// The signal is set before propagate is called, so that propagate sees the new level;
			// both run on the Timer thread, not the caller's.
			owner.wire.setSignal(owner.value);
			owner.tst.propagate();
			this.cancel();
		}
	}

    public TransTime(TSTable tst, Timer tptr, int del, int val, Wire wi) {
        super(val, wi);
        this.timerPtr = tptr;
        this.delay = del;
        this.tst = tst;
    }

    // Pegeländerung nach Verzoegerung ausfuehren
    public void run() {
    	// Each call schedules a new task, so running the same TransTime twice changes the wire
    	// twice.
    	timerPtr.schedule(new DelayTask(this),delay);
    }

    // Ende TransTime-Klasse
}
