/*
 * Ties NetworkTasks to an Activity's lifetime through a headless fragment added under a fixed tag.
 * runWithFragment posts the work to the main thread, which finds or creates the fragment and
 * records the task. When the fragment is destroyed, every recorded task is cancelled without
 * interruption and the fragment is dropped from the static map. A task's RemoveTaskCallback
 * removes it from the set.
 */
package app.download2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;

import app.common.AppRuntime;
import app.concurrent.FutureUtils;
import java.util.HashMap;
import com.google.common.base.Preconditions;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class LifecycleFragment extends Fragment {
    /**
     * Covers the gap after commitAllowingStateLoss, while the new fragment cannot yet be found by
     * tag. Without it, repeated calls before the commit runs would add a second fragment.
     */
    private static final Map<FragmentManager, LifecycleFragment> fragmentsByManager = new HashMap<FragmentManager, LifecycleFragment>();
    /**
     * Tasks attached to this fragment. Each is removed by its RemoveTaskCallback.
     */
    final Collection<NetworkTask<?>> pendingTasks = new HashSet<>();
    private boolean destroyed;

    final void addTask(NetworkTask<?> networkTask) {
        Preconditions.checkNotNull(networkTask, "networkTask must not be null");
        if (!isAlive()) {
            throw new FragmentDestroyedException("Fragment has been destroyed");
        }

        FutureUtils.addCallback(networkTask.getResult(), new RemoveTaskCallback(this, networkTask));

        pendingTasks.add(networkTask);
    }

    static void runWithFragment(final NetworkTask<?> networkTask, final Activity activity) {
        Preconditions.checkNotNull(networkTask, "networkTask must not be null");
        Preconditions.checkNotNull(activity, "activity must not be null");

        AppRuntime.runOnMainThread(new StartTaskRunnable(activity, networkTask));
    }

    private boolean isAlive() {
        // isRemoving covers a fragment that is being removed before onDestroy sets destroyed.
        return !isRemoving() && !destroyed;
    }

    // should call from main thread
    static LifecycleFragment getOrCreate(Activity activity) {
        checkMainThread();

        // A finishing or destroyed activity gets no fragment. StartTaskRunnable handles this
        // exception by cancelling the task.
        if (!isActivityAlive(activity)) {
            throw new FragmentDestroyedException("Activity has been destroyed");
        }

        final FragmentManager fm = activity.getFragmentManager();

        LifecycleFragment networkFragment = (LifecycleFragment) fm.findFragmentByTag("NetworkLifecycleFragment");
        if (networkFragment == null) {
            networkFragment = fragmentsByManager.get(fm);

            if (networkFragment == null) {
                networkFragment = new LifecycleFragment();
                // The commit is asynchronous, which is why the map below is consulted before the
                // tag lookup succeeds.
                fm.beginTransaction().add(networkFragment, "NetworkLifecycleFragment").commitAllowingStateLoss();
                fragmentsByManager.put(fm, networkFragment);
            }
        }

        return networkFragment;
    }

    private void cancelPendingTasks() {
        // Iterates over a copy because cancelling can trigger RemoveTaskCallback, which removes
        // entries from pendingTasks.
        Set<NetworkTask<?>> pendingTasksCopy = new HashSet<NetworkTask<?>>(pendingTasks);
        for (NetworkTask<?> networkTask : pendingTasksCopy) {
            networkTask.cancel(false);
        }
        pendingTasks.clear();
    }

    private static void removeFromManager(LifecycleFragment fragment) {
        // Reverse lookup by identity. If the fragment is absent, the key stays null and
        // remove(null) finds nothing to remove.
        FragmentManager iteratingKey = null;
        for (Map.Entry<FragmentManager, LifecycleFragment> entry : fragmentsByManager.entrySet()) {
            if (entry.getValue() == fragment) {
                iteratingKey = entry.getKey();
                break;
            }
        }
        fragmentsByManager.remove(iteratingKey);
    }

    private static void checkMainThread() {
        if (!AppRuntime.isOnMainThread()) {
            throw new IllegalStateException("Must run on main thread");
        }
    }

    private static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !isActivityDestroyed(activity);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean isActivityDestroyed(Activity activity) {
        // Before API 17 isDestroyed does not exist, so only isFinishing is checked.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        cancelPendingTasks();
        removeFromManager(this);
        super.onDestroy();
    }

    static class FragmentDestroyedException extends IllegalStateException {
        FragmentDestroyedException(String message) {
            super(message);
        }
    }
}
