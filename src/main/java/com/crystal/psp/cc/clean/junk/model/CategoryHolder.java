/*
 * Final holder exposing a JunkCategory through a getter; the field starts null.
 */
package com.crystal.psp.cc.clean.junk.model;

public final class CategoryHolder {
    private JunkCategory category = null;

    public final JunkCategory getCategory() {
        return category;
    }

    public CategoryHolder() {
    }
}
