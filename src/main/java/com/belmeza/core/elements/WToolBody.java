package com.belmeza.core.elements;

import com.belmeza.core.AWRS;
import com.belmeza.core.WListenerList;
import com.belmeza.core.WRSType;
import com.belmeza.geometry.visual.IWGeometryData;

/**
 * Spezieller Body der mit einem Tooling in verbindung steht.
 *
 */
public class WToolBody extends WGeometricalBody
{

    /**
     * Tools start inactive; a clone copies the flag but not the tool listeners.
     */
    private boolean active;
    private WListenerList<IWToolListener> toolListeners = new WListenerList<IWToolListener>();


    public WToolBody(IWGeometryData data)
    {
        super(data);
        active = false;
    }

    protected WToolBody(WToolBody body) {
        super(body);
        this.active = body.active;
    }

    @Override
    public WRSType getType()
    {
        return WRSType.TOOL_BODY;
    }

    public void setActive(boolean active)
    {
        // Listeners fire even when the status is unchanged.
        this.active = active;

        for (IWToolListener listener : toolListeners.getListeners())
        {
            listener.activeStatusChanged(this, this.active);
        }
    }

    public boolean isActive()
    {
        return active;
    }

    public void addToolListener(IWToolListener l)
    {
        toolListeners.add(l);
    }

    public void removeToolListener(IWToolListener l)
    {
        toolListeners.remove(l);
    }

    /**
     * Kurzform um zu einem AWRS den zugehörigen WToolBody zu bekommen
     * wenn das Objekt null ist ist das Ergebnis null.
     * @param obj Datenobjekt
     * @return WToolBody oder null, wenn der Body kein Tool-Body ist
     */
    public static WToolBody getToolBody(AWRS obj)
    {
        if(obj != null)
        {
            WGeometricalBody body = obj.getGeometricalBody();
            // Checks getType instead of instanceof, so a subclass that overrides getType decides
            // the result. Throws a NullPointerException if the AWRS has no body.
            return body.getType()== WRSType.TOOL_BODY? (WToolBody) body : null;
        }
        return null;
    }

    @Override
    public WGeometricalBody clone() {
        return new WToolBody(this);
    }
}
