/*
 * Holds the state of one open world: the root body, the environment, the viewer, the selection
 * manager, a lazily created node tree, the tool set and an optional saved camera pose. The
 * constructor adds nine tools that all share the selection manager and activates the first one.
 * Static helpers load and save models through the XML loader and a writer manager. Others build
 * unique dash-numbered ids by checking against the ids of the environment's objects. display, fit
 * and updateBV each refresh the environment's transforms before they pass anything to the viewer.
 */
package com.belmeza.wb;

import com.belmeza.appkit.api.AKDocument;
import com.belmeza.appkit.picking.AKSelectionManager;
import com.belmeza.appkit.tools.CameraTool;
import com.belmeza.appkit.tools.DirectionSelectTool;
import com.belmeza.appkit.tools.IFSSelectTool;
import com.belmeza.appkit.tools.MeasureTool;
import com.belmeza.appkit.tools.MoveObject;
import com.belmeza.appkit.tools.MoveReference;
import com.belmeza.appkit.tools.NormalSelectTool;
import com.belmeza.appkit.tools.ObjectSelectTool;
import com.belmeza.appkit.tools.PointSelectTool;
import com.belmeza.appkit.tools.ToolsManager;
import com.belmeza.appkit.utils.AKProgressDialog;
import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.WFrame;
import com.belmeza.io.IWDataSource;
import com.belmeza.io.WFileDataSource;
import com.belmeza.units.AWUnitSystem;
import com.belmeza.viewer.WCameraInfo;
import com.belmeza.viewer.WViewer;
import com.belmeza.wb.io.WriterManager;
import com.belmeza.wb.io.XMLLoader;
import com.belmeza.wb.io.vrml.IFSDataWriterFactory;
import com.belmeza.wb.io.xml.XmlWriter;
import com.belmeza.wb.nodes.RSNode;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.openide.filesystems.FileObject;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;

public class WorldDocument extends AKDocument implements AKSelectionManager.Provider, ToolsManager.Provider {

  private AWRS root;

  private WEnvironment environment;

  private WViewer viewer;

  private AKSelectionManager selectionManager;

  private RSNode nodeDelegate;

  private WCameraInfo cameraInfo;

  private ToolsManager toolsManager;

  public WorldDocument(WEnvironment environment, WViewer viewer) {
    root = new AWRS();
    toolsManager = new ToolsManager();
    this.environment = environment;
    this.viewer = viewer;
    // The selection manager is built from the inherited lookup and the viewer, and it must exist
    // before the tools because each tool receives it.
    selectionManager = new AKSelectionManager(lookup, viewer);
    // initialize tools
    toolsManager.add(new CameraTool(selectionManager));
    toolsManager.add(new ObjectSelectTool(selectionManager));
    toolsManager.add(new PointSelectTool(selectionManager));
    toolsManager.add(new NormalSelectTool(selectionManager));
    toolsManager.add(new DirectionSelectTool(selectionManager));
    toolsManager.add(new IFSSelectTool(selectionManager));
    toolsManager.add(new MoveObject(selectionManager));
    toolsManager.add(new MoveReference(selectionManager));
    toolsManager.add(new MeasureTool(selectionManager));
    // END tools
    selectionManager.setActiveTool(toolsManager.getTool(0));
  }

  public WEnvironment getEnvironment() {
    return environment;
  }

  public WViewer getViewer() {
    return viewer;
  }

  public Node getNodeDelegate() {
    // The node tree is created on first request, and setRoot later points it at a new root.
    if (nodeDelegate == null) {
      nodeDelegate = new RSNode(this, root);
    }
    return nodeDelegate;
  }

  public void display() {
    environment.updateTransforms();
    viewer.display();
  }

  /**
   * An id is returned unchanged when it is non-empty and not yet in ids. Otherwise a numeric
   * suffix after the last dash becomes the start count. With ids {Room-2, Room-3} and id "Room-2",
   * the base is "Room" and tries go Room-2 and Room-3 (both taken), then Room-4. A null or empty
   * id becomes "-1", or the next free number.
   */
  public static String getUniqueId(Set<String> ids, String id) {
    if (id == null || id.isEmpty() || ids.contains(id)) {
      int c = 1;
      // autogenerate id
      String lid = id == null ? "" : id;
      int idx = lid.lastIndexOf("-");
      // The dash must be neither first nor last, so base and suffix are both non-empty. "-5" keeps
      // the whole string as its base and yields "-5-1".
      if (idx != -1 && idx != 0 && idx != (lid.length() - 1)) {
        String sncr = lid.substring(idx + 1);
        try {
          c = Integer.parseInt(sncr);
          // A non-numeric suffix such as "Room-A" skips this step, so the full id stays the base
          // and the result is "Room-A-1".
          lid = id.substring(0, idx);
        } catch (Exception ex) {
          // do nothing. lid = id
        }
      }
      String nid;
      for (;;) {
        nid = lid + "-" + (c++);
        if (!ids.contains(nid)) {
          id = nid;
          break;
        } else if (c == Integer.MAX_VALUE) {
          id = null;
          break;
        }
      }
    }
    return id;
  }

