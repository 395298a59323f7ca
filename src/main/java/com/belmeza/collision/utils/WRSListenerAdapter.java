package com.belmeza.collision.utils;

import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.core.AWRS;
import com.belmeza.core.IWRSListener;
import com.belmeza.core.WFrame;
import com.belmeza.matrix.WHMatrix;

/**
 * Questa classe è utilizzata per aggiornare la geometria internamente ad una collision structure
 * in base al riferimento a cui si associa
 */
public class WRSListenerAdapter implements IWRSListener {

  private AWGeometry geometry;
  private WHMatrix hr;
  private final WHMatrix transform = new WHMatrix();

  /**
   * Applies the current absolute transform at once so the geometry is placed correctly before any
   * change event.
   */
  public WRSListenerAdapter(AWRS rs, AWGeometry geometry) {
    super();
    this.geometry = geometry;
    // inizializzo la trasformazione
    rs.getAbsoluteTransform(transform);
    geometry.transform(transform);
    // registro come listener
    rs.addRSListener(this);
  }

  /**
   * For a frame, the container is tracked and the frame matrix is kept as a fixed offset applied
   * after its transform.
   */
  public WRSListenerAdapter(WFrame frame, AWGeometry geometry) {
    super();
    this.geometry = geometry;
    this.hr = new WHMatrix(frame.getMatrix());
    AWRS container = frame.getContainer();
    // inizializzo la trasformazione
    container.getAbsoluteTransform(transform);
    // The frame offset is applied after the container transform, as on change events.
    transform.postMultiply(hr);
    geometry.transform(transform);
    // registro come listener
    container.addRSListener(this);
  }

  public void setHr(WHMatrix hr) {
    this.hr = hr;
  }

  /* (non-Javadoc)
   * @see com.belmeza.core.IWRSListener#absoluteTransformChanged(com.belmeza.core.AWRS)
   */
  @Override
  public void absoluteTransformChanged(AWRS rs) {
    if (geometry != null) {
      rs.getAbsoluteTransform(transform);
      if (hr != null) {
        // The frame offset goes on the right, so it is expressed in the container's coordinates.
        transform.postMultiply(hr);
      }
      geometry.transform(transform);
      // Marks the geometry so collision code knows its cached placement is stale.
      geometry.setMoved(true);
    }
  }

  /* (non-Javadoc)
   * @see com.belmeza.core.IWRSListener#referenceSystemRemoved(com.belmeza.core.AWRS)
   */
  @Override
  public void referenceSystemRemoved(AWRS rs) {
    rs.removeRSListener(this);
  }

}
