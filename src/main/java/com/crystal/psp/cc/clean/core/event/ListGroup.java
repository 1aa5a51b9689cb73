package com.crystal.psp.cc.clean.core.event;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ListGroup {

    private List entries = new ArrayList();
    private Set keys = new HashSet();
    private List items = new ArrayList();
    private int level = 0;

    public static int modeA = 1;
    public static int modeB = 2;

    public ListGroup(List keys, Set headset, List entries, int level) {

        this.entries = keys;
        this.keys = headset;
        this.items = entries;
        this.level = level;

    }


}
