/*
 * Lets the user edit the locally stored name and phone. onCreate binds the views, then setData
 * fills both fields from LocalData.getUserInfo. Tapping save checks that neither field is empty
 * and sends a UserBean with both values through RetrofitManage's userUpdate. Only after a
 * successful reply does it write the values back to LocalData and close the screen.
 */
package com.quavorix.fz.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavorix.fz.R;
import com.quavorix.fz.activity.BaseActivity;
import com.quavorix.fz.bean.LocalData;
import com.quavorix.fz.bean.LocalInfo.UserBean;
import com.quavorix.fz.tools.StringUtil;
import com.quavorix.fz.tools.ToastUtils;
import com.quavorix.fz.tools.retrofit.HttpOnNextListener;
import com.quavorix.fz.tools.retrofit.RetrofitManage;
import com.quavorix.fz.widget.EyedsionHeader;
import com.quavorix.fz.widget.autolayout.AutoLinearLayout;

import java.util.HashMap;

public class PersonInfoEditActivity extends BaseActivity {

    @BindView(R.id.header)
    EyedsionHeader header;
    @BindView(R.id.person_name)
    EditText personName;
    @BindView(R.id.person_phone)
    EditText personPhone;
    @BindView(R.id.save_btn)
    Button saveBtn;
    @BindView(R.id.person_data_layout)
    AutoLinearLayout personDataLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set and the views are bound before super.onCreate, and init runs
        // after it, so header and the edit fields exist when they are filled.
        super.setContentView(R.layout.activity_person_set);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        init();
    }

    private void initHeader() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("left", "left");
        map.put("center", "个人设置");
        header.setHeaderView(this, map);
    }

    private void init() {
        initHeader();
        setData();
    }

    private void setData() {
        // The result is used without a null check, so this screen assumes LocalData already holds
        // user info.
        UserBean userBean = LocalData.getUserInfo();
        personPhone.setText(userBean.getUserPhone());
        personName.setText(userBean.getUserName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.save_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.save_btn:
                UserBean request = new UserBean();
                // Validation stops at the first empty field and shows its toast. For example, a
                // filled name with an empty phone shows only the phone message, and no request is
                // sent until both are non-empty.
                if (!StringUtil.isEmpty(personName.getText().toString())) {
                    request.setUserName(personName.getText().toString());
                } else {
                    ToastUtils.show("用户昵称不能为空");
                    return;
                }
                if (!StringUtil.isEmpty(personPhone.getText().toString())) {
                    request.setUserPhone(personPhone.getText().toString());
                } else {
                    ToastUtils.show("手机号不能为空");
                    return;
                }
                // The anonymous listener captures request, so the values saved locally on success
                // are exactly the ones sent.
                RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.userUpdate(RetrofitManage.object2Body(request)), this, new HttpOnNextListener<String>() {

                    @Override
                    public void onNext(String result) {
                        ToastUtils.show("保存成功");
                        updateInfo(request);
                        // The screen closes only on success; on error the typed values stay in
                        // place.
                        finish();
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }, true);
                break;
        }
    }

    private void updateInfo(UserBean request) {
        // Only name and phone are copied from request into the new bean passed to saveUserBean.
        UserBean userBean = new UserBean();
        userBean.setUserName(request.getUserName());
        userBean.setUserPhone(request.getUserPhone());
        LocalData.saveUserBean(userBean);
    }
}
