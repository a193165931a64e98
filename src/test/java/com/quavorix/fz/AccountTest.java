/*
 * Robolectric tests that drive the account screens against the stub ApiServer. Each test sets up
 * its state by calling the app's Retrofit service and LocalData directly, starts activities
 * through TestSupport, then taps and types. It checks toasts, the next started intent, LocalData
 * and the server's own records. Server data outlives each test, so each test takes a fresh phone
 * number. Server replies arrive asynchronously and are awaited with TestSupport.waitFor, and the
 * main looper is idled after taps and in tearDown.
 */
package com.quavorix.fz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quavorix.fz.activity.login.LoginActivity;
import com.quavorix.fz.activity.person.AgrementActivity;
import com.quavorix.fz.activity.person.MainActivity;
import com.quavorix.fz.activity.person.NoticeActivity;
import com.quavorix.fz.activity.person.PersonInfoEditActivity;
import com.quavorix.fz.activity.person.RegistActivity;
import com.quavorix.fz.activity.person.SeekBackActivity;
import com.quavorix.fz.activity.person.SetActivity;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.application.Content;
import com.quavorix.fz.bean.LocalData;
import com.quavorix.fz.bean.LocalInfo.UserBean;
import com.quavorix.fz.bean.request.EmailSendRequest;
import com.quavorix.fz.bean.request.LoginRequest;
import com.quavorix.fz.bean.result.CollectionResult;
import com.quavorix.fz.bean.result.NoticeResult;
import com.quavorix.fz.bean.result.UserResult;
import com.quavorix.fz.tools.retrofit.RetrofitManage;
import com.quavorix.fz.widget.CommonEditView;
import com.quavorix.fz.widget.EyedsionHeader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Register, login, agreement, personal info, settings and logout, notices, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Counts freshPhone calls, so two calls within the same second still produce different
     * numbers.
     */
    private static int phones;

    @Before
    public void setUp() throws Exception {
        // Runs before every test so the RetrofitManage calls in the helpers have a server to
        // reach.
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Drains tasks the test left posted on the main looper so they don't run inside the next
        // test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A phone number no earlier test in this JVM used (the server lives for the JVM). */
    private static String freshPhone() {
        // The sum is taken modulo 10^9 and zero-padded to nine digits after "13", giving 11
        // characters. If the seconds modulo 10^9 are 123456789 on the second call, the value is
        // 123456789 + 2 * 7919 = 123472627, so the result is "13123472627".
        return String.format("13%09d", (System.currentTimeMillis() / 1000 + ++phones * 7919) % 1000000000);
    }

    /** Registers through the app's own API and saves the user as RegistActivity does. */
    private static UserResult loggedIn(String phone, String name) {
        EmailSendRequest request = new EmailSendRequest();
        request.setUserPhone(phone);
        request.setUserPwd("pw1234");
        request.setUserName(name);
        // getInstance is called before the static httpService field is read, so the service is set
        // up first.
        RetrofitManage.getInstance();
        // toBlocking().first() waits on this thread for the single reply. The password "pw1234" is
        // the one later tests log in with.
        UserResult user = RetrofitManage.httpService.regist(RetrofitManage.object2Body(request)).toBlocking().first();
        // Saving the reply is what makes LocalData report a login and gives later private calls
        // their token.
        LocalData.saveUserBean(user);
        return user;
    }

    /** A field of a server reply, read by name as the app reads it, through Gson. */
    private static String field(UserResult user, String name) {
        // Gson turns the reply into a JSON tree and reads one property by name. For a name the
        // tree lacks, get returns null and getAsString throws a NullPointerException.
        return new Gson().toJsonTree(user).getAsJsonObject().get(name).getAsString();
    }

    private static UserResult serverLogin(String phone, String pwd) {
        LoginRequest request = new LoginRequest();
        request.setUserPhone(phone);
        request.setUserPwd(pwd);
        RetrofitManage.getInstance();
        return RetrofitManage.httpService.login(RetrofitManage.object2Body(request)).toBlocking().first();
    }

    /** ButterKnife's click listener ignores clicks until its posted re-enable has run on the main looper. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(CommonEditView field, String text) {
        // Setting text fires the field's text watchers at once, so the button's clickable state
        // can be asserted straight after without idling.
        field.getEdit().setText(text);
    }

    private static String toast() {
        // Returns null when no toast was shown since the last ShadowToast.reset; the
        // waitFor(toast() != null) calls rely on this.
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call yields the following
        // intent, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static String header(Activity activity) {
        return ((TextView) activity.findViewById(R.id.header_center)).getText().toString();
    }

    // ---- register ----

    @Test
    public void registerSavesTheUserAndOpensMain() {
        // Register is reached through login's own button: RegistActivity is started with the exact
        // intent that login fired.
        LoginActivity login = TestSupport.start(LoginActivity.class, new Intent());
        click(login.findViewById(R.id.to_regist));
        RegistActivity regist = TestSupport.start(RegistActivity.class, next(login));

        click(regist.findViewById(R.id.agrement));
        // Taking the agreement intent here leaves the main-screen intent as the next one read at
        // the end of the test.
        Intent agreement = next(regist);
        assertEquals(AgrementActivity.class.getName(), target(agreement));
        assertEquals(Content.user_agreement, agreement.getStringExtra("url"));
        assertEquals("用户服务政策及免责声明", agreement.getStringExtra("title"));

        String phone = freshPhone();
        type((CommonEditView) regist.findViewById(R.id.regist_phone), phone);
        type((CommonEditView) regist.findViewById(R.id.regist_by_pass), "secret1");
        type((CommonEditView) regist.findViewById(R.id.regist_by_name), "新用户");
        click(regist.findViewById(R.id.regist_button));

        // The register reply comes back asynchronously; the user is saved only after it arrives.
        TestSupport.waitFor(LocalData::isLogin);
        UserBean saved = LocalData.getUserInfo();
        // Logging in with the typed password shows the server stored it, and supplies the id the
        // saved user must match.
        UserResult server = serverLogin(phone, "secret1");
        assertEquals(server.getId(), saved.getUserId());
        assertEquals(phone, saved.getUserPhone());
        assertEquals("新用户", saved.getUserName());
        assertTrue(saved.getToken() != null && !saved.getToken().isEmpty());
        assertEquals(MainActivity.class.getName(), target(next(regist)));
    }

    /** The button follows the phone field alone; empty fields toast in order; a taken phone shows the server's message. */
    @Test
    public void registerRefusals() {
        RegistActivity regist = TestSupport.start(RegistActivity.class, new Intent());
        Button button = (Button) regist.findViewById(R.id.regist_button);
        CommonEditView phone = (CommonEditView) regist.findViewById(R.id.regist_phone);
        CommonEditView pass = (CommonEditView) regist.findViewById(R.id.regist_by_pass);
        CommonEditView name = (CommonEditView) regist.findViewById(R.id.regist_by_name);

        // Every field is empty and the button is still clickable before any edit, so this tap
        // gives the first field's toast.
        click(button);
        assertEquals("请输入手机号", toast());
        type(phone, "1");
        assertTrue(button.isClickable());
        type(phone, "");
        assertFalse(button.isClickable());
        type(phone, "1");
        click(button);
        assertEquals("请输入密码", toast());
        // With phone and password filled and the name left empty, the third toast belongs to the
        // name field.
        type(pass, "p");
        type(name, "");
        click(button);
        assertEquals("请输入昵称", toast());

        String taken = freshPhone();
        // The phone is registered directly, then the local login is cleared, so only the form's
        // attempt could log in again.
        loggedIn(taken, "先来的");
        LocalData.clearUser();
        type(phone, taken);
        type(name, "后来的");
        // Clearing the earlier name toast lets the waitFor below see only the server's reply to
        // this tap.
        ShadowToast.reset();
        click(button);
        TestSupport.waitFor(() -> toast() != null);
        assertEquals("该手机号已注册", toast());
        assertFalse(LocalData.isLogin());
        assertNull(next(regist));
    }

    // ---- login ----

    @Test
    public void loginSavesTheTokenThatPrivateCallsCarry() {
        String phone = freshPhone();
        // Registering also logs in locally; clearing the user lets the login screen start logged
        // out.
        UserResult registered = loggedIn(phone, "老用户");
        LocalData.clearUser();

        LoginActivity login = TestSupport.start(LoginActivity.class, new Intent());
        type((CommonEditView) login.findViewById(R.id.login_phone), phone);
        type((CommonEditView) login.findViewById(R.id.login_by_pass), "pw1234");
        assertTrue(login.findViewById(R.id.login_button).isClickable());
        click(login.findViewById(R.id.login_button));

        TestSupport.waitFor(LocalData::isLogin);
        assertEquals(registered.getId(), LocalData.getUserInfo().getUserId());
        assertEquals(MainActivity.class.getName(), target(next(login)));

        // the saved token makes private calls answer for this user
        JsonObject collect = new JsonObject();
        collect.addProperty("webId", 3);
        // The user is new, so a select that returns exactly the one inserted webId shows both
        // calls ran under this user's saved token.
        RetrofitManage.httpService.collectionInsert(RetrofitManage.object2Body(collect)).toBlocking().first();
        List<CollectionResult> mine = RetrofitManage.httpService.collectionSelect().toBlocking().first();
        assertEquals(1, mine.size());
        assertEquals(3, mine.get(0).getWebId().intValue());
    }

    /** The button follows both fields; an empty form toasts; a wrong password shows the server's message and saves nothing. */
    @Test
    public void loginRefusals() {
        String phone = freshPhone();
        loggedIn(phone, "某人");
        LocalData.clearUser();

        LoginActivity login = TestSupport.start(LoginActivity.class, new Intent());
        View button = login.findViewById(R.id.login_button);
        CommonEditView phoneField = (CommonEditView) login.findViewById(R.id.login_phone);
        CommonEditView pass = (CommonEditView) login.findViewById(R.id.login_by_pass);

        // Before any edit the button is clickable, so this tap gives the first toast; later taps
        // are blocked while a field is empty.
        click(button);
        assertEquals("请输入手机号", toast());
        // after the first edit the button stays off while a field is empty, so no tap reaches the password toast
        type(phoneField, phone);
        assertFalse(button.isClickable());
        type(pass, "wrong");
        assertTrue(button.isClickable());
        type(phoneField, "");
        assertFalse(button.isClickable());
        type(phoneField, phone);

        // Reset so the awaited toast can only be the server's answer to this tap.
        ShadowToast.reset();
        click(button);
        TestSupport.waitFor(() -> toast() != null);
        assertEquals("密码错误", toast());
        assertFalse(LocalData.isLogin());
        // After the failed login the cleared local user reads an id of -1.
        assertEquals(-1, LocalData.getUserInfo().getUserId().intValue());
        assertNull(next(login));
    }

    // ---- agreement page ----

    /** The settings row opens the agreement page: its title in the header, the URL in the WebView, back closes it. */
    @Test
    public void agreementFromSettingsShowsTitleLoadsUrlAndBackCloses() {
        SetActivity set = TestSupport.start(SetActivity.class, new Intent());
        click(set.findViewById(R.id.agrement));
        // The agreement page is opened with the intent the settings row fired, so its extras are
        // the ones settings sets.
        AgrementActivity page = TestSupport.start(AgrementActivity.class, next(set));
        assertEquals("用户服务政策及免责声明", header(page));
        WebView web = (WebView) page.findViewById(R.id.agrement_web);
        // The shadow WebView records the last URL passed to loadUrl; nothing is fetched.
        assertEquals(Content.user_agreement, shadowOf(web).getLastLoadedUrl());
        click(page.findViewById(R.id.header_left));
        assertTrue(page.isFinishing());
    }

    // ---- personal info ----

    /** Empty name or phone toasts locally; a save goes to the server, then to the local user, keeping its token and id. */
    @Test
    public void personInfoSavesOnServerThenLocallyKeepingTheLogin() {
        String phone = freshPhone();
        UserResult user = loggedIn(phone, "旧名字");
        // The edit screen fills its fields from the user that loggedIn saved.
        PersonInfoEditActivity edit = TestSupport.start(PersonInfoEditActivity.class, new Intent());
        EditText name = (EditText) edit.findViewById(R.id.person_name);
        EditText phoneField = (EditText) edit.findViewById(R.id.person_phone);
        assertEquals("旧名字", name.getText().toString());
        assertEquals(phone, phoneField.getText().toString());

        // Each empty field is tried while the other is set; neither attempt may close the screen.
        name.setText("");
        click(edit.findViewById(R.id.save_btn));
        assertEquals("用户昵称不能为空", toast());
        name.setText("新名字");
        phoneField.setText("");
        click(edit.findViewById(R.id.save_btn));
        assertEquals("手机号不能为空", toast());
        assertFalse(edit.isFinishing());

        // A phone number no other test in this JVM used, so the server has no other user holding
        // it.
        String newPhone = freshPhone();
        phoneField.setText(newPhone);
        click(edit.findViewById(R.id.save_btn));
        // The screen finishes only after the server reply has been handled.
        TestSupport.waitFor(edit::isFinishing);
        assertEquals("保存成功", toast());
        UserBean saved = LocalData.getUserInfo();
        assertEquals("新名字", saved.getUserName());
        assertEquals(newPhone, saved.getUserPhone());
        assertEquals(user.getId(), saved.getUserId());
        // The token is read from the registration reply through Gson and must survive the local
        // update unchanged.
        assertEquals(field(user, "token"), saved.getToken());
        assertTrue(LocalData.isLogin());
        // Logging in with the new phone and the original password shows that the server, not just
        // the device, has the new name.
        assertEquals("新名字", field(serverLogin(newPhone, "pw1234"), "userName"));
    }

    // ---- settings and logout ----

    @Test
    public void settingsShowVersionAndLogoutClosesTheStackForLogin() {
        loggedIn(freshPhone(), "设置者");
        // Started beneath settings so the test can check that logout finishes every open screen,
        // not only the current one.
        PersonInfoEditActivity beneath = TestSupport.start(PersonInfoEditActivity.class, new Intent());
        SetActivity set = TestSupport.start(SetActivity.class, new Intent());
        assertEquals("V1.0", ((TextView) set.findViewById(R.id.person_set_version)).getText().toString());
        click(set.findViewById(R.id.login_out));
        assertFalse(LocalData.isLogin());
        assertTrue(beneath.isFinishing());
        assertTrue(set.isFinishing());
        assertEquals(LoginActivity.class.getName(), target(next(set)));
    }

    @Test
    public void privateCallAnsweredMinusOneLogsOut() {
        // Builds a user whose id and token the server does not know; saving it still counts as
        // logged in locally.
        UserResult stale = new Gson().fromJson("{\"id\":99999,\"userPhone\":\"" + freshPhone()
                + "\",\"userName\":\"过期\",\"token\":\"no-such-token\"}", UserResult.class);
        LocalData.saveUserBean(stale);
        assertTrue(LocalData.isLogin());

        SetActivity beneath = TestSupport.start(SetActivity.class, new Intent());
        // Opening the notices screen sends a private call; its refusal must clear the login,
        // finish both screens and open login.
        NoticeActivity notices = TestSupport.start(NoticeActivity.class, new Intent());
        TestSupport.waitFor(() -> !LocalData.isLogin());
        TestSupport.waitFor(notices::isFinishing);
        assertTrue(beneath.isFinishing());
        assertEquals(LoginActivity.class.getName(), target(next(notices)));
    }

    // ---- notices ----

    /** The relative time the notices list should show for an age in ms (30-day months). */
    private static String ago(long ms) {
        // Example: 90000000 ms is 90000 s, at least 86400, so days is 1 and the day branch is
        // used. 65 days falls in the month branch as 65 / 30 = 2, and 400 days in the year branch
        // as 400 / 360 = 1.
        long sec = ms / 1000;
        long days = sec / 86400;
        return sec < 60 ? "刚刚" : sec < 3600 ? sec / 60 + "分钟前" : sec < 86400 ? sec / 3600 + "小时前"
                : days < 30 ? days + "天前" : days < 360 ? days / 30 + "个月前" : days / 360 + "年前";
    }

    @Test
    public void noticesListTypeThreeWithRelativeTimeAndIcon() {
        loggedIn(freshPhone(), "读通知");
        NoticeActivity page = TestSupport.start(NoticeActivity.class, new Intent());
        RecyclerView list = (RecyclerView) page.findViewById(R.id.pull_to_refresh_list_view);
        // The notices load asynchronously; five is the number the stub serves.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 5);
        // The served items give the createTime values that the expected relative times are
        // computed from.
        List<NoticeResult> served = ((MultiItemTypeAdapter) list.getAdapter()).getDatas();
        // the rows are bound during this layout, between these two readings of the clock
        long before = System.currentTimeMillis();
        // An exact 1080 by 5000 pass makes the list tall enough that all five rows become children
        // and are bound now.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        long after = System.currentTimeMillis();

        List<String> rows = new ArrayList<>();
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(String.join("|", TestSupport.texts(row)));
            // getCreatedFromResId gives the drawable resource each row's icon background was built
            // from.
            icons.add(shadowOf(((ImageView) row.findViewById(R.id.sys_msg_img)).getBackground()).getCreatedFromResId());
        }
        String[] titles = {"欢迎使用", "搜索源更新", "反馈已处理", "版本说明", "网站整理"};
        String[] descs = {"收藏常用网站，评论后下次直接打开", "新增一个小说搜索源，支持目录倒序", "你反馈的网站失效问题已修复",
                "阅读器支持日夜间模式和字号调整", "停更的网站已下架"};
        List<String> expected = new ArrayList<>();
        List<String> expectedAfter = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // createTime is a millisecond timestamp in a string; expectations are built for both
            // clock readings around the layout.
            expected.add(titles[i] + "|" + ago(before - Long.parseLong(served.get(i).getCreateTime())) + "|" + descs[i]);
            expectedAfter.add(titles[i] + "|" + ago(after - Long.parseLong(served.get(i).getCreateTime())) + "|" + descs[i]);
        }
        // If a row's age crossed a unit boundary between the two readings, for example from 59 to
        // 60 seconds, the rows match expectedAfter. Otherwise they are compared with the before
        // version.
        assertEquals(rows.equals(expectedAfter) ? expectedAfter : expected, rows);
        // Checks the served ages of rows 3 and 4 in text form, independent of the clock comparison
        // above.
        assertTrue(rows.get(3).contains("|3天前|") && rows.get(4).contains("|2个月前|"));
        assertEquals(Arrays.asList(R.drawable.message, R.drawable.notice, R.drawable.message,
                R.drawable.notice, R.drawable.notice), icons);
    }

    // ---- feedback ----

    @SuppressWarnings("unchecked")
    private static List<JsonObject> advices() throws Exception {
        // Reads the stub server's private advices list by reflection, since the server exposes no
        // getter for it here.
        Field field = ApiServer.class.getDeclaredField("advices");
        field.setAccessible(true);
        // The copy is taken while holding the lock of the object ApiServer.start() returns, so
        // code that locks the same object cannot change the list mid-copy.
        synchronized (ApiServer.start()) {
            return new ArrayList<>((List<JsonObject>) field.get(ApiServer.start()));
        }
    }

    private static SeekBackActivity feedback(int type) {
        // The TYPE extra chooses the feedback mode; the page reads it from its starting intent.
        return TestSupport.start(SeekBackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SeekBackActivity.class).putExtra("TYPE", type));
    }

    /** Each TYPE shows its text and hint; empty content toasts and sends nothing; else the advice is stored with status = TYPE. */
    @Test
    public void feedbackModesShowTheirTextAndStoreAdviceWithStatus() throws Exception {
        UserResult user = loggedIn(freshPhone(), "反馈者");
        SeekBackActivity advise = feedback(0);
        assertEquals("我要提意见", ((TextView) advise.findViewById(R.id.feedback_content_desc)).getText().toString());
        assertEquals("建议加入官方QQ群，直接反馈给我们哦~",
                ((EditText) advise.findViewById(R.id.feedback_content)).getHint().toString());
        SeekBackActivity recommend = feedback(1);
        assertEquals("我要推荐优秀网站", ((TextView) recommend.findViewById(R.id.feedback_content_desc)).getText().toString());
        assertEquals("十分感谢您能推荐优秀的网站，网站审核后将会集成在应用中~",
                ((EditText) recommend.findViewById(R.id.feedback_content)).getHint().toString());

        SeekBackActivity report = feedback(3);
        assertEquals("我要举报侵权|涉黄网站", ((TextView) report.findViewById(R.id.feedback_content_desc)).getText().toString());
        EditText content = (EditText) report.findViewById(R.id.feedback_content);
        assertEquals("十分感谢您的反馈，请填写侵权|涉黄网站的具体地址，如查实，app将下线此侵权|涉黄网站，我们将在通知反馈处理结果~",
                content.getHint().toString());
        // Counting first keeps the check independent of advices stored by earlier tests in this
        // JVM.
        int before = advices().size();
        // Content is still empty here, so this tap must toast and leave the page open.
        click(report.findViewById(R.id.sub_button));
        assertEquals("反馈内容不能为空哦~", toast());
        assertFalse(report.isFinishing());

        // Putting the user id in the text ties the stored advice to this test.
        String msg = "举报 " + user.getId();
        content.setText(msg);
        click(report.findViewById(R.id.sub_button));
        TestSupport.waitFor(report::isFinishing);
        assertEquals("反馈成功", toast());
        List<JsonObject> stored = advices();
        assertEquals(before + 1, stored.size());
        // The newest advice is the one just sent.
        JsonObject advice = stored.get(stored.size() - 1);
        assertEquals(msg, advice.get("msg").getAsString());
        // The stored status equals the TYPE the page was opened with, and userId comes from the
        // logged-in user.
        assertEquals(3, advice.get("status").getAsInt());
        assertEquals(user.getId().intValue(), advice.get("userId").getAsInt());
    }

    /** "加官方QQ群" reads the qq_group syscode into the QQ link; with nothing to handle it, a toast. */
    @Test
    public void feedbackQqGroupStartsTheQqLinkOrToasts() {
        // With checkActivities on, starting an intent that no activity matches throws, so the page
        // takes its no-handler path and toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SeekBackActivity page = feedback(0);
        EyedsionHeader header = (EyedsionHeader) page.findViewById(R.id.header);
        assertEquals("加官方QQ群", header.header_right_tv.getText().toString());

        // Nothing handles the link yet, so only the toast appears and no intent is recorded.
        click(header.header_right_tv);
        TestSupport.waitFor(() -> toast() != null);
        assertEquals("未安装手Q或安装的版本不支持", toast());
        assertNull(next(page));

        // Registers an activity with a view filter for the link's scheme, so the second tap
        // resolves and starts it.
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.QrActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(qq);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mqqopensdkapi");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(qq, filter);
        click(header.header_right_tv);
        // peek leaves the intent in place for next() below.
        TestSupport.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Uri link = next(page).getData();
        // The link uses its own scheme and carries the group page address, percent-encoded, in its
        // url parameter.
        assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DkQzS8yUf3nB2xWcT",
                link.toString());
    }
}
