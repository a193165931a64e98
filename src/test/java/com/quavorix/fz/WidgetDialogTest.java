/*
 * Robolectric tests of DialogFactory's static show methods and of how the custom views read their
 * XML attributes. A fresh SetActivity hosts each test. After each show, the main looper is idled,
 * the dialog is taken from the static DialogFactory.dialog, its visible texts are read with
 * TestSupport.texts, and views are clicked. Listeners append to the calls list, and the test
 * compares the whole list in call order, so it shows which buttons fired and how often.
 * DialogFactory's static fields dialog, score, comment and EditDialogDetal carry state between a
 * show and its listeners.
 */
package com.quavorix.fz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavorix.fz.activity.login.LoginActivity;
import com.quavorix.fz.activity.person.AgrementActivity;
import com.quavorix.fz.activity.person.SetActivity;
import com.quavorix.fz.application.Content;
import com.quavorix.fz.widget.AutoCardView;
import com.quavorix.fz.widget.CommonChooseView;
import com.quavorix.fz.widget.CommonLeftStringEditView;
import com.quavorix.fz.widget.CommonTextView;
import com.quavorix.fz.widget.DialogFactory;
import com.quavorix.fz.widget.autolayout.AutoFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** DialogFactory's public dialogs on their own layouts, and the custom views' XML attributes. */
@RunWith(RobolectricTestRunner.class)
public class WidgetDialogTest {

