/*
 * Shows the evaluations for one web entry, filtered by a type string, in a list fragment. Type and
 * webDef travel in the fragment's arguments and are read again in onCreateView. getReferData posts
 * them as an EvaluteRequest and passes the result to setPullRefer. The list reloads on every
 * onResume, but only while the user is logged in.
 */
package com.quavorix.fz.activity.person;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.quavorix.fz.R;
import com.quavorix.fz.adapter.MainWeb.EvaluteAdapter;
import com.quavorix.fz.bean.LocalData;
import com.quavorix.fz.bean.request.EvaluteRequest;
import com.quavorix.fz.bean.result.EvaluteResult;
import com.quavorix.fz.bean.result.WebResult;
import com.quavorix.fz.fragment.BaseListFragment;
import com.quavorix.fz.tools.retrofit.HttpOnNextListener;
import com.quavorix.fz.tools.retrofit.RetrofitManage;
import com.quavorix.fz.widget.SpaceDecorator;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.List;

/**
 * 评论Fragment
 */
public class EvaluteFragment extends BaseListFragment {
    private WebResult webDef;
    /**
     * Defaults to the empty string until onCreateView reads the argument.
     */
    private String Type = "";

    /**
     * Android recreates fragments through this constructor; onCreateView then takes Type and webDef
     * back from the arguments.
     */
    public EvaluteFragment() {
    }

    /**
     * These values are kept in the arguments as well, so recreation by the system keeps them.
     */
    @SuppressLint("ValidFragment")
    public EvaluteFragment(String Type, WebResult webDef) {
        this.Type = Type;
        this.webDef = webDef;
        Bundle args = new Bundle();
        args.putString("Type", Type);
        args.putSerializable("webDef", webDef);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs arguments set through the two-argument constructor; with the no-argument
        // constructor alone, getArguments() returns null here.
        Type = getArguments().getString("Type");
        webDef = (WebResult) getArguments().getSerializable("webDef");
        isDev = true;
        loadMore = false;
        adapter = new EvaluteAdapter(getActivity(), R
                .layout.item_evalute);
        // The layout is inflated with no parent, so it gets no layout params from the container.
        root = inflater.inflate(R.layout.fragment_evalute, null);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initView() {
        settingRefershView();
        pullToRefreshView.addItemDecoration(new SpaceDecorator());
    }

    @Override
    public void getReferData() {
        // When the user is not logged in, no request is made and the list keeps whatever it showed
        // before.
        if (LocalData.isLogin()) {
            EvaluteRequest request = new EvaluteRequest();
            // Needs a non-null webDef; that holds only when it was passed in the arguments.
            request.setWebId(webDef.getWebId());
            request.setType(Type);
            RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.evaluteSelect(RetrofitManage.object2Body(request)), (RxAppCompatActivity) getActivity(), new HttpOnNextListener<List<EvaluteResult>>() {
                @Override
                public void onNext(List<EvaluteResult> evaluteResults) {
                    setPullRefer(evaluteResults);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            }, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first, so comments written on another screen
        // appear when the user returns.
        getReferData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
