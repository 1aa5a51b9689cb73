/*
 * Holds junk entries in items and mirrors each change into visibleItems while enabled is true;
 * close empties the mirror and stops mirroring, and enable refills it from items.
 */
package com.crystal.psp.cc.clean.junk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Basic junk group which contains multiple items
 */
public class JunkList extends BaseJunk {
    public List<BaseJunk> items = new ArrayList<BaseJunk>();

    // Mirrors items while enabled
    protected List visibleItems = new ArrayList();

    public boolean enabled = true;


    public JunkList() {
    }

    public void add(BaseJunk item) {
        items.add(item);
        if(enabled) {
            visibleItems.add(item);
        }
    }

    /**
     * The position is applied to both lists, which lines up only while visibleItems mirrors items
     * exactly.
     */
    public void add(BaseJunk item, int position) {
        items.add(position, item);
        if(enabled) {
            visibleItems.add(position, item);
        }
    }

    public void clear() {
        items.clear();
        if(enabled) {
            visibleItems.clear();
        }
    }

    public List getVisibleItems() {
        return visibleItems;
    }

    public void close(){
        enabled = false;
        visibleItems.clear();
    }

    public List<BaseJunk> getItems() {
        return items;
    }

    /**
     * Appends without clearing, so visibleItems matches items only if it was empty beforehand, as
     * close leaves it.
     */
    public void enable() {
        enabled = true;
        visibleItems.addAll(items);
    }
}
