package com.belmeza.appkit.picking;

import com.belmeza.appkit.tools.VisualBV;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.render.graphics.GObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclass of {@link AKSelection} to keep information of multiple face sets selected.
 */
public class AKIFSSelection extends AKSelection<List<VIndexedFaceSet>> {

  /** List of selected IFSs */
  private List<Item> items = new ArrayList<Item>();
  
  /**
   * Total vertices of all items, recomputed in full on each build.
   */
  private int vertexCount;

  /**
   * Bounds of all items in world space, also used as the selection's drawn object.
   */
  private VisualBV visualBounds = new VisualBV();

  
  
  /**
   * Constructor, instances are created through {@link #build}
   */
  private AKIFSSelection() {
  }

  @Override
  public void dispose() {
    items.clear();
  }

  @Override
  protected GObject createGObject() {
    return visualBounds.getGObject();
  }
  
  /**
   * @return The number of IFS objects inside
   */
  public int size() {
    return items.size();
  }
  
  /**
   * @return The number of total vertices
   */
  public int getVertexCount() {
    return vertexCount;
  }

  /**
   * @return  Return the list of selected items
   */
  public List<Item> getItems() {
    // Returns the live list; changes affect this selection.
    return items;
  }

  /**
   * Class grouping information
   */
  public static class Item {
    /** The body owner of the ifs */
    public WGeometricalBody body;
    /** The ifs selected */
    public VIndexedFaceSet ifs;
    
    /**
     * Constructor
     * 
     * @param body   The body owner of the ifs
     * @param ifs   The ifs selected
     */
    public Item(WGeometricalBody body, VIndexedFaceSet ifs) {
      this.body = body;
      this.ifs = ifs;
    }
  }
  
  /**
   * If an ifs is already selected then it removed tha object to the list otherwise it's added.
   * If the list is empty then null is returned.
   * 
   * @param olditems  The previous selection to build the selection from (may be null)
   * @param body      The object owner
   * @param ifs       The added/removed ifs object
   * @return          Return null if the resulting list is empty or an initialized object
   */
  public static AKIFSSelection build(AKIFSSelection olditems, WGeometricalBody body, VIndexedFaceSet ifs) {
    // Always a new selection, so the old one stays unchanged and can still be used.
    AKIFSSelection items = new AKIFSSelection();
    if (olditems != null) {
      items.items.addAll(olditems.items);
      items.vertexCount = olditems.vertexCount;
    }
    int idx = -1;
    int size = items.items.size();
    
    for (int i = 0; i < size; i++) {
      // Matching by identity of the face set, not by body; the same face set toggles off.
      if (items.items.get(i).ifs == ifs) {
        idx = i;
        break;
      }
    }
    if (idx != -1) {
      items.items.remove(idx);
    } 
    else {
      items.items.add(new Item(body, ifs));
    }
    
    // Removing the last face set gives no selection instead of an empty one.
    if (items.items.isEmpty()) {
      return null;
    }

    items.vertexCount = 0;
    items.visualBounds.reset();
    
    // Reused per item; each getAbsoluteTransform call overwrites it before scaling.
    WHMatrix bodyTransform = new WHMatrix();
    WHMatrix scaleTransform = new WHMatrix();
    for (Item item : items.items) {
      item.body.getRefSys().getAbsoluteTransform(bodyTransform);
      // Off-diagonal entries stay identity, so this is a uniform scale by the body's length unit.
      scaleTransform.m00 = scaleTransform.m11 = scaleTransform.m22 = item.body.getLengthUnitFactor();
      // Order is body transform, then unit scale, then the face set's own transform.
      bodyTransform.postMultiply(scaleTransform);
      bodyTransform.postMultiply(item.ifs.transform);
      items.visualBounds.add(item.ifs.bounds, bodyTransform);
      items.vertexCount += item.ifs.getTotalVertCount();
    }
    items.visualBounds.update();
    return items;
  }

}
