package com.galtedex.uyudao.ui.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtedex.uyudao.util.ToastUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the home tabs. onCreateView inflates getContentView and binds the @BindView fields and
 * @OnClick methods, so they are set in onViewCreated; onDestroyView unbinds them again. sp is the
 * app's default preferences.
 */
public abstract class BaseFragment extends Fragment {

    protected SharedPreferences sp;
    private Unbinder unbinder;

    /**
     * The layout resource of this tab.
     */
    protected abstract int getContentView();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        View view = inflater.inflate(getContentView(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void showToast(String text) {
        ToastUtils.showToast(getActivity(), text);
    }
}
