/*
 * Imports a VRML file into the world as bodies attached under a given parent. The file-level
 * import normalizes the path and loads a tree of transform groups with a texture loader, which is
 * cleared afterwards. It then passes the tree to the static import, which asks the user whether to
 * split it. Split mode walks the groups recursively, making one body per group, carrying the
 * combined transform down and gathering the bodies in a shared ImportState. Otherwise the whole
 * tree becomes the geometry of one body. Both modes register the new bodies in the parent's
 * environment and attach each to its parent with an identity-matrix joint.
 */
package com.belmeza.wb;

import com.belmeza.appkit.utils.AKFileChooserFilter;
import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.core.joints.WJoint;
import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.geometry.visual.ifs.WIFSData;
import com.belmeza.io.WFileDataSource;
import com.belmeza.loader.geom.WCachedTextureLoader;
import com.belmeza.loader.geom.ifs.VRMLLoader;
import com.belmeza.matrix.WHMatrix;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

public class ImportVrml implements ImportFilter {

  private AKFileChooserFilter fileFilter;

  public ImportVrml() {
    // canImport repeats this extension check and ignores case.
    fileFilter = new AKFileChooserFilter("VRML (*.wrl)", new String[] { ".wrl" });
  }

  @Override
  public AKFileChooserFilter getFileChooserFilter() {
    return fileFilter;
  }

  @Override
  public boolean canImport(File file) {
    String filename = file.getName();
    return filename.toLowerCase().endsWith(".wrl");
  }

  @Override
  public List<AWRS> doImport(File file, AWRS parent) {
    // FileUtil.toFileObject below expects a normalized file.
    file = FileUtil.normalizeFile(file);
    WCachedTextureLoader textureLoader = new WCachedTextureLoader();
    VRMLLoader loader = new VRMLLoader(textureLoader);
    VTransformGroup root = null;
    try {
      root = loader.loadRoot(new WFileDataSource(file));
    } catch (Exception ex) {
      // A load failure is only logged, so root stays null and the method returns null.
      Exceptions.printStackTrace(ex);
    }
    // The texture cache is cleared whether or not loading succeeded.
    textureLoader.clear();
    // The body name is the file name without its extension, so "room.wrl" gives "room".
    String name = FileUtil.toFileObject(file).getName();
    if (root != null)
      return doImport(root, name, parent);
    return null;
  }

  /**
   * Only YES in the dialog splits the tree; NO, cancel or closing the dialog imports it as one
   * body. The parent must be non-null because its environment is read.
   */
  public static List<AWRS> doImport(VTransformGroup vroot, String name, AWRS parent) {
    List<AWRS> items = new ArrayList<>();
    WEnvironment env = parent.getEnvironment();
    NotifyDescriptor.Confirmation d = new NotifyDescriptor.Confirmation(
        NbBundle.getMessage(ImportVrml.class, "LBL_Split"));
    Object res = DialogDisplayer.getDefault().notify(d);
    if (res == NotifyDescriptor.YES_OPTION) {
      // import with split
      ImportState istate = new ImportState(items, name, env);
      // A null matrix leaves the top group's own transform unchanged.
      importGroup(istate, parent, vroot, null); // no matrix
    } else {
      // without split
      AWRS body = new AWRS(name);
      WIFSData ifsdata = new WIFSData(vroot);
      body.setGeometricalBody(new WGeometricalBody(ifsdata));
      env.addObject(body);
      new WJoint(parent, body, new WHMatrix());
      items.add(body);
    }

    return items;
  }

  /**
   * Unnamed groups get the bundle label plus a counter shared across the whole import, so the
   * third unnamed group ends in "3". Names are prefixed with the file name and a dot, as in
   * "room.table".
   */
  private static void importGroup(ImportState istate, AWRS parent, VTransformGroup vgroup,
      WHMatrix hmat) {
    String groupName = vgroup.name;
    if (groupName == null) {
      groupName = NbBundle.getMessage(ImportVrml.class, "LBL_Noname") + (++istate.counter);
    }
    String name = istate.prefix.concat(".").concat(groupName);
    AWRS body = new AWRS(name);
    // hmat2 starts as the group's local transform. When a parent matrix is given, it is combined
    // with it by preMultiply and written back to the group, so the group's geometry carries the
    // full transform while its joint stays identity.
    final WHMatrix hmat2 = vgroup.transform.toHMatrix(null);
    if (hmat != null) {
      hmat2.preMultiply(hmat);
      vgroup.transform.fromHMatrix(hmat2);
    }
    istate.items.add(body);
    istate.environment.addObject(body);
    new WJoint(parent, body, new WHMatrix());
    if (vgroup.children != null) {
      // Children are imported first. The list is then cleared and set to null, so the group passed
      // to WIFSData holds only its own shapes.
      for (VTransformGroup vgroup2 : (List<VTransformGroup>) (List) vgroup.children) {
        importGroup(istate, body, vgroup2, hmat2);
      }
      vgroup.children.clear();
      vgroup.children = null;
    }
    // A group without shapes still becomes a body, but it has no geometry and only acts as a
    // parent of other bodies.
    if (vgroup.shapes != null) {
      WIFSData ifsdata = new WIFSData(vgroup);
      WGeometricalBody geombody = new WGeometricalBody(ifsdata);
      body.setGeometricalBody(geombody);
    }
  }

  static final class ImportState {

    private List<AWRS> items;
    private int counter;
    private String prefix;
    private WEnvironment environment;

    public ImportState(List<AWRS> items, String prefix, WEnvironment environment) {
      this.items = items;
      this.prefix = prefix;
      this.environment = environment;
    }
  }
}
