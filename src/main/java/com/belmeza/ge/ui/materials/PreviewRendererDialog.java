/*
 * Progress dialog that makes each material item's icon by rendering a unit sphere in a 64-pixel
 * viewer. render sets the sphere's appearance for each item, asks the viewer to display and waits
 * on this object's monitor. The viewer then calls back render(GL, WView), which reads the centre
 * 64×64 pixels into previewImage and notifies. destroy unregisters the callback and disposes the
 * viewer and the dialog.
 */
package com.belmeza.ge.ui.materials;

import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.viewer.render.SolidBackground;
import com.belmeza.viewer.WView;
import com.belmeza.core.WEnvironment;
import com.belmeza.viewer.WViewerConfig;
import com.belmeza.viewer.IWRenderer;
import com.belmeza.core.AWRS;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.IWViewerConfig;
import com.belmeza.core.elements.WGeometricalBody;

import com.sun.opengl.util.Screenshot;
import com.belmeza.geometry.parametric.WParametricData;
import com.belmeza.units.MMKS;
import com.belmeza.geometry.parametric.WSphere;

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
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

import org.openide.util.Exceptions;

class PreviewRendererDialog extends JDialog implements IWRenderer, PreviewRenderer
{
    private WEnvironment environment = new WEnvironment(MMKS.newInstance());
    private WViewer canvas;
    private WParametricData scene;
    private WGeometricalBody sceneRenderer;
    private BufferedImage previewImage;
    private JProgressBar progressBar = new JProgressBar();

    PreviewRendererDialog()
    {
        // The user cannot close the window while previews are rendered.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        setTitle("Creating previews...");
        getRootPane().putClientProperty("Window.style", "small");

        WViewerConfig envSettings = new WViewerConfig();
        envSettings.setAALevelType(IWViewerConfig.AALevelType.X4);

        canvas = new WViewer(envSettings, false);

        // The viewer and dialog take the list background colour, matching the lists that later
        // show the icons.
        Color backgroundColor = UIManager.getColor("List.background");
        canvas.setBackgroundRenderer(new SolidBackground(backgroundColor));

        this.getContentPane().setBackground(backgroundColor);

        AWRS world = new AWRS();

        // A sphere showing the material being previewed.
        scene = new WParametricData(new WSphere(1.0), new WAppearance());
        sceneRenderer = new WGeometricalBody(scene);
        world.setGeometricalBody(sceneRenderer);

        environment.addObject(world);
        canvas.setEnvironment(environment);

        // This object is added as a renderer; its render(GL, ...) captures each frame.
        canvas.getRootRenderer().addRenderer(this);
        Component canvasC = canvas.getControl();
        // The canvas ignores operating-system paint requests; frames come from the display calls
        // in render.
        canvasC.setIgnoreRepaint(true);

        Dimension previewSize = new Dimension(64, 64);
        canvasC.setSize(previewSize);
        canvasC.setPreferredSize(previewSize);

        this.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0);

        add(canvasC, gbc);

        gbc.gridy++;
        add(progressBar, gbc);

        pack();
        setLocationRelativeTo(getOwner());
        // Shown during construction, so the dialog is already on screen when render starts.
        setVisible(true);
    }

    @Override
    public void render(List<MaterialLibrary.Item> items)
    {
        int count = items.size();
        progressBar.setMaximum(count);
        for(int i = 0; i < count; i++)
        {
            MaterialLibrary.Item item = items.get(i);
            // Reuses the single sphere and tells its body the geometry changed, so the next frame
            // draws the new appearance.
            scene.appearance = item.appearance;
            sceneRenderer.notifyGeometryChanged();
            // The monitor is held across display and wait. Because render(GL, WView) is
            // synchronized, a callback on another thread can only notify once this thread is
            // waiting.
            synchronized(this)
            {
                canvas.display();
                try
                {
                    this.wait();
                }
                catch(InterruptedException ignore)
                {
                }
            }

            // Until a first image has been captured, the item's icon is left unchanged.
            if(previewImage != null)
            {
                item.icon = new ImageIcon(previewImage);
            }

            progressBar.setValue(i);
        }
    }

    @Override
    public void destroy()
    {
        // Unregisters the callback before disposing the viewer, then closes the dialog.
        canvas.getRootRenderer().removeRenderer(this);
        canvas.dispose();
        this.dispose();
    }

    @Override
    public synchronized void render(GL gl, WView surface)
    {
        try
        {
            // Reads a 64×64 block with alpha centred in the drawing surface. Example: a
            // 64-pixel-wide window starts at x 0, an 80-pixel one at x 8.
            previewImage = Screenshot.readToBufferedImage((surface.getWindowWidth() - 64) / 2, (surface.getWindowHeight() - 64) / 2, 64, 64, true);
        }
        catch(Exception e)
        {
            Exceptions.printStackTrace(e);
        }

        // Wakes the loop in render(List) even when the readback failed.
        this.notify();
    }

    @Override
    public int getLayer()
    {
        return Integer.MAX_VALUE;
    }
}
