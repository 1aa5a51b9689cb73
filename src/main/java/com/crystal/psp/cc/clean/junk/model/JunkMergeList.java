/*
 * Keeps a list of junk entries in which new entries are merged into matching existing ones instead
 * of duplicated, while a JunkStats object set as this list's value carries the running total size.
 * The add methods, addCategory and clear cast getValue() to JunkStats when they touch totals, so
 * setValue with a JunkStats must come first. add merges plain JunkItem entries and addCategory
 * merges categories and their JunkDetail rows, each falling back to JunkList.add. getSelectedSize
 * and getTotalSize recompute sums from the items.
 */
package com.crystal.psp.cc.clean.junk.model;

import android.text.TextUtils;

import java.util.List;

/**
 * Contains junk entries, merges entries
 * with same package name, path or group key.
 * Keeps the total size of junk entries.
 */
public final class JunkMergeList extends JunkList {
    public JunkMergeList() {
    }

    @Override
    public final void add(BaseJunk baseJunk) {
        // Iterate over all items and
        // either merge into a matching one
        // or add a new entry
        boolean added = false;
        JunkItem junkItem;
        JunkItem thisItem;
        // Matching depends on the new item's itemType: type 1 matches by equal non-empty package
        // names, type 5 by equal paths, other items with a groupKey by groupKey, the rest by path;
        // a type 1 or 5 item never falls back to later rules, and type 1 or groupKey matches are
        // dropped unchanged.
        for (BaseJunk item : items) {
            thisItem = ((JunkItem)(baseJunk.getValue()));
            junkItem = ((JunkItem)(item.getValue()));
            if(thisItem.itemType == 1) {
                if(!TextUtils.isEmpty(junkItem.packageName)
                        && !TextUtils.isEmpty(thisItem.packageName)
                        && junkItem.packageName.equals(thisItem.packageName)) {
                    added = true;
                    break;
                }
            } else if (thisItem.itemType == 5){
                if(!TextUtils.isEmpty(thisItem.packageName)
                && thisItem.path != null
                && junkItem.path != null
                && junkItem.path.equals(thisItem.path)){
                    // A path match assumes the existing entry is a JunkAppGroup; each package
                    // counts once, e.g. an existing size of 100 plus an unlisted package of size
                    // 40 gives 140 and adds 40 to the total, while an already listed package adds
                    // nothing.
                    JunkAppGroup appGroup = (JunkAppGroup) item;
                    List groups = appGroup.getPackageNames();
                    if(!groups.contains(thisItem.packageName)) {
                        junkItem.size += thisItem.size;
                        ((JunkStats) getValue()).totalSize += thisItem.size;
                        groups.add(thisItem.packageName);
                    }
                    added = true;
                    break;
                }
            } else if (thisItem.groupKey != null) {
                if(thisItem.groupKey.equals(junkItem.groupKey)){
                    added = true;
                    break;
                }
            } else if (thisItem.path != null
                       && thisItem.path.equals(junkItem.path)){
                // Sizes merge only when the existing item has kind 4 and the new one carries tags,
                // whose existing matchedTags must be non-null; if any new tag is missing, tags are
                // unioned and the whole new size is added.
                if(junkItem.kind == 4
                   && thisItem.matchedTags != null) {
                    if (!junkItem.matchedTags.containsAll(thisItem.matchedTags)) {
                        // Keep unique matched tags
                        junkItem.matchedTags.addAll(thisItem.matchedTags);
                        ((JunkStats) getValue()).totalSize += thisItem.size;
                        junkItem.size += thisItem.size;
                    }
                }
                added = true;
                break;
            }
        }
        // Only an unmatched item reaches the list and the total; with an empty list the loop is
        // skipped and the item is always added.
        if(!added) {
            ((JunkStats) getValue()).totalSize += ((JunkItem) baseJunk.getValue()).size;
            super.add(baseJunk);
        }
    }

    /**
     * Positional insert skips merging and always counts the item's size.
     */
    @Override
    public final void add(BaseJunk baseJunk, int position) {
        ((JunkStats) getValue()).totalSize += ((JunkItem) baseJunk.getValue()).size;
        super.add(baseJunk, position);
    }

