/*
 * Turns bound XML model data into core objects: frames keyed by id, geometry data sources and
 * units, and child elements handed to adapters registered with the standard driver. adaptFrames
 * seeds the map with a root frame and then adds one frame per XFrame, scaling locations and angles
 * into the context's unit system through the getFactor overloads. Geometry paths are resolved
 * against the context's data source by createDataSource, which falls back to a child lookup.
 * loadChildren dispatches each child by its runtime class and records failures in the context
 * instead of stopping.
 */
package com.belmeza.xml.standard.utils;

import com.belmeza.binding.xml.XAngleUnit;
import com.belmeza.binding.xml.XChildrenList;
import com.belmeza.binding.xml.XFrame;
import com.belmeza.binding.xml.XFrameList;
import com.belmeza.binding.xml.XGeometry;
import com.belmeza.binding.xml.XGeometryList;
import com.belmeza.binding.xml.XIdReferenceable;
import com.belmeza.binding.xml.XLengthUnit;
import com.belmeza.binding.xml.XLocation;
import com.belmeza.binding.xml.XOrientation;
import com.belmeza.core.WFrame;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.io.IWDataSource;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.units.AWUnitSystem;
import com.belmeza.units.WAngleUnit;
import com.belmeza.units.WLengthUnit;
import com.belmeza.xml.common.AWLElement;
import com.belmeza.xml.common.WLContext;
import com.belmeza.xml.common.WLoadingCode;
import com.belmeza.xml.common.WLoadingMessage;
import com.belmeza.xml.standard.IWLAdapter;
import com.belmeza.xml.standard.WStandardDriver;

import java.util.HashMap;
import java.util.List;

public class WStandardUtils {

  public static final String ROOT_FRAME_NAME = "ROOT";

  /**
   * The root frame goes in first, so a listed frame whose id is also ROOT replaces it, and among
   * listed frames with the same id the later one wins.
   */
  public static HashMap<String, WFrame> adaptFrames(XFrameList frameList, WLContext context) {
    HashMap<String, WFrame> frames = new HashMap<>();
    WFrame rootFrame = createRootFrame();
    frames.put(rootFrame.getId(), rootFrame);
    if (frameList != null) {
      List<XFrame> frameArray = frameList.getFramesArray();
      if (frameArray != null && frameArray.size() != 0) {
        for (int i = 0, size = frameArray.size(); i < size; ++i) {
          WFrame frame = adaptFrame(frameArray.get(i), context.unitSystem);
          frames.put(frame.getId(), frame);
        }
      }
    }
    return frames;
  }

  public static WFrame createRootFrame() {
    WFrame rootFrame = new WFrame(new WHMatrix());
    rootFrame.setId(new String(ROOT_FRAME_NAME));
    return rootFrame;
  }

  /**
   * Returns null unless both location and orientation are present. Each location component is
   * scaled by the length factor; of the orientation, only the fourth component is scaled by the
   * angle factor, while the first three are copied as given.
   */
  public static WFrame adaptFrame(XFrame xframe, AWUnitSystem unitSystem) {
    if (xframe != null) {
      XLocation xlocation = xframe.getLocation();
      XOrientation xorientation = xframe.getOrientation();
      if (xlocation != null && xorientation != null) {
        double lf = getFactor(xlocation.getLengthUnit(), unitSystem);
        double af = getFactor(xorientation.getAngleUnit(), unitSystem);
        double[] location = new double[]{
          lf * xlocation.getX(),
          lf * xlocation.getY(),
          lf * xlocation.getZ(),
        };
        double[] orientation = new double[]{
          xorientation.getX(),
          xorientation.getY(),
          xorientation.getZ(),
          af * xorientation.getW()
        };
        WFrame frame = new WFrame(new WHMatrix(orientation, location));
        frame.setId(xframe.getName());
        frame.setType(xframe.getType());
        return frame;
      }
    }
    return null;
  }

  /**
   * Ratio of the XML unit's factor to the target system's length-unit factor; for example, if cm
   * had factor 0.01 and the system unit 0.001, the result would be 10, turning 5 cm into 50. A
   * missing unit or an unlisted constant yields 1, leaving values unchanged.
   */
  public static double getFactor(XLengthUnit xlu, AWUnitSystem us) {
    if (xlu == null) {
      return 1d;
    }
    double buf = us.lengthUnit.getFactor();
    switch (xlu) {
      case MM:
        return WLengthUnit.mm.getFactor() / buf;
      case CM:
        return WLengthUnit.cm.getFactor() / buf;
      case M:
        return WLengthUnit.m.getFactor() / buf;
      case KM:
        return WLengthUnit.Km.getFactor() / buf;
      case INCH:
        return WLengthUnit.inch.getFactor() / buf;
      case FEET:
        return WLengthUnit.feet.getFactor() / buf;
    }
    return 1d;
  }

