package com.jaldero.m2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app in its host, Robolectric, against the stand-in backend. Launches the
 * manifest's LAUNCHER activity, prints its visible texts and saves target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startBackend();
        Context context = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's LAUNCHER entry; if there is none, launch is null and the
        // next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so the decor view
        // is laid out before its size is read below.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        TestSupport.settle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + cls.getName() + "\n" + TestSupport.texts(root));
        // Only read, never launched: the activity the launcher started, or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) System.out.println("== it opened " + next.getComponent().getClassName());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; if no target folder exists there, the stream cannot
        // be opened and the run fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/start.png");
    }
}
