/*
 * Creates the BillListActivity_ViewBinding that wires a BillListActivity's views and clicks, and
 * returns it as the Unbinder that later releases them.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BillListActivity_ViewBinder implements ViewBinder<BillListActivity> {
  @Override
  public Unbinder bind(Finder finder, BillListActivity target, Object source) {
    return new BillListActivity_ViewBinding<>(target, finder, source);
  }
}
