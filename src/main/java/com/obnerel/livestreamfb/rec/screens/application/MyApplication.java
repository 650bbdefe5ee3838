/*
 * Application subclass that installs multidex, publishes itself as a static context, and at
 * startup asks Google Play services to update the security provider before building a TLSv1.2 SSL
 * context. Failures from the provider install or the SSL setup are only printed and logged, so
 * startup always continues.
 */
package com.obnerel.livestreamfb.rec.screens.application;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class MyApplication extends Application {
    private static final String className = MyApplication.class.getName();
    /**
     * Assigned in attachBaseContext. It holds the application object for callers that have no
     * context of their own.
     */
    public static Context appContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
        // Static context becomes usable once attachBaseContext has run, which is before onCreate.
        // getApplicationContext() is still null here, so the application itself is kept.
        appContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // This call is synchronous. A repairable or unavailable Play services error skips the
            // SSL lines below and goes straight to the catch.
            ProviderInstaller.installIfNeeded(getApplicationContext());
            SSLContext sslContext;
            sslContext = SSLContext.getInstance("TLSv1.2");
            // Null key managers, trust managers and random source select the platform defaults.
            sslContext.init(null, null, null);
            // The returned engine is not kept.
            sslContext.createSSLEngine();
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException
                | NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
            Log.d("native-", "onCreate: AAAAAAAAAAAA" + e.toString());
        }
    }
}
