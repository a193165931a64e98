/*
 * Start screen that holds the user for three seconds before opening MainActivity, while it
 * refreshes shared data in the background. On creation it optionally hides the logo and checks
 * runtime permissions on Android 6.0 and later. It then fetches the list of web sources into the
 * local database and, for a logged-in user, the collection list into a static field. The jump to
 * the main screen is scheduled either directly, when no permission is missing or the system is
 * older, or after the permission result arrives, whatever the user chose. Back key presses are
 * swallowed so the wait cannot be skipped.
 */
package com.quavorix.fz.activity.login;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.quavorix.fz.R;
import com.quavorix.fz.activity.BaseActivity;
import com.quavorix.fz.activity.person.MainActivity;
import com.quavorix.fz.bean.LocalData;
import com.quavorix.fz.bean.request.SyscodeRequest;
import com.quavorix.fz.bean.request.WebRequest;
import com.quavorix.fz.bean.result.CollectionResult;
import com.quavorix.fz.bean.result.SyscodeResult;
import com.quavorix.fz.bean.result.WebResult;
import com.quavorix.fz.tools.ToastUtils;
import com.quavorix.fz.tools.retrofit.HttpOnNextListener;
import com.quavorix.fz.tools.retrofit.RetrofitManage;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 启动页的类
 */

public class StartPageActivity extends BaseActivity {

    /**
     * Replaced by toMain; onDestroy clears whichever handler is current.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    // 外部源搜索集合
    public static List<SyscodeResult> searchWebList;
    // 云数据
    public static List<CollectionResult> collectionResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_start_page);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        // 获取是否显示logo
        boolean needLogo = getIntent().getBooleanExtra("need_logo", true);
        // The logo shows unless the caller passes need_logo as false; an intent without the extra
        // keeps it.
        if (!needLogo) {
            findViewById(R.id.app_logo).setVisibility(View.GONE);
        }

        // Permissions are requested only on Android 6.0 and later, where they are granted at
        // runtime; older systems go straight to the delayed jump.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            toMain();
        }

        // 获取所有网络源
        getWeb();
        // 获取收藏夹数据
        getCollection();
    }

    /**
     * 获取收藏夹
     */
    private void getCollection() {
        // 未登录时不获取
        if (!LocalData.isLogin()) {
            return;
        }
        // collectionResults stays null until this request succeeds.
        RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.collectionSelect(), this, new HttpOnNextListener<List<CollectionResult>>() {
            @Override
            public void onNext(List<CollectionResult> o) {
                // 保存到内存
                collectionResults = o;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }, false);

    }

    // 获取搜索框Map配置
    public static void getSearchWeb(Activity activity) {
        SyscodeRequest request = new SyscodeRequest();
        request.setType("search_other");
        // The activity is cast to RxAppCompatActivity, so callers must pass one or the call fails
        // with a ClassCastException.
        RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.syscodeSelect(RetrofitManage.object2Body(request)), (RxAppCompatActivity) activity, new HttpOnNextListener<List<SyscodeResult>>() {
            @Override
            public void onNext(List<SyscodeResult> o) {
                if (o.size() == 0) {
                    // 列表数据为空，不应该出现
                    ToastUtils.show("系统错误，请稍后再试");
                } else {
                    // An empty reply shows an error toast and keeps the previous list, which may
                    // still be null.
                    searchWebList = o;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }, false);
    }

    /**
     * 获取本地版本名称
     *
     * @param context：context
     * @return 本地版本名称
     */
    public static String getLocalVersionName(Context context) {
        // Returns an empty string when the package cannot be found.
        String localVersion = "";
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * 获取所有网络源
     */
    public void getWeb() {
        WebRequest webRequest = new WebRequest();
        RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.webSelect(RetrofitManage.object2Body(webRequest)), this, new HttpOnNextListener<List<WebResult>>() {
            @Override
            public void onNext(List<WebResult> o) {
                // Existing rows are deleted only once a reply arrives, so a failed request keeps
                // the last stored sources. Each row then gets webId copied from its id before
                // saving.
                DataSupport.deleteAll(WebResult.class);
                for (WebResult webResult : o) {
                    // 赋值webId后写入数据库
                    webResult.setWebId(webResult.getId());
                    webResult.save();
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }, true);
    }

    /**
     * 判断是否需要动态请求权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Collects each of the four permissions not yet granted; for example, with only storage
        // access missing the request carries two entries.
        List<String> lackPermissionList = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {

            lackPermissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            lackPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            lackPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            lackPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // 权限都已经有了，直接进入主页
        if (lackPermissionList.size() == 0) {
            toMain();
        } else {
            // 请求所缺少的权限，结果在onRequestPermissionsResult中处理
            String[] requestPermissions = new String[lackPermissionList.size()];
            // toArray fills the pre-sized array in place, so its length equals the number of
            // missing permissions.
            lackPermissionList.toArray(requestPermissions);
            // 开始请求权限
            requestPermissions(requestPermissions, 1024);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 不管用户是否同意都进入主页
        toMain();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removing all pending messages stops a queued jump from opening MainActivity after this
        // screen is gone.
        super.onDestroy();
        // 把所有消息全部干死
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回键和Home键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes the key, so back does not close the start page during the
            // wait.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 跳转到主页
    public void toMain() {
        // Opens the main screen 3000 ms after the call, on the looper of the calling thread, and
        // finishes the start page. The handler is kept in the field, so onDestroy cancels it.
        (handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Intent intent = new Intent(StartPageActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                // Returning false lets the Handler's own handleMessage run too, which does nothing
                // for a plain Handler.
                return false;
            }
        })).sendMessageDelayed(new Message(), 3000);
    }
}
