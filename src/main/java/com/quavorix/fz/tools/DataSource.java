package com.quavorix.fz.tools;

import android.content.Context;

import chuangyuan.ycj.videolibrary.listener.DataSourceListener;

/**
 * The player's data source, handed to WholeMediaSource by ExoPlayerActivity.
 */
public class DataSource implements DataSourceListener {

    public DataSource(Context context) {
    }
}
