/*
 * Window that renders a sphere in a small 3D viewer once per material and captures each frame as a
 * 64 by 64 icon. The caller's thread sets the sphere's appearance, asks the viewer to redraw and
 * waits on this object. The viewer calls back render(GL, WView) as one of its renderers, which
 * reads the pixels and notifies the waiting thread. A progress bar shows how far the list has got,
 * and destroy must be called afterwards to release the viewer and the window.
 */
package com.belmeza.wb.materials;

import com.sun.opengl.util.Screenshot;
import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.parametric.WParametricData;
import com.belmeza.geometry.parametric.WSphere;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.units.MMKS;
import com.belmeza.viewer.IWRenderer;
import com.belmeza.viewer.IWViewerConfig;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.WViewerConfig;
import com.belmeza.viewer.camera.WCameraOrtho;
import com.belmeza.viewer.render.SolidBackground;
import com.belmeza.wb.materials.MaterialCollection.MaterialEntry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.media.opengl.GL;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

import org.openide.util.Exceptions;

class PreviewRenderer extends JFrame implements IWRenderer
{
    /**
     * Scene holding the single sphere object built in the constructor.
     */
    private WEnvironment env = new WEnvironment(MMKS.newInstance());
    
    private WViewer viewer;
    
    /**
     * The sphere's parametric data; its appearance is overwritten for each material.
     */
    private WParametricData pdata;
    private WGeometricalBody gbody;    
   
    /**
     * Written by the GL callback and read by the waiting thread after it is woken.
     */
    private BufferedImage lastImage;
    
    private JProgressBar progressBar = new JProgressBar();
    
    
    PreviewRenderer ()
    {
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setResizable(false);
        setTitle("Creating previews...");
        
        WViewerConfig cfg = new WViewerConfig();
        cfg.setAALevelType(IWViewerConfig.AALevelType.X4);        
        viewer = new WViewer(cfg, true);
        final WView view = viewer.getView();
        view.setCamera(new WCameraOrtho());
        
        // Uses the list background so captured icons blend with the material grid that shows them.
        final Color bckClr = UIManager.getColor("List.background");
        viewer.setBackgroundRenderer(new SolidBackground(bckClr));               
        
        viewer.setEnvironment(env);
        getContentPane().setBackground(bckClr);
        
        final AWRS aRS = new AWRS();
        pdata = new WParametricData(new WSphere(), new WAppearance());
        gbody = new WGeometricalBody(pdata);
        aRS.setGeometricalBody(gbody);
        env.addObject(aRS);
        
        env.updateTransforms();
        // Fits the orthographic camera to the sphere's bounds so the sphere fills the view.
        viewer.fit(env.getBoundingVolume());

        // Registers this window as a renderer so render(GL, WView) runs during each viewer frame.
        viewer.getRootRenderer().addRenderer(this);
        
        Component control = viewer.getControl();
        // AWT repaint requests are ignored; frames are drawn when render asks the viewer to
        // refresh.
        control.setIgnoreRepaint(true);
        
        // Same 64 pixel size as the captured area, so the capture covers the whole view.
        final Dimension dim = new Dimension(64, 64);
        control.setSize(dim);
        control.setPreferredSize(dim);
        
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                                                        new Insets(4, 4, 4, 4), 0, 0);
        add(control, gbc);
        
        gbc.gridy ++;        
        add(progressBar, gbc);
        
        // Shown at once; the close button does nothing, so the window goes away only through
        // destroy.
        pack();
        setLocationRelativeTo(null);
        setVisible(true);                
    }

    void render (List<MaterialEntry> entries)
    {
        final int msize = entries.size();
        progressBar.setMaximum(msize);   
        
        for (int i = 0; i < msize; i++)
        {
            final MaterialEntry me = entries.get(i);
            pdata.appearance.set(me.appearance);
            // Applied after changing the shape's appearance so the body picks up the new values
            // before the frame is drawn.
            gbody.useShapesAppearances();

            // Waits until the GL renderer has captured the preview image.
            synchronized (this)
            {
                // Refresh is requested while holding the lock, so the callback, synchronized on
                // the same object, cannot notify before wait has released it.
                viewer.update();
                viewer.getView().forceRefresh();

                try
                {
                    // If interrupted, the wait ends early and the entry gets whatever image
                    // lastImage already holds.
                    wait();
                }
                catch (InterruptedException ex)
                {
                }
            }

            // lastImage is null only until the first capture succeeds; a failed capture leaves the
            // previous image in place.
            if (lastImage != null)
            {
                me.icon = new ImageIcon(lastImage);
            }
            
            // Progress advances after each entry's icon is stored.
            progressBar.setValue(i);
        }        
    }
    
    void destroy()
    {
        // Unregisters before disposing the viewer so no frame callback reaches this window
        // afterwards.
        viewer.getRootRenderer().removeRenderer(this);
        viewer.dispose();
        dispose();
    }
    
    /**
     * Called by the viewer while drawing a frame; synchronized so notify is legal and pairs with
     * the wait above. notify runs even when the capture throws an exception, releasing the waiting
     * thread.
     */
    public synchronized void render(GL gl, WView view)
    {
        try
        {
            // Reads a 64 by 64 block centered in the window, with alpha; in a 64 by 64 window the
            // offsets are (64 - 64) / 2 = 0.
            lastImage = Screenshot.readToBufferedImage((view.getWindowWidth() - 64) / 2, (view.getWindowHeight() - 64) / 2, 64, 64, true);
        }
        catch (Exception ex)
        {
            Exceptions.printStackTrace(ex);
        }        
        
        notify();
    }

    public int getLayer()
    {
        // Largest possible layer value, placing this capture at the far end of the viewer's layer
        // ordering.
        return Integer.MAX_VALUE;
    }
}
