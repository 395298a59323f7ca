package com.belmeza.appkit.editors;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * <p>
 * A value slider editor with a check box in front that enables or disables the numeric text
 * and the slider.
 * </p>
 */
public class SelectableValueSliderEditor extends ValueSliderEditor {
	
	/**
	 * The check box state is the only record of selection; enabling the text and slider mirrors it
	 * but is not read back.
	 */
	private JCheckBox checkBox = new JCheckBox();
	
	private JPanel panel2;

	
	/**
	 * Constructor
	 * 
	 * @param numFractionDigits	Number of digits in the fraction (for display)
	 */
	public SelectableValueSliderEditor(int numFractionDigits) {
		super(numFractionDigits);
	}
	
	public void setSelected(boolean on) {
		checkBox.setSelected(on);
		setEnabled(on);
	}

	public boolean isSelected() {
		return checkBox.isSelected();
	}

	public Component getControl() {
		// Built once on first call and reused, so the listener is added only once.
		if (panel2 == null) {
			checkBox.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			checkBox.addActionListener(new ActionListener() {
				public final void actionPerformed(ActionEvent e) {
					// Clicking the box toggles text and slider together; the value itself is left
					// unchanged.
					setEnabled(checkBox.isSelected());
				}
			});
			
			panel2 = new JPanel(new GridBagLayout());
			panel2.add(checkBox, new GridBagConstraints(
				0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 3, 0, 5), 0, 0)
			);
			panel2.add(text, new GridBagConstraints(
				1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 4, 0, 4), 0, 0)
			);
			// Weight 1 on the slider lets it take all extra width while check box and text keep
			// their preferred size.
			panel2.add(slider, new GridBagConstraints(
				2, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0)
			);
			panel2.setOpaque(false);
		}
		
		return panel2;
	}
	
}
