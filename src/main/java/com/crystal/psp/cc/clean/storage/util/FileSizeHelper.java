/*
 * Finds a file's size by running an external command on the path and reading the number that
 * starts its output, multiplied by 1024. It can also read the first entry of a zip file as text.
 * One lazily created instance is shared, and its size method is synchronized on that instance.
 */
package com.crystal.psp.cc.clean.storage.util;

import android.text.TextUtils;

import com.crystal.psp.cc.clean.app.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.ZipInputStream;

public class FileSizeHelper {
    private static FileSizeHelper instance;
    String commandPrefix = StringDecoder.decode("");

    public static FileSizeHelper getInstance() {
        if(instance==null) {
            instance = new FileSizeHelper();
        }
        return instance;
    }

    /**
     * Runs an external command on the path and parses the leading number of its output.
     */
	private long getSizeViaCommand(String filePath) {
        long size = 0;
        Process p = null;
		try {
            // The fixed command is split on whitespace and the path is added as its own argument,
            // so spaces in the path are not split.
            String[] prefix = StringDecoder.decode("").trim().split("\\s+");
            String[] command = Arrays.copyOf(prefix, prefix.length + 1);
            command[prefix.length] = filePath;
			p = Runtime.getRuntime().exec(command);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            InputStream is = p.getInputStream();
            byte[] buff = new byte[1024];
            int len = 0;
            // All of standard output is read to end of stream before the process is destroyed in
            // finally.
            while((len = is.read(buff))!=-1) {
                baos.write(buff, 0, len);
            }
            baos.flush();
            String result = new String(baos.toByteArray());
            if(!TextUtils.isEmpty(result)){
                // Only the text before the first tab is parsed, e.g. "12\t/data/x" gives 12. A
                // non-numeric field throws NumberFormatException, which getFileSizeBytes catches.
                String[] parts = result.split("\t");
                if(parts!=null&&parts.length>0) {
                    size=Long.parseLong(parts[0]);
                }
            }
		} catch (IOException ioe) {
		} finally {
            if (p != null)
                p.destroy();
		}
        return size;
	}

    // Reads the first entry of a zip file as text.
	private String readZipEntryText(String fileName) {

        ZipInputStream zis = null;
        ByteArrayOutputStream o = null;
        try {
            FileInputStream fis = new FileInputStream(new File(fileName));
            zis = new ZipInputStream(fis);
            // The entry's metadata is ignored. With no entries, read returns -1 at once and the
            // result is empty. toString decodes with the platform default charset.
            zis.getNextEntry();
            o = new ByteArrayOutputStream();
            int read_len = 0;
            byte[] buff = new byte[1024];
            while ((read_len = zis.read(buff)) != -1) {
                o.write(buff, 0, read_len);
            }
            o.flush();
            o.close();
            return o.toString();
        } catch (IOException e) {

            e.printStackTrace();
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return StringDecoder.decode("");
	}
	String readFileText(String pathName) {
        return readZipEntryText(pathName);
    }
    public synchronized long getFileSizeBytes(String filePath) {
        try {
            // The command's number is treated as kibibytes, so 12 becomes 12288. Any exception
            // gives 0.
            return getSizeViaCommand(filePath)*1024;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
