/*
 * Checks that JunkScanner.cleanRuleFiles returns normally when one of the scanner's storage roots
 * does not exist; the test passes if the call throws nothing.
 */
package com.crystal.psp.cc.clean.junk2;

import android.os.Environment;

import com.crystal.psp.cc.clean.storage.util.PackageRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

/** Drives the scanner's rule methods directly: its normal start needs the rules asset, a hidden name. */
@RunWith(RobolectricTestRunner.class)
public class JunkScannerTest {

    @Test
    public void ruleScanPassesOverAStorageRootThatIsGone() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        new File(root, "game/cache").mkdirs();
        // Two roots: the first was never created, the second is the real storage root holding
        // game/cache. The package map links com.example.game to Game.
        JunkScanner scanner = new JunkScanner(RuntimeEnvironment.getApplication(),
                Arrays.asList(new File(root, "gone").getPath(), root.getPath()), new HashMap(), new HashSet(),
                new HashSet(), Collections.singletonMap("com.example.game", "Game"), new HashMap(), new HashMap());
        // The rule points com.example.game at game, which exists under the second root only.
        PackageRule rule = new PackageRule();
        rule.packageName = "com.example.game";
        rule.relativePath = "game";
        scanner.cleanRuleFiles(rule); // the missing root once threw NullPointerException, ending the scan
    }
}
