package com.belmeza.core.elements;

import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.WListenerList;
import com.belmeza.core.WRSType;
import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.io.IWDataSource;
import com.belmeza.matrix.W3Vector;
import com.belmeza.units.WLengthUnit;
import com.belmeza.units.WUnitConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Basis Klasse für Objekte die geometrische Daten enthalten (im
 * Gegensatz zu z.B. pysikalischen Eigenschaften).
 *
 */
public class WGeometricalBody {

    protected boolean visible = true;
    protected boolean pickable = true;

    protected W3Vector visualScaleCenter = new W3Vector(0, 0, 0);
    protected WOverlayAppearance appearance = null;

    protected IWGeometryData geometryData;

    protected WListenerList<IWVisibilityListener> visibilityListeners = new WListenerList<IWVisibilityListener>();

    protected WListenerList<IWAppearanceListener> appearanceListeners = new WListenerList<IWAppearanceListener>();
    private float overlayTransparency = 0;
    private float visualScaleX = 1;
    private float visualScaleY = 1;
    private float visualScaleZ = 1;
    private WLengthUnit lengthUnit;
    private WShadingMode shadingMode = WShadingMode.DEFAULT;
    private AWRS refSys;
    private IWDataSource geometryDataSource;
    private String geometryType;
    private boolean assembly;
    protected List<IWGeometryListener> geometryListeners;

    /**
     * Copy constructor used by clone: geometry data and overlay appearance are duplicated, while
     * the data source, length unit and shading mode are shared by reference. Listeners and refSys
     * are not copied, so a clone starts unregistered and detached.
     */
    protected WGeometricalBody(WGeometricalBody body) {
        if (body.geometryData != null) {
            this.geometryData = body.geometryData.clone();
        }
        this.visible = body.visible;
        this.pickable = body.pickable;
        this.overlayTransparency = body.overlayTransparency;
        this.visualScaleX = body.visualScaleX;
        this.visualScaleY = body.visualScaleY;
        this.visualScaleZ = body.visualScaleZ;
        this.lengthUnit = body.lengthUnit;
        // Copies the values into this body's own vector, so the two bodies never share one center
        // instance.
        this.visualScaleCenter.setValues(body.visualScaleCenter);
        if(body.appearance != null) {
            this.appearance = new WOverlayAppearance(body.appearance);
        }
        this.shadingMode = body.shadingMode;
        this.geometryDataSource = body.geometryDataSource;
        this.geometryType = body.geometryType;
        this.assembly = body.assembly;
    }

    public WRSType getType() {
        return WRSType.BODY;
    }

    /**
     * Konstruktor mit Daten-Objekt
     *
     * @param geometryData Daten
     */
    public WGeometricalBody(IWGeometryData geometryData) {
        this.geometryData = geometryData;
    }


    /**
     * Setzt Daten Objekt.
     *
     * @param geometryData Daten
     */
    public void setGeometryData(IWGeometryData geometryData) {
        this.geometryData = geometryData;
    }

    /**
     * Daten Objekt.
     *
     * @return Daten Objekt
     */
    public IWGeometryData getGeometryData() {
        return geometryData;
    }

    /**
     * Setzt Sichtbarkeit.
     *
     * @param visible sichtbar
     */
    public void setVisible(boolean visible) {
        // Listeners fire on every call, even when the value did not change.
        this.visible = visible;

        for (IWVisibilityListener listener : visibilityListeners.getListeners()) {
            listener.visibilityChanged(WGeometricalBody.this);
        }
    }

    /**
     * Sichtbarkeit.
     *
     * @return sichtbar
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Setzt Pickbarkeit.
     *
     * @param pickable pickbar
     */
    public void setPickable(boolean pickable) {
        this.pickable = pickable;

        // Pickability reuses the visibility event; there is no separate pickable callback.
        for (IWVisibilityListener listener : visibilityListeners.getListeners()) {
            listener.visibilityChanged(WGeometricalBody.this);
        }
    }

    /**
     * Pickbarkeit.
     *
     * @return pickbar
     */
    public boolean isPickable() {
        return pickable;
    }

    /**
     * Setzt die visuelle Skalierung.
     *
     * @param scale Skalierung
     */
    public void setVisualScale(float scale) {
        visualScaleX = scale;
        visualScaleY = scale;
        visualScaleZ = scale;

        fireVisualScaleChanged();
    }

    /**
     * Setzt die visuelle Skalierung.
     *
     * @param x Skalierung in x-Richtung
     * @param y Skalierung in y-Richtung
     * @param z Skalierung in z-Richtung
     */
    public void setVisualScale(float x, float y, float z) {
        visualScaleX = x;
        visualScaleY = y;
        visualScaleZ = z;

        fireVisualScaleChanged();
    }

