/*
 * Static actions with no state. The store URL is built from the running package name, so it
 * follows the app id.
 */
package com.obnerel.livestreamfb.rec.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * After the rate dialog: a high rating opens the store page, a low one only thanks.
 */
public class RatingHelper {
  public static void handleHighRating(Context context) {
    // The Intent has no FLAG_ACTIVITY_NEW_TASK, so pass an activity Context.
    context.startActivity(new Intent(Intent.ACTION_VIEW,
        Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
  }

  public static void handleLowRating(Context context) {
    Toast.makeText(context, "Thank you for your feedback!", Toast.LENGTH_SHORT).show();
  }
}
