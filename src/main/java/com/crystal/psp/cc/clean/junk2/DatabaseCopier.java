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
    private Map databases = new HashMap();
    private Context context = null;

    public DatabaseCopier(Context context) {
        this.context = context;
        File filesDir = context.getFilesDir();
        filesDir.getAbsolutePath();
        databaseDir = filesDir.getAbsolutePath().toString() + StringDecoder.decode("");
    }

    public static synchronized DatabaseCopier getHelper(Context context) {
        if (instance == null) {
            instance = new DatabaseCopier(context.getApplicationContext());
        }
        return instance;
    }

    // Copies an asset to the given path; returns false on any failure
    private boolean copyAssetFile(String str, String str2) {
        FileOutputStream localFileOutputStream = null;
        InputStream open;
        try {
            open = this.context.getAssets().open(str);
            try {
                localFileOutputStream = new FileOutputStream(str2);
            } catch (Exception e) {
                e.printStackTrace();
                if (open != null) {
                    try {
                        open.close();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                return false;
            }
            try {
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = open.read(bArr);
                    if (read <= 0) {
                        break;
                    }
                    localFileOutputStream.write(bArr, 0, read);
                }
                if (open != null) {
                    try {
                        open.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                localFileOutputStream.close();
                return true;
            } catch (Exception e2) {
                if (open != null) {
                    open.close();
                }
                if (localFileOutputStream != null) {
                    localFileOutputStream.close();
                }
            } catch (Throwable th) {
                if (open != null) {
                    open.close();
                }
                if (localFileOutputStream != null) {
                    localFileOutputStream.close();
                }
                throw th;
            }
        } catch (Exception e2) {
            return false;
        } catch (Throwable th) {
            return false;
        }
        return false;
    }

    private String getDatabaseDir() {
        return String.format(databaseDir, new Object[]{this.context.getApplicationInfo().packageName});
    }

    public final SQLiteDatabase openDatabase(String databaseName) {
        SQLiteDatabase sQLiteDatabase = null;
        if (this.context != null) {
            migrateDatabase();
            String databaseDir = getDatabaseDir();
            String databasePath = getDatabaseDir() + StringDecoder.decode("") + databaseName;
            new File(databasePath);
            File file = new File(databaseDir);
            if ((file.exists() || file.mkdirs()) && copyAssetFile(databaseName, databasePath)) {
                sQLiteDatabase = SQLiteDatabase.openDatabase(databasePath, null, 16);
                if (sQLiteDatabase != null) {
                    this.databases.put(databaseName, sQLiteDatabase);
                }
            }
        }
        return sQLiteDatabase;
    }

    public final void migrateDatabase() {
        FileInputStream localFileInputStream = null;
        String targetPath = this.context.getFilesDir().getPath() + StringDecoder.decode("") + this.context.getPackageName() + StringDecoder.decode("");
        File checkFile = new File(StringDecoder.decode(""));
        File sourceFile = new File(databaseDir + StringDecoder.decode(""));
        if (!checkFile.exists() && sourceFile.exists()) {
            FileOutputStream localFileOutputStream = null;
            try {
                File targetFile = new File(targetPath);
                localFileInputStream = new FileInputStream(sourceFile.getAbsolutePath());
                localFileOutputStream = new FileOutputStream(targetFile);
                byte[] arrayOfByte = new byte[1444];
                while (true) {
                    int i = localFileInputStream.read(arrayOfByte);
                    if (i == -1) {
                        break;
                    }
                    localFileOutputStream.write(arrayOfByte, 0, i);
                }
                localFileInputStream.close();
                sourceFile.delete();
            } catch (FileNotFoundException localFileNotFoundException) {
                localFileNotFoundException.printStackTrace();
            } catch (IOException localIOException) {
                localIOException.printStackTrace();
            } finally {
                try {
                    if (localFileInputStream != null) {
                        localFileInputStream.close();
                    }
                    if (localFileOutputStream != null) {
                        localFileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
