/*
 * Keeps the package whitelist and the user's per-package ignore choices for junk cleaning, backed
 * by SQLite and driven by EventBus. getInstance builds one shared manager, and its constructor
 * opens two databases and loads the in-memory package sets. After register, async handlers write
 * path whitelist and block rows and ignore states to the database, keeping the sets in step. A
 * CounterHolder event makes it post a ListGroup that combines the merged whitelist with package
 * lists read from the database. Methods touching the sets or database are synchronized, so
 * handlers running on EventBus background threads are serialized.
 */
package com.crystal.psp.cc.clean.junk2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.core.event.CounterHolder;
import com.crystal.psp.cc.clean.core.event.WhitelistEntry;
import com.crystal.psp.cc.clean.core.event.ListGroup;
import com.crystal.psp.cc.clean.core.event.TaggedCounter;
import com.crystal.psp.cc.clean.core.event.TextHolder;
import com.crystal.psp.cc.clean.core.event.NameSetProvider;
import com.crystal.psp.cc.clean.storage.util.InstalledPackageFilter;
import com.crystal.psp.cc.clean.tsbo.bean.ProcessKiller;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WhitelistManager {
    /**
     * One shared instance. unregister resets it to null, so the next getInstance builds a fresh
     * manager.
     */
    private static WhitelistManager instance = null;
    /**
     * Set by getInstance just before construction, because the constructor reads it; without that
     * order the constructor would get null.
     */
    private static Context appContext = null;
    private Set<String> whitelistedPackages = new HashSet<String>();
    private Set<String> ignoredPackages = new HashSet<String>();
    private Set<String> defaultWhitelist = new HashSet<String>();
    /**
     * Packages the user marked ignored (state 1). markIgnored and markReenabled move a name
     * between this set and userReenabledPackages.
     */
    private Set<String> userIgnoredPackages = new HashSet<String>();
    /**
     * Packages the user re-enabled (state 2). getWhitelistedPackages removes these from its result
     * even when another set lists them.
     */
    private Set<String> userReenabledPackages = new HashSet<String>();

    private DatabaseCopier dbHelper = null;

    private SQLiteDatabase pkgDb = null;
    private SQLiteDatabase database = null;


    /**
     * Cursor field shared by queryColumnByWhere and queryColumnList; the other queries use a local
     * cursor.
     */
    private Cursor cursor = null;

    public WhitelistManager() {
        this.dbHelper = new DatabaseCopier(appContext);
        // pkgDb comes from this helper instance and database from the shared helper. The writes
        // and queries below use database, while pkgDb is only null-checked in the global whitelist
        // branch.
        this.pkgDb = this.dbHelper.openDatabase(StringDecoder.decode(""));
        this.database = DatabaseCopier.getHelper(appContext)
                .openDatabase(StringDecoder.decode(""));

        this.defaultWhitelist = InstalledPackageFilter.getProtectedPackages();
        // The launcher package is added only when one was found, so a null never enters the set.
        String launcherPackage = ProcessKiller.getLauncherPackage(appContext);
        if (launcherPackage != null) {
            this.defaultWhitelist.add(launcherPackage);
        }

        this.whitelistedPackages = NameSetProvider.buildNames();
        this.ignoredPackages = InstalledPackageFilter.getSystemPackages(appContext);

        // These loads need database, which is opened above; if it is null, each query returns an
        // empty set.
        userIgnoredPackages = queryPackageSet();

        userReenabledPackages = queryAllPackageSet();
    }

    /**
     * Synchronized so concurrent first calls build a single instance. Any context passed on later
     * calls is ignored until unregister clears instance.
     */
    public synchronized static WhitelistManager getInstance(Context context) {
        if (instance == null) {
            appContext = context;
            instance = new WhitelistManager();
        }
        return instance;
    }

    public void register() {
        // The guard makes repeated calls harmless; registering the same subscriber twice makes
        // EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        // Clearing instance first means earlier references stay usable, but the next getInstance
        // constructs a new manager and reopens the databases.
        instance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(WhitelistEntry event) {
        // Separate ifs test each type, so an event runs only its matching branch and an unknown
        // type does nothing. Global entries are written only when pkgDb opened.
        if (WhitelistEntry.TYPE_GLOBAL_WHITELIST == event.getType()) {
            if (pkgDb != null) {
                addGlobalWhitelistEntry(event.getPath());
            }
        }
        if (WhitelistEntry.TYPE_PACKAGE_WHITELIST == event.getType()) {
            addPackageWhitelistEntry(event.getPath(), event.getPackageName(), event.getDescription());
        }
        if (WhitelistEntry.TYPE_PACKAGE_BLOCK == event.getType()) {
            addPackageBlockEntry(event.getPath(), event.getPackageName(), event.getDescription());
        }
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(TextHolder event) {
        // Any exception from the write is caught here rather than passed back to EventBus.
        try {
            markIgnored(event.getText());
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(TaggedCounter event) {
        try {
            markReenabled(event.getTag());
        } catch (Exception e) {
        }
    }

    /**
     * Writes state 1 for the package, with SQLite's insert or replace overwriting a conflicting
     * row, then moves the name from the re-enabled set to the ignored set. The sets change only if
     * execSQL did not throw; a null name or database does nothing.
     */
    private synchronized final void markIgnored(String pkgName) {
        if (database != null && pkgName != null) {
            try {
                database.execSQL(
                        "insert or replace into userigorelist(pkgname,state) values(?,1);commit;",
                        new Object[]{pkgName});

                userIgnoredPackages.add(pkgName);
                userReenabledPackages.remove(pkgName);
            } catch (Exception ex) {
            }
        }
    }

    private synchronized final void addGlobalWhitelistEntry(String patch) {
        try {
            if (database != null) {
                // Deleting the same patch with type 1 first leaves one such row after the insert,
                // so repeated events do not pile up duplicates. Types 1, 2 and 3 match the global
                // whitelist, package whitelist and package block events.
                database.execSQL(
                        "delete from  junkwhitelist where patch=? and type=1;",
                        new Object[]{patch});
                database.execSQL(
                        "insert into junkwhitelist(patch,type) values(?,1);commit;",
                        new Object[]{patch});

            }
        } catch (Exception ex) {
        }
    }

    private synchronized final void addPackageWhitelistEntry(String patch, String pkgName, String descript) {
        try {
            if (database != null) {
                // The delete is keyed by patch and package with type 2. descript is not part of
                // the key, so a repeat event replaces the stored description.
                database.execSQL(
                        "delete from  junkwhitelist where patch=? and package=? and type=2;",
                        new Object[]{patch, pkgName});
                database.execSQL(
                        "insert into junkwhitelist(patch,package,descript,type) values(?,?,?,2);commit;",
                        new Object[]{patch, pkgName, descript});

            }
        } catch (Exception ex) {
        }
    }

    private synchronized final void addPackageBlockEntry(String patch, String pkgName, String descript) {
        try {
            if (database != null) {
                // Each delete matches only its own type, so a type 3 block row and a type 2
                // whitelist row for the same patch and package can coexist.
                database.execSQL(
                        "delete from  junkwhitelist where patch=? and package=? and type=3;",
                        new Object[]{patch, pkgName});
                database.execSQL(
                        "insert into junkwhitelist(patch,package,descript,type) values(?,?,?,3);commit;",
                        new Object[]{patch, pkgName, descript});

            }
        } catch (Exception ex) {
        }
    }

    /**
     * Mirror of markIgnored: writes state 2 and moves the name from the ignored set to the
     * re-enabled set.
     */
    private synchronized final void markReenabled(String pkgName) {
        if (database != null && pkgName != null) {
            try {
                database.execSQL(
                        "insert or replace into userigorelist(pkgname,state) values(?,2);commit;",
                        new Object[]{pkgName});

                userIgnoredPackages.remove(pkgName);
                userReenabledPackages.add(pkgName);
            } catch (Exception e) {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(CounterHolder event) {
        // The counter is read from CounterHolder's static state, not from the event, and is read
        // again for each check. stepA pairs the merged whitelist and ignoredPackages with
        // queryAllPackageList under modeA.
        if (CounterHolder.getCounter() == CounterHolder.stepA) {
            EventBus.getDefault().post(new ListGroup(getWhitelistedPackages(),
                    ignoredPackages, queryAllPackageList(), ListGroup.modeA));
        }
        // stepB sends the same two package sets, but with queryPackageList and modeB.
        if (CounterHolder.getCounter() == CounterHolder.stepB) {
            EventBus.getDefault().post(new ListGroup(getWhitelistedPackages(),
                    ignoredPackages, queryPackageList(), ListGroup.modeB));
        }
    }

    /**
     * Result is the user-ignored, built-in and system sets concatenated, minus re-enabled names.
     * Example: ignored {a}, whitelisted {b, c}, system {c}, re-enabled {b} gives [a, c, c], since
     * duplicates across sets are kept.
     */
    public final synchronized List<String> getWhitelistedPackages() {
        List<String> packages = new ArrayList<String>();
        try {
            packages.addAll(userIgnoredPackages);
            packages.addAll(whitelistedPackages);
            packages.addAll(ignoredPackages);
            // removeAll drops every copy of a re-enabled name, even one listed in several sets.
            packages.removeAll(userReenabledPackages);
        } catch (Exception ex) {
        }

        return packages;
    }

    public final synchronized List<String> queryPackageList() {
        List<String> result = new ArrayList<String>();
        try {
            // A null database yields an empty list. If the query throws partway, the rows already
            // read are still returned.
            if (database != null) {
                Cursor cursor = database.rawQuery(
                        StringDecoder.decode(""),
                        new String[]{StringDecoder.decode("")});
                while (cursor.moveToNext()) {
                    // Only column 0 of each row is read, in cursor order, and repeated names are
                    // kept.
                    String pkgname = cursor.getString(0);
                    result.add(pkgname);
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }

        return result;
    }

    public final synchronized Set<String> queryPackageSet() {
        // Reads rows in the same way as queryPackageList but collects them into a HashSet, so
        // repeats collapse and order is lost. The constructor uses it to seed userIgnoredPackages.
        Set<String> result = new HashSet<String>();
        try {
            if (database != null) {
                Cursor cursor = database.rawQuery(
                        StringDecoder.decode(""),
                        new String[]{StringDecoder.decode("")});
                while (cursor.moveToNext()) {
                    String pkgname = cursor.getString(0);
                    result.add(pkgname);
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }

        return result;
    }

    public final synchronized List<String> queryColumnByWhere() {
        List<String> result = new ArrayList<String>();
        try {
            String table = StringDecoder.decode("");
            if (database != null) {
                // Stores the cursor in the shared field instead of a local; the column is located
                // by name with getColumnIndex.
                cursor = database.query(table,
                        new String[]{StringDecoder.decode("")},
                        StringDecoder.decode(""),
                        new String[]{StringDecoder.decode("")}, null,
                        null, null, null);
                while (cursor.moveToNext()) {
                    result.add(cursor.getString(cursor
                            .getColumnIndex(StringDecoder.decode(""))));
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }

        return result;
    }

    public final synchronized List<String> queryColumnList() {
        List<String> result = new ArrayList<String>();
        try {
            if (database != null) {
                // Raw query with no bind arguments; the column is looked up by name as in
                // queryColumnByWhere.
                cursor = database.rawQuery(
                        StringDecoder.decode(""), null);
                while (cursor.moveToNext()) {
                    result.add(cursor.getString(cursor
                            .getColumnIndex(StringDecoder.decode(""))));
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }

        return result;
    }

    public final synchronized List<String> queryAllPackageList() {
        // List form feeding the stepA ListGroup; rows keep query order and repeats.
        List<String> result = new ArrayList<String>();
        try {
            if (database != null) {
                Cursor cursor = database.rawQuery(
                        StringDecoder.decode(""),
                        new String[]{StringDecoder.decode("")});
                while (cursor.moveToNext()) {
                    String pkgname = cursor.getString(0);
                    result.add(pkgname);
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }

        return result;
    }

    public final synchronized Set<String> queryAllPackageSet() {
        // Set form used by the constructor to seed userReenabledPackages; repeated names collapse.
        Set<String> result = new HashSet<String>();
        try {
            if (database != null) {
                Cursor cursor = database.rawQuery(
                        StringDecoder.decode(""),
                        new String[]{StringDecoder.decode("")});
                while (cursor.moveToNext()) {
                    String pkgname = cursor.getString(0);
                    result.add(pkgname);
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }

        return result;
    }

}
