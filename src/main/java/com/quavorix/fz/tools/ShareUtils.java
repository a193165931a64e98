/*
 * Launches a plain-text ACTION_SEND intent, either with caller text or with a message built from a
 * server value. The fetching overload posts a SyscodeRequest of type "newst_vision" through
 * RetrofitManage, bound to the context cast to RxAppCompatActivity. It fills the template and
 * starts the intent only on success.
 */
package com.quavorix.fz.tools;

import android.content.Context;
import android.content.Intent;

import com.quavorix.fz.bean.request.SyscodeRequest;
import com.quavorix.fz.bean.result.SyscodeResult;
import com.quavorix.fz.tools.retrofit.HttpOnNextListener;
import com.quavorix.fz.tools.retrofit.RetrofitManage;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.List;

public class ShareUtils {
    /**
     * Share template with a single %s slot for the value of the first result.
     */
    private static String shareString = "我正在使用肥宅搜索App，它是一个超级实用的资源神奇，可以在上面找到小说，电影，漫画等各种网站资源，打开网址(%s)进行下载吧！";

    public static void share(Context context) {
        SyscodeRequest syscodeRequest = new SyscodeRequest();
        syscodeRequest.setType("newst_vision");
        RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.syscodeSelect(RetrofitManage.object2Body(syscodeRequest)), (RxAppCompatActivity) context, new HttpOnNextListener<List<SyscodeResult>>() {

            @Override
            public void onNext(List<SyscodeResult> syscodeResults) {
                // An empty result shows an error toast and shares nothing; with several entries,
                // only the first is used.
                if (syscodeResults.size() == 0) {
                    ToastUtils.show("系统错误，请稍后再试");
                    return;
                }
                SyscodeResult syscodeResult = syscodeResults.get(0);
                // The first entry's value is written into the template's %s; the template is kept
                // for the next share.
                String text = String.format(shareString, syscodeResult.getValue());
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "message subject");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                context.startActivity(intent);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }, false);
    }

    /**
     * Same intent as the fetching overload, but with the caller's text and no network call; both
     * use the fixed subject "message subject".
     */
    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "message subject");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(intent);
    }
}
