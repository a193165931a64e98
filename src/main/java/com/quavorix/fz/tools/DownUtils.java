/*
 * Hands a file URL to the system DownloadManager, which saves it under the public Downloads folder
 * in a subfolder named after the app's package name. The download runs only over Wi-Fi, and a
 * notification is shown while it runs and after it completes.
 */
package com.quavorix.fz.tools;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

public class DownUtils {
    public static void downloadAPK(String url, String userAgent, String contentDisposition, String mimeType, long contentLength, Activity act){

        DownloadManager.Request request= new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();//允许媒体扫描
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedOverMetered(true);//是否允许在计费流量上下载
        request.setVisibleInDownloadsUi(true);//是否在下载ui中显示
        request.setAllowedOverRoaming(true);//是否允许漫游状态下
        // This limits the download to Wi-Fi, so the metered and roaming permissions above matter
        // only if a Wi-Fi network is itself metered or roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);//允许wifi
        String fileName= URLUtil.guessFileName(url,contentDisposition,mimeType);//根据后缀猜文件名
        // For example, a URL ending in app.apk is saved as Download/<package name>/app.apk.
        String path= act.getApplication().getPackageName()+"/"+fileName;//包名下

        //公共下载目录下的包名目录
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,path);

        DownloadManager downloadManager= (DownloadManager) act.getSystemService(Context.DOWNLOAD_SERVICE);
        // Enqueueing only queues the request; the system service downloads the file in the
        // background and the download id is not kept.
        downloadManager.enqueue(request);
    }
}
