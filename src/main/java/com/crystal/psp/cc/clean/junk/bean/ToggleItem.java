/*
 * Serializable key/value entry with an enabled flag and a hidden flag; the constructor starts it
 * enabled and not hidden.
 */
package com.crystal.psp.cc.clean.junk.bean;

import java.io.Serializable;

public final class ToggleItem implements Serializable {
    public String key = null;
    public String value = null;
    public boolean enabled = true;
    public boolean hidden = false;

    public ToggleItem(String key, String value) {
        this.key = key;
        this.value = value;
        this.enabled = true;
        this.hidden = false;
    }
}
