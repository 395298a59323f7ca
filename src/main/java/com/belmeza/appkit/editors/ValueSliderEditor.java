package com.belmeza.appkit.editors;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DecimalFormat;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.NumberFormatter;

/**
 * A control that allows a numeric value to be edited via a slider or a numeric text.
 */
public class ValueSliderEditor {
  
  /** The name of the property fired when the value changes */
  public static String PROP_VALUE = "value";

  /** The name of the property fired when the value is temporary (slider adjustment has not ended) */
  public static final String PROP_TEMPORARY = "temporary";
  

  /** The text field acting as display */
  protected final JFormattedTextField text = new JFormattedTextField(DecimalFormat.getNumberInstance(Locale.ENGLISH));
  
  /** The slider acting as control */
  protected final JSlider slider = new JSlider();
  
  /** Number of fraction digits controls the minimum increment (by 1/10^x) */
  protected final int numFractionDigits;


  /**
   * Layout used by the base getControl; subclasses may return a different panel holding the same
   * text and slider.
   */
  private final JPanel panel;
  
  /** The current value */
  private float value;
  
  /** The entire range of values maximum */
  private float maxValue;
  
  /** The entire range of values miminum */
  private float minValue;
 
  /** While it's true, any change is ignored by the listeners */
  private boolean updating = false;
  
  /** It controls if the slider is enabled or not */
  private boolean sliderEnabled = true;

  /** Marker to signal a non-definitive value before slider final adjutment */
  private boolean temporary = false;
  
  /**
   * Property events carry this editor as source, not the text field or slider.
   */
  private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);


  /**
   * Constructor
   * 
   * @param numFractionDigits	Number of digits in the fraction (for display)
   */
  public ValueSliderEditor(int numFractionDigits) {
    this.numFractionDigits = numFractionDigits;
    
    // Add listeners
    text.addPropertyChangeListener(PROP_VALUE, new TextChangeListener());
    text.setHorizontalAlignment(SwingConstants.TRAILING);
    slider.addChangeListener(new SliderChangeListener());
    slider.setOpaque(false);

    panel = new JPanel(new GridBagLayout());
    panel.add(text, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 4), 0, 0));
    panel.add(slider, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    panel.setOpaque(false);
     
    // Starts on range 0..1 with value 0, the same state clear() restores.
    init(0, 1, 0);
  }
  
  public void addPropertyChangeListener(PropertyChangeListener l) {
    changeSupport.addPropertyChangeListener(l);
  }
  
  public void removePropertyChangeListener(PropertyChangeListener l) {
    changeSupport.removePropertyChangeListener(l);
  }


  /**
   * @return  Return a Swing component for use in property editors
   */
  public Component getControl() {
    return panel;
  }
  
  /**
   * Setup the editor
   * @param min		The minimum value of the entire range (the leftmost value)
   * @param max		The maximum value of the entire range (the rightmost value)
   * @param value	The value to set as intial value when displaying the editor
   */
  public void init(float min, float max, float value) {
    // Integer digit count of the larger magnitude bound, e.g. min -250, max 12 gives 3 digits;
    // casting truncates, so 999.9 still counts as 3.
    int m1 = Integer.toString((int)Math.abs(min)).length();
    int m2 = Integer.toString((int)Math.abs(max)).length();
    int maxInt = Math.max(m1, m2);
    
		JFormattedTextField.AbstractFormatterFactory formatterFactory = text.getFormatterFactory();
		NumberFormatter formatter = (NumberFormatter)formatterFactory.getFormatter(text);
		// Changes the formatter's own DecimalFormat in place, so it affects the text field
		// directly.
		DecimalFormat df = (DecimalFormat)formatter.getFormat();
    df.setMinimumFractionDigits(numFractionDigits);
    df.setMaximumFractionDigits(numFractionDigits);
    df.setMinimumIntegerDigits(1);
    df.setMaximumIntegerDigits(maxInt);
        
    // Width covers integer and fraction digits only, not the sign or decimal point.
    text.setColumns(numFractionDigits + maxInt);
    
    maxValue = max;
    minValue = min;
    
    // Range must be stored before setValue, which maps the value onto the slider using it.
    setValue(value);
  }

  /**
   * Set the value
   * 
   * @param val		The value to set
   */
  public void setValue(float val) {
    setValueInternal(val, null);
  }
  
  /**
   * Get the current value (may be a temporary value if the slider adjustment has not finished)
   * 
   * @return The value currently set (or temporary)
   */
  public float getValue() {
    return value;
  }
  
  /**
   * @return  Return true when the slider adjustment has not finished
   */
  public boolean isTemporary() {
    return temporary;
  }

  /**
   * Enable or disable the editor and sub components
   * 
   * @param b
   */
  public void setEnabled(boolean b) {
    text.setEnabled(b);
    slider.setEnabled(b);
  }

  /**
   * Model value setting
   * 
   * @param v			The new value
   * @param source	The control that best reflects the given value
   */
  private void setValueInternal(float v, Object source) {
    // Suppresses both listeners so updating one control from the other does not fire changes back.
    updating = true;
    value = v;
    
    // The control that produced the value is skipped so the user's edit is not reformatted or
    // rounded under them.
    if (source != text) {
      text.setValue(value);
    }
    if (source != slider && sliderEnabled) {
      // The slider runs 0..100 percent of the range, e.g. range 10..20 and value 12.5 gives 25;
      // equal min and max divide by zero.
      int v2 = Math.round(((value - minValue) / (maxValue - minValue)) * 100);
      slider.setValue(v2);
    }
    updating = false;
  }
  
  /**
   * Reset the editor to the default range and value
   */
  public void clear() {
    init(0, 1, 0);
  }
  
  /**
   * Package-private so only classes in this package can set the hint.
   */
  final void setSliderToolTip(String s) {
    slider.setToolTipText(s);
  }
  
  /**
   * While disabled the slider keeps its old position; setValueInternal stops moving it.
   */
  public void enableSlider(boolean b) {
    sliderEnabled = b;
    slider.setEnabled(b);
  }  
  
  /**
   * Listens for changes on the slider control and set the new value
   */
  final class SliderChangeListener implements ChangeListener {
    
    private ValueSliderEditor owner = ValueSliderEditor.this;
    

    public final void stateChanged(ChangeEvent event) {
      if (!owner.updating) {
      	// Inverse of the percent mapping, so values set from the slider snap to 1/100 of the
      	// range.
      	float newValue = owner.minValue + (owner.slider.getValue() / 100f) * (owner.maxValue - owner.minValue);
      	float oldValue = owner.value;
        owner.setValueInternal(newValue, owner.slider);
        owner.changeSupport.firePropertyChange(PROP_VALUE, oldValue, owner.value);
        // The temporary flag is updated after the value event, so listeners see the previous flag
        // during PROP_VALUE.
        boolean oldTemp = owner.temporary;
        owner.temporary = owner.slider.getValueIsAdjusting();
        owner.changeSupport.firePropertyChange(PROP_TEMPORARY, oldTemp, owner.temporary);
      }
    }
  }
  
  final class TextChangeListener implements PropertyChangeListener {
    
    private ValueSliderEditor owner = ValueSliderEditor.this;


    public final void propertyChange(PropertyChangeEvent event) {
      if (!owner.updating) {
        Object v = event.getNewValue();
        // Non-numeric or null values from the field are ignored.
        if (v instanceof Number) {
          Number n = (Number)v;
          
          float oldValue = owner.value;
          owner.setValueInternal(n.floatValue(), owner.text);
          owner.changeSupport.firePropertyChange(PROP_VALUE, oldValue, owner.value);
        }
      }
    }
  }
}
