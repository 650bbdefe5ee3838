/*
 * Applies a name from the rename dialog to the video at the adapter position captured at creation,
 * and ignores the position argument. The file is renamed within its folder, and the item's name
 * and path are updated only if that succeeds. The row's name text is then reset from the item in
 * both cases, so a failed rename shows the old name again.
 */
package com.obnerel.livestreamfb.rec.screens.adapter;

import com.obnerel.livestreamfb.rec.util.TrackerHelper;

import java.io.File;

class VideoRenameListener implements com.obnerel.livestreamfb.rec.screens.dialogs.RenameListener {
    final VideoListAdapter adapter;
    final int position;
    final VideoViewHolder holder;

    VideoRenameListener(VideoListAdapter adapter, int position, VideoViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onRename(String newName, int position) {
        TrackerHelper.getInstance(adapter.context).logEvent(adapter.context, "Main Screen", "Video Screen", "Click Name video");
        File oldFile = new File(adapter.videos.get(this.position - 1).getPath());
        File newFile = new File(oldFile.getParent(), newName);
        if (oldFile.renameTo(newFile)) {
            adapter.videos.get(this.position - 1).setName(newName);
            adapter.videos.get(this.position - 1).setPath(newFile.getPath());
        }
        holder.nameText.setText(adapter.videos.get(this.position - 1).getName());
    }
}
