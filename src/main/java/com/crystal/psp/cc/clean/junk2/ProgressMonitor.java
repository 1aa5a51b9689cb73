/*
 * Keeps two integer levels and publishes a derived value through the static
 * CrystalCleanApplication.reportedLevel. The constructor registers a broadcast receiver for a
 * decoded action and starts a thread that calls updateLevel once, using
 * StorageHelper.findCacheLevel. Each matching broadcast scales its integer extra to at most 100,
 * calls updateLevel with step 1 and posts an OffsetHolder carrying reportedLevel. The levels are
 * static, so they are shared by every instance.
 */
package com.crystal.psp.cc.clean.junk2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.omsdua.CrystalCleanLocalService;
import com.crystal.psp.cc.clean.core.event.OffsetHolder;
import com.crystal.psp.cc.clean.storage.util.StorageHelper;
import org.greenrobot.eventbus.EventBus;

public final class ProgressMonitor {
    private static ProgressMonitor instance = null;
    private CrystalCleanLocalService service = null;
    private boolean receiving = false;
    private static int currentLevel;
    private long lastResetTime;
    private static int secondaryLevel;
    private long lastSyncTime;
    /**
     * 15 minutes, 900,000 ms; in step 0, the stored level is replaced outright only after this
     * much time since the last reset.
     */
    private final int intervalMs = 15 * 60 * 1000;

    /**
     * Passes mode 0, so the subtractions below change a non-zero level by nothing, and a zero
     * level simply takes the target.
     */
    public void updateLevel(int target, int step) {
        adjustLevelWithMode(target, step, 0);
    }

    /**
     * The cases fall through: step 0 runs all three blocks, steps 1 and 2 run the last two, and
     * step 3 runs only the secondary block. For example, with currentLevel 0, target 57 and mode
     * 0, step 1 sets currentLevel and reportedLevel to 57 and records both timestamps.
     */
    private void adjustLevelWithMode(int target, int step, int mode) {
        switch (step) {
            case 0:
                long now = System.currentTimeMillis();
                if (now - lastResetTime > intervalMs) {
                    currentLevel = target;
                    CrystalCleanApplication.reportedLevel = currentLevel;
                } else {
                    if (target > currentLevel) {
                        // Math.random() * 10.0 lies in [0, 10), % 3 gives [0, 3), and + 1 gives
                        // [1, 4), so the cast subtracts 1, 2 or 3.
                        CrystalCleanApplication.reportedLevel = currentLevel - (int) ((Math.random() * 10.0) % 3 + 1);
                    } else {
                        CrystalCleanApplication.reportedLevel = target;
                    }
                }
                // falls through
            case 1:
            case 2:
                if (currentLevel != 0) {
                    currentLevel -= mode;
                } else {
                    currentLevel = target - mode;
                }
                CrystalCleanApplication.reportedLevel = currentLevel;
                lastResetTime = System.currentTimeMillis();
                // falls through
            case 3:
                if (secondaryLevel != 0) {
                    secondaryLevel -= mode;
                } else {
                    secondaryLevel = target - mode;
                }
                lastSyncTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
    }

    /**
     * Field initializers run before the constructor body, so the receiver exists when it is
     * registered.
     */
    private final BroadcastReceiver receiver = new ActionReceiver(this);

    final class StatusRunnable implements Runnable {
        final ProgressMonitor owner;

        StatusRunnable(ProgressMonitor monitor) {
            owner = monitor;
        }

        @Override
        public final void run() {
            // Goes through the service's static monitor rather than owner, so nothing happens if
            // that field is not yet assigned when the thread runs.
            if (CrystalCleanLocalService.progressMonitor != null) {
                CrystalCleanLocalService.progressMonitor.updateLevel(StorageHelper.findCacheLevel(owner.service.getApplicationContext()), 0);
            }
        }
    }

    final class ActionReceiver extends BroadcastReceiver {
        final ProgressMonitor owner;

        ActionReceiver(ProgressMonitor monitor) {
            owner = monitor;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (StringDecoder.decode("").equals(intent.getAction())) {
                int level = intent.getIntExtra(StringDecoder.decode(""), 0);
                if (level > 0) {
                    // Divides by 10 until the value is at most 100, for example 4350 to 435 to 43;
                    // zero and negative values are left unchanged.
                    while (level > 100) {
                        level = level / 10;
                    }
                }
                // Skips zero, a value equal to stopCount, and the case where the service holds no
                // monitor.
                if (level != 0 && CrystalCleanApplication.stopCount != level && CrystalCleanLocalService.progressMonitor != null) {
                    CrystalCleanLocalService.progressMonitor.updateLevel(level, 1);
                    OffsetHolder offset = new OffsetHolder(level);
                    offset.setOffset(CrystalCleanApplication.reportedLevel);
                    EventBus.getDefault().post(offset);
                }
                switch (intent.getIntExtra(StringDecoder.decode(""), 1)) {
                    case 1:
                    case 2:
                        owner.receiving = true;
                        break;
                    default:
                        break;
                }
                owner.receiving = false;
            }
        }
    }

    /**
     * Registers the receiver with the service; the service owns that registration.
     */
    private ProgressMonitor(CrystalCleanLocalService svc) {
        service = svc;
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        service.registerReceiver(receiver, filter);
        new Thread(new StatusRunnable(this)).start();
    }

    /**
     * Lazy and unsynchronized; the first service passed is the one that is kept.
     */
    public static ProgressMonitor getInstance(CrystalCleanLocalService svc) {
        if (instance != null) {
            return instance;
        }
        instance = new ProgressMonitor(svc);
        return instance;
    }
}
