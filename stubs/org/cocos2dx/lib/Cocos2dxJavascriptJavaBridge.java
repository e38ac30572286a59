/*
 * Stand-in for the Cocos2d-x script bridge: no script engine runs here, so each script the Java
 * side evaluates is queued, in order, for the launcher that plays the game's side to read.
 */
package org.cocos2dx.lib;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Cocos2dxJavascriptJavaBridge {
    public static final BlockingQueue<String> scripts = new LinkedBlockingQueue<String>();

    public static int evalString(String script) {
        scripts.add(script);
        return 1;
    }
}
