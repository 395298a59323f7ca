/*
 * Wraps another resource handler and memoizes the structures it returns, keyed by reference id.
 * After an id first resolves to a non-null structure, later requests are served from the map.
 */
package com.belmeza.collision.utils;

import com.belmeza.collision.IWResourceHandler;
import com.belmeza.collision.WCollisionStructure;

import java.util.HashMap;
import java.util.Map;

public class WCachedResource implements IWResourceHandler {

  private final IWResourceHandler resource;
  private Map<String, WCollisionStructure> cache = new HashMap<String, WCollisionStructure>();

  public WCachedResource(IWResourceHandler resource) {
    super();
    this.resource = resource;
  }

  /* (non-Javadoc)
   * @see com.belmeza.collision.IWResourceHandler#getResource(java.lang.String)
   */
  @Override
  public WCollisionStructure getResource(String referenceId) {
    WCollisionStructure result = cache.get(referenceId);
    if (result == null) {
      result = resource.getResource(referenceId);
      // Null results are not stored, so an id that cannot be resolved is passed to the wrapped
      // handler again on every call.
      if (result != null) {
        cache.put(referenceId, result);
      }
    }
    return result;
  }

}
