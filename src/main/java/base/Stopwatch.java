/*
 * Measures elapsed time from System.nanoTime after start, and formats it with the largest unit
 * that holds at least one whole step. Only kind 0 gets that formatting; other kinds fall back to
 * Object's toString. A stopwatch that is not running reports zero.
 */
package base;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.google.common.base.Preconditions;

public final class Stopwatch {
	public boolean isRunning;

	public long startTick;

	public final int kind;

	public Stopwatch(int kind) {
		this.kind = kind;
	}

	/**
	 * Converting nanoseconds to nanoseconds leaves the value unchanged, so this is the raw
	 * difference since start.
	 */
	public long elapsedNanos() {
		TimeUnit timeUnit = TimeUnit.NANOSECONDS;
		return timeUnit.convert(this.isRunning ? System.nanoTime() - this.startTick : 0L, timeUnit);
	}

	public void start() {
		// Throws IllegalStateException if the stopwatch is already running.
		Preconditions.checkState(!this.isRunning, "This stopwatch is already running.");
		this.isRunning = true;
		this.startTick = System.nanoTime();
	}

	@Override
	public String toString() {
		long elapsed;
		String str;
		switch (this.kind) {
			case 0:
				if (this.isRunning) {
					elapsed = System.nanoTime() - this.startTick;
				} else {
					elapsed = 0;
				}
				TimeUnit timeUnit = TimeUnit.DAYS;
				TimeUnit timeUnit2 = TimeUnit.NANOSECONDS;
				// Tries units from DAYS down to MICROSECONDS and keeps the first whose whole count
				// is above zero; for example 1,500,000 ns is 0 s but 1 ms, so MILLISECONDS wins,
				// and anything under 1000 ns stays in NANOSECONDS.
				if (timeUnit.convert(elapsed, timeUnit2) > 0) {
					timeUnit = TimeUnit.DAYS;
				} else {
					timeUnit = TimeUnit.HOURS;
					if (timeUnit.convert(elapsed, timeUnit2) > 0) {
						timeUnit = TimeUnit.HOURS;
					} else {
						timeUnit = TimeUnit.MINUTES;
						if (timeUnit.convert(elapsed, timeUnit2) > 0) {
							timeUnit = TimeUnit.MINUTES;
						} else {
							timeUnit = TimeUnit.SECONDS;
							if (timeUnit.convert(elapsed, timeUnit2) > 0) {
								timeUnit = TimeUnit.SECONDS;
							} else {
								timeUnit = TimeUnit.MILLISECONDS;
								if (timeUnit.convert(elapsed, timeUnit2) > 0) {
									timeUnit = TimeUnit.MILLISECONDS;
								} else {
									timeUnit = TimeUnit.MICROSECONDS;
									if (timeUnit.convert(elapsed, timeUnit2) > 0) {
										timeUnit = TimeUnit.MICROSECONDS;
									} else {
										timeUnit = TimeUnit.NANOSECONDS;
									}
								}
							}
						}
					}
				}
				double nanos = (double) elapsed;
				// Nanoseconds per chosen unit, so 1,500,000 / 1,000,000 gives 1.5, which %.4g
				// prints with four significant digits as "1.500 ms".
				double convert = (double) timeUnit2.convert(1, timeUnit);
				Object[] objArr = {Double.valueOf(nanos / convert)};
				StringBuilder sb = new StringBuilder();
				int loaded = Strings.LOADED;
				sb.append(String.format(Locale.ROOT, "%.4g", objArr));
				sb.append(" ");
				switch (timeUnit) {
					case NANOSECONDS:
						str = "ns";
						break;
					case MICROSECONDS:
						str = "μs";
						break;
					case MILLISECONDS:
						str = "ms";
						break;
					case SECONDS:
						str = "s";
						break;
					case MINUTES:
						str = "min";
						break;
					case HOURS:
						str = "h";
						break;
					case DAYS:
						str = "d";
						break;
					default:
						throw new AssertionError();
				}
				sb.append(str);
				return sb.toString();
			default:
				return super.toString();
		}
	}

	public Stopwatch(boolean isRunning, long startTick) {
		this.kind = 2;
		this.isRunning = isRunning;
		this.startTick = startTick;
	}
}
