/*
 * Connects the service switch view to SettingFragment for ButterKnife. The constructor finds the
 * required ShSwitchView by id and stores it in shSwEnableService; unbind clears that field once,
 * and a second unbind throws IllegalStateException.
 */
package com.obnerel.livestreamfb.rec.screens.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.obnerel.livestreamfb.R;
import com.sevenheaven.iosswitch.ShSwitchView;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    target.shSwEnableService = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sw_show_icon_settings, "field 'shSwEnableService'", ShSwitchView.class);
  }

  public void unbind() {
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shSwEnableService = null;
  }
}
