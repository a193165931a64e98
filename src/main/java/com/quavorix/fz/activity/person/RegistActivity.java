/*
 * Registers a new account. onCreate binds the views, sets the header and starts watching the phone
 * input. Each phone edit runs checkButton, which makes the register button clickable with the
 * pressed background when the phone has text, and unclickable with the plain background when it is
 * empty. A register click checks phone, password and nickname in that order and sends them through
 * RetrofitManage.regist. On success it stores the returned user and opens MainActivity.
 */
package com.quavorix.fz.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavorix.fz.R;
import com.quavorix.fz.activity.BaseActivity;
import com.quavorix.fz.application.Content;
import com.quavorix.fz.bean.LocalData;
import com.quavorix.fz.bean.request.EmailSendRequest;
import com.quavorix.fz.bean.result.UserResult;
import com.quavorix.fz.tools.IsEmpty;
import com.quavorix.fz.tools.ToastUtils;
import com.quavorix.fz.tools.retrofit.HttpOnNextListener;
import com.quavorix.fz.tools.retrofit.RetrofitManage;
import com.quavorix.fz.widget.CommonEditView;
import com.quavorix.fz.widget.EyedsionHeader;

import java.util.HashMap;

public class RegistActivity extends BaseActivity {


    @BindView(R.id.agrement)
    TextView agrement;
    @BindView(R.id.header)
    EyedsionHeader header;
    @BindView(R.id.regist_button)
    Button registButton;
    @BindView(R.id.regist_phone)
    CommonEditView registPhone;
    @BindView(R.id.regist_by_pass)
    CommonEditView registByPass;
    @BindView(R.id.regist_by_name)
    CommonEditView registByName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be bound before super.onCreate and init, because initHeader uses header
        // and registPhone.
        setContentView(R.layout.activity_regist);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initHeader();
    }

    private void initHeader() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("left", "left");
        map.put("center", "注册");
        header.setHeaderView(this, map);
        // Only the phone input is watched, so the button state follows the phone alone; password
        // and nickname are checked only when the button is clicked.
        registPhone.getEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkButton();
            }
        });
    }

    private void checkButton() {
        // For example, typing one digit makes EditIsEmpty false, which selects setLoginBlue, and
        // deleting it again selects setLoginGrey.
        if (!IsEmpty.EditIsEmpty(registPhone.getEdit())) {
            setLoginBlue();
        } else {
            setLoginGrey();
        }
    }

    @OnClick({R.id.regist_button, R.id.agrement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.agrement:
                // AgrementActivity receives the agreement address from Content under "url" and a
                // fixed title under "title".
                startActivity(new Intent(this, AgrementActivity.class).putExtra("url", Content.user_agreement).putExtra("title", "用户服务政策及免责声明"));
                break;
            case R.id.regist_button:
                // The first empty field stops the click with its own toast. For example, a filled
                // phone with an empty password shows only the password prompt and sends nothing.
                if (IsEmpty.EditIsEmpty(registPhone)) {
                    ToastUtils.show("请输入手机号");

                    return;
                }
                if (IsEmpty.EditIsEmpty(registByPass)) {
                    ToastUtils.show("请输入密码");

                    return;
                }
                if (IsEmpty.EditIsEmpty(registByName)) {
                    ToastUtils.show("请输入昵称");

                    return;
                }
                EmailSendRequest request = new EmailSendRequest();
                request.setUserPhone(registPhone.getEditText());
                request.setUserPwd(registByPass.getEditText());
                request.setUserName(registByName.getEditText());
                RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.regist(RetrofitManage.object2Body(request)), this, new HttpOnNextListener<UserResult>() {

                    @Override
                    public void onNext(UserResult result) {
                        // The returned UserResult is stored before MainActivity starts, and this
                        // activity is not finished here.
                        LocalData.saveUserBean(result);
                        startActivity(new Intent(RegistActivity.this, MainActivity.class));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }, true);
                break;
        }
    }

    private void setLoginBlue() {
        // Clickability is switched together with the background, so the look and the behaviour
        // change as one.
        registButton.setClickable(true);
        registButton.setBackgroundResource(R.drawable.login_press_button_bg);
    }

    private void setLoginGrey() {
        registButton.setClickable(false);
        registButton.setBackgroundResource(R.drawable.login_button_bg);
    }
}
