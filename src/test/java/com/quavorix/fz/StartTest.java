package com.quavorix.fz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.quavorix.fz.activity.login.StartPageActivity;
import com.quavorix.fz.activity.person.MainActivity;
import com.quavorix.fz.bean.result.WebResult;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** J1: the launcher asks for permissions, stores the server's sites and opens the main screen after 3 s. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void startStoresSitesAndOpensMainAfterThreeSeconds() {
        StartPageActivity start = TestSupport.start(StartPageActivity.class, new Intent());
        ShadowActivity shadow = shadowOf(start);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(4, asked.requestedPermissions.length);
        // refused: main opens all the same
        start.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                        PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        TestSupport.waitFor(() -> DataSupport.count(WebResult.class) == 15);
        List<WebResult> sites = DataSupport.findAll(WebResult.class);
        for (WebResult site : sites) {
            assertTrue(site.getWebId() != null && site.getWebId() > 0);
        }

        shadow.clearNextStartedActivities();
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertEquals(null, shadow.getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
