/*
 * Callback run by WLContext.notifyLoadingFinished with the finishing context.
 */
package com.belmeza.xml.common;

public interface IWContextListener {

    void loadingFinished(WLContext context);

}
