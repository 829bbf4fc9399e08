/*
 * Wraps an Android SharedPreferences so that edits are visible to readers at once and reach the
 * base file later, on one background thread. Each editor buffers its changes in its own map. Apply
 * or commit merges them under the write lock into the shared pending overlay, then queues a
 * snapshot as a CommitCallable. Reads take the read lock and check the overlay first, then the
 * base; after a merged clear, keys missing from the overlay read as absent.
 */
package app.prefs;

import android.content.SharedPreferences;

import app.common.AppRuntime;
import app.concurrent.FutureUtils;
import app.thread.NamedThreadFactory;
import com.google.common.base.Preconditions;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class AsyncSharedPreferences implements CacheSharedPreferences {
	/**
	 * One wrapper per base preferences object: open builds it through PrefsCacheLoader on first
	 * use and returns the same one afterwards, so all callers share one overlay and one lock.
	 */
	private static final LoadingCache<SharedPreferences, AsyncSharedPreferences> instances;
	// Stands for a key removed by an edit that is not yet written to the base preferences.
	private static final Object deletedMarker;

	private static final Executor executor;

	static {
		instances = CacheBuilder.newBuilder().build(new PrefsCacheLoader());
		// A single worker runs commits one at a time in queue order, so a later edit reaches the
		// base after an earlier one.
		executor = Executors.newSingleThreadExecutor(NamedThreadFactory.newFixedNameFactory("AsyncSharedPreferences"));
		// A fresh Object compared by identity, so no value a caller stores can be mistaken for it.
		deletedMarker = new Object();
	}
	public static CacheSharedPreferences open(String name){
		// Mode 0 is Context.MODE_PRIVATE; the returned base object is the cache key.
		SharedPreferences preferences =
				AppRuntime.getAppContext().getSharedPreferences(name, 0);
		return instances.getUnchecked(preferences);
	}

	private final SharedPreferences base;
	/**
	 * Set once an edit that called clear has been merged; from then on, reads ignore the base and
	 * see only overlay entries.
	 */
	private boolean cleared;
	/**
	 * Fair lock: readers share it, while commitAsync holds it exclusively so no reader sees the
	 * overlay half merged.
	 */
	private final ReadWriteLock rwLock = new ReentrantReadWriteLock(true);
	private final Lock readLock = this.rwLock.readLock();
	private final Lock writeLock = this.rwLock.writeLock();
	/**
	 * Overlay of merged changes that may not be written yet. It maps each key to its new value, or
	 * to deletedMarker for a removal, and reads give it precedence over the base.
	 */
	private final Map<String, Object> pending = new HashMap<String, Object>();

	/**
	 * Buffers changes in its own map under its own monitor; readers see nothing until apply or
	 * commit merges them.
	 */
	private final class PendingEditor implements CacheSharedPreferences.CacheEditor {
		private boolean cleared;
        private final Object lock = new Object();
        private final Map<String, Object> pending = new HashMap<String, Object>();
		/**
		 * Takes the outer write lock first, then the editor monitor. A pending clear empties the
		 * overlay before the new changes go in. For example, edit().clear().putInt("a", 1).apply()
		 * leaves the overlay as {a=1} with cleared set, so reading "b" afterwards gives its
		 * default. The editor's flag and map are reset so it can be reused without repeating
		 * changes.
		 */
		private ListenableFuture<Boolean> commitAsync(){
			writeLock.lock();
			boolean cleared;
			ImmutableMap<String, Object> snapshot;
			ListenableFutureTask<Boolean> comp;
			try{
				synchronized(lock){
					cleared = this.cleared;
					if(cleared){
						AsyncSharedPreferences.this.pending.clear();
						AsyncSharedPreferences.this.cleared = true;
						this.cleared = false;
					}
					// Immutable copy, so the background write sees exactly these changes even if
					// the editor is used again.
					snapshot = ImmutableMap.<String, Object>copyOf(pending);
					AsyncSharedPreferences.this.pending.putAll(snapshot);
					pending.clear();
				}
				// Queued while the write lock is still held, so the executor receives snapshots in
				// the same order they were merged.
				comp = ListenableFutureTask.create(new CommitCallable(base, cleared, snapshot));
				executor.execute(comp);
			}finally{
				writeLock.unlock();
			}
			return comp;
		}
		public CacheEditor markCleared() {
			synchronized(lock){
				cleared = true;
			}
			return this;
		}
		public void apply() {
			commitAsync();
		}
		public CacheEditor removeKey(String key) {
			synchronized(lock){
				pending.put(key, AsyncSharedPreferences.deletedMarker);
			}
			return this;
		}
		public CacheEditor putFloatValue(String key, float value) {
			synchronized(lock){
				pending.put(key, value);
			}
			return this;
		}
		
		public Editor clear() {
			return markCleared();
		}
		/**
		 * Blocks until the worker has written this snapshot; false when the write threw.
		 */
		public boolean commit() {
			return FutureUtils.getUnchecked(commitAsync());
		}
		public CacheEditor putIntValue(String key, int value) {
			synchronized(lock){
				pending.put(key, value);
			}
			return this;
		}
		public CacheEditor putLongValue(String key, long value) {
			synchronized(lock){
				pending.put(key, value);
			}
			return this;
		}
		public CacheEditor putStringValue(String key, String value) {
			synchronized(lock){
				pending.put(key, value == null ? deletedMarker : value);
			}
			return this;
		}
		public CacheEditor putStringSetValue(String key, Set<String> values) {
			synchronized(lock){
				// Copied into an immutable set, so later changes to the caller's set have no
				// effect; null is stored as a removal.
				pending.put(key, values != null ? ImmutableSet.copyOf(values) : deletedMarker);
			}
			return this;
		}
		public CacheEditor putBooleanValue(String k, boolean v) {
			synchronized (lock) {
				this.pending.put(k, v);
			}
			return this;
		}
		public Editor putBoolean(String k, boolean v) {
			return putBooleanValue(k, v);
		}
		public Editor putFloat(String k, float v) {
			return putFloatValue(k, v);
		}
		public Editor putInt(String k, int v) {
			return putIntValue(k, v);
		}
		public Editor putLong(String k, long v) {
			return putLongValue(k, v);
		}
		public Editor putString(String k, String v) {
			return putStringValue(k, v);
		}
		public Editor putStringSet(String k, Set v) {
			return putStringSetValue(k, v);
		}
		@Override
		public Editor remove(String k) {
			return removeKey(k);
		}
	}

	/**
	 * Writes one snapshot to the base on the worker thread; its result completes the future
	 * returned by commitAsync.
	 */
	private static final class CommitCallable implements Callable {
		
		private final SharedPreferences prefs;
		private final boolean clearFirst;
		private final Map<String, Object> changes;
		CommitCallable(SharedPreferences prefs, boolean clearFirst, Map<String, Object> changes){
			this.prefs = prefs;
			this.clearFirst = clearFirst;
			this.changes = changes;
		}

		/**
		 * Maps one overlay entry onto the base editor by runtime type, checking for the marker
		 * first by identity.
		 */
		private static void applyChange(SharedPreferences.Editor editor, Map.Entry<String, ?> entry){
			String key = entry.getKey();
			Object value = entry.getValue();
			if(value == AsyncSharedPreferences.deletedMarker){
				editor.remove(key);
			}else if(value instanceof String){
				editor.putString(key, (String)value);
			}else if(value instanceof Set){
				@SuppressWarnings("unchecked")
				Set<String> strSet = (Set<String>) value;
				editor.putStringSet(key, strSet);
			}else if(value instanceof Integer){
				editor.putInt(key, (Integer)value);
			}else if(value instanceof Long){
				editor.putLong(key, (Long)value);
			}else if(value instanceof Float){
				editor.putFloat(key, (Float)value);
			}else if(value instanceof Boolean){
				editor.putBoolean(key, (Boolean)value);
			}else{
				throw new AssertionError();
			}
		}
		
		/**
		 * SharedPreferences.Editor performs a clear before its puts on commit, so keys this
		 * snapshot sets survive the clear. The commit is synchronous on this worker thread and
		 * returns whether the write succeeded.
		 */
		private boolean commitChanges() {
			SharedPreferences.Editor editor = this.prefs.edit();
			if(clearFirst){
				editor.clear();
			}
			
			for (Map.Entry<String, Object> entry : this.changes.entrySet()) {
				applyChange(editor, entry);
			}
			return editor.commit();
		}
		
		/**
		 * Any throwable is logged and turned into false, so the future completes with a value
		 * rather than an exception.
		 */
		public Boolean commitSafely() {
			try {
				return commitChanges();
			} catch (Throwable throwable) {
				Logger.error("AsyncSharedPreferences", "CommitCallable#call()", throwable);
			}
			return Boolean.FALSE;
		}
		@Override
		public Object call() {
			return commitSafely();
		}
	}

	AsyncSharedPreferences(SharedPreferences preferences) {
		this.base = Preconditions.checkNotNull(preferences,
				"basePreferences can't be null");
	}

	public CacheEditor createEditor() {
		return new PendingEditor();
	}

	/**
	 * After a clear, only a non-marker overlay entry counts. A key absent from the overlay falls
	 * back to the base. Otherwise the overlay decides, where the marker means absent.
	 */
	@Override
	public boolean contains(String key) {
		this.readLock.lock();
		try {
			boolean flag;
			if (this.cleared) {
				flag = (this.pending.containsKey(key))
						&& (this.pending.get(key) != deletedMarker);
			} else if (!this.pending.containsKey(key)) {
				flag = this.base.contains(key);
			} else {
				flag = this.pending.get(key) != deletedMarker;
			}
			return flag;
		} finally {
			this.readLock.unlock();
		}
	}

	@Override
	public android.content.SharedPreferences.Editor edit() {
		return this.createEditor();
	}

	/**
	 * Returns a new map. After a clear it holds the overlay alone, minus markers; otherwise it is
	 * the base with overlay values and removals laid over it. For example, base {a=1, b=2} with
	 * overlay {b=marker, c=3} gives {a=1, c=3}.
	 */
	@Override
	public Map<String, ?> getAll() {
		this.readLock.lock();
		try {
			Map<String, Object> all;
			if (this.cleared) {
				all = new HashMap<>(this.pending);
				all.values().removeAll(Collections.singleton(deletedMarker));
			} else {
				all = new HashMap<>(this.base.getAll());
				for (Map.Entry<String, Object> entry : this.pending.entrySet()) {
					String key = entry.getKey();
					Object value = entry.getValue();
					if (value == deletedMarker) {
						all.remove(key);
					} else {
						all.put(key, value);
					}
				}
			}
			return all;
		} finally {
			this.readLock.unlock();
		}
	}

	/**
	 * Same order as contains: the default after a clear when the key is not in the overlay, the
	 * default for a marker, else the overlay value, else the base. An overlay value of another
	 * type fails the cast with ClassCastException.
	 */
	@Override
	public boolean getBoolean(String key, boolean defValue) {
		this.readLock.lock();
		try {
			if ((this.cleared) && (!this.pending.containsKey(key))) {
				return defValue;
			}
			if (this.pending.containsKey(key)) {
				Object o = this.pending.get(key);
				if (o == deletedMarker){
					return defValue;
				}
				Boolean value = (Boolean)Preconditions.checkNotNull(o);
				return value.booleanValue();
			} else {
				return this.base.getBoolean(key, defValue);
			}
		} finally {
			this.readLock.unlock();
		}
	}

	@Override
	public float getFloat(String k, float v) {
		this.readLock.lock();
		try {
			float f;
			if (this.cleared) {
				if (!this.pending.containsKey(k)) {
					f = v;
					return f;
				}
			}
			if (this.pending.containsKey(k)) {
				Object stored = this.pending.get(k);
				Float boxed;
				if (stored == deletedMarker) {
					f = v;
					return f;
				}
				boxed = (Float) Preconditions.checkNotNull(stored);
				f = boxed.floatValue();
				return f;
			}
			f = this.base.getFloat(k, v);
			return f;
		} finally {
			this.readLock.unlock();
		}
	}

	@Override
	public int getInt(String key, int defValue) {
		this.readLock.lock();
		try {
			if ((this.cleared) && (!this.pending.containsKey(key))) {
				return defValue;
			}
			if (this.pending.containsKey(key)) {
				Object o = this.pending.get(key);
				if (o == deletedMarker){
					return defValue;
				}
				Integer value = (Integer)Preconditions.checkNotNull(o);
				return value.intValue();
			} else {
				return this.base.getInt(key, defValue);
			}
		} finally {
			this.readLock.unlock();
		}
	}

	@Override
	public long getLong(String key, long defValue) {
		this.readLock.lock();
		try {
			if ((this.cleared) && (!this.pending.containsKey(key))) {
				return defValue;
			}
			if (this.pending.containsKey(key)) {
				Object o = this.pending.get(key);
				if (o == deletedMarker){
					return defValue;
				}
				Long value = (Long)Preconditions.checkNotNull(o);
				return value.longValue();
			} else {
				return this.base.getLong(key, defValue);
			}
		} finally {
			this.readLock.unlock();
		}
	}

	@Override
	public String getString(String key, String defValue) {
		this.readLock.lock();
		try {
			if ((this.cleared) && (!this.pending.containsKey(key))) {
				return defValue;
			}
			if (this.pending.containsKey(key)) {
				Object stored = this.pending.get(key);
				if (stored == deletedMarker){
					return defValue;
				}
				// Null is never stored here, since putStringValue maps it to the marker.
				return (String)stored;
			} else {
				return this.base.getString(key, defValue);
			}
		} finally {
			this.readLock.unlock();
		}
	}

	@Override
	public Set<String> getStringSet(String key, Set<String> defValues) {
		this.readLock.lock();
		try {
			if ((this.cleared) && (!this.pending.containsKey(key))) {
				return defValues;
			}
			if (this.pending.containsKey(key)) {
				Object o = this.pending.get(key);
				if (o == deletedMarker){
					return defValues;
				}
				@SuppressWarnings("unchecked")
				Set<String> value = (Set<String>) o;
				return value;
			} else {
				return this.base.getStringSet(key, defValues);
			}
		} finally {
			this.readLock.unlock();
		}
	}
	
	/**
	 * Listener registration throws on every call.
	 */
	@Override
	public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener unused) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener unused) {
		throw new UnsupportedOperationException();
	}
}
