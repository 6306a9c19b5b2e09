/*
 * Connects MineFragment's annotated fields and click handlers to the views of its layout. The
 * constructor looks each id up in source through the Finder and assigns the matching field on the
 * target. For each clickable id it installs a debouncing listener that forwards to the target's
 * handler; the required lookups fail with the quoted description when an id is missing. Views that
 * carry a listener are kept in fields, so unbind can later detach the listeners and clear the
 * target's view fields. unbind may run only once per instance.
 */
package com.galtedex.uyudao.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.widget.SwitchButton;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets it to null and uses that as the already-cleared
   * marker.
   */
  protected T target;

  /**
   * Each of these fields keeps one view whose click listener unbind must remove; views bound only
   * as fields are not kept.
   */
  private View avaterView;

  private View icameraView;

  private View appraiseView;

  private View depositView;

  private View editView;

  private View safeSettingView;

  private View presentView;

  private View logoutView;

  private View focusonmeView;

  private View myfocusView;

  private View ringSettingView;

  private View callSettingView;

  private View audioSettingView;

  private View videoSettingView;

  public MineFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both looks up and casts, so a wrong view type in the layout fails
    // here rather than later inside MineFragment.
    target.myDiscrible = finder.findRequiredViewAsType(source, R.id.mine_t_sign, "field 'myDiscrible'", TextView.class);
    target.togbut = finder.findRequiredViewAsType(source, R.id.mine_tglSound, "field 'togbut'", SwitchButton.class);
    target.text_cares = finder.findRequiredViewAsType(source, R.id.mine_t_cares, "field 'text_cares'", TextView.class);
    target.text_careds = finder.findRequiredViewAsType(source, R.id.mine_t_careds, "field 'text_careds'", TextView.class);
    target.name_text = finder.findRequiredViewAsType(source, R.id.mine_t_name, "field 'name_text'", TextView.class);
    target.constellation_text = finder.findRequiredViewAsType(source, R.id.mine_t_constellation, "field 'constellation_text'", TextView.class);
    target.age_text = finder.findRequiredViewAsType(source, R.id.mine_t_age, "field 'age_text'", TextView.class);
    target.sex = finder.findRequiredViewAsType(source, R.id.mine_i_sex, "field 'sex'", ImageView.class);
    target.tvId = finder.findRequiredViewAsType(source, R.id.mine_t_id, "field 'tvId'", TextView.class);
    target.tvVersion = finder.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvAudioRice = finder.findRequiredViewAsType(source, R.id.mine_t_audiorice, "field 'tvAudioRice'", TextView.class);
    target.tvVideoRice = finder.findRequiredViewAsType(source, R.id.mine_t_videorice, "field 'tvVideoRice'", TextView.class);
    // Ids that are both a field and a click target are looked up once with findRequiredView;
    // castView then types that same view for the field, and the untyped view gets the listener.
    view = finder.findRequiredView(source, R.id.mine_i_head, "field 'headimg' and method 'avaterClick'");
    target.headimg = finder.castView(view, R.id.mine_i_head, "field 'headimg'", ImageView.class);
    avaterView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.avaterClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_ll_icamera, "field 'llCamera' and method 'icamera'");
    target.llCamera = finder.castView(view, R.id.mine_ll_icamera, "field 'llCamera'", LinearLayout.class);
    icameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.icamera();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_ll_appraise, "field 'llAppraise' and method 'appraiseClick'");
    target.llAppraise = finder.castView(view, R.id.mine_ll_appraise, "field 'llAppraise'", LinearLayout.class);
    appraiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.appraiseClick();
      }
    });
    // tvInfo is a plain field with no handler, so no view is kept for it.
    target.tvInfo = finder.findRequiredViewAsType(source, R.id.mine_info, "field 'tvInfo'", TextView.class);
    // Click-only ids use a description naming just the method, and the target gets no field for
    // them.
    view = finder.findRequiredView(source, R.id.mine_ll_wallet, "method 'depositClick'");
    depositView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.depositClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title_but, "method 'editClick'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editClick();
      }
    });
    // One view serves two handlers: each click runs safeSettingClick and then privacySetting, in
    // that order.
    view = finder.findRequiredView(source, R.id.mine_ll_safesetting, "method 'safeSettingClick' and method 'privacySetting'");
    safeSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.safeSettingClick();
        target.privacySetting();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_ll_gift, "method 'presentClick'");
    presentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.presentClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_ll_exit, "method 'logoutClick'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_t_cares_but, "method 'focusonmeClick'");
    focusonmeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusonmeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_t_careds_but, "method 'myfocusClick'");
    myfocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myfocusClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_ll_ringsetting, "method 'ringSettingClick'");
    ringSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ringSettingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_ll_callsetting, "method 'callSettingClick'");
    callSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callSettingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_ll_audio, "method 'audioSettingClick'");
    audioSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioSettingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_ll_video, "method 'videoSettingClick'");
    videoSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoSettingClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local lets the guard and the field writes use one reference, while this.target
    // is cleared at the end.
    T target = this.target;
    // A second unbind, or one after the target was cleared, throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's view fields drops its references to the view tree;
    // MineFragment.refreshView1 checks headimg for exactly this state.
    target.myDiscrible = null;
    target.togbut = null;
    target.text_cares = null;
    target.text_careds = null;
    target.name_text = null;
    target.constellation_text = null;
    target.age_text = null;
    target.sex = null;
    target.tvId = null;
    target.tvVersion = null;
    target.tvAudioRice = null;
    target.tvVideoRice = null;
    target.headimg = null;
    target.llCamera = null;
    target.llAppraise = null;
    target.tvInfo = null;

    // Each kept view loses its listener, so the view no longer reaches the target through the
    // anonymous listener, and then the kept reference itself is dropped.
    avaterView.setOnClickListener(null);
    avaterView = null;
    icameraView.setOnClickListener(null);
    icameraView = null;
    appraiseView.setOnClickListener(null);
    appraiseView = null;
    depositView.setOnClickListener(null);
    depositView = null;
    editView.setOnClickListener(null);
    editView = null;
    safeSettingView.setOnClickListener(null);
    safeSettingView = null;
    presentView.setOnClickListener(null);
    presentView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    focusonmeView.setOnClickListener(null);
    focusonmeView = null;
    myfocusView.setOnClickListener(null);
    myfocusView = null;
    ringSettingView.setOnClickListener(null);
    ringSettingView = null;
    callSettingView.setOnClickListener(null);
    callSettingView = null;
    audioSettingView.setOnClickListener(null);
    audioSettingView = null;
    videoSettingView.setOnClickListener(null);
    videoSettingView = null;

    this.target = null;
  }
}
