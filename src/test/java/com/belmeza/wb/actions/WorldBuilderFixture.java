/*
 * Builds a World Builder document for the action tests and gives them helpers to drive it from the
 * test thread. The constructor registers four import filters in the configuration file system and
 * installs a URL mapper for local files. It then creates a viewer on a new environment and makes a
 * world object the document root. Answer threads press buttons in dialogs that would otherwise
 * wait for a user, onEdt runs work on the event thread and passes back its result, and waitFor
 * polls a condition there until a deadline.
 */
package com.belmeza.wb.actions;

import com.belmeza.core.AWRS;
import com.belmeza.loader.cad.IgesImport;
import com.belmeza.loader.cad.StepImport;
import com.belmeza.core.WEnvironment;
import com.belmeza.units.MMKS;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.WViewerConfig;
import com.belmeza.wb.ImportFilter;
import com.belmeza.wb.ImportVrml;
import com.belmeza.wb.ImportXml;
import com.belmeza.wb.WorldDocument;
import com.belmeza.wb.nodes.RSNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;

import org.netbeans.core.startup.MainLookup;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.LocalFileSystem;
import org.openide.filesystems.URLMapper;
import org.openide.util.BaseUtilities;

/**
 * A World Builder document on the renderer stand-in, with the import filters registered in the
 * configuration file system as the module layer registers them. Needs a display (xvfb-run).
 */
public final class WorldBuilderFixture {

    /**
     * Two top-level named transforms, ARM with a box of size 2 and LEG with a single triangle.
     * Imported from parts.wrl and split, they become parts.ARM and parts.LEG below an unnamed root
     * group.
     */
    static final String SCENE = "#VRML V2.0 utf8\n"
            + "DEF ARM Transform {\n"
            + "  translation 10 0 0\n"
            + "  children Shape { geometry Box { size 2 2 2 } }\n"
            + "}\n"
            + "DEF LEG Transform {\n"
            + "  translation 0 0 5\n"
            + "  children Shape { geometry IndexedFaceSet {\n"
            + "    coord Coordinate { point [ 0 0 0, 1 0 0, 0 1 0 ] }\n"
            + "    coordIndex [ 0 1 2 -1 ] } }\n"
            + "}\n";

    final WEnvironment environment = new WEnvironment(MMKS.newInstance());
    final WViewer viewer;
    final WorldDocument document;
    final AWRS world = new AWRS("world");

    WorldBuilderFixture() {
        // The factory class property is set before the viewer is created, so that the viewer's GL
        // drawables come from that class.
        System.setProperty("opengl.factory.class.name", "jogl.stub.NullGLDrawableFactory");
        // Both registrations check for earlier ones, so fixtures built one after another in the
        // same JVM reuse them.
        registerFilters();
        LocalFiles.register();
        viewer = new WViewer(new WViewerConfig(), false);
        viewer.setEnvironment(environment);
        document = new WorldDocument(environment, viewer);
        environment.addObject(world);
        document.setRoot(world);
    }

    RSNode worldNode() {
        return (RSNode) document.getNodeDelegate();
    }

    RSNode node(AWRS rs) {
        return (RSNode) document.findNode(rs);
    }

    void dispose() {
        viewer.dispose();
    }

    /** The import filters, at the layer's folder and positions. */
    public static void registerFilters() {
        register(ImportXml.class, 100);
        register(ImportVrml.class, 200);
        register(IgesImport.class, 300);
        register(StepImport.class, 400);
    }

