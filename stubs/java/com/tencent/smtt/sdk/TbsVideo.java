package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the X5 renderer's video player: hands the URL to whatever app views video
 * (ACTION_VIEW, type video/*). The caller is an activity, so the viewer opens in its task. The
 * extras are options of the X5 player and are not used.
 */
public class TbsVideo {

    public static void openVideo(Context context, String url, Bundle extraData) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        context.startActivity(intent);
    }
}