    /**
     * Setzt das Skalierungs-Zentrum.
     *
     * @param center Koordinaten des Skalierungs-Zentrums.
     */
    public void setVisualScaleCenter(W3Vector center) {
        // Values are copied, so later changes to the passed vector have no effect here. No
        // listener is notified.
        visualScaleCenter.setValues(center);
    }

    /**
     * Skalierungs-Zentrum.
     *
     * @return Koordinaten des Skalierungs-Zentrums
     */
    public W3Vector getVisualScaleCenter() {
        // Returns the live internal vector; changing it moves the center without any event.
        return visualScaleCenter;
    }

    /**
     * Setzt das Functional-Eyecandy-Aussehen.
     *
     * @param appearance {@link WAppearance}
     * @param overlay    Überlagerung
     */
    public void setOverlayAppearance(WAppearance appearance, float overlay) {
        // An overlay outside 0..1 falls back to 0.5, e.g. 1.2 gives 0.5 for all six overlay
        // factors.
        this.appearance = new WOverlayAppearance(appearance,
                (overlay < 0 || overlay > 1.0f) ? 0.5f : overlay);

        fireOverlayAppearanceChanged();
    }

    /**
     * Setzt das Functional-Eyecandy-Aussehen.
     *
     * @param appearance {@link WOverlayAppearance}
     */
    public void setOverlayAppearance(WOverlayAppearance appearance) {
        // Stored by reference, not copied; null works like useShapesAppearances.
        this.appearance = appearance;

        fireOverlayAppearanceChanged();
    }

    /**
     * Functional-Eyecandy-Aussehen.
     *
     * @return {@link WOverlayAppearance}
     */
    public WOverlayAppearance getOverlayAppearance() {
        return appearance;
    }

    /**
     * Verwendet das in den Shapes gesetzte Aussehen.
     */
    public void useShapesAppearances() {
        // Null means the shapes' own appearances are used.
        appearance = null;

        fireOverlayAppearanceChanged();
    }

    @SuppressWarnings("unused")
    public void addAppearanceListener(IWAppearanceListener l) {
        appearanceListeners.add(l);
    }

    @SuppressWarnings("unused")
    public void removeAppearanceListener(IWAppearanceListener l) {
        appearanceListeners.remove(l);
    }

    /**
     * Registriert einen Zustands-Listener.
     *
     * @param l {@link IWVisibilityListener}
     */
    public void addVisibilityListener(IWVisibilityListener l) {
        visibilityListeners.add(l);
    }

    /**
     * Hebt die Registrierung eines Zustands-Listeners auf,
     *
     * @param l {@link IWVisibilityListener}
     */
    public void removeVisibilityListener(IWVisibilityListener l) {
        visibilityListeners.remove(l);
    }

    /**
     * Gibt Skalierung in x-Richtung zurück.
     *
     * @return Skalierung
     */
    public float getVisualScaleX() {
        return visualScaleX;
    }

    /**
     * Gibt Skalierung in y-Richtung zurück.
     *
     * @return Skalierung
     */
    public float getVisualScaleY() {
        return visualScaleY;
    }

    /**
     * Gibt Skalierung in z-Richtung zurück.
     *
     * @return Skalierung
     */
    public float getVisualScaleZ() {
        return visualScaleZ;
    }

    protected void fireOverlayAppearanceChanged() {
        for (IWAppearanceListener listener : appearanceListeners.getListeners()) {
            listener.overlayAppearanceChanged(this);
        }
    }

    protected void fireVisualScaleChanged() {
        for (IWAppearanceListener listener : appearanceListeners.getListeners()) {
            listener.visualScaleChanged(this);
        }
    }

    protected void fireOverlayTransparencyChanged() {
        for (IWAppearanceListener listener : appearanceListeners.getListeners()) {
            listener.overlayTransparencyChanged(this);
        }
    }

    public float getOverlayTransparency() {
        return overlayTransparency;
    }

    public void setOverlayTransparency(float transparency) {
        // Clamped to 0..1, e.g. -0.3 gives 0 and 1.7 gives 1.
        if (transparency < 0) {
            transparency = 0;
        } else if (transparency > 1) {
            transparency = 1;
        }

        this.overlayTransparency = transparency;
        fireOverlayTransparencyChanged();
    }

    /**
     * Gibt die Begrenzungswerte des Körpers zurück.
     *
     * @return {@link WBounds} oder <b>null</b> wenn es keine Daten gibt
     */
    public WBounds getBounds() {
        // Returns a scaled copy so the geometry's own bounds are never changed. Null when there is
        // no data or the data has no bounds.
        if (geometryData != null) {
            final WBounds bounds = geometryData.getBounds();

            if (bounds != null) {
                final WBounds scaledBounds = new WBounds(bounds);
                scaledBounds.scale(getLengthUnitFactor());

                return scaledBounds;
            }
        }

        return null;
    }

