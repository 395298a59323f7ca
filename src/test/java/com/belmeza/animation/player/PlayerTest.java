package com.belmeza.animation.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belmeza.core.AWRS;
import com.belmeza.e.LoadedSequence;
import com.belmeza.e.SequenceSource;
import com.belmeza.io.WStreamPack;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.units.MMKS;
import com.sun.net.httpserver.HttpServer;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.SwingWorker;

/**
 * Behind the licence check: the player's runtime plays a sequence made here, loaded from a folder
 * and from a URL on this machine, to its end. Here no licence is stored, so the player itself
 * refuses to play and says it is not licensed; a missing sequence is reported and not played.
 */
public class PlayerTest {

    /** An empty licence store: the player reads "not found". */
    @ClassRule
    public static TemporaryFolder store = new TemporaryFolder();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<Object[]> events = new ArrayList<Object[]>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final CountDownLatch ended = new CountDownLatch(1);
    private final CountDownLatch failed = new CountDownLatch(1);
    private final EventBus.Listener listener = new EventBus.Listener() {
        public void onEvent(EventBus.Event event, Object param) {
            synchronized (events) {
                events.add(new Object[] { event, param });
            }
            if (event == EventBus.Event.EXECUTION_STARTED) {
                started.countDown();
            } else if (event == EventBus.Event.EXECUTION_ENDED) {
                ended.countDown();
            } else if (event == EventBus.Event.LOAD_FAILED) {
                failed.countDown();
            }
        }
    };
    private DesktopPlayer player;
    private HttpServer server;

    @BeforeClass
    public static void nullRenderer() {
        // no OpenGL here: the viewer draws through the renderer stand-in
        System.setProperty("opengl.factory.class.name", "jogl.stub.NullGLDrawableFactory");
        // read by the licence store when VersionInfo first loads, after this
        System.setProperty("com.belmeza.lm.dir", store.getRoot().getPath());
    }

    @After
    public void cleanUp() throws Exception {
        EventBus.getInstance().removeListener(listener);
        if (server != null) {
            server.stop(0);
        }
        if (player != null) {
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    player.runtime.release();
                    player.getFrame().dispose();
                }
            });
        }
    }

    /** A sequence that moves the model's box by (100, 0, -50) mm in the given time. */
    private File sequence(int duration) throws Exception {
        File folder = tmp.newFolder("demo");
        write(new File(folder, "sequence.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<tng:animation-set xmlns:tng=\"tts.tng\">\n"
                + "<animation name=\"slide\">\n"
                + "  <move-object objectID=\"box\" duration=\"" + duration + "\" lengthUnit=\"mm\">\n"
                + "    <translation x=\"100\" y=\"0\" z=\"-50\"/>\n"
                + "  </move-object>\n"
                + "</animation>\n"
                + "<widgets/>\n"
                + "</tng:animation-set>\n");
        write(new File(folder, "lang.ini"), "defaultLocale=en_US\nactiveLocale=en_US\n");
        write(new File(folder, SequenceSource.MODEL), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<group id=\"cell\"><children><body id=\"box\"/></children></group>\n");
        return folder;
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    /** Serves the folder packed as demo.ic3 on 127.0.0.1; returns the page URL beside it. */
    private URL serve(File folder) throws Exception {
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        DataOutputStream out = WStreamPack.createOutputStream(packed);
        WStreamPack.pack(out, folder, null, null);
        out.close();
        final byte[] data = packed.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/demo.ic3", exchange -> {
            exchange.sendResponseHeaders(200, data.length);
            OutputStream body = exchange.getResponseBody();
            body.write(data);
            body.close();
        });
        server.start();
        return new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/index.html");
    }

    /** A windowed player, set up on the event thread. */
    private void newPlayer() throws Exception {
        EventBus.getInstance().addListener(listener);
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                player = new DesktopPlayer(null);
                player.setFullscreen(false);
                player.setWindowed(true);
            }
        });
    }

    /**
     * Loads the source as the player's loading task does and plays its first animation through
     * the player's runtime, as play() does once the licence check has passed.
     */
    private void run(SequenceSource source) throws Exception {
        newPlayer();
        final LoadedSequence loaded = source.load(MMKS.newInstance(), null);
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                player.open();
                player.runtime.show(loaded);
                player.runtime.start(loaded.getAnimationSet().getAnimations().get(0));
            }
        });
    }

    /** Sets the player up and loads the source into it (SetupTask and LoadSequenceTask), until the loading task is done. */
    private void play(SequenceSource source) throws Exception {
        newPlayer();
        final LoadSequenceTask task = new LoadSequenceTask(player, source);
        final CountDownLatch done = new CountDownLatch(1);
        // "state" DONE is told on the event thread after the task's done()
        task.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (e.getNewValue() == SwingWorker.StateValue.DONE) {
                    done.countDown();
                }
            }
        });
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                new SetupTask(player, task).execute();
            }
        });
        assertTrue("not done", done.await(30, TimeUnit.SECONDS));
    }

    private void assertBoxAtTarget() {
        AWRS box = player.getViewer().getEnvironment().getObject("box");
        assertNotNull(box);
        WHMatrix h = new WHMatrix();
        W3Vector p = new W3Vector();
        box.getAbsoluteTransform(h);
        h.getTranslation(p);
        assertEquals(100, p.x, 1e-6);
        assertEquals(0, p.y, 1e-6);
        assertEquals(-50, p.z, 1e-6);
    }

    @Test
    public void playsFolderToItsEnd() throws Exception {
        run(new com.belmeza.e.FileSequenceSource(sequence(500)));
        assertTrue("not ended", ended.await(30, TimeUnit.SECONDS));
        assertBoxAtTarget();
        assertEquals(EventBus.Event.EXECUTION_STARTED, events.get(0)[0]);
        assertEquals(500.0, ((Execution) events.get(1)[1]).getTime(), 1e-6);
    }

    @Test
    public void playsUrlToItsEnd() throws Exception {
        URL page = serve(sequence(500));
        run(new com.belmeza.e.URLSequenceSource(new URL(page, "demo.ic3")));
        assertTrue("not ended", ended.await(30, TimeUnit.SECONDS));
        assertBoxAtTarget();
    }

    @Test
    public void unlicensedPlayerDoesNotPlay() throws Exception {
        play(new com.belmeza.e.FileSequenceSource(sequence(500)));
        // not found, or invalid where an earlier test in this JVM stored licence data
        assertTrue(player.getNotice(), player.getNotice().endsWith(": this player is not licensed."));
        assertNull(player.runtime.getAnimationSet());
        assertEquals(0, events.size());
    }

    @Test
    public void missingFileIsReportedNotPlayed() throws Exception {
        play(new com.belmeza.e.FileSequenceSource(new File(tmp.getRoot(), "missing.ic3")));
        assertTrue("not reported", failed.await(30, TimeUnit.SECONDS));
        assertTrue(events.get(0)[1] instanceof FileNotFoundException);
        assertTrue(player.getNotice().startsWith("Training sequence not found"));
        assertEquals(1, events.size());
    }
}
