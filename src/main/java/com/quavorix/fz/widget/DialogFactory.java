/*
 * Builds the app's modal dialogs and one bottom popup from static methods, and reports results
 * through listeners and static fields. Each dialog method creates a new Dialog and stores it in
 * the shared dialog field, so dismiss() closes only the most recently created one. Values the user
 * entered (EditDialogDetal, comment, score, choose1/choose2, status) are written to static fields
 * before the caller's listener runs, so the listener can read them. The value picker pads its
 * lists with two blank rows at each end so every real value can reach the highlighted row, and
 * removes that padding again on confirm or dismiss. getFileRoot picks a storage directory.
 */
package com.quavorix.fz.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavorix.fz.R;
import com.quavorix.fz.activity.person.AgrementActivity;
import com.quavorix.fz.adapter.common.TextAdapter;
import com.quavorix.fz.application.Content;
import com.quavorix.fz.tools.ToastUtils;
import com.quavorix.fz.widget.autolayout.AutoLinearLayout;
import com.quavorix.fz.widget.autolayout.AutoRelativeLayout;
import com.quavorix.fz.widget.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.ArrayList;

public class DialogFactory {

    /**
     * Selection flags for the four options of showManyChoose, where true means highlighted. The
     * toggles, setCanChoose and the confirm callback all use this one array, and the callback
     * receives the array itself.
     */
    private static boolean[] status = new boolean[4];
    /**
     * The most recently created dialog; every show method overwrites it, so an earlier dialog that
     * is still open can no longer be reached through dismiss().
     */
    public static Dialog dialog;

    /**
     * Padded index of the chosen row in the picker's first list, i.e. the real index plus 2; it
     * stays -1 until showChooseValue sets it.
     */
    public static int choose1 = -1;
    /**
     * Holds the caller's own list, not a copy, so the caller's list is four entries longer while
     * the picker is open.
     */
    private static ArrayList<String> values1;
    private static ArrayList<String> values2;
    /**
     * Padded index of the chosen row in the second list; the value 2 is the first real entry.
     */
    public static int choose2 = 2;

    /**
     * Title of the last picker shown; reopening with the same title keeps the previous
     * choose1/choose2 instead of re-centring them.
     */
    public static String SavaTitle = "";
    /**
     * Text typed into the edit dialog, stored just before its listener runs so that the listener
     * can read it.
     */
    public static String EditDialogDetal = "";

    //活动-评价之后需要传的值
    public static String comment = "";
    /**
     * The rating of the open comment dialog; each dialog starts it at 4, as its stars show.
     */
    public static Integer score = 4;

    //底部选择
    private static PopupWindow mPopupWindow;


    /**
     * 显示提示弹窗（删除）
     *
     * @param context
     * @param title
     * @param onCheckedListener
     */
    public static void showDeleteDialog(final Context context, String title, View.OnClickListener onCheckedListener) {
        // No description is passed, so the description view is hidden; with a null cancel listener
        // the cancel button only closes the dialog.
        showChooseDesc(context, title, "取消", null, "确认", null, onCheckedListener);
    }

    /**
     * 显示提示弹窗（无描述）
     *
     * @param context
     */
    public static void showChooseNoDesc(final Context context, String titleText, String cancel_
            , String sure_, View.OnClickListener onCancelListener, View.OnClickListener onCheckedListener) {
        // Passes a null description so that line is hidden; null button labels fall back to the
        // defaults set in showChooseDesc.
        showChooseDesc(context, titleText, cancel_, null, sure_, onCancelListener, onCheckedListener);
    }


