/*
 * Loads one geometry into a template element and hands out clones of it. load must succeed before
 * createNew, which otherwise has no template to clone. Each clone gets its own id and refreshed
 * tree transforms.
 */
package com.belmeza.des3d.util;

import com.belmeza.core.AWRS;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.io.IWDataSource;
import com.belmeza.units.WLengthUnit;
import com.belmeza.utils.GeometryDataLoader;

import java.util.ArrayList;
import java.util.List;

public class GeometryObjectFactory {
    private AWRS template;

    public void load(IWDataSource sourceData, String lengthUnit, String geometryType) {
        // A null or missing source does nothing and leaves any earlier template in place.
        if (sourceData != null && sourceData.exists()) {
            WLengthUnit lu = WLengthUnit.valueOf(lengthUnit);
            template = new AWRS();
            WGeometricalBody geometrical = template.getGeometricalBody();
            geometrical.setGeometryDataSource(sourceData);
            geometrical.setLengthUnit(lu);
            geometrical.setGeometryType(geometryType);

            List<AWRS> elements = new ArrayList<AWRS>();
            elements.add(template);
            // Progress and errors are both ignored, so a failed geometry load is not reported to
            // the caller.
            GeometryDataLoader.load(elements, new GeometryDataLoader.Listener() {

                public void progress(float done) {
                }

                public void error(Exception e) {
                }
            });
        }
    }

    public AWRS createNew(String id) {
        AWRS result = template.clone();
        result.updateTreeTransform();
        result.setId(id);
        return result;
    }
}
