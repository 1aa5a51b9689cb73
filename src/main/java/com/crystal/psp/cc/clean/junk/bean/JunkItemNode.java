/*
 * Parcelable and Serializable wrapper around a raw list of items. writeToParcel stores the list
 * with writeList, and CREATOR rebuilds it through the Parcel constructor.
 */
package com.crystal.psp.cc.clean.junk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.crystal.psp.cc.clean.junk.model.JunkItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkItemNode implements Parcelable, Serializable {
    private List items = null;

    public JunkItemNode() {
        items = new ArrayList();
    }

    public JunkItemNode(Parcel in) {
        // Reads the parcel in the order writeToParcel wrote it. The JunkItem class loader lets the
        // parcel rebuild list elements of that type.
        items = in.readArrayList(JunkItem.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(items);
    }

    public static final Creator CREATOR = new Creator() {
        public JunkItemNode createFromParcel(Parcel in) {
            return new JunkItemNode(in);
        }

        public JunkItemNode[] newArray(int size) {
            return new JunkItemNode[size];
        }
    };
}