  /**
   * The ignored object is skipped, so its current id does not count as taken when it is checked
   * again.
   */
  public Set<String> createIdList(AWRS ignored) {
    Set<String> ids = new HashSet<String>();
    for (AWRS obj : environment.getObjects()) {
      String id = obj.getId();
      if (id != null) {
        if (obj == ignored)
          continue;
        ids.add(id);
      }
    }
    return ids;
  }

  /**
   * Creates an unique ID for the geometrical body. ID are dash separated numbers. e.g.
   * Room-1,Room-2.
   * 
   * @param id the new ID
   * @param ignored ignored AWRS
   * @return the new unique ID
   */
  public String getUniqueId(String id, AWRS ignored) {
    return getUniqueId(createIdList(ignored), id);
  }

  public void fit() {
    environment.updateTransforms();
    viewer.fit(environment.getBoundingVolume());
    viewer.display();
  }

  public void setRoot(AWRS root) {
    // A null root id is replaced by an empty string.
    if (root.getId() == null) {
      root.setId("");
    }
    this.root = root;
    if (nodeDelegate != null) {
      nodeDelegate.setAWRS(root);
    }
  }

  public AWRS getRoot() {
    return root;
  }

  public AKSelectionManager getSelectionManager() {
    return selectionManager;
  }

  public ToolsManager getToolsManager() {
    return toolsManager;
  }

  @Override
  public void dispose() {
    selectionManager.dispose();
    super.dispose();
  }

  public void save(FileObject fo, AKProgressDialog dialog) throws Exception {
    // Saving from the document always writes geometry in binary mode.
    saveModel(fo, root, dialog, true);
  }

  public Node findNode(AWRS awrs) {
    return ((RSNode) getNodeDelegate()).find(awrs);
  }

  public Node findNode(WFrame frame) {
    return ((RSNode) getNodeDelegate()).find(frame);
  }

  /**
   * Returns null when the file is missing or loading throws; the exception is logged.
   */
  public static AWRS load(File datfile, AWUnitSystem usystem, AKProgressDialog dialog) {
    if (datfile == null || !datfile.exists())
      return null;
    AWRS root = null;
    try {
      root = XMLLoader.load(new WFileDataSource(datfile), usystem, dialog);
    } catch (Exception ex) {
      Exceptions.printStackTrace(ex);
    }
    return root;
  }

  public static AWRS loadModel(IWDataSource ds, AWUnitSystem usystem, AKProgressDialog dialog) {
    // A missing source gives null; unlike load, this method does not catch exceptions.
    if (ds.exists()) {
      return XMLLoader.load(ds, usystem, dialog);
    }
    return null;
  }

  public static void saveModel(FileObject fo, AWRS root, AKProgressDialog dialog, boolean binary)
      throws Exception {
    WriterManager wm = new WriterManager("model");
    // The XML writer registers its task on the writer manager, and write then sends all output to
    // fo while reporting progress.
    XmlWriter.createTask(root, wm, new IFSDataWriterFactory(binary));
    wm.write(fo, dialog);
  }

  public void saveCamera() {
    // One WCameraInfo is created and reused, and restoreCamera does nothing until saveCamera has
    // run once.
    if (cameraInfo == null) {
      cameraInfo = new WCameraInfo();
    }
    viewer.getCameraManager().getCamera().getModelViewMatrixAsLookAt(cameraInfo);
  }

  public void restoreCamera() {
    if (cameraInfo != null) {
      viewer.getCameraManager().getCamera().setModelViewMatrixAsLookAt(cameraInfo);
    }
  }

  /**
   * Unlike fit, this only hands the new bounding volume to the viewer, without fitting or
   * redisplaying.
   */
  public void updateBV() {
    environment.updateTransforms();
    viewer.setBoundingVolume(environment.getBoundingVolume());
  }
}
