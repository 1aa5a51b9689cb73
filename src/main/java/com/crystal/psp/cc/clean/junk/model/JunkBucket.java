/*
 * Bucket of arbitrary objects: add always appends to items and, while the recording flag is set,
 * also to recordedItems.
 */
package com.crystal.psp.cc.clean.junk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Similar to JunkList, except allows to store
 * any data items.
 */
public class JunkBucket extends BaseJunk implements Serializable {
    /**
     * Starts false, so recordedItems stays empty unless this flag is turned on.
     */
    boolean recording = false;
    List items = new ArrayList();
    List recordedItems = new ArrayList();

    public List getItems() {
        return items;
    }

    public JunkBucket() {
    }

    public void add(Object obj) {
        items.add(obj);
        if(recording) {
            recordedItems.add(obj);
        }
    }
}
