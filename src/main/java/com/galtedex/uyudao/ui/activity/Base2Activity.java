package com.galtedex.uyudao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.util.ToastUtils;

/**
 * Base of the app's screens. onCreate runs initWindow, sets the layout from getContentView and
 * binds the @BindView fields and @OnClick methods, so a subclass's onCreate can use them right
 * after super.onCreate. sp is the app's default preferences and app the application object.
 */
public abstract class Base2Activity extends FragmentActivity {

    protected SharedPreferences sp;
    protected BaseApplicasion app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        app = (BaseApplicasion) getApplication();
        initWindow();
        setContentView(getContentView());
        ButterKnife.bind(this);
    }

    /**
     * A screen coming to the front has the application check its signal connection.
     */
    @Override
    protected void onResume() {
        super.onResume();
        app.checkConn();
    }

    /**
     * The layout resource of this screen.
     */
    protected abstract int getContentView();

    /**
     * Window setup that must happen before the layout is set, such as a status bar tint. The
     * default leaves the window as the theme makes it.
     */
    protected void initWindow() {
    }

    public void showToast(String text) {
        ToastUtils.showToast(this, text);
    }

    public void showToast(int resId) {
        ToastUtils.showToast(this, resId);
    }

    /**
     * Returns a plain View, as findViewById did for the platform version the screens were written
     * against, so a lookup can be passed to overloaded methods such as
     * PopupWindow.showAtLocation(View, ...) without ambiguity.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    /**
     * Dims the window behind a popup: 1f is normal, 0.5f half dark.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    public void hideSoftInputFromWindow(View view) {
        hideSoftInputFromWindow(view, 0);
    }

    /**
     * Hides the soft keyboard shown for view. A null view (no focus) does nothing.
     */
    public void hideSoftInputFromWindow(View view, int flags) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), flags);
        }
    }
}
