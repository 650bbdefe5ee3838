/*
 * Holds the views of one app row, looked up once when the holder is built, so the more-apps
 * adapter can fill in the icon, name and account text and attach click handlers to the row and its
 * button without searching the layout on each bind.
 */
package com.obnerel.livestreamfb.rec.screens.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnerel.livestreamfb.R;

class MoreAppViewHolder extends RecyclerView.ViewHolder {
    final MoreAppsAdapter adapter;
    LinearLayout container;
    ImageView icon;
    TextView nameText, accountText;
    Button tryNowButton;

    MoreAppViewHolder(MoreAppsAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        icon = v.findViewById(R.id.iv_img_app);
        nameText = v.findViewById(R.id.tv_name_app);
        accountText = v.findViewById(R.id.tv_account_app);
        container = v.findViewById(R.id.ln_item_more_app);
        tryNowButton = v.findViewById(R.id.btn_try_now_app);
    }
}
