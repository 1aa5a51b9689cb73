/*
 * Provides SQLite databases shipped as app assets. `getHelper` returns one shared instance built
 * on the application context. `openDatabase` first calls `migrateDatabase`, then makes sure the
 * target directory exists, copies the named asset over the on-disk file and opens the copy. Each
 * open handle is kept in `databases` under its asset name. `databaseDir` is static and is set
 * again by every constructor call; `getDatabaseDir` uses it as a format pattern filled with the
 * package name.
 */
package com.crystal.psp.cc.clean.junk2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.crystal.psp.cc.clean.app.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class DatabaseCopier {
    private static String DB_NAME_SOURCE = StringDecoder.decode("");
    private static String databaseDir = "";
    private static DatabaseCopier instance = null;
    /**
     * Open handles keyed by asset name; opening the same name again replaces the stored handle.
     */
    private Map databases = new HashMap();
    private Context context = null;

    public DatabaseCopier(Context context) {
        this.context = context;
        File filesDir = context.getFilesDir();
        databaseDir = filesDir.getAbsolutePath() + StringDecoder.decode("");
    }

    /**
     * Synchronized, so concurrent first calls create only one instance; holding the application
     * context avoids tying it to an activity.
     */
    public static synchronized DatabaseCopier getHelper(Context context) {
        if (instance == null) {
            instance = new DatabaseCopier(context.getApplicationContext());
        }
        return instance;
    }

    // Copies an asset to the given path; returns false on any failure
    private boolean copyAssetFile(String assetName, String targetPath) {
        FileOutputStream output = null;
        InputStream input;
        try {
            input = this.context.getAssets().open(assetName);
            try {
                output = new FileOutputStream(targetPath);
            } catch (Exception e) {
                e.printStackTrace();
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                return false;
            }
            try {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = input.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                output.close();
                // True is returned only after both streams have closed without error.
                return true;
            } catch (Exception e2) {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Throwable th) {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
                throw th;
            }
        } catch (Exception e2) {
            return false;
        } catch (Throwable th) {
            return false;
        }
        // Reached after a copy error has closed both streams.
        return false;
    }

    private String getDatabaseDir() {
        return String.format(databaseDir, this.context.getApplicationInfo().packageName);
    }

    /**
     * Returns null when there is no context, when the directory cannot be created, or when the
     * copy fails; otherwise it opens the fresh copy read-write without localized collators.
     */
    public final SQLiteDatabase openDatabase(String databaseName) {
        SQLiteDatabase database = null;
        if (this.context != null) {
            migrateDatabase();
            String directory = getDatabaseDir();
            String databasePath = getDatabaseDir() + StringDecoder.decode("") + databaseName;
            File file = new File(directory);
            // Short-circuiting means `mkdirs` runs only when the directory is missing, and the
            // copy runs only once the directory exists.
            if ((file.exists() || file.mkdirs()) && copyAssetFile(databaseName, databasePath)) {
                database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                if (database != null) {
                    this.databases.put(databaseName, database);
                }
            }
        }
        return database;
    }

    /**
     * Copies the file under the raw `databaseDir` into the files directory when the check file is
     * missing and the source exists, using a 1444-byte buffer. The source is deleted only after a
     * full copy, so after an I/O error it stays in place and the move is attempted again on the
     * next call.
     */
    public final void migrateDatabase() {
        FileInputStream input = null;
        String targetPath = this.context.getFilesDir().getPath() + StringDecoder.decode("") + this.context.getPackageName() + StringDecoder.decode("");
        File checkFile = new File(StringDecoder.decode(""));
        File sourceFile = new File(databaseDir + StringDecoder.decode(""));
        if (!checkFile.exists() && sourceFile.exists()) {
            FileOutputStream output = null;
            try {
                File targetFile = new File(targetPath);
                input = new FileInputStream(sourceFile.getAbsolutePath());
                output = new FileOutputStream(targetFile);
                byte[] buffer = new byte[1444];
                while (true) {
                    int read = input.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
                input.close();
                sourceFile.delete();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
