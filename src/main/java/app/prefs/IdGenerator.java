/*
 * Hands out increasing ints from 0, one per call, across threads.
 */
package app.prefs;

import java.util.concurrent.atomic.AtomicInteger;

public final class IdGenerator {

	private static final AtomicInteger counter = new AtomicInteger(0);

	public static int next() {
		return counter.getAndIncrement();
	}

}
