/*
 * Runs the app's startup path once under Robolectric. It starts the test server and opens
 * StartPageActivity. If the start page asks for permissions, it grants all of them. It waits until
 * site categories are stored, then starts whatever activity the start page launches, using that
 * same intent. Each screen's texts are printed and the screen is saved as a PNG in the target
 * folder. The screens are drawn at the 400x800 dp window that the Config qualifier sets.
 */
package com.quavorix.fz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quavorix.fz.activity.login.StartPageActivity;
import com.quavorix.fz.bean.result.WebResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): the host's part of a phone's launcher under Robolectric. Starts the
 * server stand-in, opens the launcher activity, grants what it asks, follows it to the main screen
 * and prints and photographs both screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        System.out.println("server stand-in: " + TestSupport.startServer());
        StartPageActivity start = TestSupport.start(StartPageActivity.class, new Intent());
        ShadowActivity shadow = shadowOf(start);
        // Robolectric answers no permission dialog. The request the start page made is granted on
        // the application shadow, and the activity's callback is called by hand with
        // PERMISSION_GRANTED for every permission asked. With no request, this step is skipped.
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        if (asked != null) {
            shadowOf(start.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            start.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        // The start page is captured only once at least one WebResult row exists. The category
        // lookup below reads get(0) from those rows.
        TestSupport.waitFor(() -> DataSupport.count(WebResult.class) > 0);
        show("start page", start);
        // Clearing first makes the next started activity, read after the main looper's clock moves
        // 3 seconds forward, the one the start page launched.
        shadow.clearNextStartedActivities();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadow.getNextStartedActivity();
        Activity main = TestSupport.start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        // the site directory shows the categories the server sent
        String category = DataSupport.findAll(WebResult.class).get(0).getFirstName();
        // The main screen is captured only once the name of the first stored category appears
        // among its texts.
        TestSupport.waitFor(() -> TestSupport.texts(main.getWindow().getDecorView()).contains(category));
        show("main screen", main);
    }

    /**
     * Prints every text under the window's decor view. It then draws that view into an ARGB_8888
     * bitmap of its current size and writes it to target/<simple class name>.png. The view must
     * already have a width and height above zero, or createBitmap throws.
     */
    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") ==");
        for (String text : TestSupport.texts(root)) {
            System.out.println(text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
