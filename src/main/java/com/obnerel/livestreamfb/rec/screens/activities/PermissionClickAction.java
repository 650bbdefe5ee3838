/*
 * ButterKnife click listener. The debouncing base class drops rapid repeat clicks first, then
 * doClick passes the clicked view to PermissionActivity.onClick, which decides what that view
 * does.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PermissionClickAction extends DebouncingOnClickListener {
  final PermissionActivity_ViewBinding binding;
  final PermissionActivity activity;

  PermissionClickAction(PermissionActivity_ViewBinding binding, PermissionActivity permissionActivity) {
    this.binding = binding;
    this.activity = permissionActivity;
  }

  @Override
  public void doClick(View p0) {
    this.activity.onClick(p0);
  }
}
