package com.belmeza.appkit.tools;

import com.belmeza.appkit.picking.AKSelectionManager;
import com.belmeza.matrix.WCoordinateAxis;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.camera.MouseBehavior;
import com.belmeza.viewer.camera.WCameraManager;
import com.belmeza.viewer.camera.WCameraOrtho;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * Camera Tool
 * 
 */
public class CameraTool extends ToolAction {

    /**
     * key for action map
     */
    public static final String ACTION_MAP_KEY = "com.belmeza.appkit.tools.CameraTool";


    /**
     * @param sm selection manager
     */
    public CameraTool(AKSelectionManager sm) {
        super(sm);
    }

    @Override
    public void activated() {
        // Left-button examine navigation for the perspective camera.
        WCameraManager cm = selectionManager.getViewer().getCameraManager();
        cm.setBehavior(cm.examineBehavior);

        // handle ortho/perspective of camera
        selectionManager.getViewer().getControl().addKeyListener(orthoMouse);
    }

    /**
     * Any ortho listeners still attached when the 'c' toggle left the tool in ortho mode are
     * removed here, and the perspective camera is restored.
     */
    @Override
    public void deactivated() {
        WCameraManager cm = selectionManager.getViewer().getCameraManager();
        cm.setBehavior(null);
        if (!perspective) {
            perspective = true;
            WViewer v = selectionManager.getViewer();
            v.getControl().removeMouseListener(orthoMouse);
            v.getControl().removeMouseMotionListener(orthoMouse);
            v.getControl().removeMouseWheelListener(orthoMouse);
            v.getView().setCamera(cm.getCamera());
        }
        selectionManager.getViewer().getControl().removeKeyListener(orthoMouse);
    }

    @Override
    public String getActionMapKey() {
        return ACTION_MAP_KEY;
    }

    // *****************************************************************
    // *                   p r i v a t e   a r e a                     *
    // *****************************************************************
    /**
     * is camera perspective or ortho?
     */
    private boolean perspective = true;
    /**
     * ortho camera
     */
    private WCameraOrtho cameraOrtho = new WCameraOrtho();
    /**
     *  handler for ortho mouse/key
     */
    private OrthoMouseHandler orthoMouse = new OrthoMouseHandler(cameraOrtho);
    /**
     *  perspective mouse behavior, kept while in ortho mode
     */
    private MouseBehavior perspectiveMouseBehavior;

    /**
     *  handle pan/zoom while in ortho mode
     */
    final class OrthoMouseHandler extends MouseAdapter implements KeyListener {

        /**
         * camera to be controlled
         */
        private WCameraOrtho camera;
        /**
         *  ref point for translation
         */
        private Point lastPoint;
        /**
         *  pressed button
         */
        private int button;

        /**
         * Starts at 2, so the first 'v' press gives index 3 % 3 = 0, the first axis.
         */
        private int axisIndex = 2;

        public OrthoMouseHandler(WCameraOrtho camera) {
            this.camera = camera;
        }

        @Override
        public final void mouseDragged(MouseEvent e) {
            // lastPoint is set by mousePressed; a drag without a preceding press would have no
            // reference point.
            int dx = e.getX() - lastPoint.x;
            int dy = e.getY() - lastPoint.y;

            switch (button) {
                case MouseEvent.BUTTON1:
                {
                    // do nothing
                    break;
                }

                case MouseEvent.BUTTON2:
                {
                    // no zoom on drag
                    break;
                }

                case MouseEvent.BUTTON3:
                {
                    // translate.
                    float per = (float) (2 * camera.getExtensionY() / camera.getWindowHeight());
                    // X is negated and Y is not, because screen Y grows downward; the scene
                    // follows the cursor.
                    camera.pan(-dx * per, +dy * per);
                    // Only the right-button pan moves the reference point, so each drag step is
                    // relative.
                    lastPoint = e.getPoint();
                    break;
                }
            }
        }


        @Override
        public final void mousePressed(MouseEvent e) {
            // Keeps the first pressed button until release, so a second button pressed mid-drag
            // does not take over.
            if (button != 0) {
                return;
            }
            lastPoint = e.getPoint();
            button = e.getButton();
        }

        @Override
        public final void mouseReleased(MouseEvent e) {
            lastPoint = null;
            button = 0;
        }

        @Override
        public final void keyPressed(KeyEvent e) {
        }

        @Override
        public final void keyReleased(KeyEvent e) {
        }

        @Override
        public final void keyTyped(KeyEvent e) {
            if (e.getKeyChar()=='v') {
                // change view edge cycling between x, y and z
                axisIndex++;
                camera.setAxis(WCoordinateAxis.values()[axisIndex%3]);
            } else if (e.getKeyChar()=='c') {
                // switch projection mode
                perspective = !perspective;
                // change camera. Also change behaviour of mouse
                WViewer v = selectionManager.getViewer();
                WCameraManager cm = v.getCameraManager();
                if (perspective) {
                    // remove my listener
                    v.getControl().removeMouseListener(orthoMouse);
                    v.getControl().removeMouseMotionListener(orthoMouse);
                    v.getControl().removeMouseWheelListener(orthoMouse);
                    v.getView().setCamera(cm.getCamera());
                    cm.setBehavior(perspectiveMouseBehavior);

                } else {
                    // Saves the perspective behavior so it can be restored when switching back.
                    perspectiveMouseBehavior = cm.getBehavior();
                    cm.setBehavior(null);
                    // setup ortho
                    WView view = v.getView();
                    // The ortho camera is sized to the current view and fitted to the perspective
                    // camera's bounds before use.
                    cameraOrtho.setViewport(0, 0, view.getWindowWidth(), view.getWindowHeight());
                    cameraOrtho.setBoundingVolume(v.getCamera().getBoundingVolume());
                    cameraOrtho.fit();
                    v.getView().setCamera(cameraOrtho);
                    // on my own
                    v.getControl().addMouseListener(orthoMouse);
                    v.getControl().addMouseMotionListener(orthoMouse);
                    v.getControl().addMouseWheelListener(orthoMouse);
                }
            }
        }

        @Override
        public final void mouseWheelMoved(MouseWheelEvent e) {
            // zoom
            camera.zoom((float) (e.getUnitsToScroll() * camera.getExtensionY() * 0.05));
        }
    }
}
