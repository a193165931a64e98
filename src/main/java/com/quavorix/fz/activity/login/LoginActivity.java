/*
 * Login screen where the register link opens RegistActivity and the login button sends the phone
 * number and password to the server. The button is enabled only while both fields hold text. A
 * successful reply is stored through LocalData and opens MainActivity. Both field watchers call
 * checkButton, which switches the button between its grey unclickable state and its blue clickable
 * state.
 */
package com.quavorix.fz.activity.login;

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
import com.quavorix.fz.activity.person.MainActivity;
import com.quavorix.fz.activity.person.RegistActivity;
import com.quavorix.fz.bean.LocalData;
import com.quavorix.fz.bean.request.LoginRequest;
import com.quavorix.fz.bean.result.UserResult;
import com.quavorix.fz.tools.IsEmpty;
import com.quavorix.fz.tools.ToastUtils;
import com.quavorix.fz.tools.retrofit.HttpOnNextListener;
import com.quavorix.fz.tools.retrofit.RetrofitManage;
import com.quavorix.fz.widget.CommonEditView;
import com.quavorix.fz.widget.EyedsionHeader;

import java.util.HashMap;

/**
 * 登录的类
 */

public class LoginActivity extends BaseActivity {

    @BindView(R.id.header)
    EyedsionHeader header;
    @BindView(R.id.login_phone)
    CommonEditView loginPhone;
    @BindView(R.id.login_by_pass)
    CommonEditView loginByPass;
    @BindView(R.id.login_button)
    Button loginButton;
    @BindView(R.id.to_regist)
    TextView toRegist;

    /**
     * The layout is set before super.onCreate because the base class binds views in its onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {

        initHeader();
    }

    private void initHeader() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("center", "登录");
        header.setHeaderView(this, map);

        // Only afterTextChanged acts, so the enable state is recomputed after every edit of either
        // field; until the first edit the button keeps the state the layout gives it.
        loginPhone.getEdit().addTextChangedListener(new TextWatcher() {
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
        loginByPass.getEdit().addTextChangedListener(new TextWatcher() {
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
        // Either field empty, for example a phone number with no password yet, turns the button
        // grey; both filled turn it blue.
        if (IsEmpty.EditIsEmpty(loginPhone.getEdit()) || IsEmpty.EditIsEmpty(loginByPass.getEdit())) {
            setLoginGrey();
        } else {
            setLoginBlue();
        }
    }

    @OnClick({R.id.login_button, R.id.to_regist})
    public void onViewClicked(View view) {
        // Both bound views share this handler and are told apart by id.
        switch (view.getId()) {
            case R.id.login_button:
                // The fields are checked again here, with a toast naming the first missing one,
                // phone before password.
                if (IsEmpty.EditIsEmpty(loginPhone)) {
                    ToastUtils.show("请输入手机号");
                    return;
                }
                if (IsEmpty.EditIsEmpty(loginByPass)) {
                    ToastUtils.show("请输入密码");
                    return;
                }

                // 发送服务器请求登录
                LoginRequest request = new LoginRequest();
                request.setUserPhone(loginPhone.getEditText());
                request.setUserPwd(loginByPass.getEditText());
                // The request body is built from the LoginRequest by object2Body. On success the
                // returned user is saved before MainActivity starts, and errors go to the
                // listener's default handling.
                RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.login(RetrofitManage.object2Body(request)), this, new HttpOnNextListener<UserResult>() {
                    @Override
                    public void onNext(UserResult o) {
                        // 保存bean结果
                        LocalData.saveUserBean(o);
                        // 跳转到主页
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }, true);

                break;
            case R.id.to_regist:
                startActivity(new Intent(this, RegistActivity.class));
                break;
        }
    }

    private void setLoginBlue() {
        // Clickable tracks the background, so the grey state also ignores taps.
        loginButton.setClickable(true);
        loginButton.setBackgroundResource(R.drawable.login_press_button_bg);
    }

    private void setLoginGrey() {
        loginButton.setClickable(false);
        loginButton.setBackgroundResource(R.drawable.login_button_bg);
    }
}
