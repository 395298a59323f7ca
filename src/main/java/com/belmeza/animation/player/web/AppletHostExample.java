package com.belmeza.animation.player.web;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import netscape.javascript.JSObject;

/**
 * Example of an applet host, doing the part of the browser that no longer exists: it gives the
 * AnimationApplet its page (a document base, a code base and the parameters {@code animation} and
 * {@code enablePageProxy}) and shows it in a frame. The page's JavaScript side is a stand-in
 * object ({@link Page}) that prints the calls the page proxy makes.
 * <p>
 * Run: {@code AppletHostExample <page URL> <animation, relative to the page> [enablePageProxy]},
 * e.g. {@code AppletHostExample http://127.0.0.1:8000/index.html demo.ic3 true}.
 */
public class AppletHostExample implements AppletStub {

    private final URL documentBase;
    private final URL codeBase;
    private final Map<String, String> parameters;
    private final Page page = new Page();
    private final AnimationApplet applet;
    private final JFrame frame = new JFrame("Animation Applet");

    public AppletHostExample(URL documentBase, URL codeBase, Map<String, String> parameters) {
        this.documentBase = documentBase;
        this.codeBase = codeBase;
        // Copied, so the caller's map can change later without reaching the applet.
        this.parameters = new HashMap<String, String>(parameters);
        this.applet = new AnimationApplet();
    }

    /**
     * Does what a browser does with an applet tag: stub, init, show, start (event thread).
     */
    public AnimationApplet start(Dimension size) {
        // The stub is set before init(), so parameters and bases can be read in init().
        applet.setStub(this);
        // As in a browser, the applet is shown once it has been initialized.
        applet.setVisible(false);
        // The size goes on the content pane, so pack() sizes the frame around it.
        frame.getContentPane().setPreferredSize(size);
        frame.getContentPane().add(applet, BorderLayout.CENTER);
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Closing the window is leaving the page: the applet is stopped and destroyed
                // before the frame goes.
                stop();
            }
        });
        frame.pack();
        frame.setLocationRelativeTo(null);
        // The frame is shown before init(), so the applet is displayable when it initializes.
        frame.setVisible(true);
        applet.init();
        applet.setVisible(true);
        // The applet has just become visible, so the frame is laid out again before start().
        frame.validate();
        applet.start();
        return applet;
    }

    /**
     * Leaving the page: stop and destroy the applet, close its frame (event thread).
     */
    public void stop() {
        applet.stop();
        applet.destroy();
        frame.dispose();
    }

    // AppletStub

    public boolean isActive() {
        // Active until the frame is disposed.
        return frame.isDisplayable();
    }

    public URL getDocumentBase() {
        return documentBase;
    }

    public URL getCodeBase() {
        return codeBase;
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    public AppletContext getAppletContext() {
        return page;
    }

    public void appletResize(int width, int height) {
        // The requested size replaces the content pane's, and the frame is packed to it.
        frame.getContentPane().setPreferredSize(new Dimension(width, height));
        frame.pack();
    }

    /**
     * The page: the applet's context, and the stand-in of the page's JavaScript window, whose
     * functions only print what they are called with.
     */
    public final class Page extends JSObject implements AppletContext {

        private final Map<String, Object> members = new HashMap<String, Object>();

        /**
         * Prints the call and returns null: call("f", 1, "a") prints "page: f(1, a)".
         */
        public Object call(String methodName, Object... args) {
            StringBuilder text = new StringBuilder("page: ").append(methodName).append('(');
            for (int i = 0; i < args.length; i++) {
                text.append(i > 0 ? ", " : "").append(args[i]);
            }
            System.out.println(text.append(')'));
            return null;
        }

        public Object eval(String s) {
            System.out.println("page: eval " + s);
            return null;
        }

        public Object getMember(String name) {
            return members.get(name);
        }

        public void setMember(String name, Object value) {
            members.put(name, value);
        }

        public void removeMember(String name) {
            members.remove(name);
        }

        /**
         * Slots share the member map under the index as text, so slot 0 and member "0" are the
         * same.
         */
        public Object getSlot(int index) {
            return members.get(Integer.toString(index));
        }

        public void setSlot(int index, Object value) {
            members.put(Integer.toString(index), value);
        }

        public AudioClip getAudioClip(URL url) {
            return Applet.newAudioClip(url);
        }

        public Image getImage(URL url) {
            return Toolkit.getDefaultToolkit().getImage(url);
        }

        public Applet getApplet(String name) {
            // No applet is found by name; getApplets() lists only this one.
            return null;
        }

        public Enumeration<Applet> getApplets() {
            return Collections.enumeration(Collections.<Applet>singletonList(applet));
        }

        public void showDocument(URL url) {
            // Without a target, "_self" is used, as for a link in the page.
            showDocument(url, "_self");
        }

        public void showDocument(URL url, String target) {
            System.out.println("page: show " + url + " in " + target);
        }

        public void showStatus(String status) {
            System.out.println("page: status " + status);
        }

        /**
         * Streams are not kept; getStream() always returns null.
         */
        public void setStream(String key, InputStream stream) {
        }

        public InputStream getStream(String key) {
            return null;
        }

        public Iterator<String> getStreamKeys() {
            return Collections.<String>emptyList().iterator();
        }

        @Override
        public String toString() {
            return "page " + documentBase;
        }
    }

    public static void main(final String[] args) throws Exception {
        // Fewer than two arguments: usage, then exit status 2.
        if (args.length < 2) {
            System.err.println("usage: AppletHostExample <page URL> <animation> [enablePageProxy]");
            System.exit(2);
        }
        final URL page = new URL(args[0]);
        // The code base is the folder of the page: ".../dir/index.html" gives ".../dir/".
        final URL codeBase = new URL(page, ".");
        final Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("animation", args[1]);
        // Without a third argument, the page proxy is off.
        parameters.put("enablePageProxy", args.length > 2 ? args[2] : "false");
        // The applet is made and started on the event thread, as Swing requires.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new AppletHostExample(page, codeBase, parameters).start(new Dimension(800, 600));
            }
        });
    }
}
