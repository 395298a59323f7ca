/*
 * Walks a model's XML tree to build a descriptor of its files: sizes, per-tag counts, referenced
 * geometries and nested includes. read creates a descriptor for the top source, and loadModel
 * parses it with a loader shared by all readers; parseTag then dispatches on the tag's class and
 * recurses through children. Includes load into their own descriptors, which are attached to the
 * parent after loading. The set of sources currently loading stops include cycles, and errors go
 * to the reader's statistics rather than being thrown.
 */
package com.belmeza.xml.standard.utils;

import com.belmeza.binding.xml.XAssembly;
import com.belmeza.binding.xml.XBody;
import com.belmeza.binding.xml.XChildrenList;
import com.belmeza.binding.xml.XGeometry;
import com.belmeza.binding.xml.XGroup;
import com.belmeza.binding.xml.XIdReferenceable;
import com.belmeza.binding.xml.XInclude;
import com.belmeza.io.IWDataSource;
import com.belmeza.io.WZipDataSource;
import com.belmeza.stats.GeometryDescriptor;
import com.belmeza.stats.ModelDescriptor;
import com.belmeza.stats.WResult;
import com.belmeza.stats.WStatistics;
import com.belmeza.xml.common.WGeometryLoader;
import com.belmeza.xml.common.WLSimdataLoader;
import com.belmeza.xml.common.WLoadingCode;
import com.belmeza.xml.common.WLoadingMessage;
import com.belmeza.xml.standard.WStandardDriver;

import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBElement;

public class WXMLModelReader {

  /**
   * Accumulates errors and load logs across every read made with this reader instance.
   */
  private WStatistics<IWDataSource, WLoadingMessage> statistics = new WStatistics<>();

  /**
   * Sources of the models currently being loaded along the active include chain.
   */
  private final Set<String> loadingSources = new HashSet<>();

  /**
   * Built once at class initialisation from the standard XSD location and binding package, and
   * shared by every reader.
   */
  private static WLSimdataLoader simdataLoader;

  static {
    URL location = WStandardDriver.getStandardXsdLocation();
    simdataLoader = new WLSimdataLoader(WStandardDriver.getStandardBindPackage(), location);
  }

  public WStatistics getStatistics() {
    return statistics;
  }

  /**
   * The top descriptor's path is the source's string form, whereas includes use the path written
   * in the file.
   */
  public ModelDescriptor<String, IWDataSource> read(IWDataSource simData) {
    if (simData == null) {
      return null;
    }
    ModelDescriptor<String, IWDataSource> model = createDescriptor(simData.toString(), simData);
    loadModel(model);
    return model;
  }

  /**
   * Includes load recursively; an include of a source that is still loading is skipped.
   */
  private void loadInclude(ModelDescriptor<String, IWDataSource> parentModel, String includePath) {
    IWDataSource includeSource = WStandardUtils.createDataSource(
      parentModel.getAbsolutePath(),
      includePath);
    if (includeSource != null) {
      // Skips a source already on the active chain, so A including B including A stops at the
      // second A; a file included twice in sequence is still loaded each time, because keys are
      // removed after loading.
      if (loadingSources.contains(includeSource.toString())) {
        return;
      }
      ModelDescriptor<String, IWDataSource> includeModel = createDescriptor(includePath, includeSource);
      loadModel(includeModel);
      parentModel.addInclude(includeModel);
    } else {
      statistics.storeError(
        parentModel.getAbsolutePath(),
        new WLoadingMessage(WLoadingCode.INVALID_XML_SOURCE, includePath));
    }
  }

  private ModelDescriptor<String, IWDataSource> createDescriptor(String path, IWDataSource ds) {
    ModelDescriptor<String, IWDataSource> model = new ModelDescriptor<>();
    model.setPath(path);
    model.setAbsolutePath(ds);
    model.setSize(ds.getSize());
    // Compressed size is recorded only for zip-backed sources.
    if (ds instanceof WZipDataSource) {
      model.setCompressedSize(((WZipDataSource) ds).getCompressedSize());
    }
    return model;
  }

  private void loadModel(ModelDescriptor<String, IWDataSource> item) {
    String key = item.getAbsolutePath().toString();
    // The key is added before parsing and removed in finally, so an exception during load does not
    // leave a source marked as loading and block later includes of it.
    loadingSources.add(key);
    try {
      WResult<JAXBElement, IWDataSource, WLoadingMessage> result = simdataLoader.loadSimulationData(item.getAbsolutePath());
      // Loader log data is stored only when no root element came back.
      if (result.object == null) {
        statistics.store(result.logData);
      }
      JAXBElement xroot = result.object;
      if (xroot != null) {
        parseTag(item, xroot.getValue());
      }
    } finally {
      loadingSources.remove(key);
    }
  }

