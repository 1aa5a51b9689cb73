/*
 * Builds a ScanManager and loads it on a background thread, publishing readiness both through
 * isReady and through the application's scanner-ready flag. The constructor clears both flags
 * before starting the thread. runScan sets them to true only after load returns normally, so a
 * thrown exception leaves both false.
 */
package com.crystal.psp.cc.clean.junk2;

import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.crystal.psp.cc.clean.omsdua.CrystalCleanLocalService;
import com.crystal.psp.cc.clean.storage.util.ScanManager;

public final class ScanController {
    private static ScanController instance = null;
    private CrystalCleanLocalService service;
    /**
     * Volatile because the loader thread writes it while other threads read it through isReady.
     */
    private volatile boolean ready = true;
    private CrystalCleanApplication app = null;
    private ScanManager scanManager;

    private ScanController(CrystalCleanLocalService svc) {
        service = svc;
        app = (CrystalCleanApplication) service.getApplication();
        ready = false;
        app.setScannerReady(false);
        scanManager = new ScanManager();
        new Thread(new ScanRunnable(this)).start();
    }

    /**
     * Lazy and unsynchronized; later service arguments are ignored.
     */
    public static ScanController getInstance(CrystalCleanLocalService svc) {
        if (instance != null) {
            return instance;
        }
        instance = new ScanController(svc);
        return instance;
    }

    /**
     * Exceptions from load are swallowed, leaving the controller not ready.
     */
    private void runScan() {
        try {
            ready = false;
            scanManager.load(service);
            ready = true;
            app.setScannerReady(true);
        } catch (Exception ignored) {
        }
    }

    public final boolean isReady() {
        return ready;
    }

    public final ScanManager getScanManager() {
        return scanManager;
    }

    final class ScanRunnable implements Runnable {
        final ScanController owner;

        ScanRunnable(ScanController controller) {
            owner = controller;
        }

        @Override
        public final void run() {
            owner.runScan();
        }
    }
}