    /**
     * 显示可自定义标题、描述及三个按钮的提示框
     *
     * @param context
     * @param titleText
     * @param titleColor
     * @param descText
     * @param descTextColor
     * @param cancel_
     * @param cancelColor
     * @param onCancelClickListener
     * @param sure_
     * @param sureColor
     * @param onSureClickListener
     * @param centerString
     * @param centerColor
     * @param onCenterClickListener
     * @param flag                  "center"：描述居中
     */
    public static void showSupperDialog(final Context context, final String titleText, final int titleColor, final String descText, final int descTextColor,
                                        final String cancel_, final int cancelColor, final View.OnClickListener onCancelClickListener,
                                        final String sure_, final int sureColor, final View.OnClickListener onSureClickListener, final String centerString,
                                        final int centerColor, final View.OnClickListener onCenterClickListener, final String... flag) {
        // Each call makes a fresh dialog and replaces the shared reference, so dismiss()
        // afterwards closes this one.
        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_supper_set);
        dialog.setCanceledOnTouchOutside(true);
        View view = dialog.findViewById(R.id.choose_two_layout);
        AutoUtils.autoSize(view);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView descView = (TextView) dialog.findViewById(R.id.dialog_desc);
        // The flag is optional, and only its first element is checked; any other value leaves the
        // description at its layout gravity.
        if (flag != null && flag.length != 0 && "center".equals(flag[0])) {
            descView.setGravity(Gravity.CENTER);
        }
        TextView cancel = (TextView) dialog.findViewById(R.id.dialog_left);
        TextView sure = (TextView) dialog.findViewById(R.id.dialog_right);
        TextView center = (TextView) dialog.findViewById(R.id.dialog_center);
        AutoRelativeLayout one = (AutoRelativeLayout) dialog.findViewById(R.id.dialog_choose_one_layout);
        AutoLinearLayout two = (AutoLinearLayout) dialog.findViewById(R.id.dialog_choose_two_layout);

