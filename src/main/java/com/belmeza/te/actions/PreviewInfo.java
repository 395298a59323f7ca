/*
 * Holds a preview's HTML title and image; release drops both and flushes the image.
 */
package com.belmeza.te.actions;

import java.awt.Image;

class PreviewInfo {

    String title;
    Image image;

    void release() {
        title = null;
        if (image != null) {
            image.flush();
            image = null;
        }
    }
}
