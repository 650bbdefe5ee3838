/*
 * Relays the system close-dialogs broadcast, which is sent for example when the Home key is
 * pressed, to a HomeClickListener through a CloseDialogsReceiver. setListener creates the
 * receiver, so it must be called before register. unregister skips a null receiver and prints any
 * failure.
 */
package com.obnerel.livestreamfb.rec.screens.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class MainPresenter {
    private Context context;
    private CloseDialogsReceiver receiver;
    private IntentFilter filter;
    HomeClickListener listener;

    public MainPresenter(Context context) {
        this.context = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void register(){
        context.registerReceiver(receiver, filter);
    }

    public void setListener(HomeClickListener listener){
        this.listener = listener;
        receiver = new CloseDialogsReceiver(this);
    }

    public void unregister(){
        try {
            if(receiver != null)
                context.unregisterReceiver(receiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