    private static void register(Class<? extends ImportFilter> type, int position) {
        try {
            // Dots in the class name become dashes and .instance is added, so
            // com.belmeza.wb.ImportXml becomes com-belmeza-wb-ImportXml.instance below
            // ImportFilter.PATH.
            String name = ImportFilter.PATH + "/" + type.getName().replace('.', '-') + ".instance";
            if (FileUtil.getConfigFile(name) == null) {
                FileObject fo = FileUtil.createData(FileUtil.getConfigRoot(), name);
                fo.setAttribute("instanceOf", ImportFilter.class.getName());
                // The instanceOf attribute lets lookups by ImportFilter find the entry. The
                // position values 100 to 400 set the order that lookupAll returns: XML, VRML,
                // IGES, STEP.
                fo.setAttribute("position", position);
            }
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Maps local files to file objects, as the platform's master file system does in the
     * application (it is not on the test class path).
     */
    public static final class LocalFiles extends URLMapper {

        private static LocalFiles instance;
        private final LocalFileSystem fs = new LocalFileSystem();

        private LocalFiles() throws Exception {
            fs.setRootDirectory(new File("/"));
        }

        public static synchronized void register() {
            // Registration is skipped once this class has registered itself, and also when some
            // mapper already resolves the root directory to a file object.
            if (instance == null && FileUtil.toFileObject(new File("/").getAbsoluteFile()) == null) {
                try {
                    instance = new LocalFiles();
                } catch (Exception ex) {
                    throw new IllegalStateException(ex);
                }
                // Adding the mapper to the global lookup lets URLMapper and FileUtil.toFileObject
                // find it.
                MainLookup.register(instance);
            }
        }

        @Override
        public URL getURL(FileObject fo, int type) {
            try {
                // Only file objects of this mapper's own file system get a URL. Any other file
                // object, or any exception, yields null, so other mappers can answer.
                if (fo.getFileSystem() == fs) {
                    return BaseUtilities.toURI(new File("/" + fo.getPath())).toURL();
                }
            } catch (Exception ex) {
                // not ours
            }
            return null;
        }

        @Override
        public FileObject[] getFileObjects(URL url) {
            if (!"file".equals(url.getProtocol())) {
                return null;
            }
            try {
                File f = BaseUtilities.toFile(url.toURI());
                // Refreshing first makes files created since the last lookup, such as the tests'
                // temporary files, visible to findResource.
                fs.refresh(false);
                // substring(1) drops the leading slash, so the absolute path becomes a resource
                // path relative to the file system rooted at /.
                FileObject fo = fs.findResource(f.getAbsolutePath().substring(1));
                return fo != null ? new FileObject[]{fo} : null;
            } catch (Exception ex) {
                return null;
            }
        }
    }

    /** Watches for a dialog and presses one of its buttons. */
    public static final class Answer extends Thread {

        private final String buttonText;
        public volatile boolean answered;

        Answer(String buttonText) {
            super("answer " + buttonText);
            this.buttonText = buttonText;
            setDaemon(true);
        }

        @Override
        public void run() {
            // Polls every 50 ms for up to 30 seconds, checking each showing dialog for an enabled
            // button with the wanted text.
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof Dialog && w.isShowing()) {
                        final AbstractButton b = findButton(w, buttonText);
                        if (b != null && b.isEnabled()) {
                            answered = true;
                            // The click is posted to the event thread, where Swing components are
                            // meant to be used; the watcher returns without waiting for it to run.
                            EventQueue.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    b.doClick();
                                }
                            });
                            return;
                        }
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        }
    }

    /**
     * Presses the button with the given text in the next dialog shown (such as the split question
     * of the VRML import), from a watching thread.
     */
    public static Answer answerNextQuestion(String buttonText) {
        Answer t = new Answer(buttonText);
        t.start();
        return t;
    }

    /**
     * Searches nested containers depth first and returns the first button whose text matches
     * exactly, or null.
     */
    private static AbstractButton findButton(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton b = findButton((Container) child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Runs on the event thread and waits for the result. */
    public static <T> T onEdt(final Callable<T> task) throws Exception {
        // One-element arrays carry the result and any exception out of the anonymous Runnable,
        // whose run method can neither return a value nor throw a checked exception.
        final Object[] result = new Object[1];
        final Exception[] failure = new Exception[1];
        EventQueue.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = task.call();
                } catch (Exception ex) {
                    failure[0] = ex;
                }
            }
        });
        // An exception thrown by the task is rethrown unchanged on the calling thread.
        if (failure[0] != null) {
            throw failure[0];
        }
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    /** Waits until the condition holds, letting the event thread run in between. */
    public static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Each check runs on the event thread and each 50 ms sleep runs off it, so queued events
        // are processed between checks. The deadline is tested only after a false result, so a
        // condition that is already true returns at once.
        while (!onEdt(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }
}
