/*
 * Runs a byte script through a root shell on a background thread and reports the outcome on the
 * main thread. doInBackground hands its arguments to executeSu, which pipes scriptBytes into a
 * "su" process and waits for it to finish. onPostExecute passes the Boolean result to
 * handleResult. Whatever the outcome, handleResult cancels notification 73, but only on success
 * does it call the callback's onRootTaskDone.
 */
package com.obnerel.livestreamfb.rec.screens.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;

import com.obnerel.livestreamfb.rec.callback.RootCallback;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

class RootCommandTask extends AsyncTask {
    final SettingFragment fragment;
    private final byte[] scriptBytes;
    private RootCallback callback;

    public RootCommandTask(SettingFragment fragment, byte[] scriptByts, RootCallback callback) {
        this.fragment = fragment;
        this.scriptBytes = scriptByts;
        this.callback = callback;
    }

    protected Boolean executeSu(Boolean... params) {
        try {
            Process process = Runtime.getRuntime().exec("su", null, null);
            OutputStream outputStream = process.getOutputStream();
            outputStream.write(this.scriptBytes);
            outputStream.flush();
            // Closing standard input ends the shell's input, so the shell can run the script and
            // exit; without it, waitFor could block while the shell keeps waiting to read.
            outputStream.close();
            // The process exit status is not checked: true means only that writing and waiting
            // raised no exception.
            process.waitFor();
            return true;
        }
        catch(IOException exception) {
            exception.printStackTrace();
            return false;
        }
        catch(InterruptedException exception1) {
            exception1.printStackTrace();
        }

        return false;
    }

    /**
     * The fragment must still be attached here, because getActivity() is dereferenced on both
     * branches.
     */
    protected void handleResult(Boolean success) {
        super.onPostExecute(success);
        if(success ) {
            ((NotificationManager) this.fragment.getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(73);
            new File(this.fragment.fileName);
            this.callback.onRootTaskDone();
            return;
        }

        ((NotificationManager) this.fragment.getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(73);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.executeSu(((Boolean[])params));
    }

    @Override
    protected void onPostExecute(Object object) {
        this.handleResult(((Boolean) object));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
