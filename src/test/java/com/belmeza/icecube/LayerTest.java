/*
 * Loads the module's layer.xml as a NetBeans XMLFileSystem, walks every file in it to check what
 * the entries point at, and reads the shipped material libraries with JAXB. The layer checks
 * gather all problems into a list and compare its joined text with the empty string, so a single
 * failure reports every broken entry at once. allFiles flattens the layer's folder tree, and layer
 * fails early if the resource is not on the classpath.
 */
package com.belmeza.icecube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belmeza.binding.materials.XMaterialCollection;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;

import org.junit.Test;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.XMLFileSystem;

/**
 * The IceCube Builder module layer (layer.xml): what it points at exists, and the material
 * libraries installed with the module can be read.
 */
public class LayerTest {

    private static final String LAYER = "/com/belmeza/icecube/layer.xml";

    /**
     * Walks depth first and returns only the plain files, not the folders that hold them.
     */
    private static List<FileObject> allFiles(FileObject folder) {
        List<FileObject> files = new ArrayList<FileObject>();
        for (FileObject child : folder.getChildren()) {
            if (child.isFolder()) {
                files.addAll(allFiles(child));
            } else {
                files.add(child);
            }
        }
        return files;
    }

    private static XMLFileSystem layer() throws Exception {
        // The leading slash in LAYER makes getResource search from the classpath root rather than
        // from this class's package.
        URL url = LayerTest.class.getResource(LAYER);
        assertNotNull(LAYER, url);
        return new XMLFileSystem(url);
    }

    /** Every content file, bundle text, icon and palette payload the layer names resolves. */
    @Test
    public void layerReferencesResolve() throws Exception {
        FileObject root = layer().getRoot();
        List<String> problems = new ArrayList<String>();
        for (FileObject fo : allFiles(root)) {
            String ext = fo.getExt();
            // Entries ending in .instance, .shadow or .tsitem, and names ending in _hidden, are
            // skipped. Every other entry must have content, and reading one byte is enough to tell
            // whether it is empty.
            if (!ext.equals("instance") && !ext.equals("shadow") && !ext.equals("tsitem")
                    && !fo.getNameExt().endsWith("_hidden")) {
                // a file with content given by url="..."
                InputStream in = fo.getInputStream();
                try {
                    // read returns -1 at the end of the stream, so a negative first read means the
                    // file has no content.
                    if (in.read() < 0) {
                        problems.add(fo.getPath() + ": empty");
                    }
                } finally {
                    in.close();
                }
            }
            for (Enumeration<String> names = fo.getAttributes(); names.hasMoreElements();) {
                String name = names.nextElement();
                if (name.equals("instanceCreate") || name.equals("delegate") || name.equals("component")
                        || name.equals("SystemFileSystem.icon")) {
                    continue; // objects and nbresloc: URLs made by the running platform
                }
                Object value = fo.getAttribute(name);
                if (value == null) {
                    problems.add(fo.getPath() + ": attribute " + name + " unresolved");
                } else if (name.equals("iconBase") && LayerTest.class.getResource("/" + value) == null) {
                    problems.add(fo.getPath() + ": no icon " + value);
                }
            }
            if (ext.equals("shadow")) {
                String original = (String) fo.getAttribute("originalFile");
                // A shadow must point at a file in this same layer, unless its target starts with
                // one of the two listed prefixes.
                if (root.getFileObject(original) == null
                        && !original.startsWith("Actions/System/") && !original.startsWith("Actions/Edit/org-")) {
                    problems.add(fo.getPath() + ": no " + original);
                }
            }
            if (ext.equals("tsitem")) {
                // te.palette.TSPaletteDataNode inserts "24" before the icon's extension
                String icon = (String) fo.getAttribute("iconName");
                // For example, icon a/b.png gives a/b24.png, and both sizes must exist.
                String big = icon.substring(0, icon.lastIndexOf('.')) + "24" + icon.substring(icon.lastIndexOf('.'));
                for (String path : new String[]{icon, big}) {
                    if (LayerTest.class.getResource("/" + path) == null) {
                        problems.add(fo.getPath() + ": no icon " + path);
                    }
                }
                // The ref class must load, have a public no-argument constructor and construct
                // without throwing.
                Class.forName((String) fo.getAttribute("ref")).getConstructor().newInstance();
            }
        }
        assertEquals("", String.join("\n", problems));
    }

    /**
     * The classes the layer registers exist. Checked once the module's own packages are in the
     * build (te.Installer, the module's install class, is there).
     */
    @Test
    public void registeredClassesExist() throws Exception {
        // When the install class is not on the classpath, the test returns and passes without
        // checking anything.
        try {
            Class.forName("com.belmeza.te.Installer");
        } catch (ClassNotFoundException notYetBuilt) {
            return;
        }
        List<String> missing = new ArrayList<String>();
        for (FileObject fo : allFiles(layer().getRoot())) {
            String className = null;
            // The class name comes from instanceClass when that is set. Otherwise it comes from an
            // .instance file without instanceCreate whose name starts with com-belmeza-, with
            // dashes turned into dots: com-belmeza-x-Y gives com.belmeza.x.Y.
            Object instanceClass = fo.getAttribute("instanceClass");
            if (instanceClass != null) {
                className = (String) instanceClass;
            } else if (fo.getExt().equals("instance") && fo.getAttribute("raw:instanceCreate") == null
                    && fo.getName().startsWith("com-belmeza-")) {
                className = fo.getName().replace('-', '.');
            }
            Object dataObjectClass = fo.getAttribute("dataObjectClass");
            for (Object name : new Object[]{className, dataObjectClass}) {
                if (name != null) {
                    try {
                        // Passing false for initialize only loads the class, so its static
                        // initializers do not run.
                        Class.forName((String) name, false, LayerTest.class.getClassLoader());
                    } catch (ClassNotFoundException ex) {
                        missing.add(fo.getPath() + ": " + name);
                    }
                }
            }
        }
        // Sorting keeps the failure message the same whatever order the layer is walked in.
        Collections.sort(missing);
        assertEquals("", String.join("\n", missing));
    }

    /** The material libraries installed to the cluster's materials/ are material collections. */
    @Test
    public void materialLibrariesLoad() throws Exception {
        // The path is relative to the working directory, so the test must run from the project
        // root.
        File dir = new File("src/main/resources/com/belmeza/wb/materials");
        // listFiles returns null when the directory is missing, which the assertNotNull below
        // catches.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".mtx"));
        assertNotNull(files);
        assertTrue(files.length >= 2);
        Unmarshaller u = JAXBContext.newInstance("com.belmeza.binding.materials").createUnmarshaller();
        for (File f : files) {
            Object o = u.unmarshal(f);
            // unmarshal returns a JAXBElement when the root type is not itself a root element, and
            // the collection is the value inside it.
            if (o instanceof JAXBElement) {
                o = ((JAXBElement<?>) o).getValue();
            }
            XMaterialCollection collection = (XMaterialCollection) o;
            assertNotNull(f.getName(), collection.getName());
            assertTrue(f.getName(), collection.getMaterial().size() > 0);
            // The first material's diffuse colour is checked as a sample of the content.
            assertNotNull(f.getName(), collection.getMaterial().get(0).getDiffuseColor());
        }
    }
}
