/*
 * Collects device and app state from Android system services and the filesystem. It formats byte
 * counts as localized size strings, finds the foreground and launcher packages, checks whether a
 * package has a running process or service, maps installed packages to lowercase labels, and lists
 * usable storage roots. The constructor caches the Context, its PackageManager and a default app
 * icon. isAppRunning and isServiceRunning both overwrite the shared activityManager field on each
 * call. Several queries swallow exceptions and return an empty string, empty map or empty list
 * instead of failing.
 */
package com.crystal.psp.cc.clean.storage.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.app.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceStateHelper {
    public long totalBytes = 0;

    Drawable defaultIcon;
    
    public long availBytes = 0;
    
    public long usedBytes = 0;
    
    public long cachedBytes = 0;
    
    long freeBytes = 0;
    
    long usedPercentBytes = 0;
    
    long dataBytes = 0;
    
    long systemBytes = 0;
    
    long appBytes = 0;
    
    long tempBytes = 0;
    
    long trashBytes = 0;
    
    long residualBytes = 0;
    
    Context context;
    
    PackageManager packageManager;
    
    List runningApps = new ArrayList();
    
    List installedApps = new ArrayList();
    
    private ActivityManager activityManager;
    
    private int sdkLevel = 0;
    
    private double gigabyteScale = 1024 * 1024.0 * 1024 / 1000000000.0;

    /**
     * The context is dereferenced at once, so it must be non-null. The platform default app icon
     * is loaded here, once per helper.
     */
    public DeviceStateHelper(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
        defaultIcon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
    }

    /**
     * Divides by 1024 and moves to the next unit each time the value exceeds 900. For example,
     * 5,000,000 bytes gives 4882.8 in kilobytes, which is above 900, so it becomes 4.77 with the
     * mb label. A null context yields an empty string before any arithmetic.
     */
    public static String formatSize(Context context, long bytes) {
        if (context == null)
            return "";

        float kb = bytes;
        int fmtResourceId = R.string.kb;

        // bytes to kilobytes; the unit label stays kb
        kb = kb / 1024;

        // Because the threshold is 900 rather than 1024, a value such as 950 kilobytes is shown as
        // 0.93 in the next unit.
        if (kb > 900) {
            kb = kb / 1024;
            fmtResourceId = R.string.mb;
        }

        if (kb > 900) {
            kb = kb / 1024;
            fmtResourceId = R.string.gb;
        }

        String fmt;

        String text = context.getString(fmtResourceId);

        // The format string is chosen by magnitude: below 1, from 1 up to 10, and 10 or more. The
        // localized unit text is then appended after the formatted number.
        if (kb < 1)
            fmt = StringDecoder.decode("");
        else if (kb < 10)
            fmt = StringDecoder.decode("");
        else
            fmt = StringDecoder.decode("");


        return String.format(fmt, kb) + text;
    }

    /**
     * Above KITKAT_WATCH, the first running process reported with IMPORTANCE_FOREGROUND wins, and
     * its process name is returned. On older levels, the package of the top activity of the most
     * recent task is used. Any failure, including a null process list or an empty task list,
     * leaves the result as an empty string.
     */
    public final String getForegroundPackage() {
        String hostPackage = "";

        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                for (ActivityManager.RunningAppProcessInfo info : context.getSystemService(ActivityManager.class).getRunningAppProcesses())
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        hostPackage = info.processName;
                        break;
                    }
            } else
                hostPackage = context.getSystemService(ActivityManager.class).getRunningTasks(1).get(0).topActivity.getPackageName();
        } catch (Exception e1) {

        }

        return hostPackage;
    }

    /**
     * Strips only the first prefix, in list order, that the text starts with; no further prefixes
     * are tried after a match. With prefixes "/a" then "/a/b" and text "/a/b/c", the result is
     * "/b/c". A null list or text is caught, and the text is returned as it came in.
     */
    public final String stripPrefix(List<String> prefixes, String text) {
        try {
            Iterator<String> i = prefixes.iterator();
            while(i.hasNext()) {
                String prefix = i.next();

                int index = text.indexOf(prefix);
                if (index == 0) {
                    text = text.substring(prefix.length());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * The result depends only on whether an exception occurred. The boolean results of
     * createNewFile and delete are not inspected.
     */
    public final boolean isWritable(String dir) {
        boolean isValid = false;
        try {
            File dirPath = new File(dir);
            File testFile = new File(dirPath, StringDecoder.decode(""));

            if (!testFile.exists())
                testFile.createNewFile();

            testFile.delete();

            isValid = true;
        } catch (Exception e) {
            isValid = false;
        }

        return isValid;
    }

    /**
     * Resolves the default activity for an intent built from a decoded action and category. If
     * nothing resolves, the null dereference is caught and an empty string is returned.
     */
    public final String getLauncherPackage() {
        String result = "";

        try {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));

            PackageManager packageManager = context.getPackageManager();

            result = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Checks every running process's package list for an exact match, so a process hosting several
     * packages counts for each of them. A null or empty name returns false without querying the
     * system.
     */
    public final boolean isAppRunning(String pkg) {
	    if (!TextUtils.isEmpty(pkg)) {
			activityManager = context.getSystemService(ActivityManager.class);

			List<ActivityManager.RunningAppProcessInfo> appList = activityManager.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo ra : appList) {
				String[] pkgList = ra.pkgList;
				if (pkgList != null) {
					for (String aPkg : pkgList) {
						if (!TextUtils.isEmpty(aPkg) && aPkg.equals(pkg))
							return true;
					}
				}
			}

			return false;
		}

        return false;
    }

    /**
     * Each installed package name maps to its label, lowercased when non-empty. A package whose
     * label fails to load is skipped while the loop continues. A failure of the package listing
     * itself returns the map filled so far.
     */
    public final Map getInstalledAppLabels() {
        Map map = new HashMap();
        try {
            final PackageManager packageManager = context.getPackageManager();
            final List<PackageInfo> packInfos = packageManager.getInstalledPackages(0);
            for (final PackageInfo packageInfo : packInfos) {
                try {
                    String label = String.valueOf(packageInfo.applicationInfo.loadLabel(packageManager));
                    if (!TextUtils.isEmpty(label)) {
                        label = label.toLowerCase();
                    }
                    map.put(packageInfo.packageName, label);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Compares the package of each running service's component with pkg and returns on the first
     * match. A null or empty pkg returns false without querying the system.
     */
    public final boolean isServiceRunning(String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            activityManager = context.getSystemService(ActivityManager.class);

            List<ActivityManager.RunningServiceInfo> appList = activityManager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo ra : appList) {
                String packageName = ra.service.getPackageName();
                if (packageName != null) {
                    if (packageName.contains(StringDecoder.decode(""))) {
                        // split takes a regular expression, so the decoded separator is applied as
                        // a pattern. proc[0] is the text before its first match.
                        String[] proc = packageName.split(StringDecoder.decode(""));
                        packageName = proc[0];
                    }
                    if (!TextUtils.isEmpty(packageName) && packageName.equals(pkg))
                        return true;
                }
            }
            return false;
        }

        return false;
    }

    /**
     * Builds the list of storage roots in stages. Above GINGERBREAD_MR1, it reads every storage
     * volume, skips a fixed set of excluded paths, and keeps a path that lists at least one entry
     * and, from KITKAT on, also passes isWritable. On older levels, it keeps external storage only
     * when its state equals the decoded mounted value and it is non-empty. If nothing was
     * collected, the primary external storage directory is tried as a fallback.
     */
    public final List<String> getStoragePaths() {
    	final List<String> paths  = new ArrayList<>();

    	try {
	        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                StorageVolumeReader reader = new StorageVolumeReader(context);
	            Object[] volumes = reader.getVolumes();
	            for(Object volume : volumes) {
	            	// The string read from each volume object is used directly as a directory path
	            	// for the checks below.
	            	String path = ReflectiveStringReader.readString(volume);
    	            
	            	if (path.equals(StringDecoder.decode("")) || path.equals(StringDecoder.decode(""))||
	            	    path.equals(StringDecoder.decode("")) || path.equals(StringDecoder.decode("")) ||
	            	    path.equals(StringDecoder.decode("")))
	                    continue;
	            	
	            	File dir = new File(path);
	            	File[] files = dir.listFiles();
	            
	            	// A directory that is empty, or whose listing returns null because it is
	            	// unreadable, is not added as a storage root.
	            	if (files != null && files.length > 0 ) {
	            		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
	            			paths.add(path);
	            		} else {
	            		    if (isWritable(path))
	                            paths.add(path);
	            		}
	            	}
	            }
	        } else {
	            File sdCardDir;
	            
	            String mountedState = StringDecoder.decode("");
	            String extStorageState = Environment.getExternalStorageState();

	            if (extStorageState.equals(mountedState)) {
	                sdCardDir = Environment.getExternalStorageDirectory();
	                
	                File[] files = sdCardDir.listFiles();
	            
	            	if (files != null && files.length > 0 )
	            		paths.add(sdCardDir.getPath());
	            }
	        }
    	} catch (Exception e) {
    		
    	} catch (OutOfMemoryError e) {
    		
    	}
        
        // This fallback runs even when the first stage threw or ran out of memory, since both are
        // caught just above.
        try {
        	if (paths.size() == 0) {
	            File  sdCardDir = Environment.getExternalStorageDirectory();
	            File[] files = sdCardDir.listFiles();
	            
	            if (files != null && files.length > 0 )
	        		paths.add(sdCardDir.getPath());
        	}
        } catch (Exception e) {
        
        } catch (OutOfMemoryError e) {
        	
        }
        
        return paths;
    }
}
