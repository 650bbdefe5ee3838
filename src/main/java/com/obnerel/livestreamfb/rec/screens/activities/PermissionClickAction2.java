/*
 * Second ButterKnife debounced click listener for PermissionActivity. Once the base class lets a
 * click through, the clicked view goes straight to PermissionActivity.onClick, which branches on
 * which view it got.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PermissionClickAction2 extends DebouncingOnClickListener {
  final PermissionActivity_ViewBinding binding;
  final PermissionActivity activity;

  PermissionClickAction2(PermissionActivity_ViewBinding binding, PermissionActivity permissionActivity) {
    this.binding = binding;
    this.activity = permissionActivity;
  }

  @Override
  public void doClick(View p0) {
    this.activity.onClick(p0);
  }
}
