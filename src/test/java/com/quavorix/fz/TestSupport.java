package com.quavorix.fz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavorix.fz.application.Content;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

/** What the tests and the launcher share: the server stand-in, waiting on the main looper, reading screens. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the server stand-in (once per class loader) and points the app at it. Also reopens
     * ButterKnife's click latch: it takes one click per main-loop turn and is reopened by a task
     * that Robolectric drops between tests, so a last click of one test would swallow the next's.
     */
    public static String startServer() {
        try {
            Field latch = DebouncingOnClickListener.class.getDeclaredField("enabled");
            latch.setAccessible(true);
            latch.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        String base = ApiServer.start().baseUrl();
        Content.BASE_URL = base;
        Content.user_agreement = base + "/page/user_agreement";
        Content.privacy_policy = base + "/page/privacy_policy";
        return base;
    }

    /** Runs the main looper until the condition holds (replies arrive on background threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The visible texts of a view tree, in drawing order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
