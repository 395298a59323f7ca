/*
 * Swing window that edits one appearance through three color pickers (diffuse, emissive,
 * specular), three sliders (ambient, shininess, transparency) and copy and paste buttons.
 * setAppearance pushes an appearance into a private working copy and into the controls while a
 * flag mutes the change events this causes. After init has registered this class on the controls,
 * each user edit updates the working copy and hands it to the listener. Ambient is shown and set
 * as a factor of the diffuse color, and slider events tell the listener whether the change is
 * still temporary.
 */
package com.belmeza.wb.materials;

import com.belmeza.appkit.editors.ColorEditor;
import com.belmeza.appkit.editors.ValueSliderEditor;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.WColor;
import com.belmeza.matrix.WMathutil;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.openide.util.NbBundle;
import org.openide.windows.RetainLocation;
import org.openide.windows.TopComponent;

@RetainLocation("as-properties-mode")
class AppearanceEditor extends TopComponent implements PropertyChangeListener
{
    public static final String PREFERRED_ID = "AppearanceEditorTopComponent";
    
    /**
     * Receives every user change: color edits, slider moves and paste.
     */
    private final AppearanceListener listener;   
    
    /**
     * Working copy edited in place by the controls; the listener is handed this same object each
     * time.
     */
    private final WAppearance appearance = new WAppearance();
    
    /**
     * Clipboard for the copy and paste buttons, kept only inside this window.
     */
    private final WAppearance copiedAppearance = new WAppearance();
    
    private final ColorEditor diffuse = new ColorEditor(false);
    
    private final ColorEditor emissive = new ColorEditor(false);
    
    private final ColorEditor specular = new ColorEditor(false);
    
    private final ValueSliderEditor ambient = new ValueSliderEditor(2);
    
    private final ValueSliderEditor shininess = new ValueSliderEditor(2);
    
    private final ValueSliderEditor transparency = new ValueSliderEditor(2);
    
    private final JButton copyC = new JButton("Copy");
    
    private final JButton pasteC = new JButton("Paste");
    
    /**
     * True while setAppearance is filling the controls, so propertyChange ignores the events that
     * filling causes instead of reporting them as user edits.
     */
    private boolean adjusting = false;
    
    /**
     * Result of the last propertyChange, read by the manager through isTemporary(): color events
     * reset it to false, slider value events set it to true, and a "temporary" event copies the
     * slider's own flag.
     */
    private boolean isTemporary = false;
    
    
    AppearanceEditor(final AppearanceListener listener)
    {
        ResourceBundle bundle = NbBundle.getBundle (AppearanceEditor.class);
        setName (bundle.getString ("LBL_Appearance_Tab"));
        putClientProperty("netbeans.winsys.tc.maximization_disabled", Boolean.TRUE);
        
        this.listener = listener;
        
        LayoutHelper helper = new LayoutHelper(this, true);
        helper.addRow (bundle.getString ("LBL_DIFFUSE"), diffuse.getControl(), false, false);
        helper.addRow (bundle.getString ("LBL_EMISSIVE"), emissive.getControl(), false, false);
        helper.addRow (bundle.getString ("LBL_SPECULAR"), specular.getControl(), false, false);
        helper.addRow (bundle.getString ("LBL_AMBIENT"), ambient.getControl(), false, false);
        helper.addRow(bundle.getString("LBL_SHININESS"), shininess.getControl(), false, false);
        helper.addRow(bundle.getString("LBL_TRANSPARENCY"), transparency.getControl(), false, false);
        JPanel p = new JPanel(new GridLayout(1, 2));
        p.add(copyC);
        p.add(pasteC);
        helper.addRow("", p, false, false);
        
        copyC.addActionListener(new ActionListener()
        {
            @Override
            public final void actionPerformed (ActionEvent e)
            {
                copiedAppearance.set(appearance);
            }
        });
        
        pasteC.addActionListener(new ActionListener()
        {
            @Override
            public final void actionPerformed (ActionEvent e)
            {
                // No control event fires on paste, so the listener is notified directly; the
                // manager's listener then calls setAppearance, which refreshes the controls.
                appearance.set(copiedAppearance);
                listener.appearanceChanged(appearance);
            }
        });
    }    
    
    protected String preferredID()
    {
        return PREFERRED_ID;
    }

    public int getPersistenceType()
    {
        // Never persisted, so the window system does not restore this window in a later session.
        return TopComponent.PERSISTENCE_NEVER;
    }
    
