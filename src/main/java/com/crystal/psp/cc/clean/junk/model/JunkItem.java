/*
 * Data record for one scanned junk entry, made mostly of public fields that callers set directly.
 * The constructor fills the identifying fields and starts entries with one default JunkDetail that
 * mirrors the item's displayName and packageName. isSameGroup compares items by groupKey, the key
 * JunkMergeList uses when merging categories, and toString joins the identifying fields into one
 * string.
 */
package com.crystal.psp.cc.clean.junk.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.crystal.psp.cc.clean.omsdua.bean.RunningProcessBean;
import com.crystal.psp.cc.clean.app.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Data item for junk
 */
public class JunkItem implements Serializable {

    public int level = 1;

    public int itemType;

    // Package name
    public String packageName;

    // Path
    public String path;

    // Has sub entries or not
    public boolean hasSubEntries = false;

    // Sub entries, starting with a default JunkDetail
    public List entries;

    // Icon
    public Bitmap icon;
    public Drawable apkIcon;

    // Display name
    public String displayName;

    // Junk group key
    public String groupKey;

    public String summary = "";

    // Scanned already or no
    public boolean scanned;

    public List<RunningProcessBean> runningProcesses;

    public int pid;

    public boolean checked;

    public long size;

    // Can be checked or not in UI
    public boolean checkable;

    public Set apkPaths;

    public Set dataPaths;

    public Set ignoredPaths;

    public Set cacheFiles;

    public Set tempPaths;

    // Cache tags which matched
    public Set matchedTags;

    // Sorting weight of item
    public int sortOrder;

    // Type of junk
    public int kind = 0;

    public boolean fromClipboard = false;

    public String tag = "";

    public boolean collapsed = false;

    /**
     * Besides storing the arguments, scanned is reset to false and pid to 0; categoryIconSmall is
     * stored only on the default entry, not on the item itself.
     */
    public JunkItem(int type, Bitmap icon, long size,
                    String groupKey,
                    int sortOrder,
                    boolean checkable,
                    String displayName,
                    String path,
                    String packageName,
                    Bitmap categoryIconSmall
    ) {
        this.itemType = type;
        this.icon = icon;
        this.size = size;
        this.groupKey = groupKey;
        this.sortOrder = sortOrder;
        this.checkable = checkable;
        this.displayName = displayName;
        // Path
        this.path = path;
        this.scanned = false;
        this.pid = 0;
        this.packageName = packageName;

        // entries starts with one checked JunkDetail labelled by displayName and carrying the
        // small category icon, so the item has a row before any sub entries are added.
        this.entries = new ArrayList();

        JunkDetail defaultItem = new JunkDetail();
        defaultItem.icon = categoryIconSmall;
        defaultItem.checked = true;
        defaultItem.path = displayName;
        defaultItem.packageName = packageName;
        entries.add(defaultItem);
    }

    /**
     * Calls equals on this item's groupKey, so this item needs a non-null groupKey; a null
     * groupKey on the argument just gives false.
     */
    public final boolean isSameGroup(JunkItem item){
        return this.groupKey.equals(item.groupKey);
    }

    @Override
    public String toString() {
        // Joins groupKey, path, displayName, packageName, itemType and size in that order, with
        // StringDecoder output before, between and after them.
        StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
        builder.append(groupKey);
        builder.append(StringDecoder.decode(""));
        builder.append(path);
        builder.append(StringDecoder.decode(""));
        builder.append(displayName);
        builder.append(StringDecoder.decode(""));
        builder.append(packageName);
        builder.append(StringDecoder.decode(""));
        builder.append(itemType);
        builder.append(StringDecoder.decode(""));
        builder.append(size);
        builder.append(StringDecoder.decode(""));
        return  builder.toString();
    }
}
