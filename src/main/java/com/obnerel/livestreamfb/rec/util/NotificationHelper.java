/*
 * Owns one ongoing notification under a fixed id, on a low-importance channel created in the
 * constructor. update posts it once per recording, and cancel removes it so update can post again.
 * The two actions are broadcasts limited to this app's package.
 */
package com.obnerel.livestreamfb.rec.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.obnerel.livestreamfb.R;

/**
 * The recording notification: elapsed time (a chronometer) with Stop and Exit actions.
 */
public class NotificationHelper {
  private static final int ID = 12;
  private static final String CHANNEL = "recording";
  private final Context context;
  /**
   * volatile so a cancel on one thread is seen by update on another.
   */
  private volatile boolean showing;

  public NotificationHelper(Context context) {
    // Holding the application context means the helper never keeps an activity alive.
    this.context = context.getApplicationContext();
    // Creating a channel whose id already exists leaves its settings in place, so every new helper
    // may call this.
    NotificationManagerCompat.from(this.context).createNotificationChannel(new NotificationChannelCompat.Builder(
        CHANNEL, NotificationManagerCompat.IMPORTANCE_LOW).setName("Recording").build());
  }

  /** Called for every frame: posts the notification once, its chronometer counts from then on. */
  public void update() {
    if (showing) return;
    showing = true;
    // setWhen with the current time plus setUsesChronometer makes the shade count from this first
    // post, since later frames return early.
    NotificationManagerCompat.from(context).notify(ID, new NotificationCompat.Builder(context, CHANNEL)
        .setSmallIcon(R.mipmap.icon_512)
        .setContentTitle(context.getString(R.string.app_name))
        .setContentText("Recording")
        .setUsesChronometer(true)
        .setWhen(System.currentTimeMillis())
        .setOngoing(true)
        .addAction(0, "Stop", action("net.yrom.screenrecorder.action.STOP", 1))
        .addAction(0, "Exit", action("Exit_notify", 2))
        .build());
  }

  public void cancel() {
    showing = false;
    NotificationManagerCompat.from(context).cancel(ID);
  }

  private PendingIntent action(String name, int requestCode) {
    // setPackage makes the broadcast explicit, so only receivers in this app get it.
    Intent intent = new Intent(name).setPackage(context.getPackageName());
    // Request codes 1 and 2 keep the two PendingIntents apart. Android 12 and later require a
    // mutability flag, and FLAG_UPDATE_CURRENT refreshes an existing intent.
    return PendingIntent.getBroadcast(context, requestCode, intent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }
}
