/*
 * Drives one start-up path under Robolectric. start picks the activity and run opens it, then
 * follows up to five further started activities. Each open pauses the screen it leaves, sets up
 * the next one and settles the looper. settle is where services are created, each class only once
 * per test instance, tracked by createdServices. The current field is the shared state that chains
 * the opens together.
 */
package com.crystal.psp.cc.clean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's start under Robolectric: the Application of the manifest, then its launcher activity (or the activity
 * named by -Dstart.activity, e.g. junk.JCActivity), following each activity it starts and creating each service
 * that is started, as Android would: it pauses the activity it leaves before it creates the next (a service that throws is reported and left, as its crash would be). Writes a PNG of the screen it reaches (-Dstart.png, default target/start.png)
 * and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private final Set<String> createdServices = new HashSet<>();

    private ActivityController<? extends Activity> current;

    @Test
    public void start() throws Exception {
        // An empty name means the launcher intent is used.
        Activity screen = run(System.getProperty("start.activity", ""));
        String png = System.getProperty("start.png", "target/start.png");
        View root = screen.getWindow().getDecorView();
        // A zero-sized decor view is clamped to 1x1, because createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getName() + " -> " + png);
        for (String text : texts(root, new ArrayList<String>())) {
            System.out.println("  " + text);
        }
    }

    /** Starts the app as its launcher (or the named activity) does and hands back the activity on screen. */
    public Activity run(String activityName) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        if (activityName.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            // Short names get the package prefix, so junk.JCActivity becomes the package name plus
            // .junk.JCActivity. A name that already starts with the package is used as it stands.
            String name = activityName.startsWith(app.getPackageName()) ? activityName
                    : app.getPackageName() + "." + activityName;
            intent = new Intent().setComponent(new ComponentName(app, name));
        }
        Activity activity = open(intent);
        // At most five hops are followed, so activities that keep starting each other cannot loop
        // forever. A start with no component, such as an implicit intent, ends the chain.
        for (int hop = 0; hop < 5; hop++) {
            // Each call takes the oldest recorded start off the shadow's queue, so only the first
            // start made by each activity is followed.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = open(next);
        }
        return activity;
    }

    /** Opens the next activity in Android's order: pause the one on screen, create and resume the next, stop the first. */
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> left = current;
        if (left != null) {
            left.pause();
        }
        // setup runs create, start, postCreate, resume and visible in a single step.
        current = Robolectric.buildActivity(type, intent).setup();
        if (left != null) {
            // The old activity is stopped only after the new one has resumed, matching the
            // platform's order.
            left.stop();
        }
        settle();
        return current.get();
    }

    /** Lets the main looper and the app's own threads run for a while, creating the services the app starts. */
    private void settle() throws Exception {
        // Fifteen rounds of 200ms looper time plus 100ms of real sleep give background threads
        // time to post their work back.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent started;
            // Drains every service start recorded so far, including those queued by services
            // created earlier in the same loop.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                String name = started.getComponent().getClassName();
                // add returns false for a class that was already created, so a service started
                // again is neither rebuilt nor sent another start command.
                if (createdServices.add(name)) {
                    Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
                    try {
                        // startCommand(0, 1) delivers flags 0 and start id 1.
                        Robolectric.buildService(type, started).create().startCommand(0, 1);
                    } catch (RuntimeException e) {
                        System.err.println("Service " + name + " failed to start: " + e);
                    }
                }
            }
            Thread.sleep(100);
        }
    }

    private static List<String> texts(View view, List<String> out) {
        // Views that are invisible or gone are skipped, along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
