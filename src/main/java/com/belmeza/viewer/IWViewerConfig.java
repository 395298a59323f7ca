/*
 * Read-only viewer settings: buffer, transparency and antialiasing modes, plus display-list,
 * vertical-sync and refresh-rate switches.
 */
package com.belmeza.viewer;

public interface IWViewerConfig {

    public enum BufferType {AUTO, NONE, VA, VBO};
    public enum TransparencyType {DEFAULT, FAST, SCREENDOOR};
    public enum AALevelType {NONE, X2, X4};
    
    public BufferType getBufferType();
    public TransparencyType getTransparencyType();
    public AALevelType getAALevelType();
    
    /**
     * WViewFactory treats 0 as no multisampling and uses any other value as the sample count.
     */
    public int getAALevel();
    
    public boolean isDisplayListsEnabled();

    public boolean isVSyncEnabled();
    
    public int getRefreshRate();
    
}
