/*
 * Watches for network connectivity changes on the application context. create chooses by platform
 * level: from Android N (API 24) on, a default-network callback is registered with
 * ConnectivityManager; below that, a broadcast receiver for CONNECTIVITY_ACTION is used. Either
 * choice is wrapped in SafeTrigger, so register and unregister failures become log lines instead
 * of exceptions. Each trigger keeps one listener object, and listening stops only when unregister
 * is called on the same trigger that was started.
 */
package com.renvivel.perfectlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import app.prefs.Logger;
import com.google.common.base.Preconditions;
import app.common.AppRuntime;

abstract class ConnectivityTrigger {
  static ConnectivityTrigger create() {
    return new SafeTrigger(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        ? new NetworkCallbackTrigger() : new BroadcastReceiverTrigger());
  }

  private static final class BroadcastReceiverTrigger extends ConnectivityTrigger {
    private final BroadcastReceiver receiver;
    private final IntentFilter filter;

    BroadcastReceiverTrigger() {
      Logger.info("BroadcastReceiverTrigger", "BroadcastReceiverTrigger");
      filter = new IntentFilter();
      filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      // Built once and kept, because unregisterReceiver must get the very instance that
      // registerReceiver was given.
      receiver = new ConnectivityReceiver(this);
    }

    @Override
    public void register() {
      AppRuntime.getAppContext().registerReceiver(receiver, filter);
    }

    @Override
    public void unregister() {
      AppRuntime.getAppContext().unregisterReceiver(receiver);
    }
  }

  /** Wraps another trigger and logs register/unregister failures instead of throwing. */
  private static final class SafeTrigger extends ConnectivityTrigger {
    private final ConnectivityTrigger delegate;

    private SafeTrigger(ConnectivityTrigger delegate) {
      this.delegate = delegate;
    }

    @Override
    public void register() {
      try {
        delegate.register();
        Logger.info("SafeTrigger", "register success");
      } catch (Throwable throwable) {
        Logger.error("SafeTrigger", "register failed", throwable);
      }
    }

    @Override
    public void unregister() {
      try {
        delegate.unregister();
        Logger.info("SafeTrigger", "unregister success");
      } catch (Throwable throwable) {
        // Unregistering a receiver or callback that was never registered throws
        // IllegalArgumentException; catching Throwable keeps that, and anything else, from
        // reaching the caller.
        Logger.error("SafeTrigger", "unregister failed", throwable);
      }
    }
  }

  /**
   * A private constructor means only the nested classes can extend this, so create is the way to
   * obtain a trigger.
   */
  private ConnectivityTrigger() {
  }

  private static final class NetworkCallbackTrigger extends ConnectivityTrigger {
    private final ConnectivityManager.NetworkCallback callback;

    private NetworkCallbackTrigger() {
      Logger.info("NetworkCallbackTrigger", "NetworkCallbackTrigger");
      callback = new NetworkChangeCallback(this);
    }

    @Override
    public void register() {
      // checkNotNull throws NullPointerException if the service is unavailable; the SafeTrigger
      // wrapper turns that into a logged failure.
      final ConnectivityManager connectivityManager =
          Preconditions.checkNotNull((ConnectivityManager)
              AppRuntime.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE));
      connectivityManager.registerDefaultNetworkCallback(callback);
    }

    @Override
    public void unregister() {
      final ConnectivityManager connectivityManager =
          Preconditions.checkNotNull((ConnectivityManager)
              AppRuntime.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE));
      connectivityManager.unregisterNetworkCallback(callback);
    }
  }

  /**
   * Starts listening for connectivity changes.
   */
  void start() {
    register();
  }

  abstract void register();

  abstract void unregister();
}
