package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * Hub for SDKs that need the activity's lifecycle. It keeps the context and the GL view; no SDK of
 * this project needs the lifecycle calls forwarded, so they end here.
 */
public class SDKWrapper {
    /**
     * Created eagerly and final, so every caller shares one instance from class load.
     */
    private static final SDKWrapper INSTANCE = new SDKWrapper();
    private Context context;
    private GLSurfaceView glSurfaceView;

    public static SDKWrapper getInstance() {
        return INSTANCE;
    }

    /**
     * Sets only the context; the GL view comes with setGLSurfaceView.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Replaces the context given to init with this one.
     */
    public void setGLSurfaceView(GLSurfaceView view, Context context) {
        this.glSurfaceView = view;
        this.context = context;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
