package com.belmeza.geometry.parametric;

import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.geometry.visual.WAppearance;

/**
 * <p>
 * Geometry data made of an {@linkplain IWParametric} and its {@link WAppearance};
 * bounds are computed on first request.
 *
 */
public class WParametricData implements IWGeometryData {

	public WAppearance appearance;

	/**
	 * Cached once; later changes to the parametric object do not refresh it.
	 */
	private WBounds bounds;

	public IWParametric parametric;

	public WParametricData(IWParametric parametric, WAppearance appearance) {
		this.parametric = parametric;
		this.appearance = appearance;
	}

	@Override
	public WBounds getBounds() {
		if (bounds == null) bounds = parametric.createBounds();
		return bounds;
	}

	@Override
	public IWGeometryData clone() {
		// Deep copy: both the shape and the appearance are cloned. A null appearance throws here.
		return new WParametricData(parametric.clone(), appearance.clone());
	}

	@Override
	public void dispose() {
		// After this, getBounds throws unless the bounds were already cached.
		appearance = null;
		parametric = null;
	}
}
