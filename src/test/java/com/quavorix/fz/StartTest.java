/*
 * Robolectric tests of the app's launch flow and main menu. The first test drives the start page:
 * it denies the permission request, waits for the background download to store the site list
 * through LitePal, then advances the main looper clock to check when the main screen opens. The
 * second test clears the static StartPageActivity.searchWebList and starts MainActivity. It waits
 * for the search setup to load, then clicks each menu entry and checks which screen that entry
 * launches. It also checks that a stored user changes where the person entry leads.
 */
package com.quavorix.fz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.quavorix.fz.activity.login.StartPageActivity;
import com.quavorix.fz.activity.login.LoginActivity;
import com.quavorix.fz.activity.person.CollectionActivity;
import com.quavorix.fz.activity.person.DownListActivity;
import com.quavorix.fz.activity.person.HisActivity;
import com.quavorix.fz.activity.person.MainActivity;
import com.quavorix.fz.activity.person.NoticeActivity;
import com.quavorix.fz.activity.person.PersonInfoEditActivity;
import com.quavorix.fz.activity.person.SeekBackActivity;
import com.quavorix.fz.activity.person.SetActivity;
import com.quavorix.fz.bean.LocalData;
import com.quavorix.fz.bean.result.SearchResult;
import com.quavorix.fz.bean.result.UserResult;
import com.quavorix.fz.bean.result.WebResult;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The launcher asks for permissions, stores the server's sites and opens the main screen after 3 s. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Runs before each test so that every request goes to the local ApiServer and
        // ButterKnife's click latch is open; without this, the clicks in the second test could be
        // swallowed.
        TestSupport.startServer();
    }

    @Test
    public void startStoresSitesAndOpensMainAfterThreeSeconds() {
        StartPageActivity start = TestSupport.start(StartPageActivity.class, new Intent());
        ShadowActivity shadow = shadowOf(start);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        // The four permissions come in one request, and the denial below passes a result array of
        // the same length.
        assertEquals(4, asked.requestedPermissions.length);
        // refused: main opens all the same
        start.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                        PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // Replies are handled on background threads, so waitFor pumps the main looper, polling for
        // up to 15 s, until exactly 15 rows are stored.
        TestSupport.waitFor(() -> DataSupport.count(WebResult.class) == 15);
        List<WebResult> sites = DataSupport.findAll(WebResult.class);
        for (WebResult site : sites) {
            // A missing or zero webId in any stored row fails here.
            assertTrue(site.getWebId() != null && site.getWebId() > 0);
        }

        // Drops launches queued so far, so the checks below see only the delayed one.
        shadow.clearNextStartedActivities();
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        // At 2900 ms the delayed launch must not have run yet.
        assertEquals(null, shadow.getNextStartedActivity());
        // 100 ms more reaches the 3 s delay, so the launch runs now.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the start page is gone, so back from the main screen leaves the app
        assertTrue(start.isFinishing());
    }

    /** The main screen loads what search needs and leads into every person screen. */
    @Test
    public void mainLoadsSearchSetupAndOpensEveryPersonScreen() {
        // The list is static and may still be filled from the first test, so it is cleared to make
        // the wait below depend on MainActivity loading it.
        StartPageActivity.searchWebList = null;
        MainActivity main = TestSupport.start(MainActivity.class, new Intent());
        TestSupport.waitFor(() -> DataSupport.count(SearchResult.class) == 4 && StartPageActivity.searchWebList != null);
        assertEquals(2, StartPageActivity.searchWebList.size());
        // The first search entry is a format template whose %s takes the query.
        assertTrue(StartPageActivity.searchWebList.get(0).getValue().contains("%s"));
        assertTrue(TestSupport.texts(main.getWindow().getDecorView()).containsAll(Arrays.asList("网址", "推荐")));

        // entries and screens are parallel arrays: the click on entries[i] must open screens[i],
        // so both keep the same order and length.
        int[] entries = {R.id.main_login, R.id.main_person, R.id.main_collection, R.id.main_his, R.id.main_down,
                R.id.main_notice, R.id.main_seek_back, R.id.main_seek_web, R.id.main_set};
        // logged out: 个人信息 leads to the login screen
        Class<?>[] screens = {LoginActivity.class, LoginActivity.class, CollectionActivity.class,
                HisActivity.class, DownListActivity.class, NoticeActivity.class, SeekBackActivity.class,
                SeekBackActivity.class, SetActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // getNextStartedActivity takes the launch off the queue, so each click is checked only
            // against its own launch.
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            if (screens[i] == SeekBackActivity.class) {
                // Both seek entries open SeekBackActivity and differ only in the TYPE extra: 0 for
                // main_seek_back and 1 for main_seek_web, while -1 means the extra is missing.
                assertEquals(entries[i] == R.id.main_seek_back ? 0 : 1, opened.getIntExtra("TYPE", -1));
            }
        }
        // Once a user with id 7 is saved, the person entry no longer goes to login.
        LocalData.saveUserBean(new Gson().fromJson("{\"id\":7,\"userName\":\"主人\"}", UserResult.class));
        main.findViewById(R.id.main_person).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonInfoEditActivity.class.getName(), opened.getComponent().getClassName());
    }
}
