/*
 * Stand-in for the Cocos2d-x engine's activity: it shows the view that onCreateView gives and runs
 * the tasks sent to the engine on a "GL" thread of its own. No renderer or script engine runs.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class Cocos2dxActivity extends Activity {
    private final ExecutorService glThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "GL");
            thread.setDaemon(true);
            return thread;
        }
    });
    private Cocos2dxGLSurfaceView glSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glSurfaceView = onCreateView();
        setContentView(glSurfaceView);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /**
     * The engine queues this to its GL view; here a daemon executor runs it.
     */
    public void runOnGLThread(Runnable runnable) {
        glThread.execute(runnable);
    }

    public void setKeepScreenOn(boolean value) {
        glSurfaceView.setKeepScreenOn(value);
    }
}
