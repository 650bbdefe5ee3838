/*
 * Shows a list of app entries and opens an entry's link in an external viewer when its row or its
 * try-now button is tapped. Each entry supplies an icon, a name, an account text and a link.
 * Binding loads the icon with Glide and shows a bundled image if loading fails. Both click targets
 * go through the same URL-opening routine, which retries with a plain view intent when the first
 * launch finds no handler.
 */
package com.obnerel.livestreamfb.rec.screens.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obnerel.livestreamfb.R;
import com.obnerel.livestreamfb.rec.util.AdConfigItem;

import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<AdConfigItem> apps;

    public MoreAppsAdapter(Context context, ArrayList<AdConfigItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    private void onVisitClick(int position, View view) {
        openUrl(apps.get(position).getLink());
    }

    /**
     * Builds a view intent whose flags keep the opened page out of history and in a separate task.
     * If no activity can handle it, a second attempt is made with an unflagged intent for the same
     * URL. A second failure is only logged.
     */
    private void openUrl(String playstoreUrl) {
        Uri uri = Uri.parse(playstoreUrl);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException aex) {
            aex.printStackTrace();
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(playstoreUrl)));
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }


    private void onAppClick(int position, View view) {
        openUrl(apps.get(position).getLink());
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MoreAppViewHolder moreAppViewHolder = (MoreAppViewHolder) holder;
        Glide.with(context)
                .load(apps.get(position).getIcon())
                .error(R.mipmap.icon_512)
                .into(moreAppViewHolder.icon)
        ;
        moreAppViewHolder.nameText.setText(apps.get(position).getName());
        moreAppViewHolder.accountText.setText(apps.get(position).getAccount());
        // Each lambda captures the position at bind time, so it points at that index until the row
        // is bound again.
        moreAppViewHolder.container.setOnClickListener(view -> onAppClick(position, view));
        moreAppViewHolder.tryNowButton.setOnClickListener(view -> onVisitClick(position, view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_more_app, parent, false);
        return new MoreAppViewHolder(this, view);
    }
}
