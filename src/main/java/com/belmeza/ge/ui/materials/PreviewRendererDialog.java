package com.belmeza.ge.ui.materials;

import com.sun.opengl.util.Screenshot;
import com.belmeza.Appearance2;
import com.belmeza.BackgroundColor;
import com.belmeza.DefaultProjection;
import com.belmeza.DrawableSurface;
import com.belmeza.Environment;
import com.belmeza.Environment2;
import com.belmeza.MaterialBrowser;
import com.belmeza.OffscreenRenderer;
import com.belmeza.PhysicsWorld;
import com.belmeza.Platform;
import com.belmeza.PreviewCanvas;
import com.belmeza.QualityLevel;
import com.belmeza.RigidBody;
import com.belmeza.SceneRoot;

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

/**
 * Visible progress dialog that renders each material onto a 64x64 offscreen preview and captures
 * it as an icon.
 */
class PreviewRendererDialog extends JDialog implements OffscreenRenderer, PreviewRenderer
{
    private Environment environment = new Environment(Platform.current());
    private PreviewCanvas canvas;
    private MaterialBrowser scene;
    private RigidBody sceneRenderer;
    private BufferedImage previewImage;
    private JProgressBar progressBar = new JProgressBar();

    PreviewRendererDialog()
    {
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        setTitle("Creating previews...");
        getRootPane().putClientProperty("Window.style", "small");

        Environment2 envSettings = new Environment2();
        envSettings.quality = QualityLevel.X4;

        canvas = new PreviewCanvas(envSettings, false);
        canvas.viewer.setProjection(new DefaultProjection());

        Color backgroundColor = UIManager.getColor("List.background");
        BackgroundColor background = new BackgroundColor(backgroundColor);
        // Swap the canvas background listener for the new one
        canvas.listeners.remove(canvas.background);
        canvas.background = background;
        if(canvas.background != null)
        {
            canvas.listeners.add(canvas.background);
        }
        canvas.setEnvironment(environment);

        this.getContentPane().setBackground(backgroundColor);

        PhysicsWorld world = new PhysicsWorld();

        scene = new MaterialBrowser(new SceneRoot(), new Appearance2());
        sceneRenderer = new RigidBody(scene);

        world.addBody(sceneRenderer);

        environment.setPhysicsWorld(world);
        environment.initialize();
        canvas.setScene(environment.getScene());

        // This object is registered as a frame listener; its render(GL, ...) captures each frame.
        canvas.listeners.add(this);
        Component canvasC = canvas.viewer.getComponent();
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
            scene.appearance = item.appearance;
            sceneRenderer.update();
            // Waits on this monitor until the GL callback calls notify. The frame is requested
            // while the lock is held and wait releases it, so the notify cannot be lost. A frame
            // that never arrives blocks this loop forever.
            synchronized(this)
            {
                canvas.requestFrame();
                canvas.viewer.display();
                try
                {
                    this.wait();
                }
                catch(InterruptedException ignore)
                {
                }
            }

            // A failed capture leaves the previous image in place, so the item can receive the
            // preceding preview.
            if(previewImage != null)
            {
                item.icon = new ImageIcon(previewImage);
            }

            // Set to i after item i, so the last value is count-1, one short of the maximum.
            progressBar.setValue(i);
        }
    }

    @Override
    public void destroy()
    {
        canvas.listeners.remove(this);
        canvas.release();
        this.dispose();
    }

    @Override
    public synchronized void render(GL gl, DrawableSurface surface)
    {
        try
        {
            // Reads a centred 64x64 region. A 64x64 surface gives origin (0,0).
            previewImage = Screenshot.readToBufferedImage((surface.getWidth() - 64) / 2, (surface.getHeight() - 64) / 2, 64, 64, true);
        }
        catch(Exception e)
        {
            Exceptions.printStackTrace(e);
        }

        // Notifies even after a failed capture so the waiting render loop never stays blocked.
        this.notify();
    }

    @Override
    public int getLayer()
    {
        // Largest layer value so the capture runs after the other canvas listeners.
        return Integer.MAX_VALUE;
    }
}
