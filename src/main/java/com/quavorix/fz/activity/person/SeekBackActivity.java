/*
 * Feedback screen in which the user writes a message and sends it together with a category number
 * taken from the launching intent. The category chooses the label and hint text, the submit button
 * changes look and clickability as the text becomes empty or non-empty, and a successful send
 * closes the screen. The header's right-hand text fetches a group key from the server and opens a
 * messaging-app link built from it.
 */
package com.quavorix.fz.activity.person;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavorix.fz.R;
import com.quavorix.fz.activity.BaseActivity;
import com.quavorix.fz.bean.request.AdviceRequest;
import com.quavorix.fz.bean.request.SyscodeRequest;
import com.quavorix.fz.bean.result.SyscodeResult;
import com.quavorix.fz.tools.StringUtil;
import com.quavorix.fz.tools.ToastUtils;
import com.quavorix.fz.tools.retrofit.HttpOnNextListener;
import com.quavorix.fz.tools.retrofit.RetrofitManage;
import com.quavorix.fz.widget.EyedsionHeader;

import java.util.HashMap;
import java.util.List;

public class SeekBackActivity extends BaseActivity {

    @BindView(R.id.header)
    EyedsionHeader header;
    @BindView(R.id.feedback_content_desc)
    TextView feedbackContentDesc;
    @BindView(R.id.feedback_content)
    EditText feedbackContent;
    @BindView(R.id.sub_button)
    Button subButton;

    /**
     * Category sent with the feedback; it is read once in onCreate and is not changed afterwards.
     */
    private Integer type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and binding come before super.onCreate, so the bound fields are already set when
        // the base class's onCreate runs.
        setContentView(R.layout.activity_seek_back);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // A missing "TYPE" extra gives 0, the suggestion category.
        type = getIntent().getIntExtra("TYPE", 0);
        if (type == 0) {
            feedbackContentDesc.setText("我要提意见");
            feedbackContent.setHint("建议加入官方QQ群，直接反馈给我们哦~");
        } else if(type==1) {
            feedbackContentDesc.setText("我要推荐优秀网站");
            feedbackContent.setHint("十分感谢您能推荐优秀的网站，网站审核后将会集成在应用中~");
        } else {
            feedbackContentDesc.setText("我要举报侵权|涉黄网站");
            feedbackContent.setHint("十分感谢您的反馈，请填写侵权|涉黄网站的具体地址，如查实，app将下线此侵权|涉黄网站，我们将在通知反馈处理结果~");
        }
        init();
    }

    private void init() {
        feedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. Deleting the last character greys the button, and typing
                // one character turns it blue again.
                if (StringUtil.isEmpty(s.toString())) {
                    setLoginGrey();
                } else {
                    setLoginBlue();
                }
            }
        });
        initHeader();
    }

    private void setLoginBlue() {
        subButton.setClickable(true);
        subButton.setBackgroundResource(R.drawable.login_press_button_bg);
    }

    /**
     * Non-clickable stops taps from reaching onViewClicked. Before the first edit the button keeps
     * whatever state the layout gives it.
     */
    private void setLoginGrey() {
        subButton.setClickable(false);
        subButton.setBackgroundResource(R.drawable.login_button_bg);
    }

    @OnClick(R.id.sub_button)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sub_button:
                String content = feedbackContent.getText().toString();
                // Checked again here because the button can be tapped before any edit has run the
                // watcher.
                if (StringUtil.isEmpty(content)) {
                    ToastUtils.show("反馈内容不能为空哦~");
                    return;
                }
                AdviceRequest adviceRequest = new AdviceRequest();
                adviceRequest.setMsg(content);
                // The status is the raw category from the intent, for example 1 for a recommended
                // site.
                adviceRequest.setStatus(type);
                // The HTTP call is handed to the shared manager with this activity as context.
                // Only a successful reply closes the screen, and on error the base listener's
                // handling applies.
                RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.adviceInsert(RetrofitManage.object2Body(adviceRequest)), SeekBackActivity.this, new HttpOnNextListener<String>() {

                    @Override
                    public void onNext(String s) {
                        ToastUtils.show("反馈成功");
                        SeekBackActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                }, false);
                break;
        }

    }

    /**
     * The map keys tell the header what to show in each slot. It must be filled before
     * header_right_tv is styled, because that view is reached through the header.
     */
    private void initHeader() {
        HashMap<String, Object> headerTxt = new HashMap<String, Object>();
        headerTxt.put("left", "left");
        headerTxt.put("center", "反馈");
        headerTxt.put("right", "加官方QQ群");
        header.setHeaderView(this, headerTxt);
        header.header_right_tv.setTextColor(getResources().getColor(R.color.login_blue_bg));
        header.header_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SyscodeRequest syscodeRequest = new SyscodeRequest();
                syscodeRequest.setType("qq_group");
                // Requests the system code of type "qq_group". Nothing is cached, so each tap
                // makes a new request.
                RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.syscodeSelect(RetrofitManage.object2Body(syscodeRequest)), SeekBackActivity.this, new HttpOnNextListener<List<SyscodeResult>>() {
                    @Override
                    public void onNext(List<SyscodeResult> syscodeResults) {
                        // An empty list would make get(0) throw, so the user gets an error toast
                        // instead.
                        if (syscodeResults.size() == 0) {
                            ToastUtils.show("系统错误，请稍后再试");
                            return;
                        }
                        Intent intent = new Intent();
                        // Only the value of the first result is appended, as the last query
                        // parameter of the encoded link.
                        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + syscodeResults.get(0).getValue()));
                        // startActivity throws when no installed app handles the link, and that
                        // case is turned into a toast instead of a crash.
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.show("未安装手Q或安装的版本不支持");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }, false);
            }
        });
    }

}