    /**
     * A kind 1 category is kept at most once, at index 0; any other category becomes a JunkDetail
     * row merged into an existing category with the same groupKey, or is added as a new category.
     */
    public final void addCategory(JunkCategory category) {

        JunkItem categoryItem = ((JunkItem)(category.getValue()));
        if(categoryItem.kind == 1) {
            boolean added = false;
            if(items.size() > 0) {
                // Only the first item is checked, matching where this branch inserts.
                if(((JunkItem)(items.get(0).getValue())).kind == 1) {
                    added = true;
                }
            }

            if(!added) {
                ((JunkStats) getValue()).totalSize += categoryItem.size;
                super.add(category, 0);
            }
            return;
        }

        // The row is checked when the category is checkable and labelled with displayName, or with
        // path when displayName is empty; summary is copied only for rows with sub entries, since
        // it is their match key.
        JunkDetail newDetail = new JunkDetail();

        newDetail.icon = categoryItem.icon;
        newDetail.visible = true;
        newDetail.size = categoryItem.size;
        newDetail.checked = categoryItem.checkable;
        newDetail.hasSubEntries = categoryItem.hasSubEntries;

        if(newDetail.hasSubEntries){
            newDetail.createSubEntries();
            newDetail.summary = categoryItem.summary;
        }

        if(TextUtils.isEmpty(categoryItem.displayName)) {
            newDetail.path = categoryItem.path;
        } else {
            newDetail.path = categoryItem.displayName;
        }

        newDetail.packageName = categoryItem.packageName;

        for(int gi = 0; gi < items.size(); gi ++) {
            if (items.get(gi) instanceof JunkCategory) {
                JunkCategory junkCategory = ((JunkCategory)(items.get(gi)));
                JunkItem existingItem = ((JunkItem)(junkCategory.getValue()));
                // Existing categories in the list need a non-null groupKey, since equals is called
                // on it.
                if(existingItem.isSameGroup(categoryItem)) {
                    // Merge into that category
                    boolean found = false;

                    for(JunkDetail detail : ((List<JunkDetail>)(junkCategory.getItems()))){
                        // For rows with sub entries, the first row with the same non-empty summary
                        // that does not yet list the package absorbs it, and that row, the
                        // category and the total all grow by its size.
                        if(newDetail.hasSubEntries){
                            if((!TextUtils.isEmpty(detail.packageName))
                            && (!TextUtils.isEmpty(newDetail.packageName))
                            && (!TextUtils.isEmpty(newDetail.summary))
                            && (!TextUtils.isEmpty(detail.summary))
                            && (newDetail.summary.equals(detail.summary))
                            && detail.subEntries != null
                            && !detail.subEntries.contains(newDetail.packageName)){
                                detail.subEntries.add(newDetail.packageName);
                                ((JunkStats) getValue()).totalSize += categoryItem.size;
                                detail.size += categoryItem.size;
                                existingItem.size += categoryItem.size;
                                found = true;
                                break;
                            }
                        } else {
                            // For plain rows, the first row whose non-empty package name differs
                            // from the new one makes the new row a separate entry; if every row
                            // shares the package or has none, nothing is added or counted.
                            if(!TextUtils.isEmpty(detail.packageName)
                            && (newDetail.packageName != null)
                            && (!detail.packageName.equals(newDetail.packageName))){
                                ((JunkStats) getValue()).totalSize += categoryItem.size;
                                existingItem.size += categoryItem.size;
                                junkCategory.addEntry(newDetail);
                                found = true;
                                break;
                            }
                        }
                    }
                    // Returning after this means a matching category is never added as a second
                    // list item.
                    if(newDetail.hasSubEntries && !found) {
                        newDetail.createSubEntries();
                        // Add new detail with sub entry
                        ((JunkStats) getValue()).totalSize += categoryItem.size;
                        existingItem.size += categoryItem.size;
                        newDetail.subEntries.add(newDetail.packageName);
                        junkCategory.addEntry(newDetail);
                    }
                    return;
                }
            }
        }

        // No category shares the groupKey, so the row goes into the new category, added through
        // JunkList.add so the merge checks in add do not run and the size counts once.
        if(newDetail.hasSubEntries) {
            newDetail.createSubEntries();
            newDetail.subEntries.add(newDetail.packageName);
        }
        ((JunkStats) getValue()).totalSize += categoryItem.size;

        category.addEntry(newDetail);
        super.add(category);
    }

	/**
	 * Both totals are zeroed before the items are cleared, so the stats start again from 0.
	 */
	@Override
	public final void clear(){
		((JunkStats) getValue()).totalSize = 0;
		((JunkStats) getValue()).selectedSize = 0;
		super.clear();
	}

    /**
     * Recomputed on each call from items whose selected flag is set, e.g. selected sizes 100 and
     * 40 give 140.
     */
    public final long getSelectedSize() {
        long selectedSize = 0;
        for(BaseJunk item : items){
            if(item.selected){
                selectedSize += (((JunkItem)(item.getValue())).size);
            }
        }
        return selectedSize;
    }

    /**
     * Sums every item's size on each call; an empty list gives 0.
     */
    public final long getTotalSize() {
        long totalSize = 0;
        for(BaseJunk item : items){
            totalSize += (((JunkItem)(item.getValue())).size);
        }
        return totalSize;
    }
}
