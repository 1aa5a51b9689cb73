/*
 * Reads memory figures in bytes: the device total from the first line of a text file, the
 * available memory reported by ActivityManager, and one process's total PSS. getTotalMemory
 * returns 0 when the file cannot be opened, read or parsed.
 */
package com.crystal.psp.cc.clean.storage.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.crystal.psp.cc.clean.app.StringDecoder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Reader;

public class MemoryUtil {
	public static long getTotalMemory() {
        long totalMemory = 0;

	    try (Reader reader = new FileReader(StringDecoder.decode(""));
	        BufferedReader bufferedReader = new BufferedReader(reader, 8192)) {

            String firstLineContent = bufferedReader.readLine();
	        // The token at index 1 is taken as the number. A null first line or a missing token
	        // throws and is caught, leaving the total at 0.
	        String[] firstLineTokens = firstLineContent.split("");

	        // the value is given in kilobytes
	        totalMemory = Long.parseLong(firstLineTokens[1]) * 1024;
        } catch (Exception e) {
            
        } catch (OutOfMemoryError e) {
		    e.printStackTrace();
        }
		
		return totalMemory;			
    }
	
	
	public static long getAvailableMemory(Context context) {  
        ActivityManager activityManager = context.getSystemService(ActivityManager.class);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();  
        activityManager.getMemoryInfo(memoryInfo);  
        return memoryInfo.availMem;  
    }

    /**
     * getTotalPss reports kilobytes, so multiplying by 1024 gives bytes; for example, 51,200
     * becomes 52,428,800. The result stays 0 when no memory info comes back for the pid.
     */
    public static long getProcessMemory(Context context, int pid) {
        long procMemory = 0;

        ActivityManager activityManager = context.getSystemService(ActivityManager.class);

        Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(new int[]{pid});

        if (memoryInfoArray != null && memoryInfoArray.length > 0)
            procMemory = memoryInfoArray[0].getTotalPss() * 1024;

        return procMemory;
    }
}
