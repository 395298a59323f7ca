package com.belmeza.appkit.cookies;

/**
 * Cookie for objects that can produce a screenshot.
 *
 */
public
interface ScreenshotCookie {
    
    /**
     * Production of screenshot.
     */
    
    void takeScreenshot();
    
}