    /**
     * Längeneinheit des Körpers.
     *
     * @return Längeneinheit des Körpers. Kann <b>null</b> sein.
     */
    public WLengthUnit getLengthUnit() {
        return lengthUnit;
    }

    /**
     * Setzt die Längeneinheit des Objekts.
     *
     * @param lengthUnit Neue Längeneinheit. Null ist erlaubt.
     */
    public void setLengthUnit(WLengthUnit lengthUnit) {
        this.lengthUnit = lengthUnit;
    }

    /**
     * Multiplikationsfaktor für Längenänderungen wegen einer Änderung
     * der Einheit der Umgebung.
     *
     * @return Multiplikationsfaktor
     */
    public double getLengthUnitFactor() {
        // Falls back to 1.0 when there is no reference system, no environment or no body unit, so
        // bounds stay in the body's own units.
        if (refSys != null) {
            final WEnvironment environment = refSys.getEnvironment();
            if (environment != null && lengthUnit != null) {

                return WUnitConverter.getConversionFactor(lengthUnit,
                        environment.getUnitSystem().lengthUnit);
            }
        }

        return 1.0;
    }

    public WShadingMode getShadingMode() {
        return shadingMode;
    }

    public void setShadingMode(WShadingMode shadingMode) {
        this.shadingMode = shadingMode;
        for (IWAppearanceListener appearanceListener : appearanceListeners.getListeners()) {
            appearanceListener.shadingModeChanged(this);
        }
    }

    /**
     * Gibt das umgebende Referenz-System zurück, kann aber auch null sein!
     *
     * @return {@link AWRS}
     */
    public AWRS getRefSys() {
        return refSys;
    }

    /**
     * Setzt das umgebende Referenz-System.
     *
     * @param refSys Referenz-System
     */
    public void setRefSys(AWRS refSys) {
        this.refSys = refSys;
    }

    /**
     * Gibt Datensource zurück.
     *
     * @return {@link IWDataSource}
     */
    public IWDataSource getGeometryDataSource() {
        return this.geometryDataSource;
    }

    /**
     * Setzt die {@link IWDataSource Datenquelle}.
     *
     * @param geometryDataSource Datenquelle
     */
    public void setGeometryDataSource(IWDataSource geometryDataSource) {
        this.geometryDataSource = geometryDataSource;
    }

    /**
     * Gibt den Typ des Geometry-Objekt zurück.
     *
     * @return Typ des Objekt
     */
    public String getGeometryType() {
        return geometryType;
    }

    /**
     * Setzt den Typ des Objekt.
     *
     * @param geometryType Typ des Objekt
     */
    public void setGeometryType(String geometryType) {
        this.geometryType = geometryType;
    }

    /**
     * After dispose the listener lists are null, so any later setter that fires events throws a
     * NullPointerException.
     */
    public void dispose() {
        if (geometryData != null) {
            geometryData.dispose();
            geometryData = null;
        }

        appearance = null;

        visibilityListeners.dispose();
        visibilityListeners = null;

        appearanceListeners.dispose();
        appearanceListeners = null;

        geometryDataSource = null;
    }


    /**
     * Kurzform um zu einem AWRS den zugehörigen WGeometricalBody zu bekommen
     * wenn das Objekt null ist ist das Ergebnis null.
     *
     * @param obj Datenobjekt
     * @return WGeometricalBody
     */
    public static WGeometricalBody getBody(AWRS obj) {
        return obj != null ? obj.getGeometricalBody() : null;
    }

    @Deprecated
    public Object getUserData() {
        // Throws a NullPointerException when no reference system is set.
        return refSys.getUserData();
    }

    @Deprecated
    public void setUserData(Object userData) {
        this.refSys.setUserData(userData);
    }

    public boolean isAssembly() {
        return assembly;
    }

    public void setAssembly(boolean assembly) {
        this.assembly = assembly;
    }

    public void addGeometryListener(final IWGeometryListener listener) {
        // Created lazily; the body has no geometry listeners until the first one is added.
        if (this.geometryListeners == null) {
            this.geometryListeners = new ArrayList<>();
        }
        this.geometryListeners.add(listener);
    }

    public void removeGeometryListener(final IWGeometryListener listener) {
        if (this.geometryListeners != null) {
            this.geometryListeners.remove(listener);
        }
    }

    public void notifyGeometryChanged() {
        if (this.geometryListeners != null) {
            // Iterates the live list, so adding or removing a listener from inside a callback
            // throws a ConcurrentModificationException.
            for (IWGeometryListener geometryListener : this.geometryListeners) {
                geometryListener.geometryChanged(this);
            }
        }
    }

    @Override
    public WGeometricalBody clone() {
        return new WGeometricalBody(this);
    }
}
