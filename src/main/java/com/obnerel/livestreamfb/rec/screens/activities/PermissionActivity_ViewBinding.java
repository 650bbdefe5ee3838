/*
 * Butter Knife view binder for PermissionActivity. The constructor looks up each bound view in the
 * given root, writes it into the activity's package-private fields, and routes clicks on the two
 * request buttons and Get Start to PermissionActivity.onClick. unbind reverses this by nulling the
 * fields and detaching the listeners, and it may be called only once.
 */
package com.obnerel.livestreamfb.rec.screens.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnerel.livestreamfb.R;

public class PermissionActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target marks the bindings as already released.
     */
    private PermissionActivity target;

    /**
     * The three clickable views are kept so unbind can remove their listeners after the activity's
     * fields are nulled.
     */
    private View viewSetPermission;

    private View viewGetStart;

    private View viewSetActive;

    public PermissionActivity_ViewBinding(final PermissionActivity target, View view) {
        this.target = target;

        View view2;
        // A required lookup throws IllegalStateException if the id is absent from the layout; the
        // quoted text names the field and method in that message.
        view2 = Utils.findRequiredView(view, R.id.btn_set_permission, "field 'btnSetPermisson' and method 'onClick'");
        target.btnSetPermisson = Utils.castView(view2, R.id.btn_set_permission, "field 'btnSetPermisson'", Button.class);
        viewSetPermission = view2;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // reset, so a fast double tap calls onClick once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Views without a click handler are found and cast in one call.
        target.btnSetPermissonDone = Utils.findRequiredViewAsType(view, R.id.btn_set_permission_done, "field 'btnSetPermissonDone'", Button.class);
        view2 = Utils.findRequiredView(view, R.id.btn_get_start, "field 'btnGetStart' and method 'onClick'");
        target.btnGetStart = Utils.castView(view2, R.id.btn_get_start, "field 'btnGetStart'", Button.class);
        viewGetStart = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.btn_set_active, "field 'btnActivePer' and method 'onClick'");
        target.btnActivePer = Utils.castView(view2, R.id.btn_set_active, "field 'btnActivePer'", Button.class);
        viewSetActive = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.btnActivePerDone = Utils.findRequiredViewAsType(view, R.id.btn_set_active_done, "field 'btnActivePerDone'", Button.class);
        target.tvService = Utils.findRequiredViewAsType(view, R.id.tv_service, "field 'tvService'", TextView.class);
        target.ivDot = Utils.findRequiredViewAsType(view, R.id.iv_dot, "field 'ivDot'", ImageView.class);
        target.tvStatusBar = Utils.findRequiredViewAsType(view, R.id.tv_status_permission, "field 'tvStatusBar'", ImageView.class);
        target.lnPerAct = Utils.findRequiredViewAsType(view, R.id.ln_permisssion_act, "field 'lnPerAct'", LinearLayout.class);
    }

    public void unbind() {
        PermissionActivity permissionActivity = target;
        if (permissionActivity != null) {
            target = null;
            permissionActivity.btnSetPermisson = null;
            permissionActivity.btnSetPermissonDone = null;
            permissionActivity.btnGetStart = null;
            permissionActivity.btnActivePer = null;
            permissionActivity.btnActivePerDone = null;
            permissionActivity.tvService = null;
            permissionActivity.ivDot = null;
            permissionActivity.tvStatusBar = null;
            permissionActivity.lnPerAct = null;
            viewSetPermission.setOnClickListener(null);
            viewSetPermission = null;
            viewGetStart.setOnClickListener(null);
            viewGetStart = null;
            viewSetActive.setOnClickListener(null);
            viewSetActive = null;
            return;
        }
        // Reached only on a second call, after target has already been set to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
