/*
 * Connects WebActivity's webview and title fields to views in the source and routes clicks on the
 * back view to backClick through a debouncing listener. unbind clears the fields and the listener,
 * and it can run only once.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class WebActivity_ViewBinding<T extends WebActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the back view's click listener.
   */
  private View view2131558922;

  public WebActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.webview = finder.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.tvTtitle = finder.findRequiredViewAsType(source, R.id.web_title, "field 'tvTtitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.web_back, "method 'backClick'");
    view2131558922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webview = null;
    target.tvTtitle = null;

    view2131558922.setOnClickListener(null);
    view2131558922 = null;

    this.target = null;
  }
}
