/*
 * Creates a WSmoothNormalBuilder when the smooth flag is set and a WFlatNormalBuilder otherwise;
 * the flag starts false and only affects builders created afterwards.
 */
package com.belmeza.geometry.util;

public class WNormalBuilderFactory
{
    private boolean smooth = false;

    public WNormalBuilderFactory() {}

    public IWNormalBuilder createNormalBuilder()
    {
        if(smooth)
        {
            return new WSmoothNormalBuilder();
        }

        return new WFlatNormalBuilder();
    }

    public void setSmooth(boolean smooth)
    {
        this.smooth = smooth;
    }

    public boolean isSmooth()
    {
        return this.smooth;
    }
}
