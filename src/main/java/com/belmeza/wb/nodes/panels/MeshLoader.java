package com.belmeza.wb.nodes.panels;

import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.io.WFileDataSource;
import com.belmeza.loader.geom.WCachedTextureLoader;
import com.belmeza.loader.geom.ifs.VRMLLoader;
import com.belmeza.loader.geom.parametric.WParametricDataLoader;

import java.io.File;

import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;

/**
 * Loads the mesh file chosen in a {@link GeometryEditor} and hands the geometry to it: a VRML
 * file (*.wrl) as face sets, a parametric file (*.ptx) as parametric data.
 */
final class MeshLoader {

    private final GeometryEditor editor;
    private final File file;

    MeshLoader(GeometryEditor editor, File file) {
        this.editor = editor;
        this.file = FileUtil.normalizeFile(file);
    }

    /**
     * Loads the file; on failure the error is reported and the editor keeps its geometry.
     */
    void load() {
        final WFileDataSource source = new WFileDataSource(file);
        final WCachedTextureLoader textureLoader = new WCachedTextureLoader();
        IWGeometryData data = null;
        try {
            if (file.getName().toLowerCase().endsWith(".ptx")) {
                data = new WParametricDataLoader().load(source);
            } else {
                data = new VRMLLoader(textureLoader).load(source);
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        textureLoader.clear();
        if (data != null) {
            editor.setGeometryData(data);
        }
    }
}
