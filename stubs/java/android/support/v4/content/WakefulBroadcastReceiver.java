// Stand-in for the support library's WakefulBroadcastReceiver
// (android.support.v4.content.WakefulBroadcastReceiver, absent from support-v4 r7), written for
// this project: holds a partial wake lock per started service until completeWakefulIntent.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
  private static final String EXTRA_WAKE_LOCK_ID = "android.support.content.wakelockid";
  private static final long TIMEOUT_MS = 60 * 1000;
  private static final SparseArray<PowerManager.WakeLock> locks = new SparseArray<>();
  private static int nextId = 1;

  /** Starts the service with a partial wake lock held until completeWakefulIntent (or 60 s). */
  public static ComponentName startWakefulService(Context context, Intent intent) {
    synchronized (locks) {
      int id = nextId;
      nextId = nextId == Integer.MAX_VALUE ? 1 : nextId + 1;
      intent.putExtra(EXTRA_WAKE_LOCK_ID, id);
      ComponentName component = context.startService(intent);
      if (component == null) return null;
      PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake:" + component.flattenToShortString());
      lock.setReferenceCounted(false);
      lock.acquire(TIMEOUT_MS);
      locks.put(id, lock);
      return component;
    }
  }

  /** Releases the wake lock started with this intent; false when none was held. */
  public static boolean completeWakefulIntent(Intent intent) {
    int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
    if (id == 0) return false;
    synchronized (locks) {
      PowerManager.WakeLock lock = locks.get(id);
      if (lock == null) return false;
      lock.release();
      locks.remove(id);
      return true;
    }
  }
}