    /**
     * Rebuilt in setUp for every test, so dialogs always get a live activity and isFinishing
     * reflects only the current test.
     */
    private SetActivity host;
    /**
     * JUnit creates a new test instance per method, so calls starts empty in each test and then
     * grows in click order.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // The server is pointed at before the screen starts, because the screen can send requests
        // as soon as it is set up.
        TestSupport.startServer();
        host = TestSupport.start(SetActivity.class, new Intent());
    }

    /**
     * The listener only appends its name, so a missing or doubled entry in calls shows a button
     * that fired wrongly.
     */
    private View.OnClickListener record(final String name) {
        return v -> calls.add(name);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Dialogs appear through the main looper, so it is idled first. Only the most recent dialog is
     * reachable through the static field.
     */
    private static Dialog shown() {
        idle();
        assertTrue(DialogFactory.dialog.isShowing());
        return DialogFactory.dialog;
    }

    private static TextView text(Dialog dialog, int id) {
        return (TextView) dialog.findViewById(id);
    }

    /**
     * Drawable instances cannot be compared across inflations, so backgrounds are identified by
     * the resource id they were created from.
     */
    private static int createdFrom(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void deleteAndTwoButtonDialogsFallBackToDefaults() {
        DialogFactory.showDeleteDialog(host, "是否删除", record("delete"));
        Dialog delete = shown();
        assertEquals(Arrays.asList("是否删除", "取消", "确认"), TestSupport.texts(delete.getWindow().getDecorView()));
        text(delete, R.id.dialog_sure).performClick();
        // Sure runs the listener but leaves the delete dialog open; only clear closes it.
        assertEquals(Arrays.asList("delete"), calls);
        assertTrue(delete.isShowing());
        text(delete, R.id.dialog_clear).performClick();
        assertFalse(delete.isShowing());

        // null texts and listeners: default title and buttons, both buttons just close
        DialogFactory.showChooseNoDesc(host, null, null, null, null, null);
        Dialog noDesc = shown();
        // With every argument null, the title and both buttons fall back to their default texts.
        assertEquals(Arrays.asList("标题", "取消", "确认"), TestSupport.texts(noDesc.getWindow().getDecorView()));
        text(noDesc, R.id.dialog_sure).performClick();
        // With a null listener, sure just closes the dialog.
        assertFalse(noDesc.isShowing());

        // The arguments are title, cancel text, description, sure text, then the cancel and sure
        // listeners. The visible order differs because the description is drawn above the buttons.
        DialogFactory.showChooseDesc(host, "标", "否", "说明", "是", record("cancel"), record("sure"));
        Dialog desc = shown();
        assertEquals(Arrays.asList("标", "说明", "否", "是"), TestSupport.texts(desc.getWindow().getDecorView()));
        text(desc, R.id.dialog_clear).performClick();
        text(desc, R.id.dialog_sure).performClick();
        // calls keeps the earlier delete entry, so the new entries follow it in click order.
        assertEquals(Arrays.asList("delete", "cancel", "sure"), calls);
        assertTrue(desc.isShowing());
        // Sure left this dialog open, so DialogFactory.dismiss closes whatever dialog is current.
        DialogFactory.dismiss();
        assertFalse(desc.isShowing());
    }

    @Test
    public void superDialogHidesTheViewsOfNullArguments() {
        // The arguments are text and colour resource pairs for the title, description, left, right
        // and centre, each button with its listener, and last a gravity word, where "center"
        // centres the description.
        DialogFactory.showSupperDialog(host, "T", R.color.black_333333, "D", R.color.login_blue_bg,
                "L", R.color.black_333333, record("left"), "R", R.color.login_blue_bg, record("right"),
                "C", R.color.login_blue_bg, record("center"), "center");
        Dialog all = shown();
        // The centre row is drawn above the left and right buttons.
        assertEquals(Arrays.asList("T", "D", "C", "L", "R"), TestSupport.texts(all.getWindow().getDecorView()));
        assertEquals(Gravity.CENTER, text(all, R.id.dialog_desc).getGravity());
        // The description takes the colour of the resource passed with it, here login_blue_bg.
        assertEquals(Color.parseColor("#1976D2"), text(all, R.id.dialog_desc).getCurrentTextColor());
        all.findViewById(R.id.dialog_choose_one_layout).performClick();
        text(all, R.id.dialog_center).performClick();
        text(all, R.id.dialog_left).performClick();
        text(all, R.id.dialog_right).performClick();
        // Both the centre row layout and the centre text fire the centre listener, so it appears
        // twice.
        assertEquals(Arrays.asList("center", "center", "left", "right"), calls);

        // a null button text hides the whole two-button row; null title, description, centre go
        DialogFactory.showSupperDialog(host, null, 0, "only", R.color.black_333333,
                "L", R.color.black_333333, null, null, 0, null, null, 0, null, "left");
        Dialog some = shown();
        // L is hidden along with its row because the right text is null, so only the description
        // remains.
        assertEquals(Arrays.asList("only"), TestSupport.texts(some.getWindow().getDecorView()));
        // A gravity word other than "center" leaves the description uncentred.
        assertNotEquals(Gravity.CENTER, text(some, R.id.dialog_desc).getGravity());
    }

    @Test
    public void tipEditAndBigImageDialogs() {
        DialogFactory.showTishi(host, "已复制");
        assertEquals(Arrays.asList("已复制"), TestSupport.texts(shown().getWindow().getDecorView()));

        // The typed text reaches the listener only through this static field, so it is reset first
        // to keep a value from another test out.
        DialogFactory.EditDialogDetal = "";
        DialogFactory.showEditDialog(host, "备注", v -> calls.add(DialogFactory.EditDialogDetal));
        Dialog edit = shown();
        assertEquals("备注", text(edit, R.id.choose_only_text).getText().toString());
        ((EditText) edit.findViewById(R.id.edit_dialog)).setText("新名字");
        text(edit, R.id.sure).performClick();
        // The listener reads the field at click time, so the factory stores the typed text before
        // calling it, then closes the dialog.
        assertEquals(Arrays.asList("新名字"), calls);
        assertFalse(edit.isShowing());

        ImageView thumb = new ImageView(host);
        thumb.setImageDrawable(new ColorDrawable(Color.RED));
        DialogFactory.showImgDialog(host, thumb);
        Dialog big = shown();
        // assertSame requires the very drawable of the thumbnail, not one built from it.
        assertSame(thumb.getDrawable(), ((ImageView) big.findViewById(R.id.dialog_view_img)).getDrawable());
        assertTrue(shadowOf(big).isCancelableOnTouchOutside());
    }

    @Test
    public void commentStarsSetTheScoreAndButtonsHandBack() {
        // Both listeners read the static score, comment and dialog at click time, so the strings
        // record the state at that moment.
        DialogFactory.showCommentDialog(host, v -> calls.add("sure " + DialogFactory.score + " " + DialogFactory.comment),
                v -> calls.add("refuse " + DialogFactory.dialog.isShowing()));
        Dialog comment = shown();
        int[] stars = {R.id.start1, R.id.start2, R.id.start3, R.id.start4, R.id.start5};
        // Clicking star k sets score to k+1 and fills stars up to k. For example, clicked = 2
        // gives score 3, with stars 1 to 3 full and stars 4 and 5 as outlines.
        for (int clicked = 0; clicked < 5; clicked++) {
            comment.findViewById(stars[clicked]).performClick();
            assertEquals(Integer.valueOf(clicked + 1), DialogFactory.score);
            for (int i = 0; i < 5; i++) {
                assertEquals(i <= clicked ? R.drawable.star_full : R.drawable.star_line,
                        createdFrom(comment.findViewById(stars[i])));
            }
        }
        // Going back to the second star lowers score to 2 before sure, which gives "sure 2 还行"
        // below.
        comment.findViewById(R.id.start2).performClick();
        ((EditText) comment.findViewById(R.id.edit_dialog)).setText("还行");
        text(comment, R.id.sure).performClick();
        assertFalse(comment.isShowing());

        // cancel runs while the dialog still shows, then closes it
        DialogFactory.showCommentDialog(host, record("sure"), v -> calls.add("refuse " + DialogFactory.dialog.isShowing()));
        Dialog second = shown();
        text(second, R.id.refuse).performClick();
        assertFalse(second.isShowing());
        // "refuse true" shows the refuse listener ran while the dialog was still showing, and the
        // dialog closed afterwards.
        assertEquals(Arrays.asList("sure 2 还行", "refuse true"), calls);
    }

    /**
     * One listener object serves both forms: onResult for a single wheel and onResult2 for a pair.
     */
    private DialogFactory.valueReturn values() {
        return new DialogFactory.valueReturn() {
            @Override
            public void onResult(int index) {
                calls.add("one " + index);
            }

            @Override
            public void onResult2(int index, int index2) {
                calls.add("two " + index + " " + index2);
            }
        };
    }

    @Test
    public void chooseValueWheelsHandBackRealIndicesAndLeaveTheListsAsTheyWere() {
        // five is the reference the passed list is compared to after every dialog, so rows added
        // to the list for the wheel must be taken out again.
        List<String> five = Arrays.asList("1", "2", "3", "4", "5");
        ArrayList<String> one = new ArrayList<>(five);
        // A null second list gives a single wheel, so list2 is hidden.
        DialogFactory.showChooseValue(host, one, null, "kg", "体重", values());
        Dialog dialog = shown();
        assertEquals("体重", text(dialog, R.id.choose_value_title).getText().toString());
        assertEquals("kg", text(dialog, R.id.info_set_danwei).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.list2).getVisibility());
        RecyclerView list1 = (RecyclerView) dialog.findViewById(R.id.list1);
        // Five values plus two empty rows at each end make 9, so value i sits at position i + 2,
        // and "3" (index 2) at position 4 is the starting pick.
        assertEquals(9, list1.getAdapter().getItemCount());
        // the middle value is picked and shown large and dark
        TextView middle = (TextView) list1.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("3", middle.getText().toString());
        assertEquals(Color.parseColor("#333333"), middle.getCurrentTextColor());
        // a scroll of more than one and a half rows settles two rows down
        list1.smoothScrollBy(0, list1.getChildAt(0).getHeight() * 7 / 4);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        dialog.findViewById(R.id.sure_layout).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(five, one);

        // same title again: the wheel stays where it was left; back closes and trims all the same
        DialogFactory.showChooseValue(host, one, null, "kg", "体重", values());
        // Back closes the dialog without a result, and the list is still trimmed back to five.
        shown().onBackPressed();
        idle();
        assertEquals(five, one);
        DialogFactory.showChooseValue(host, one, null, "kg", "体重", values());
        // The same title reopens the wheel at index 4, so sure again hands back "one 4".
        shown().findViewById(R.id.sure_layout).performClick();
        idle();

        ArrayList<String> two = new ArrayList<>(Arrays.asList("a", "b", "c", "d"));
        // The last two arguments are the starting indices of the two wheels; sure without
        // scrolling hands back 0 and 3.
        DialogFactory.showChooseValue(host, one, two, "", "血压", values(), 0, 3);
        Dialog pair = shown();
        assertEquals(View.VISIBLE, pair.findViewById(R.id.list2).getVisibility());
        pair.findViewById(R.id.sure_layout).performClick();
        idle();
        DialogFactory.showChooseValue(host, one, two, "", "血压", values());
        shown();
        // Closing with dismiss adds nothing to calls, yet both lists are still restored.
        DialogFactory.dismiss();
        idle();
        assertEquals(five, one);
        assertEquals(Arrays.asList("a", "b", "c", "d"), two);
        assertEquals(Arrays.asList("one 4", "one 4", "two 0 3"), calls);
    }

    @Test
    public void manyChooseNeedsAtLeastTwo() {
        // Each array the popup hands back is collected here, so an empty list means sure was
        // refused.
        final List<boolean[]> result = new ArrayList<>();
        // shown selected where the caller passes false
        DialogFactory.showManyChoose(host, R.id.header, result::add, new boolean[]{true, true, false, false});
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The host window is dimmed to alpha 0.7 while the popup shows and is restored to 1 when
        // it closes.
        assertEquals(0.7f, host.getWindow().getAttributes().alpha, 0f);
        View content = popup.getContentView();
        assertEquals(R.drawable.info_edit_select, createdFrom(content.findViewById(R.id.choose_many_weight)));
        assertEquals(R.drawable.info_edit_no_select, createdFrom(content.findViewById(R.id.choose_many_sugar)));
        View sure = content.findViewById(R.id.sure);
        // At alpha 0.5 the choice does not yet pass the minimum of two; it rises to 1 once it
        // does.
        assertEquals(0.5f, sure.getAlpha(), 0f);

        content.findViewById(R.id.choose_many_weight).performClick();
        assertEquals(R.drawable.info_edit_no_select, createdFrom(content.findViewById(R.id.choose_many_weight)));
        sure.performClick();
        assertEquals("至少选择两项", ShadowToast.getTextOfLatestToast());
        // A refused sure shows the toast, keeps the popup open and hands nothing back.
        assertTrue(popup.isShowing() && result.isEmpty());

        content.findViewById(R.id.choose_many_sugar).performClick();
        assertEquals(1f, sure.getAlpha(), 0f);
        sure.performClick();
        // The array is handed back once, and its entries reflect both toggles made above.
        assertTrue(Arrays.equals(new boolean[]{true, false, false, true}, result.get(0)));
        assertFalse(popup.isShowing());
        assertEquals(1f, host.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void firstRunAgreementOnItsCard() {
        DialogFactory.showFirstService(host, record("agree"));
        Dialog service = shown();
        // The dialog cancels neither on back nor on a tap outside, so onBackPressed leaves it
        // showing.
        assertFalse(shadowOf(service).isCancelable() || shadowOf(service).isCancelableOnTouchOutside());
        service.onBackPressed();
        assertTrue(service.isShowing());

        // the card lays its content out across its own width
        AutoCardView card = (AutoCardView) service.findViewById(R.id.service_layout);
        View inner = card.getChildAt(0);
        assertTrue(inner.getLayoutParams() instanceof AutoFrameLayout.LayoutParams);
        // The card is 300 dp wide, converted by the screen density and rounded: for example, 300
        // px at density 1.0 and 600 px at 2.0.
        assertEquals(Math.round(300 * host.getResources().getDisplayMetrics().density), card.getWidth());
        // The inner layout takes the card's full width, and its height must come out above zero.
        assertEquals(card.getWidth(), inner.getWidth());
        assertTrue(inner.getHeight() > 0);

        service.findViewById(R.id.dialog_user_service).performClick();
        Intent user = shadowOf(host).getNextStartedActivity();
        assertEquals(AgrementActivity.class.getName(), user.getComponent().getClassName());
        // The link URLs are the Content fields that startServer set, so they point at the local
        // server's pages.
        assertEquals(Content.user_agreement, user.getStringExtra("url"));
        assertEquals("用户服务政策及免责声明", user.getStringExtra("title"));
        service.findViewById(R.id.dialog_privacy_policy).performClick();
        Intent privacy = shadowOf(host).getNextStartedActivity();
        assertEquals(Content.privacy_policy, privacy.getStringExtra("url"));
        // The privacy link opens the same agreement screen with a different URL and title.
        assertEquals("政策", privacy.getStringExtra("title"));

        service.findViewById(R.id.service_agree).performClick();
        assertEquals(Arrays.asList("agree"), calls);
        // Agree only runs the listener; the dialog stays open for the caller to close.
        assertTrue(service.isShowing());
        service.findViewById(R.id.service_disagree).performClick();
        // Disagree finishes the host activity.
        assertTrue(host.isFinishing());
    }

    @Test
    public void customViewsReadTheirAttributes() {
        // CommonEditView on the login screen: hint, icon, max length, "num" and "pass"
        LoginActivity login = TestSupport.start(LoginActivity.class, new Intent());
        // The outer id finds the custom view, and the inner id finds its edit field.
        EditText phone = (EditText) login.findViewById(R.id.login_phone).findViewById(R.id.text_edit_context);
        assertEquals("请输入手机号", phone.getHint().toString());
        assertEquals(InputType.TYPE_CLASS_NUMBER, phone.getInputType());
        phone.setText("1380000000012345");
        // The max length cuts the 16 typed digits to 11.
        assertEquals("13800000000", phone.getText().toString());
        assertEquals(R.drawable.icon_phone, shadowOf(((ImageView) login.findViewById(R.id.login_phone)
                .findViewById(R.id.left_img)).getDrawable()).getCreatedFromResId());
        EditText pass = (EditText) login.findViewById(R.id.login_by_pass).findViewById(R.id.text_edit_context);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pass.getInputType());
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);

        // CommonTextView on the settings screen: icon and label; any "support" text recolours it
        View agree = host.findViewById(R.id.agrement);
        TextView label = (TextView) agree.findViewById(R.id.text_edit_context);
        assertEquals("用户服务政策及免责声明", label.getText().toString());
        assertEquals(Color.parseColor("#333333"), label.getCurrentTextColor());
        assertEquals(R.drawable.icon_agree,
                shadowOf(((ImageView) agree.findViewById(R.id.left_img)).getDrawable()).getCreatedFromResId());
        // buildAttributeSet supplies the attributes an XML layout would pass to the constructor.
        CommonTextView support = new CommonTextView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ctvText, "客服").addAttribute(R.attr.ctvSupport, "y").build());
        TextView supportLabel = (TextView) support.findViewById(R.id.text_edit_context);
        assertEquals("客服", supportLabel.getText().toString());
        // Any non-empty support value, here "y", switches the label colour to #24c5de.
        assertEquals(Color.parseColor("#24c5de"), supportLabel.getCurrentTextColor());

