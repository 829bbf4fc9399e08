/*
 * Runnable that hands a fixed list of events, in order, to one subscriber on whichever executor
 * runs it; EventBus creates it.
 */
package app.prefs;

class DispatchTask<T extends EventBus.Event> implements Runnable {
	final EventBus bus;
	final Iterable<T> events;
	final EventBus.Subscriber<T> subscriber;

	DispatchTask(EventBus bus, Iterable<T> events, EventBus.Subscriber<T> subscriber){
		this.bus = bus;
		this.events = events;
		this.subscriber = subscriber;
	}

	/**
	 * Passes each registered event to the subscriber.
	 */
	@Override
	public void run() {
		for (T event : this.events) {
			this.subscriber.onEvent(event);
		}
	}
}
