/*
 * Smooths the surfaces of the selected nodes with a crease angle chosen in a dialog, by executing
 * a SmoothSurfacesAction through the ActionsManager. It first checks that the selected nodes carry
 * geometry, and if they do not, it shows an information message instead. The dialog is created on
 * first use and reused after that. The command is enabled when the status is true and something is
 * selected.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.commands.actions.ActionsManager;
import com.belmeza.ge.ui.commands.actions.SmoothSurfacesAction;
import com.belmeza.ge.ui.support.CreaseAngleDialog;

import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

public class SmoothSurfacesCommand extends AbstractCommand {
  private CreaseAngleDialog creaseAngleDialog;

  public SmoothSurfacesCommand() {
    super("smoothSurfacesCommand");
    AppState.statusMask = 3;
  }

  public void doExecuteCommand() {
    EnvironmentManager environmentManager = context.environmentManager;
    SelectionManager selectionManager = environmentManager.selectionManager;
    if (selectionManager.getSelectionCount() > 0) {
      GeometryNode[] selectedNodes = selectionManager.getSelection();
      List<GeometryNode> list = Arrays.asList(selectedNodes);

      // Adds up the lengths of each shape's vertices arrays. Only whether the total is zero
      // matters: two shapes with lengths 0 and 12 give 12, so smoothing goes ahead.
      int faceCount = 0; 
      for (int i=0, count=list.size(); i<count; i++) {
        GeometryNode node = list.get(i);
        List shapes = node.getShapes();
        for (int si=0, sicount=shapes.size(); si<sicount; si++) {
          VIndexedFaceSet shape = (VIndexedFaceSet)shapes.get(si);
          faceCount += shape.vertices.length; 
        }
      }
      if (faceCount > 0) {
      
        if (creaseAngleDialog == null) {
          creaseAngleDialog = new CreaseAngleDialog(context, "Crease Angle Tuner");
        }
  
        // pack runs before every showing, so the dialog is sized again each time.
        creaseAngleDialog.pack();
        creaseAngleDialog.setVisible(true);
  
        // The angle is read after setVisible returns and is passed to the action unchanged.
        float creaseAngle = creaseAngleDialog.getCreaseAngle();
  
        SmoothSurfacesAction smoothSurfacesAction = new SmoothSurfacesAction(list, creaseAngle);
  
        ActionsManager am = context.actionsManager;
        am.executeAction(smoothSurfacesAction);
      } else {
        JOptionPane.showMessageDialog(context.window, "No smooth done because no geometry data found", "Face Smoother", JOptionPane.INFORMATION_MESSAGE);
      }
    }
  }

  public void onStatusChanged(boolean appStatus) {
    EnvironmentManager environmentManager = context.environmentManager;
    SelectionManager selectionManager = environmentManager.selectionManager;
    setEnabled(appStatus && selectionManager.getSelectionCount() > 0);
  }
}
