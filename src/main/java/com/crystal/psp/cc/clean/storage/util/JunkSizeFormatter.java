/*
 * Formats the total size of a merged junk group for display. When there is no context or no
 * JunkStats, it returns the caller's current text.
 */
package com.crystal.psp.cc.clean.storage.util;

import android.content.Context;
import android.text.format.Formatter;

import com.crystal.psp.cc.clean.junk.model.JunkMergeList;
import com.crystal.psp.cc.clean.junk.model.JunkStats;

public final class JunkSizeFormatter {

    public static CharSequence format(JunkMergeList group, String currentText, Context ctx) {
        JunkStats stats = (JunkStats) group.getValue();
        if (ctx == null || stats == null) {
            return currentText;
        }
        String size = Formatter.formatFileSize(ctx, stats.totalSize);
        // A zero titleRes means there is no title, so the size is shown alone; otherwise the text
        // is the title, a space, then the size.
        return stats.titleRes == 0 ? size : ctx.getString(stats.titleRes) + " " + size;
    }

    public static CharSequence formatGroupSize(JunkMergeList group, String currentText, Context ctx) {
        JunkStats stats = (JunkStats) group.getValue();
        if (ctx == null || stats == null) {
            return currentText;
        }
        return Formatter.formatFileSize(ctx, stats.totalSize);
    }
}
