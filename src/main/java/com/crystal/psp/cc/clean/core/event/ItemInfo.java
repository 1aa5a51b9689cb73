package com.crystal.psp.cc.clean.core.event;

public final class ItemInfo {

    public static int TYPE_FIRST = 1;
    public static int TYPE_SECOND = 2;
    public static int TYPE_THIRD = 3;

    private int level;
    private String title;
    private String description;
    private String iconUrl;

    public ItemInfo(int level, String title, String description, String iconUrl) {
        this.level = level;
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
    }

    public final int getLevel() {
        return level;
    }

    public final String getTitle() {
        return title;
    }

    public final String getDescription() {
        return description;
    }

    public final String getIconUrl() {
        return iconUrl;
    }
}