        // Everything is made visible first and then hidden for each null argument below.
        title.setVisibility(View.VISIBLE);
        descView.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.VISIBLE);
        sure.setVisibility(View.VISIBLE);
        center.setVisibility(View.VISIBLE);
        one.setVisibility(View.VISIBLE);
        two.setVisibility(View.VISIBLE);
        //标题自定义配置
        if (titleText == null) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleText);
            // The colour arguments are colour resource ids resolved through getResources(), not
            // raw ARGB values.
            title.setTextColor(context.getResources().getColor(titleColor));
        }

        //描述自定义配置
        if (descText == null) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setText(descText);
            descView.setTextColor(context.getResources().getColor(descTextColor));
        }

        //取消按钮自定义配置
        if (cancel_ == null) {
            // A null cancel label hides the whole two-button row, so the confirm button disappears
            // with it.
            two.setVisibility(View.GONE);
        } else {
            cancel.setText(cancel_);
            cancel.setTextColor(context.getResources().getColor(cancelColor));
            // No default is supplied here: with a null listener tapping cancel does not close the
            // dialog, which only closes on an outside tap or from the listener.
            cancel.setOnClickListener(onCancelClickListener);
        }

        //确认按钮自定义配置
        if (sure_ == null) {
            // A null confirm label also hides the row, so both labels must be non-null for either
            // side button to show.
            two.setVisibility(View.GONE);
        } else {
            sure.setText(sure_);
            sure.setTextColor(context.getResources().getColor(sureColor));
            sure.setOnClickListener(onSureClickListener);
        }
        //中间按钮自定义配置
        if (centerString == null) {
            one.setVisibility(View.GONE);
        } else {
            center.setText(centerString);
            center.setTextColor(context.getResources().getColor(centerColor));
            // The listener is set on both the row and its text, so taps on the padding around the
            // text count as well.
            one.setOnClickListener(onCenterClickListener);
            center.setOnClickListener(onCenterClickListener);

        }
        dialog.show();
    }

    /**
     * 显示两个按钮的提示框
     *
     * @param context
     * @param titleText           //标题内容（null：显示“标题”）
     * @param cancel_             //取消按钮内容（null：显示“取消”）
     * @param descText            //描述内容（null：不显示）
     * @param sure_               //确认按钮内容（null：显示“确认”）
     * @param onCancelListener    //取消按钮事件（null：关闭弹窗）
     * @param onCheckedListener   //确认按钮事件（null：关闭弹窗）
     */
    public static void showChooseDesc(final Context context, String titleText, String cancel_, String descText,
                                      String sure_, View.OnClickListener onCancelListener, View.OnClickListener onCheckedListener) {
        // Unlike showSupperDialog, this method never hides a button: null labels get default text
        // and null listeners get a plain dismiss.
        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_choose_two);
        dialog.setCanceledOnTouchOutside(true);
        View view = dialog.findViewById(R.id.choose_two_layout);
        AutoUtils.autoSize(view);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView descView = (TextView) dialog.findViewById(R.id.dialog_desc);
        TextView cancel = (TextView) dialog.findViewById(R.id.dialog_clear);
        TextView sure = (TextView) dialog.findViewById(R.id.dialog_sure);
        //标题自定义配置
        if (titleText == null) {
            // Null title falls back to a fixed label rather than hiding the title view.
            title.setText("标题");
        } else {
            title.setText(titleText);
        }
        //取消按钮自定义配置
        if (cancel_ == null) {
            cancel.setText("取消");
        } else {
            cancel.setText(cancel_);
        }
        //确认按钮自定义配置
        if (sure_ == null) {
            sure.setText("确认");
        } else {
            sure.setText(sure_);
        }
        //描述自定义配置
        if (descText == null) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(descText);
        }
        //取消按钮事件配置
        if (onCancelListener == null) {
            // Default handler only closes the dialog through the shared reference.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else {
            // A caller-supplied listener replaces the default, so it must call dismiss() itself if
            // the dialog should close.
            cancel.setOnClickListener(onCancelListener);
        }
        //确认按钮事件配置
        if (onCheckedListener == null) {
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else {
            sure.setOnClickListener(onCheckedListener);
        }
        dialog.show();
    }

    /**
     * 显示提示
     *
     * @param context
     */
    public static void showTishi(final Context context, String message) {
        // A message-only dialog with no buttons; it closes on a tap outside it.
        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_tishi);
        dialog.setCanceledOnTouchOutside(true);
        View view = dialog.findViewById(R.id.choose_two_layout);
        AutoUtils.autoSize(view);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        title.setText(message);
        dialog.show();
    }

    /**
     * 关闭弹窗
     */
    public static void dismiss() {
        // The null check covers calls made before any dialog was shown, and the isShowing check
        // makes a repeated call harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * 显示输入弹窗
     *
     * @param context
     * @param title
     */
    public static void showEditDialog(final Context context, final String title,
                                      View.OnClickListener onClickListener) {
        // A single-field prompt whose only handled button is the confirm button wired below.
        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_edit);
        dialog.setCanceledOnTouchOutside(true);
        View view = dialog.findViewById(R.id.dialog_edit_layout);
        AutoUtils.autoSize(view);

        final EditText edit_dialog = (EditText) dialog.findViewById(R.id.edit_dialog);
        TextView choose_only_text = (TextView) dialog.findViewById(R.id.choose_only_text);
        TextView sure = (TextView) dialog.findViewById(R.id.sure);
        choose_only_text.setText(title);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters: the text is saved and the dialog closed before the listener runs,
                // so the listener sees the new EditDialogDetal; it receives the confirm button as
                // its view.
                EditDialogDetal = edit_dialog.getText().toString();
                dismiss();
                onClickListener.onClick(view);
            }

        });
        dialog.show();
    }


    /**
     * 显示评价弹窗
     *
     * @param context
     */
    public static void showCommentDialog(Context context, View.OnClickListener onCheckedListener
            , View.OnClickListener onCancelListener) {
        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_comment);
        score = 4;
        dialog.setCanceledOnTouchOutside(true);
        View view = dialog.findViewById(R.id.dialog_edit_layout);
        AutoUtils.autoSize(view);


        final EditText edit_dialog = (EditText) dialog.findViewById(R.id.edit_dialog);
        TextView sure = (TextView) dialog.findViewById(R.id.sure);
        TextView refuse = (TextView) dialog.findViewById(R.id.refuse);
        final ImageView start1 = (ImageView) dialog.findViewById(R.id.start1);
        final ImageView start2 = (ImageView) dialog.findViewById(R.id.start2);
        final ImageView start3 = (ImageView) dialog.findViewById(R.id.start3);
        final ImageView start4 = (ImageView) dialog.findViewById(R.id.start4);
        final ImageView start5 = (ImageView) dialog.findViewById(R.id.start5);

        // One handler serves all five stars: it fills every star and then outlines those after the
        // tapped one. For example, tapping the third star sets score 3 and outlines stars 4 and 5.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start1.setBackgroundResource(R.drawable.star_full);
                start2.setBackgroundResource(R.drawable.star_full);
                start3.setBackgroundResource(R.drawable.star_full);
                start4.setBackgroundResource(R.drawable.star_full);
                start5.setBackgroundResource(R.drawable.star_full);
                switch (view.getId()) {
                    case R.id.start1: {
                        score = 1;
                        start2.setBackgroundResource(R.drawable.star_line);
                        start3.setBackgroundResource(R.drawable.star_line);
                        start4.setBackgroundResource(R.drawable.star_line);
                        start5.setBackgroundResource(R.drawable.star_line);
                        break;
                    }
                    case R.id.start2: {
                        score = 2;
                        start3.setBackgroundResource(R.drawable.star_line);
                        start4.setBackgroundResource(R.drawable.star_line);
                        start5.setBackgroundResource(R.drawable.star_line);
                        break;
                    }
                    case R.id.start3: {
                        score = 3;
                        start4.setBackgroundResource(R.drawable.star_line);
                        start5.setBackgroundResource(R.drawable.star_line);
                        break;
                    }
                    case R.id.start4: {
                        score = 4;
                        start5.setBackgroundResource(R.drawable.star_line);
                        break;
                    }
                    case R.id.start5: {
                        score = 5;
                        break;
                    }
                }
            }
        };
        start1.setOnClickListener(clickListener);
        start2.setOnClickListener(clickListener);
        start3.setOnClickListener(clickListener);
        start4.setOnClickListener(clickListener);
        start5.setOnClickListener(clickListener);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is captured before the dialog closes and before the callback runs, so
                // the callback reads the current comment and score.
                comment = edit_dialog.getText().toString();
                dismiss();
                onCheckedListener.onClick(view);
            }

        });
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refusing runs the callback before dismissing and does not write comment, so
                // comment keeps the value from an earlier confirm.
                onCancelListener.onClick(view);
                dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示剂量选择
     *
     * @param activity   activity
     * @param values1    一级剂量
     * @param values2    二级剂量
     * @param danwei     单位
     * @param title      标题
     * @param choosed    默认选择的位置
     * @param callback1  选择完成回调
     */
    public static void showChooseValue(Activity activity, final ArrayList<String> values1, final ArrayList<String> values2
            , String danwei, String title, valueReturn callback1, int... choosed) {
        // values1 must not be null. Both lists are changed in place and the same changes are
        // undone later, so the caller sees its lists restored once the dialog ends.
        DialogFactory.values1 = values1;
        DialogFactory.values2 = values2;
        // Two blank rows at each end let the first and last real values reach the highlighted
        // slot, which is the third visible row (first visible + 2 in the scroll handlers).
        DialogFactory.values1.add(0, "");
        DialogFactory.values1.add(0, "");
        DialogFactory.values1.add("");
        DialogFactory.values1.add("");
        if (DialogFactory.values2 != null) {
            DialogFactory.values2.add(0, "");
            DialogFactory.values2.add(0, "");
            DialogFactory.values2.add("");
            DialogFactory.values2.add("");
        }
        // With a new title the choice is re-centred. For example, 7 real values pad to 11, giving
        // choose1 = 2 + (11 - 4) / 2 = 5, real index 3, the middle. An empty list pads to 4 and
        // gets 2.
        if (!SavaTitle.equals(title)) {
            if (DialogFactory.values1.size() > 4) {
                choose1 = 2 + (DialogFactory.values1.size() - 4) / 2;
            } else {
                choose1 = 2;
            }
            if (DialogFactory.values2 != null && DialogFactory.values2.size() > 4) {
                choose2 = 2 + (DialogFactory.values2.size() - 4) / 2;
            } else {
                choose2 = 2;
            }
        }
        // Entries in choosed are real indices converted to padded ones. They override both the
        // re-centring and any kept choice; one entry sets only the first list, and entries beyond
        // two are ignored.
        if (choosed.length == 1) {
            choose1 = choosed[0] + 2;
        } else if (choosed.length == 2) {
            choose1 = choosed[0] + 2;
            choose2 = choosed[1] + 2;
        }
        SavaTitle = title;
        dialog = new Dialog(activity, R.style.loading_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_choose_value);
        dialog.setCanceledOnTouchOutside(true);
        View content_view = dialog.findViewById(R.id.dialog_choose_value_layout);
        AutoUtils.auto(content_view);
        TextView info_set_danwei = (TextView) dialog.findViewById(R.id.info_set_danwei);
        TextView choose_value_title = (TextView) dialog.findViewById(R.id.choose_value_title);
        AutoRelativeLayout sure_layout = (AutoRelativeLayout) dialog.findViewById(R.id.sure_layout);
        TextView sure = (TextView) dialog.findViewById(R.id.sure);
        //单位
        info_set_danwei.setText(danwei);
        //标题
        choose_value_title.setText(title);
        //初始化数据
        final RecyclerView list1 = (RecyclerView) dialog.findViewById(R.id.list1);
        final TextAdapter textAdapter1 = new TextAdapter(activity, R.layout.item_text);
        // The highlight index is set before the data so the first bind already marks the chosen
        // row.
        textAdapter1.setChooseIndex(choose1);
        final LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(activity);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        list1.setLayoutManager(linearLayoutManager1);
        list1.setAdapter(textAdapter1);
        textAdapter1.notifyDataSetChanged(DialogFactory.values1);

        //当前选中位置
        list1.scrollToPosition(choose1 - 2);
        //监控item滚动
        list1.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = list1.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    int lastVisibleItemPosition = llm.findLastVisibleItemPosition();
                    int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
                    int itemNum = llm.findFirstVisibleItemPosition();
                    // Measures how far the first visible row has scrolled off the top. This
                    // assumes every row has that row's height, which makes scrollY % itemHeight
                    // equal to minus its top.
                    int itemHeight = layoutManager.findViewByPosition(itemNum).getHeight();//在屏幕里的第一个item
                    int scrollY = itemNum * itemHeight - layoutManager.findViewByPosition(itemNum).getTop();//当前的滚动距离
                    // With rows 100 high and row 5 first at top -60: scrollY is 560 and the
                    // remainder 60 is over 50, so row 6 counts as first and 5 + 3 = 8 is
                    // highlighted. At top -30 the remainder is 30, so 7 is highlighted.
                    if (scrollY % itemHeight > itemHeight / 2) {
                        textAdapter1.setChooseIndex(firstVisibleItemPosition + 3);
                        // Only when scrolling stops is the highlight stored as the choice and
                        // the list snapped to whole rows.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            choose1 = firstVisibleItemPosition + 3;
                            // Scrolls the rest of the way so row firstVisible + 1 becomes the top
                            // row and the rows line up with the highlighted slot.
                            moveToPosition(firstVisibleItemPosition + 1, linearLayoutManager1, list1);
                        }
                        // Rebinding runs on every state change, not only on idle, so the highlight
                        // follows the list during drags and flings.
                        textAdapter1.notifyDataSetChanged();
                    } else {
                        textAdapter1.setChooseIndex(firstVisibleItemPosition + 2);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            choose1 = firstVisibleItemPosition + 2;
                            // Requests the partly hidden first row as the top row again, matching
                            // the highlight at firstVisible + 2.
                            list1.scrollToPosition(firstVisibleItemPosition);
                        }
                        textAdapter1.notifyDataSetChanged();
                    }
                }
            }
        });
        //当只设置一个剂量值时，第二选择控件需要隐藏
        final RecyclerView list2 = (RecyclerView) dialog.findViewById(R.id.list2);
        // A null second list gives a one-column picker; choose2 is left unchanged and the confirm
        // path calls onResult instead of onResult2.
        if (DialogFactory.values2 == null) {
            list2.setVisibility(View.GONE);
        } else {
            list2.setVisibility(View.VISIBLE);
            final LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(activity);
            linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
            list2.setLayoutManager(linearLayoutManager2);
            final TextAdapter textAdapter2 = new TextAdapter(activity, R.layout.item_text);
            list2.setAdapter(textAdapter2);
            textAdapter2.setChooseIndex(choose2);
            textAdapter2.notifyDataSetChanged(DialogFactory.values2);
            list2.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    RecyclerView.LayoutManager layoutManager = list2.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                        int lastVisibleItemPosition = llm.findLastVisibleItemPosition();
                        int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
                        int itemNum = llm.findFirstVisibleItemPosition();
                        int itemHeight = layoutManager.findViewByPosition(itemNum).getHeight();//在屏幕里的第一个item
                        int scrollY = itemNum * itemHeight - layoutManager.findViewByPosition(itemNum).getTop();//当前的滚动距离
                        // Same half-row rounding and snapping as the first list, but it writes
                        // choose2.
                        if (scrollY % itemHeight > itemHeight / 2) {
                            textAdapter2.setChooseIndex(firstVisibleItemPosition + 3);
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                choose2 = firstVisibleItemPosition + 3;
                                moveToPosition(firstVisibleItemPosition + 1, linearLayoutManager2, list2);
                            }
                            textAdapter2.notifyDataSetChanged();
                        } else {
                            textAdapter2.setChooseIndex(firstVisibleItemPosition + 2);
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                choose2 = firstVisibleItemPosition + 2;
                                list2.scrollToPosition(firstVisibleItemPosition);
                            }
                            textAdapter2.notifyDataSetChanged();
                        }
                    }
                }
            });
            //当前选中位置
            list2.scrollToPosition(choose2 - 2);
        }

        //提交选择
        sure_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The padding is removed before the callback, so the callback sees the caller's
                // lists at their original size, and the indices are turned back into real ones by
                // subtracting 2.
                if (DialogFactory.values2 == null) {
                    DialogFactory.values1.remove(0);
                    DialogFactory.values1.remove(0);
                    DialogFactory.values1.remove(DialogFactory.values1.size() - 1);
                    DialogFactory.values1.remove(DialogFactory.values1.size() - 1);
                    callback1.onResult(choose1 - 2);
                } else {
                    DialogFactory.values1.remove(0);
                    DialogFactory.values1.remove(0);
                    DialogFactory.values1.remove(DialogFactory.values1.size() - 1);
                    DialogFactory.values1.remove(DialogFactory.values1.size() - 1);
                    DialogFactory.values2.remove(0);
                    DialogFactory.values2.remove(0);
                    DialogFactory.values2.remove(DialogFactory.values2.size() - 1);
                    DialogFactory.values2.remove(DialogFactory.values2.size() - 1);
                    callback1.onResult2(choose1 - 2, choose2 - 2);
                }
                // Set before dismiss() because the dismiss listener also runs for this close, and
                // without the flag it would remove the padding a second time.
                isOnclick = true;
                dismiss();
            }
        });
        // Reset on every open so a cancel after an earlier confirm still removes the padding.
        isOnclick = false;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // On a cancel (outside tap or back) only the padding is removed. choose1/choose2
                // keep their last scrolled values, which a later call with the same title reuses.
                if (!isOnclick) {
                    if (DialogFactory.values2 == null) {
                        DialogFactory.values1.remove(0);
                        DialogFactory.values1.remove(0);
                        DialogFactory.values1.remove(DialogFactory.values1.size() - 1);
                        DialogFactory.values1.remove(DialogFactory.values1.size() - 1);
                    } else {
                        DialogFactory.values1.remove(0);
                        DialogFactory.values1.remove(0);
                        DialogFactory.values1.remove(DialogFactory.values1.size() - 1);
                        DialogFactory.values1.remove(DialogFactory.values1.size() - 1);
                        DialogFactory.values2.remove(0);
                        DialogFactory.values2.remove(0);
                        DialogFactory.values2.remove(DialogFactory.values2.size() - 1);
                        DialogFactory.values2.remove(DialogFactory.values2.size() - 1);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * True only when the picker is closed through its confirm button; the dismiss listener reads
     * it.
     */
    private static boolean isOnclick;

    /**
     * Callback for showChooseValue with real, unpadded indices: onResult when there is one list,
     * onResult2 when there are two.
     */
    public interface valueReturn {
        void onResult(int index);

        void onResult2(int index, int index2);
    }

    /**
     * Brings adapter row n to the top of the list: a plain positioned scroll when n is at or above
     * the first visible row or past the last one, and an exact pixel scroll when it is already on
     * screen.
     */
    private static void moveToPosition(int n, LinearLayoutManager layoutManager, RecyclerView list) {
        // 第一个可见条目的索引
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        // 最后一个可见条目的索引
        int lastItem = layoutManager.findLastVisibleItemPosition();
        // For n at or above the first visible row a positioned scroll is enough.
        if (n <= firstItem) {
            //直接滑动到指定条目
            list.scrollToPosition(n);
        } else if (n <= lastItem) {
            //在当前显示范围内，滚动到该条目的顶部
            int top = list.getChildAt(n - firstItem).getTop();
            // Assumes children are ordered from the first visible row. For example, with first
            // visible 5 and n = 6, child 1's top of 40 scrolls the list up 40 pixels so row 6 sits
            // at the top.
            list.scrollBy(0, top);
        } else {
            //在没有显示的列表范围内，直接滑动到指定条目
            list.scrollToPosition(n);
        }
    }


    /**
     * 底部弹出多项选择，至少选择两项
     *
     * @param activity
     * @param viewById
     * @param status
     * @param callback
     */
    public static void showManyChoose(final Activity activity, int viewById, final OnChooseManyReturn callback
            , boolean[] status) {
        // The passed array may have at most four entries. Each stored flag is the negation of the
        // caller's entry, so a false entry starts highlighted, while the callback later gets flags
        // where true means selected.
        for (int i = 0; i < status.length; i++) {
            DialogFactory.status[i] = !status[i];
        }
        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Dims the activity to 0.7 alpha while the popup is open; the popup's dismiss listener
        // puts it back to 1.
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_choose_many, null, true);
        final TextView sugar = (TextView) inflate.findViewById(R.id.choose_many_sugar);
        if (DialogFactory.status[0])
            sugar.setBackgroundResource(R.drawable.info_edit_select);
        final TextView press = (TextView) inflate.findViewById(R.id.choose_many_press);
        if (DialogFactory.status[1])
            press.setBackgroundResource(R.drawable.info_edit_select);
        final TextView weight = (TextView) inflate.findViewById(R.id.choose_many_weight);
        if (DialogFactory.status[2])
            weight.setBackgroundResource(R.drawable.info_edit_select);
        final TextView sport = (TextView) inflate.findViewById(R.id.choose_many_sport);
        if (DialogFactory.status[3])
            sport.setBackgroundResource(R.drawable.info_edit_select);
        final TextView sure = (TextView) inflate.findViewById(R.id.sure);
        // The confirm button starts dimmed whatever the count is; the first toggle or tap
        // recomputes its state.
        sure.setAlpha(0.5f);
        sugar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each toggle flips the flag and its background together, then updates the confirm
                // button's look.
                if (DialogFactory.status[0]) {
                    view.setBackgroundResource(R.drawable.info_edit_no_select);
                    DialogFactory.status[0] = false;
                } else {
                    view.setBackgroundResource(R.drawable.info_edit_select);
                    DialogFactory.status[0] = true;
                }
                setCanChoose(sure);
            }
        });
        press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DialogFactory.status[1]) {
                    view.setBackgroundResource(R.drawable.info_edit_no_select);
                    DialogFactory.status[1] = false;
                } else {
                    view.setBackgroundResource(R.drawable.info_edit_select);
                    DialogFactory.status[1] = true;
                }
                setCanChoose(sure);
            }
        });
        weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DialogFactory.status[2]) {
                    view.setBackgroundResource(R.drawable.info_edit_no_select);
                    DialogFactory.status[2] = false;
                } else {
                    view.setBackgroundResource(R.drawable.info_edit_select);
                    DialogFactory.status[2] = true;
                }
                setCanChoose(sure);
            }
        });
        sport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DialogFactory.status[3]) {
                    view.setBackgroundResource(R.drawable.info_edit_no_select);
                    DialogFactory.status[3] = false;
                } else {
                    view.setBackgroundResource(R.drawable.info_edit_select);
                    DialogFactory.status[3] = true;
                }
                setCanChoose(sure);
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is checked again at tap time; fewer than two selections shows a toast
                // and leaves the popup open.
                if (setCanChoose(view)) {
                    callback.onResult(DialogFactory.status);
                    mPopupWindow.dismiss();
                } else {
                    ToastUtils.show("至少选择两项");
                }
            }
        });
        // The popup is held in a static field that each call replaces; confirm dismisses whichever
        // instance is current when it is tapped.
        mPopupWindow = new PopupWindow(activity);
        mPopupWindow.setContentView(inflate);
        // Outside taps and the back key can close it, and either path runs the dismiss listener
        // that restores the alpha.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
        mPopupWindow.update();
        // The anchor is looked up by id in the activity's own layout and only supplies the window
        // to show in; the popup sits at the bottom.
        mPopupWindow.showAtLocation((View) activity.findViewById(viewById), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Counts the true flags across all four entries. Two or more gives full opacity and true;
     * otherwise the view is set to half opacity and the method returns false. For example, one
     * selection gives 0.5 and false.
     */
    private static boolean setCanChoose(View view) {
        int count = 0;
        for (int i = 0; i < status.length; i++) {
            if (status[i]) {
                count++;
            }
        }
        if (count > 1) {
            view.setAlpha(1f);
            return true;
        } else {
            view.setAlpha(0.5f);
            return false;
        }
    }

    /**
     * Receives the shared status array, where true means selected; it is the same array that a
     * later showManyChoose call overwrites.
     */
    public interface OnChooseManyReturn {
        void onResult(boolean[] status);
    }


    /**
     * 获取sdcard缓存路径（卸载app后失效）
     *
     * @param ctx
     * @return
     */
    public static String getFileRoot(Context ctx) {
        // 外存可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // getExternalFilesDir can return null even when storage is mounted, so a null result
            // falls through to the internal files directory.
            File e = ctx.getExternalFilesDir(null);
            if (e != null)
                return e.getAbsolutePath();
        }

        // 外存不可用
        return ctx.getFilesDir().getAbsolutePath();
    }

    /**
     * 显示大图
     *
     * @param context
     * @param currentView
     */
    public static void showImgDialog(final Context context, ImageView currentView) {
        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.show_big_image_dialog);
        dialog.setCanceledOnTouchOutside(true);
        ImageView bigImg = (ImageView) dialog.findViewById(R.id.dialog_view_img);
        // Reuses the tapped view's drawable instead of loading the image again.
        bigImg.setImageDrawable(currentView.getDrawable());

        View view = dialog.findViewById(R.id.rl_big_image);
        AutoUtils.autoSize(view);

        dialog.show();
    }


    /**
     * 首次进入显示协议
     *
     * @param context
     * @param onCheckedListener
     */
    public static void showFirstService(final Context context, final View.OnClickListener onCheckedListener) {
        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_service);
        // The dialog cannot be cancelled by an outside tap or the back key, so it closes only
        // through code such as the callbacks.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View view = dialog.findViewById(R.id.service_layout);
        AutoUtils.auto(view);

        AutoCardView service_layout = (AutoCardView) dialog.findViewById(R.id.service_layout);
        TextView dialog_user_service = (TextView) dialog.findViewById(R.id.dialog_user_service);
        TextView dialog_privacy_policy = (TextView) dialog.findViewById(R.id.dialog_privacy_policy);
        TextView service_agree = (TextView) dialog.findViewById(R.id.service_agree);
        TextView service_disagree = (TextView) dialog.findViewById(R.id.service_disagree);

        //点击同意-提交
        service_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Agreeing only runs the callback and does not close the dialog; the callback has
                // to call dismiss() itself.
                onCheckedListener.onClick(view);
            }
        });
        //点击用户协议
        dialog_user_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the agreement page with its url and title extras; the dialog stays open
                // underneath and is there when the user comes back.
                Intent intent = new Intent(context, AgrementActivity.class);
                intent.putExtra("url", Content.user_agreement);
                intent.putExtra("title", "用户服务政策及免责声明");
                context.startActivity(intent);
            }
        });
        //点击隐私策略
        dialog_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AgrementActivity.class);
                intent.putExtra("url", Content.privacy_policy);
                intent.putExtra("title", "政策");
                context.startActivity(intent);
            }
        });
        //点击不同意-退出
        service_disagree.setOnClickListener(new View.OnClickListener() {
            // The context must be an Activity, because declining casts it and finishes that
            // activity.
            @Override
            public void onClick(View view) {
                ((Activity) context).finish();
            }
        });

        dialog.show();
    }

    public static TextView transDqbj;

    public static void showChooseOnly(Context context, String huiti, ArrayList<String> values1,
                                      AdapterView.OnItemClickListener listener) {


    }
}
