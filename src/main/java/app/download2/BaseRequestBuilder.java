/*
 * Declares the common base for request builders: an optional Activity, a task priority that starts
 * at NORMAL, and a cache policy that starts at ALWAYS_NETWORK. Each subclass turns these settings
 * into a Single through start.
 */
package app.download2;

import android.app.Activity;
import app.prefs.CacheStrategies;
import io.reactivex.Single;

/**
 * The type parameter is the value that the Single from start emits.
 */
public abstract class BaseRequestBuilder<T> {
    // life cycle
    public Activity activity;
    /**
     * 設定任務的執行優先權
     */
    public NetworkTaskManager.Priority priority = NetworkTaskManager.Priority.NORMAL;

    /**
     * Protected, so only subclasses in this package can read or change it. Until they do, it stays
     * ALWAYS_NETWORK.
     */
    protected CacheStrategies.CacheStrategy cachePolicy = CacheStrategies.CacheStrategy.ALWAYS_NETWORK;


    public abstract Single<T> start();

    /**
     * Returns this so that calls can be chained. A null priority is stored as given, because
     * nothing here checks it.
     */
    public BaseRequestBuilder<T> setPriority(NetworkTaskManager.Priority priority) {
        this.priority = priority;
        return this;
    }
}
