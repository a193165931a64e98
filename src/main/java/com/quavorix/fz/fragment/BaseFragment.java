/*
 * Base for the app's fragments: once the host activity exists it stores that activity as the
 * shared context and calls initView. Subclasses therefore inflate in onCreateView and wire views
 * in initView, where mContenxt is already set.
 */
package com.quavorix.fz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment {
    protected View root;
    protected Context mContenxt;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContenxt = getActivity();
        initView();
    }

    protected abstract void initView();


    @Override
    public void onPause() {
        super.onPause();
    }
}
