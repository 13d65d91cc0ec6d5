/*
 * Creates the app-wide settings object once, when the process starts, and hands out the running
 * Application. The static getters return the instance stored in onCreate, so they return null if
 * called before it has run.
 */
package com.star.video.vlogstar.editor;

import android.app.Application;
import android.content.Context;

/** The application: holds the app-wide user flags and hands out the application context. */
public class VlogStarApp extends Application {
    private static VlogStarApp instance;
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before appComponent is built, so code that runs during AppComponent's constructor
        // could already reach the instance.
        instance = this;
        appComponent = new AppComponent(this);
    }

    public static VlogStarApp getInstance() {
        return instance;
    }

    public static VlogStarApp getInstance(Context context) {
        // Works only when the app's Application is this class; any other type makes the cast
        // throw.
        return (VlogStarApp) context.getApplicationContext();
    }

    public static VlogStarApp get(Context context) {
        return getInstance(context);
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public AppComponent getComponent() {
        return appComponent;
    }
}
