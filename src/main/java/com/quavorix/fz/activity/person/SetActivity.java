/*
 * Settings screen showing the app's version name, with rows that open the user agreement page or
 * log the user out. The header gets its title from a key map. Row clicks arrive through the bound
 * onViewClicked handler and are dispatched by view id.
 */
package com.quavorix.fz.activity.person;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavorix.fz.R;
import com.quavorix.fz.activity.BaseActivity;
import com.quavorix.fz.application.Content;
import com.quavorix.fz.tools.AppManager;
import com.quavorix.fz.widget.EyedsionHeader;
import com.quavorix.fz.widget.autolayout.AutoLinearLayout;

import java.util.HashMap;

public class SetActivity extends BaseActivity {

    @BindView(R.id.header)
    EyedsionHeader header;
    @BindView(R.id.agrement)
    AutoLinearLayout agrement;
    @BindView(R.id.person_set_version)
    TextView personSetVersion;
    @BindView(R.id.login_out)
    AutoLinearLayout loginOut;
    @BindView(R.id.login_reset_pwd)
    AutoLinearLayout loginResetPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before super.onCreate, so init can rely on the fields straight away.
        setContentView(R.layout.activity_set);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initHeader();
        // On a version name of "2.3" the label reads "V2.3". If the lookup fails, the label reads
        // just "V".
        personSetVersion.setText("V" + getLocalVersionName(this));
    }

    private void initHeader() {
        HashMap<String, Object> headerTxt = new HashMap<String, Object>();
        headerTxt.put("left", "left");
        headerTxt.put("center", "设置");
        header.setHeaderView(this, headerTxt);
    }

    /**
     * The reset-password row is bound here too, but the switch below has no case for its id, so
     * tapping it does nothing.
     */
    @OnClick({R.id.agrement, R.id.login_reset_pwd, R.id.login_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.agrement:
                // The agreement screen receives the page address and the title through the "url"
                // and "title" extras.
                Intent intent = new Intent(SetActivity.this, AgrementActivity.class);
                intent.putExtra("url", Content.user_agreement);
                intent.putExtra("title", "用户服务政策及免责声明");
                startActivity(intent);
                break;
            // The logout is passed the activity that AppManager reports as current, not this one
            // directly.
            case R.id.login_out:
                //退出登录
                Content.logout(AppManager.getAppManager().currentActivity());
                break;
        }
    }

    /**
     * 获取本地软件版本名
     */
    public String getLocalVersionName(Context ctx) {
        // Stays empty unless the package lookup succeeds.
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            // Flag 0 asks for the basic package info only, which is enough for versionName.
            localVersion =packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }
}