        // no app layout holds these two: built with their attributes here
        CommonChooseView choose = new CommonChooseView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ccvLeftText, "性别").addAttribute(R.attr.ccvMaxLength, "3")
                .addAttribute(R.attr.ccvRightHint, "请选择").build());
        TextView right = (TextView) choose.findViewById(R.id.common_choose_right_text);
        assertEquals("性别", ((TextView) choose.findViewById(R.id.common_choose_left_text)).getText().toString());
        assertEquals("请选择", right.getHint().toString());
        choose.setmRightTextString("abcdef");
        // A max length of 3 cuts "abcdef" to "abc" on the right text.
        assertEquals("abc", right.getText().toString());

        // expected lines up with types by index: numberDecimal, num and pass.
        int[] expected = {InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, InputType.TYPE_CLASS_NUMBER,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD};
        String[] types = {"numberDecimal", "num", "pass"};
        for (int i = 0; i < types.length; i++) {
            CommonLeftStringEditView left = new CommonLeftStringEditView(host, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.clsInputType, types[i]).addAttribute(R.attr.clsLeftText, "金额")
                    .addAttribute(R.attr.clsMaxLength, "4").addAttribute(R.attr.clsRightHint, "请输入金额").build());
            assertEquals("金额", ((TextView) left.findViewById(R.id.common_choose_left_text)).getText().toString());
            assertEquals("请输入金额", left.getEdit().getHint().toString());
            assertEquals(expected[i], left.getEdit().getInputType());
            left.setEditText("123456");
            // Every input type keeps the max length of 4, so "123456" becomes "1234".
            assertEquals("1234", left.getEditText());
        }
    }
}
