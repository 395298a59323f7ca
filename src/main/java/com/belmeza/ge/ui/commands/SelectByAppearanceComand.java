/*
 * Selects every node under the root whose shapes use the appearance currently held by the
 * AppearanceSelector tool. It clears the selection, walks the tree depth first adding each match,
 * then fires one selection-changed event for the whole batch. The command is enabled only when the
 * status is true and the tool holds an appearance.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.domain.tools.AppearanceSelector;

import java.util.List;

public class SelectByAppearanceComand extends AbstractCommand {
  public SelectByAppearanceComand() {
    super("selectByAppearanceComand");
    AppState.statusMask = 3;
  }
  
  public void doExecuteCommand() {
    EnvironmentManager environmentManager = context.environmentManager;
    SelectionManager selectionManager = environmentManager.selectionManager;
    AppearanceSelector appearanceSelector = context.toolManager.getTool(AppearanceSelector.class);
    WAppearance appearance = appearanceSelector.getAppearance();
    // When the tool holds no appearance, the existing selection stays as it is.
    if (appearance != null) {
      GeometryNode rootNode = environmentManager.getRootElement();
      selectionManager.clearSelection();
      selectNodesWithAppearance(rootNode, appearance, selectionManager);
      selectionManager.fireSelectionChanged();
    }
  }

  public void onStatusChanged(boolean appStatus) {
    EnvironmentManager environmentManager = context.environmentManager;
    AppearanceSelector appearanceSelector = context.toolManager.getTool(AppearanceSelector.class);
    WAppearance appearance = appearanceSelector.getAppearance();
    setEnabled(appStatus & (appearance != null));
  }
  
  /**
   * A node is added when at least one of its shapes has an appearance equal to the target. Its
   * children are searched whether or not it matched. Each shape is cast to VIndexedFaceSet.
   */
  private void selectNodesWithAppearance(GeometryNode node, WAppearance appearance, SelectionManager selectionManager) {
    boolean ok = false;
    List shapes = node.getShapes();
    for (int i=0, count=shapes.size(); i<count; i++) {
      VIndexedFaceSet shape = (VIndexedFaceSet)shapes.get(i);
      if (shape.appearance.equals(appearance)) {
        ok = true;
        break;
      }
    }
    
    if (ok) {
      selectionManager.addSelection(node);
    }
    // Null children end the recursion at this node.
    if (node.getChildren() != null) {
      for (GeometryNode child : node.getChildren()) {
        selectNodesWithAppearance(child, appearance, selectionManager);
      }
    }
  }
}
