package com.fenlanix.android.application;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

import javax.inject.Inject;

import unnamed.DaggerApplicationComponent;
import unnamed.FacebookEvents;

/**
 * The app's Application (the manifest names it). It keeps the one instance and the application
 * context for the static callers, builds the application component, which injects it and hands
 * every activity and fragment its injector, and starts the SDKs and app services the start needs.
 */
public class ZSBaseApplication extends DaggerApplication {

    private static final String LOCAL_FIREBASE_PROJECT_ID = "fenlanix-local";
    private static final String LOCAL_FIREBASE_APP_ID = "1:000000000000:android:0000000000000000";
    private static final String LOCAL_FIREBASE_API_KEY = "AIzaLocal000000000000000000000000000000";

    public static ZSBaseApplication instance;

    public static Context appContext;

    private static Tracker tracker;

    /** The shared image loader (the field name is the one its members injector sets). */
    @Inject
    public Picasso sessionManager;

    /** Set once the rate-us prompt has been shown in this run of the app. */
    public boolean initialized;

    private Bundle eventParamsBundle = new Bundle();

    public static ZSBaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** The Google Analytics tracker of the app; its client id identifies this install. */
    public static synchronized Tracker getTracker() {
        if (tracker == null && appContext != null) {
            tracker = new Tracker(appContext);
        }
        return tracker;
    }

    @Override
    public void onCreate() {
        instance = this;
        appContext = getApplicationContext();
        initFirebase();
        // DaggerApplication.onCreate builds the component and injects this application.
        super.onCreate();
        FacebookEvents.initialize(this);
    }

    /**
     * Starts the default FirebaseApp (Remote Config, Analytics, Crashlytics, RTDB hang off it) from
     * the google-services values in the resources; a build without them gets the local project's
     * values, so the app starts and the SDKs run offline.
     */
    private void initFirebase() {
        if (!FirebaseApp.getApps(this).isEmpty()) {
            return;
        }
        FirebaseOptions options = FirebaseOptions.fromResource(this);
        if (options == null) {
            options = new FirebaseOptions.Builder()
                    .setProjectId(LOCAL_FIREBASE_PROJECT_ID)
                    .setApplicationId(LOCAL_FIREBASE_APP_ID)
                    .setApiKey(LOCAL_FIREBASE_API_KEY)
                    .build();
        }
        FirebaseApp.initializeApp(this, options);
    }

    @Override
    protected AndroidInjector<ZSBaseApplication> applicationInjector() {
        return DaggerApplicationComponent.builder().setApplication(this).build();
    }

    public Picasso getSessionManager() {
        return sessionManager;
    }

    public Picasso getImageLoader() {
        return sessionManager;
    }

    /**
     * Builds the parameters that go with every analytics event from the launch deep link (empty
     * when there is none) and the real display size.
     */
    public void buildEventParams(String deepLink, Point size) {
        Bundle params = new Bundle();
        if (!TextUtils.isEmpty(deepLink)) {
            params.putString("deep_link", deepLink);
        }
        if (size != null) {
            params.putInt("screen_width", size.x);
            params.putInt("screen_height", size.y);
        }
        eventParamsBundle = params;
    }

    /** A copy of the app-wide event parameters, so callers may add their own. */
    public Bundle getEventParamsBundle() {
        return new Bundle(eventParamsBundle);
    }
}
