/*
 * Turns a byte count into a short readable string in binary units, where 1 KB is 1024 bytes and 1
 * MB is 1,048,576.
 */
package com.crystal.psp.cc.clean.softwarman;

import com.crystal.psp.cc.clean.app.StringDecoder;

public class FileSizeFormatter {
    /**
     * Picks the largest unit the size reaches and divides as a float, so 5,242,880 bytes gives f =
     * 5.0 in MB. In the MB and KB ranges, values above 100 use a different format pattern, and
     * sizes under 1024 are formatted from the raw long.
     */
    public static String formatSize(long size) {
        final long KB = 1024L;
        final long MB = KB * KB;
        final long GB = KB * MB;
        String formatSize;
        if (size >= GB) {
            formatSize =  String.format(StringDecoder.decode(""), size / (float) GB);
        } else if (size >= MB) {
            float f = size / (float) MB;  
            formatSize = String.format(f > 100 ? StringDecoder.decode("") : StringDecoder.decode(""), f);
        } else if (size >= KB) {
            float f = size / (float) KB;
            formatSize =  String.format(f > 100 ? StringDecoder.decode("") : StringDecoder.decode(""), f);
        } else {
            formatSize = String.format(StringDecoder.decode(""), size);

        }
        return formatSize;
    }
}
