/*
 * Receives the package manager's size statistics for one package and folds them into the owning
 * `JunkScanner`'s shared fields. Each callback clears `waitTime`, stores the package cache size,
 * adds it to `sizeTotal` and increments `scannedCount`. Packages whose cache is non-zero are added
 * to the shared process list, with the size in `txBytes`, and their label is reported through
 * `notifyPath`, unless the scan is already finished. On API 14 and later, external cache is
 * included in the size. Any exception marks the scan finished.
 */
package com.crystal.psp.cc.clean.junk2;

import android.annotation.SuppressLint;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Build;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.omsdua.bean.RunningProcessBean;
import com.crystal.psp.cc.clean.storage.util.AppUtils;

import java.util.List;

final class CacheSizeObserver extends IPackageStatsObserver.Stub {
    final JunkScanner owner;
    long size;
    String packageName;
    private List<RunningProcessBean> processes;

    public CacheSizeObserver(JunkScanner scanner, String packageName, List<RunningProcessBean> cacheProcess) {
        this.owner = scanner;
        this.size = 0;
        this.packageName = packageName;
        this.processes = cacheProcess;
    }

    @Override
    @SuppressLint({"NewApi"})
    public final void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
        RunningProcessBean process;
        this.owner.waitTime = 0;
        this.owner.packageCacheSize = pStats.cacheSize;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Example: 3 MB of internal cache plus 1 MB of external cache gives 4 MB, used for
                // both the list entry and the total.
                this.owner.packageCacheSize = this.owner.packageCacheSize + pStats.externalCacheSize;
                if (this.owner.packageCacheSize > 0) {
                    process = new RunningProcessBean();
                    process.displayName = AppUtils.getInstalledAppLabel(this.owner.context, this.packageName);
                    process.packageName = this.packageName;
                    process.txBytes = this.owner.packageCacheSize;
                    // After the scan finishes, packages are no longer listed or reported, but
                    // their size still reaches `sizeTotal` below.
                    if (!this.owner.scanFinished) {
                        this.processes.add(process);
                        JunkScanner.notifyPath(this.owner, process.displayName);
                    }
                }
                this.owner.sizeTotal = this.owner.sizeTotal + this.owner.packageCacheSize;
            } else if (pStats.cacheSize > 0) {
                process = new RunningProcessBean();
                process.displayName = AppUtils.getInstalledAppLabel(this.owner.context, this.packageName);
                process.packageName = this.packageName;
                process.txBytes = pStats.cacheSize;
                if (!this.owner.scanFinished) {
                    this.processes.add(process);
                    // On older API levels, the reported label is prefixed with the system cache
                    // string.
                    JunkScanner.notifyPath(this.owner, this.owner.context.getString(R.string.system_cache) + process.displayName);
                }
                this.owner.sizeTotal = this.owner.sizeTotal + pStats.cacheSize;
            } else {
                this.owner.sizeTotal = this.owner.sizeTotal + pStats.cacheSize;
            }
        } catch (Exception e) {
            // Stops later callbacks from adding list entries; execution continues, so
            // `scannedCount` still advances.
            this.owner.scanFinished = true;
        }
        this.owner.scannedCount++;
    }
}
