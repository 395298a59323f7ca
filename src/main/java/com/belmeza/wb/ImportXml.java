/*
 * Imports a SimData XML model under a parent body. doImport loads the model through
 * WorldDocument.loadModel, using the unit system of the parent's environment and no progress
 * dialog. It then adds every object of the loaded tree to that environment and joins the loaded
 * root to the parent with an identity matrix.
 */
package com.belmeza.wb;

import com.belmeza.appkit.utils.AKFileChooserFilter;
import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.joints.WJoint;
import com.belmeza.io.WFileDataSource;
import com.belmeza.matrix.WHMatrix;

import java.io.File;
import java.util.List;

public class ImportXml implements ImportFilter {

    private AKFileChooserFilter fileFilter;

    public ImportXml() {
        fileFilter = new AKFileChooserFilter("SimData XML (*.xml)", new String[]{".xml"});
    }

    @Override
    public AKFileChooserFilter getFileChooserFilter() {
        return fileFilter;
    }

    @Override
    public boolean canImport(File file) {
        String filename = file.getName();
        return filename.toLowerCase().endsWith(".xml");
    }

    @Override
    public List<AWRS> doImport(File file, AWRS parent) {
        WEnvironment env = parent.getEnvironment();
        AWRS root = WorldDocument.loadModel(new WFileDataSource(file), env.getUnitSystem(), null);
        if (root != null) {
            List<AWRS> items = root.getTree();
            env.addObjects(items);
            new WJoint(parent, root, new WHMatrix());
            return items;
        }
        // Null is returned when the loader yields no root.
        return null;
    }
}
