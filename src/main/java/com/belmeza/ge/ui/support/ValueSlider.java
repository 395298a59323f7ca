/*
 * Keeps one float value shown both in a formatted text field and in a slider that shows it as a
 * percentage of maximum. A change in either view updates value and then the other view through
 * syncViews, while the updating flag makes the listeners ignore the events those writes fire. The
 * optional notify action runs after every sync.
 */
package com.belmeza.ge.ui.support;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ValueSlider {

    final JFormattedTextField textField;
    final JSlider slider = new JSlider();
    float value;
    final float maximum;
    private Runnable notifyAction;

    boolean updating = false;

    private final ChangeListener sliderListener = new ChangeListener() {

        @Override
        public void stateChanged (final ChangeEvent e) {
            if (!updating) {
                // JSlider's default range is 0 to 100, so position 25 with maximum 2 gives 0.25 *
                // 2 = 0.5.
                value = ((float) slider.getValue() / 100) * maximum;
                syncViews(slider);
            }
        }
    };

    private final PropertyChangeListener textFieldListener = new PropertyChangeListener() {

        @Override
        public void propertyChange (PropertyChangeEvent event) {
            if (!updating) {
                Object value = event.getNewValue();
                // Null or non-number values are ignored.
                if (value instanceof Number) {
                    ValueSlider.this.value = ((Number) value).floatValue();
                    syncViews(textField);
                }
            }
        }
    };

    public ValueSlider (float max, float value) {
        // The English locale fixes the decimal point as '.', and at least one fraction digit and
        // one integer digit make 3 show as "3.0" and 0.5 as "0.5".
        DecimalFormat formatter = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.ENGLISH);
        formatter.setMinimumFractionDigits(1);
        formatter.setMinimumIntegerDigits(1);
        textField = new JFormattedTextField(formatter);
        syncViews(null);

        slider.addChangeListener(sliderListener);
        textField.addPropertyChangeListener("value", textFieldListener);

        textField.setHorizontalAlignment(SwingConstants.TRAILING);
        maximum = max;
        this.setValue(value);
    }

    public void setNotifyAction (Runnable notifyAction) {
        this.notifyAction = notifyAction;
    }

    final void syncViews (Object changed) {
        this.updating = true;

        if (changed != textField) {
            textField.setValue(this.value);
        }
        if (changed != slider) {
            // Rounds to a whole percent: value 0.5 with maximum 2 gives 25, so the slider moves in
            // steps of maximum / 100.
            int sliderValue = Math.round(this.value * 100 / maximum);
            slider.setValue(sliderValue);
        }

        if (notifyAction != null) {
            notifyAction.run();
        }
        this.updating = false;
    }

    public void setValue (float value) {
        this.value = value;
        syncViews(null);
    }

    public float getValue () {
        return value;
    }
}
