/*
 * Each call returns a new single-entry list of scan paths, so a caller can change it freely.
 */
package com.crystal.psp.cc.clean.junk2;

import com.crystal.psp.cc.clean.app.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public final class PathList {
    public static List<String> getPaths() {
        List<String> paths = new ArrayList<String>();
        paths.add(StringDecoder.decode(""));
        return paths;
    }
}
