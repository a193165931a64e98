/*
 * Lists the files in the app's download directory, newest first, and offers to open, share or
 * delete each one. getReferData reads the plain files of the directory given by
 * SdCardTools.getDownUrl through getFileList. It wraps each file in a FileDownBean with its name,
 * path and last-modified time, sorts by that time and hands the list to setPullRefer. Tapping an
 * item opens a popup of three actions whose positions map onto the switch in its listener.
 * Deleting removes the file and its bean without a reload.
 */
package com.quavorix.fz.activity.person;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavorix.fz.R;
import com.quavorix.fz.activity.BaseActivity;
import com.quavorix.fz.activity.BaseListActivity;
import com.quavorix.fz.adapter.MainWeb.DownListAdapter;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.bean.LocalInfo.FileDownBean;
import com.quavorix.fz.tools.FileUtils;
import com.quavorix.fz.tools.LogUtils;
import com.quavorix.fz.tools.SdCardTools;
import com.quavorix.fz.widget.EmptyRecycleView;
import com.quavorix.fz.widget.EyedsionHeader;
import com.quavorix.fz.widget.SelectPicPopupWindow;
import com.quavorix.fz.widget.SpaceDecorator;
import com.quavorix.fz.widget.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class DownListActivity extends BaseListActivity {
    @BindView(R.id.header)
    EyedsionHeader header;
    @BindView(R.id.save_text)
    TextView saveText;
    @BindView(R.id.no_data_img)
    ImageView noDataImg;
    @BindView(R.id.no_data_text)
    TextView noDataText;
    @BindView(R.id.recycle_no_data)
    AutoRelativeLayout recycleNoData;
    @BindView(R.id.try_again)
    TextView tryAgain;
    @BindView(R.id.recycle_no_net)
    AutoRelativeLayout recycleNoNet;
    @BindView(R.id.pull_to_refresh_list_view)
    EmptyRecycleView pullToRefreshListView;
    @BindView(R.id.swip_refersh_layout)
    SwipeRefreshLayout swipRefershLayout;
    /**
     * Holds the popup for the current tap, so that its own listener can dismiss it after an
     * action.
     */
    private SelectPicPopupWindow selectPicPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isDev = false;
        adapter = new DownListAdapter(this, R
                .layout.item_down_list);
        setContentView(R.layout.activity_down_list);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        initHeader();
        init();
    }


    private void initHeader() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("left", "left");
        map.put("center", "下载列表");
        header.setHeaderView(this, map);
    }

    protected void init() {
        // The item decoration is added to pullToRefreshView, which this class does not declare
        // itself.
        pullToRefreshView.addItemDecoration(new SpaceDecorator());
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // Captured as final so that the popup's listener acts on the tapped file even
                // after the adapter data changes.
                final FileDownBean fileDownBean = (FileDownBean) adapter.getDatas().get(position);
                ArrayList<String> strs = new ArrayList<>();
                strs.add("打开");
                strs.add("发送");
                strs.add("删除");
                selectPicPopupWindow = new SelectPicPopupWindow(DownListActivity.this, strs, new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // Positions follow the order of strs: 0 opens the file, 1 shares it, 2
                        // deletes it. Any other position does nothing, and the popup is still
                        // dismissed.
                        switch (position) {
                            case 0:
                                FileUtils.openAndroidFile(DownListActivity.this, fileDownBean.getFileUrl());
                                break;
                            case 1:
                                FileUtils.shareFile(DownListActivity.this, fileDownBean.getFileUrl());
                                break;
                            case 2:
                                FileUtils.delete(fileDownBean.getFileUrl());
                                // Removes the bean from the adapter's list in place and redraws
                                // it, without reading the directory again.
                                adapter.getDatas().remove(fileDownBean);
                                adapter.notifyDataSetChanged();
                                break;
                        }
                        selectPicPopupWindow.dismiss();
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                }, "选择搜索类型");
                // Shown at the top centre of the activity's root view with no offset.
                selectPicPopupWindow.showAtLocation(BaseActivity.getRootView(DownListActivity.this), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return true;
            }
        });
        getReferData();
    }

    @Override
    public void getReferData() {
        // Runs on the main thread and reads the directory each time it is called.
        String path = SdCardTools.getDownUrl(this);
        LogUtils.showLog("path", path);
        LinkedList<File> fileList = getFileList(path);
        List<FileDownBean> fileDownBeen = new ArrayList<>();
        for (File file : fileList) {
            FileDownBean fileDownBean = new FileDownBean();
            fileDownBean.setFileName(file.getName());
            // lastModified is in milliseconds; for a file that does not exist it yields 0, which
            // becomes the epoch.
            fileDownBean.setCreateTime(new Date(file.lastModified()));
            fileDownBean.setFileUrl(file.getPath());
            fileDownBean.setSelect(false);
            fileDownBeen.add(fileDownBean);
        }
        Collections.sort(fileDownBeen, new Comparator<FileDownBean>() {
            @Override
            public int compare(FileDownBean fileDownBean, FileDownBean t1) {
                // Positive when t1 is newer, which puts t1 first, and 0 for equal times. For
                // example, files from 10:00 and 11:00 list as 11:00, then 10:00.
                return t1.getCreateTime().compareTo(fileDownBean.getCreateTime());
            }
        });
        setPullRefer(fileDownBeen);
        // Stops the refresh spinner once the new list has been set.
        swip_refersh_layout.setRefreshing(false);
    }

    /**
     * Returns the plain files directly inside strPath, without going into subdirectories. An empty
     * list comes back when the path does not exist or listFiles returns null.
     */
    private LinkedList<File> getFileList(String strPath) {

        File dir = new File(strPath);

        LinkedList<File> list = new LinkedList<File>();

        if (dir.exists()) {

            File[] files = dir.listFiles();
            if (files != null) {
                for (File file: files) {

                    if (!file.isDirectory()) {
                        // push adds at the head, so the list holds the files in reverse order of
                        // listFiles; the later sort decides the displayed order anyway.
                        list.push(file);
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
