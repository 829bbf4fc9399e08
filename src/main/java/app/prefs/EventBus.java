/*
 * Keeps an identity set of registered events for each event class and replays a copy of that set
 * to a subscriber on an executor. register and unregister change the set under the map's monitor.
 * subscribeOn copies it under the same monitor and posts a DispatchTask, so delivery runs outside
 * the lock and later registrations do not affect it. subscribe uses ThreadMode.MAIN as the
 * executor.
 */
package app.prefs;

import app.thread.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class EventBus {
	public interface Event {}
	public interface Subscriber<T extends Event> {
		void onEvent(T event);
	}
	private <T extends Event> Iterable<T> copySubscribers(Class<T> eventType) {
		synchronized (this.subscribersByType) {
			Set<T> subscribers = findSubscribers(eventType);
			return subscribers == null ? null : new ArrayList<T>(subscribers);
		}
	}
	@SuppressWarnings("unchecked")
	private <T extends Event> Set<T> findSubscribers(Class<T> eventType) {
		return (Set<T>) this.subscribersByType.get(eventType);
	}
	/**
	 * Callers must hold the subscribersByType monitor.
	 */
	private <T extends Event> Set<T> getOrCreateSubscribers(Class<T> eventType) {
		Set<T> subscribers = findSubscribers(eventType);
		if (subscribers == null) {
			// Identity set: two equal but distinct events are both kept.
			subscribers = Collections.newSetFromMap(new IdentityHashMap<T, Boolean>());
			this.subscribersByType.put(eventType, subscribers);
		}
		return subscribers;
	}
	public <T extends Event> void clearType(Class<T> eventType) {
		synchronized (this.subscribersByType) {
			this.subscribersByType.remove(eventType);
		}
	}
	public <T extends Event> void subscribe(Class<T> eventType, Subscriber<T> subscriber) {
		subscribeOn(eventType, subscriber, ThreadMode.MAIN);
	}
	public <T extends Event> void subscribeOn(Class<T> eventType, Subscriber<T> subscriber, Executor executor) {
		Iterable<T> subscribers = copySubscribers(eventType);
		// Nothing is posted when no event of this type is registered or the type was cleared.
		if (subscribers != null) {
			executor.execute(new DispatchTask<T>(this, subscribers, subscriber));
		}
	}
	public <T extends Event> void register(Class<T> eventType, T subscriber) {
		synchronized (this.subscribersByType) {
			getOrCreateSubscribers(eventType).add(subscriber);
		}
	}
	public <T extends Event> void unregister(Class<T> eventType, T subscriber) {
		synchronized (this.subscribersByType) {
			Set<T> subscribers = findSubscribers(eventType);
			if (subscribers != null) {
				subscribers.remove(subscriber);
			}
		}
	}
	private final Map<Class<? extends Event>, Set<? extends Event>> subscribersByType = new IdentityHashMap<Class<? extends Event>, Set<? extends Event>>();
}
