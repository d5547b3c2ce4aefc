/*
 * Measures clock resolutions by spinning until a clock reading changes, averaged over ten samples.
 * It uses the high-resolution tick length, measured once at class load, to busy-wait for a given
 * number of nanoseconds.
 */
import jdk.internal.perf.Perf;

public class TimingKram implements Statics {
	private static long nanoTimeResolution = 0;
	private static final int AVERAGE_COUNT = 10;

	static {
		nanoTimeResolution = getExtraTimeResolution();
	}

	public static long getSystemTimeResolution() {
		long tsum = 0;
		long ta = 0;
		long tb = 0;
		for (int i = 0; i < AVERAGE_COUNT; i++) {
			ta = System.currentTimeMillis();
			tb = System.currentTimeMillis();
			while (ta == tb) {
				tb = System.currentTimeMillis();
			}
			// The difference is in milliseconds, so the factor 1000 turns it into microseconds.
			tsum += (tb - ta) * 1000;
		}
		return tsum / AVERAGE_COUNT;
	}
	
	public static void cycleDelay(int nanoSecDelay){
		// TODO: benutzt Perfklasse! Kraftwerksunsicher!
		long ta, tb;
		// Number of counter ticks to busy-wait; 1000 ns at 100 ns resolution gives 1000/100 = 10
		// loops.
		int total = (int)((double)nanoSecDelay/TimingKram.nanoTimeResolution + 0.5);
		Perf p = Perf.getPerf();
		// Each pass waits for one counter tick, so the wait lasts total ticks, rounded to the
		// nearest tick.
		for(int i = 0;i<total;i++){
			ta = p.highResCounter();
			tb = p.highResCounter();
			while (ta == tb) {
				tb = p.highResCounter();
			}
		}
	}

	public static long getExtraTimeResolution() {
		// Klasse Perf benutzen
		Perf p = Perf.getPerf();
		long freq = p.highResFrequency();
		long tsum = 0;
		long ta = 0;
		long tb = 0;
		for (int i = 0; i < AVERAGE_COUNT; i++) {
			ta = p.highResCounter();
			tb = p.highResCounter();
			while (ta == tb) {
				tb = p.highResCounter();
			}
			// Scaling to nanoseconds before dividing avoids truncating each sample: at 10,000,000
			// ticks per second, ten one-tick samples sum to 10,000,000,000, and dividing by
			// 100,000,000 gives 100 ns.
			tsum += (tb - ta) * 1000 * 1000 * 1000;
		}
		return tsum / (AVERAGE_COUNT * freq); // erst nachher teilen!
	}
	
	public static long getHighResFrequency(){
		return Perf.getPerf().highResFrequency();
	}
}