  /**
   * Same ratio rule for angles: the XML angle unit's factor divided by the system angle unit's
   * factor, or 1 when the unit is absent or unlisted.
   */
  public static double getFactor(XAngleUnit xau, AWUnitSystem us) {
    if (xau == null) {
      return 1d;
    }
    double buf = us.angleUnit.getFactor();
    switch (xau) {
      case RAD:
        return WAngleUnit.rad.getFactor() / buf;
      case DEG:
        return WAngleUnit.deg.getFactor() / buf;
      case ROUND:
        return WAngleUnit.round.getFactor() / buf;
    }
    return 1d;
  }

  /**
   * Dispatches on the runtime type; any other object, including null, leaves the body untouched.
   */
  public static void setLenghtUnit(WGeometricalBody body, Object o) {
    if (o instanceof XGeometry) {
      setLenghtUnit(body, (XGeometry) o);
    }
    if (o instanceof XGeometryList) {
      setLenghtUnit(body, (XGeometryList) o);
    }
  }

  /**
   * Only the first geometry's unit is applied; an empty list changes nothing.
   */
  public static void setLenghtUnit(WGeometricalBody body, XGeometryList o) {
    if (o.getGeometryArray().size() != 0) {
      setLenghtUnit(body, o.getGeometryArray().get(0));
    }
  }

  public static void setLenghtUnit(WGeometricalBody body, XGeometry xgeometry) {
    if (body == null || xgeometry == null) {
      return;
    }
    // With no unit given, the body keeps whatever length unit it already has.
    XLengthUnit xlu = xgeometry.getLengthUnit();
    if (xlu != null) {
      switch (xlu) {
        case MM:
          body.setLengthUnit(WLengthUnit.mm);
          break;
        case CM:
          body.setLengthUnit(WLengthUnit.cm);
          break;
        case M:
          body.setLengthUnit(WLengthUnit.m);
          break;
        case KM:
          body.setLengthUnit(WLengthUnit.Km);
          break;
        case INCH:
          body.setLengthUnit(WLengthUnit.inch);
          break;
        case FEET:
          body.setLengthUnit(WLengthUnit.feet);
          break;
      }
    }
  }

  /**
   * The data source is resolved before type and unit are set; a null geometry leaves the body as
   * it is.
   */
  public static void adaptGeometry(WGeometricalBody body, XGeometry xgeometry, WLContext context) {
    if (xgeometry != null) {
      body.setGeometryDataSource(
        createDataSource(context.dataSource, xgeometry.getGeometryUri())
      );
      body.setGeometryType(xgeometry.getType());
      setLenghtUnit(body, xgeometry);
    }
  }

  public static void loadChildren(XChildrenList xchildren, AWLElement parent, WLContext context) {
    if (xchildren == null) {
      return;
    }
    List<? extends XIdReferenceable> children = xchildren.getChildrenArray();
    if (children != null && children.size() != 0) {
      for (int i = 0, size = children.size(); i < size; ++i) {
        // Each child is wrapped separately, so a failing adapter records an error labelled with
        // the parent id and child index, such as base:3, and the loop moves on to the remaining
        // children.
        try {
          XIdReferenceable xchild = children.get(i);
          if (xchild != null) {
            // Adapters are looked up by the child's exact runtime class; classes with no adapter
            // are reported as unsupported rather than skipped silently.
            IWLAdapter adapter = WStandardDriver.getAdapter(xchild.getClass());
            if (adapter != null) {
              adapter.adapt(xchild, parent, context);
            } else {
              context.storeError(new WLoadingMessage(
                WLoadingCode.UNSUPPORTED_ELEMENT_TYPE,
                xchild.getClass().getName()));
            }
          }
        } catch (Exception ex) {
          context.storeError(
            new WLoadingMessage(
              WLoadingCode.ELEMENT_ADAPTING_FAILED,
              String.format("%s:%d", parent.getCoreRS().getId(), i)
            ),
            ex);
        }
      }
    }
  }

  /**
   * First asks the parent to create the path; when that source does not exist, retries it as a
   * child of the parent and returns that result without checking it further.
   */
  public static IWDataSource createDataSource(IWDataSource parentDataSource, String path) {
    IWDataSource ds = parentDataSource.create(path);
    if (!ds.exists()) {
      ds = parentDataSource.createChild(path);
    }
    return ds;
  }
}