    void setAppearance (WAppearance app)
    {
        // Set before touching the controls, because each setColor and setValue below may fire a
        // property change.
        adjusting = true;
        this.appearance.set(app);
        
        diffuse.setColor (app.diffuseColor.toColor());
      
        emissive.setColor (app.emissiveColor.toColor());

        specular.setColor (app.specularColor.toColor());
                
        // The ambient slider shows ambient as a fraction of diffuse: the three per-channel ratios
        // are averaged, and a channel whose diffuse is zero counts as 0 but still stays in the
        // divisor of 3. Example: diffuse (0.8, 0.4, 0) and ambient (0.4, 0.2, 0.5) give (0.5 + 0.5
        // + 0) / 3 ≈ 0.33.
        float ambFactor;
        ambFactor = 0;
        final float[] ambFV = app.ambientColor.rgb;
        final float[] diffFV = app.diffuseColor.rgb;
        for (int i = 0; i < 3; i++) 
        {
            if (!WMathutil.equalsZero(diffFV[i])) 
            {
                ambFactor += (ambFV[i] / diffFV[i]);
            }
        }
        ambFactor /= 3;
        // Capped at 1, so an ambient brighter than diffuse shows as a full slider; no lower bound
        // is applied.
        if (ambFactor > 1) 
        {
            ambFactor = 1;
        }
        ambient.setValue(ambFactor);
        
        // Shininess is held as 0 to 127 in the appearance and 0 to 1 on the slider, so 127 maps to
        // 1.
        shininess.setValue(app.shininess / 127f);
        
        transparency.setValue(app.transparency);
        
        adjusting = false;
    }
    
    /**
     * Listeners are added only after the controls already hold the given appearance, so filling
     * them here produces no events at all; until this runs, user edits are not reported.
     */
    void init (final WAppearance app)
    {              
        setAppearance(app);

        diffuse.addPropertyChangeListener(this);
        emissive.addPropertyChangeListener(this);
        specular.addPropertyChangeListener(this);
        ambient.addPropertyChangeListener(this);
        shininess.addPropertyChangeListener(this);
        transparency.addPropertyChangeListener(this);
    }
    
    /**
     * Undoes the registration made by init; after it, the controls can change without the listener
     * hearing of it.
     */
    void removeListeners ()
    {
        diffuse.removePropertyChangeListener(this);
        emissive.removePropertyChangeListener(this);
        specular.removePropertyChangeListener(this);
        ambient.removePropertyChangeListener(this);
        shininess.removePropertyChangeListener(this);
        transparency.removePropertyChangeListener(this);       
    }
    
    boolean isTemporary ()
    {
        return isTemporary;
    }
    
    @Override
    public void propertyChange (PropertyChangeEvent evt)
    {
        if (adjusting)
        {
            return;
        }
        
        final Object o = evt.getSource();
        final String name = evt.getPropertyName();
        boolean change = false;
        isTemporary = false;
        
        // Scratch color used only to compare the picked color with the stored one, so picking the
        // color already set reports no change.
        final WColor temp = new WColor(Color.WHITE);
        
        if (name.equals("color"))
        {
            if (o == diffuse)
            {
                temp.setColor(diffuse.getColor());
               
                if (!temp.equals(appearance.diffuseColor))
                {
                    appearance.diffuseColor.setColor(diffuse.getColor());
                    change = true;
                }                
            }
            else if (o == emissive)
            {
                temp.setColor(emissive.getColor());
                
                if (!temp.equals(appearance.emissiveColor))
                {
                    appearance.emissiveColor.setColor(emissive.getColor());
                    change = true;
                }   
            }
            else if (o == specular)
            {
                temp.setColor(specular.getColor());
                
                if (!temp.equals(appearance.specularColor))
                {
                    appearance.specularColor.setColor(specular.getColor());
                    change = true;
                }   
            }
        }
        else if (name.equals(ValueSliderEditor.PROP_VALUE))
        {
            // Any slider value change counts as temporary until the slider's own "temporary" event
            // says otherwise.
            isTemporary = true;
            if (o == ambient)
            {
                final float ambFactor = ambient.getValue();
                final float[] diffFV = appearance.diffuseColor.rgb;
                
                // Ambient is rebuilt from the current diffuse times the factor, e.g. factor 0.5 on
                // diffuse (0.8, 0.4, 0) gives (0.4, 0.2, 0). It is not recomputed when diffuse
                // later changes.
                appearance.ambientColor.setColor(ambFactor * diffFV[0], ambFactor * diffFV[1], ambFactor * diffFV[2]);
                change = true;
            }
            else if (o == shininess)
            {
                // Truncates back to 0..127: a slider value of 0.5 gives (int) 63.5 = 63.
                appearance.shininess = (int)(127 * shininess.getValue());
                change = true;
            }
            else if (o == transparency)
            {
                appearance.transparency = transparency.getValue();
                change = true;
            }
        }
        else if (name.equals("temporary"))
        {
            // The source is cast to ValueSliderEditor to read its flag, so only sliders may fire
            // this event; the listener is told even though no value changed, passing the new flag
            // along.
            isTemporary = ((ValueSliderEditor)o).isTemporary();
            change = true;
        }
        
        if (change)
        {
            // One notification per accepted event, always with the shared working copy.
            listener.appearanceChanged(appearance);
        }
    }
}