  private void parseTag(ModelDescriptor<String, IWDataSource> item, Object xitem) {
    // The counter is incremented before dispatch, so unrecognised tags are counted under
    // UNRECOGNIZED even though the switch ignores them.
    ItemType type = ItemType.fromClass(xitem.getClass());
    item.incrementCounter(type.toString());

    switch (type) {
      case ASSEMBLY:
        parseXAssembly(item, (XAssembly) xitem);
        break;
      case BODY:
        parseXBody(item, (XBody) xitem);
        break;
      case INCLUDE:
        parseXInclude(item, (XInclude) xitem);
        break;
      case GROUP:
        parseXGroup(item, (XGroup) xitem);
        break;
    }
  }

  private void parseXAssembly(ModelDescriptor<String, IWDataSource> item, XAssembly xassembly) {
    // Reads the assembly's single geometry before descending into its children.
    parseXGeometry(item, xassembly.getGeometry().getGeometryUri(), xassembly.getGeometry().getType());
    parseChildren(item, xassembly.getChildren());
  }

  private void parseXBody(ModelDescriptor<String, IWDataSource> item, XBody xbody) {
    // A single geometry takes precedence; the geometry list is read only when no single geometry
    // is set.
    if (xbody.isSetGeometry()) {
      XGeometry xgeometry = xbody.getGeometry();
      parseXGeometry(item, xgeometry.getGeometryUri(), xgeometry.getType());
    } else if (xbody.isSetGeometries()) {
      List<XGeometry> xgeometries = xbody.getGeometries().getGeometryArray();
      for (XGeometry xgeometry : xgeometries) {
        parseXGeometry(item, xgeometry.getGeometryUri(), xgeometry.getType());
      }
    }
    parseChildren(item, xbody.getChildren());
  }

  private void parseXGroup(ModelDescriptor<String, IWDataSource> item, XGroup xgroup) {
    parseChildren(item, xgroup.getChildren());
  }

  private void parseXInclude(ModelDescriptor<String, IWDataSource> item, XInclude xinclude) {
    String url = xinclude.getUrl();
    if (url != null) {
      WStandardUtils.createDataSource(item.getAbsolutePath(), url);
      loadInclude(item, url);
    }
    parseChildren(item, xinclude.getChildren());
  }

  private void parseChildren(ModelDescriptor<String, IWDataSource> item, XChildrenList xchildren) {
    if (xchildren == null) {
      return;
    }
    List<? extends XIdReferenceable> children = xchildren.getChildrenArray();
    for (XIdReferenceable xchild : children) {
      parseTag(item, xchild);
    }
  }

  private void parseXGeometry(ModelDescriptor<String, IWDataSource> item, String uri, String type) {
    IWDataSource ds = WStandardUtils.createDataSource(item.getAbsolutePath(), uri);
    if (ds == null) {
      statistics.storeError(
        item.getAbsolutePath(),
        new WLoadingMessage(WLoadingCode.GEOMERTY_LOAD_FAILED, uri));
      return;
    }
    GeometryDescriptor<String, IWDataSource> geometry = new GeometryDescriptor<>();
    geometry.setPath(uri);
    geometry.setAbsolutePath(ds);
    // Size comes from the geometry loader for the given type, not from the data source itself.
    geometry.setSize(WGeometryLoader.getSize(ds, type));
    geometry.setType(type);
    if (ds instanceof WZipDataSource) {
      geometry.setCompressedSize(((WZipDataSource) ds).getCompressedSize());
    }
    item.addGeometry(geometry);
  }

  public static enum ItemType {
    ASSEMBLY(XAssembly.class),
    BODY(XBody.class),
    INCLUDE(XInclude.class),
    GROUP(XGroup.class),
    UNRECOGNIZED(Void.class),;

    private final Class bindingClass;

    private ItemType(Class bindingClass) {
      this.bindingClass = bindingClass;
    }

    /**
     * Matches by exact class equality, so a subclass of a binding class maps to UNRECOGNIZED;
     * Void.class gives that entry a class no tag class equals.
     */
    static ItemType fromClass(Class bindingClass) {
      for (ItemType value : ItemType.values()) {
        if (value.bindingClass.equals(bindingClass)) {
          return value;
        }
      }
      return UNRECOGNIZED;
    }
  }
}
