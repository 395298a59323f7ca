/*
 * Forwards log text, download progress and execution time to JavaScript functions on the host
 * page.
 */
package com.belmeza.animation.player.web;

import netscape.javascript.JSObject;

public class AnimationPageProxy {

    private JSObject page;

    /**
     * A null page turns every method into a no-op.
     */
    public AnimationPageProxy(JSObject page) {
        System.out.println("window page: " + page);
        this.page = page;
    }

    public void writeToPageLog(String text) {
        if (page != null) {
            page.call("log", text);
        }
    }

    public void notifyDownloadProgress(float progress) {
        if (page != null) {
            page.call("downloadProgress", progress);
        }
    }

    public void notifyExecutionTime(double time) {
        if (page != null) {
            page.call("executionProgress", time);
        }
    }
}
