/*
 * Edits an execute element: the action it performs (play a named animation, resume play, or open a
 * link) and a reset flag. setElement subscribes to the chosen element, reloads the animation names
 * from the current document and calls reset, which shows the element's action through applyAction
 * and its flag in the check box. apply writes both back inside one undoable edit, marks the
 * document modified and executes the element again. Only changes to the element's action are
 * mirrored while it is being shown.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.appkit.cookies.PropertyEditor;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.undo.InstructionStateEdit;
import com.belmeza.tnglib.runtime.elements.WAnimationSequence;
import com.belmeza.tnglib.runtime.elements.WAnimationSet;
import com.belmeza.tnglib.runtime.elements.WExecuteElement;
import com.belmeza.tnglib.runtime.sensors.SensorAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

/**
 * Панель параметров элемента - выполнения действия.
 */

public class ExecutePanel extends PropertyPanel
		implements PropertyEditor, PropertyChangeListener {

	private JComboBox animationList = new JComboBox();
	private JTextField linkField = new JTextField();
	private JRadioButton radioPlay = new JRadioButton();
	private JRadioButton radioResume = new JRadioButton();
	private JRadioButton radioLink = new JRadioButton();
	/**
	 * Check box for the element's reset flag; inside applyAction a local boolean of the same name
	 * hides this field.
	 */
	private JCheckBox reset = new JCheckBox();
	private WExecuteElement element;

	private static ExecutePanel defaultPanel;

	/**
	 * Конструктор.
	 */
	public ExecutePanel() {
		ResourceBundle bundle = NbBundle.getBundle(getClass());
		reset.setText(bundle.getString("LBL_EXECUTE_RESET")); //$NON-NLS-1$
		radioPlay.setText(bundle.getString("LBL_SENSOR_PLAY")); //$NON-NLS-1$
		// Each radio button only switches which input field is editable; the action is built in
		// apply.
		radioPlay.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				updateFieldEnabled((JRadioButton) evt.getSource());
			}
		});
		radioResume.setText(bundle.getString("LBL_SENSOR_CONTINUE")); //$NON-NLS-1$
		radioResume.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				updateFieldEnabled((JRadioButton) evt.getSource());
			}
		});
		radioLink.setText(bundle.getString("LBL_SENSOR_LINK")); //$NON-NLS-1$
		radioLink.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				updateFieldEnabled((JRadioButton) evt.getSource());
			}
		});
		// The group makes the three choices exclusive, so at most one branch in apply matches.
		ButtonGroup bg = new ButtonGroup();
		bg.add(radioPlay);
		bg.add(radioResume);
		bg.add(radioLink);
		// Stacks the three action rows and the reset check box under a single label.
		JPanel typePanel = new JPanel();
		@SuppressWarnings("resource")
		LayoutHelper th = new LayoutHelper(typePanel, false);
		th.addRow(buildRowPanel(radioPlay, animationList), true, false);
		th.addRow(radioResume, true, false);
		th.addRow(buildRowPanel(radioLink, linkField), true, false);
		th.addRow(reset, true, false);
		@SuppressWarnings("resource")
		LayoutHelper h = new LayoutHelper(this, false);
		h.addRow(bundle.getString("LBL_ACTION_ID"), typePanel, true, false); //$NON-NLS-1$
	}

	/**
	 * The button sits on the left and the field takes the remaining width, with 4-pixel gaps
	 * between them.
	 */
	private static JPanel buildRowPanel(AbstractButton button, Component field) {
		JPanel panel = new JPanel(new BorderLayout(4, 4));
		panel.add(button, BorderLayout.WEST);
		panel.add(field, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Задание объекта редактирования.
	 * 
	 * @see com.belmeza.appkit.cookies.PropertyEditor#setTarget(Object)
	 */
	@Override
	public void setTarget(Object target) {
		if (target instanceof WExecuteElement)
			setElement((WExecuteElement) target);
		else
			setElement((WExecuteElement) null);
	}

	/**
	 * Задание объекта редактирования.
	 * 
	 * @param element - объект редактирования.
	 */
	private void setElement(WExecuteElement element) {
		// Setting the same element again does nothing, so unapplied choices stay on screen.
		if (element != this.element) {
			if (this.element != null)
				this.element.removePropertyChangeListener(this);
			this.element = element;
			if (this.element != null) {
				this.element.addPropertyChangeListener(this);
				AnimationDocument document = getAnimationDocument();
				WAnimationSet animationSet = document.getAnimationSet();
				if (animationSet != null) {
					List<WAnimationSequence> list = animationSet.getAnimations();
					// Slot 0 is an empty entry meaning no animation; for animations A and B the
					// items are "", A, B.
					String[] items = new String[list.size() + 1];
					items[0] = ""; //$NON-NLS-1$
					for (int i = 1; i < items.length; i++)
						items[i] = list.get(i - 1).getName();
					// When the document has no animation set, the previous model stays in place.
					animationList.setModel(new DefaultComboBoxModel(items));
				}
			}
			reset();
		}
	}

	/**
	 * Фиксация изменения параметров.
	 * 
	 * @see com.belmeza.appkit.cookies.PropertyEditor#apply()
	 */
	@Override
	public void apply() {
		if (element != null) {
			AnimationDocument document = getAnimationDocument();
			// The edit spans rollback and both setters and is closed by end() before it is given
			// to the undo manager.
			InstructionStateEdit undo = new InstructionStateEdit(element, document);
			document.rollback();
			String value;
			// Unlike the sensor panel, the action is always passed to setAction, so play with the
			// blank entry or link with an empty field passes null.
			String action = null;
			if (radioPlay.isSelected()) {
				value = (String) animationList.getSelectedItem();
				if (value != null && !value.isEmpty())
					action = SensorAction.playAnimation(value);
			} else if (radioResume.isSelected())
				action = SensorAction.play();
			else if (radioLink.isSelected()) {
				value = linkField.getText();
				if (value != null && !value.isEmpty())
					action = SensorAction.link(value);
			}
			element.setAction(action);
			// The reset flag is written on every apply, even when only the action was changed.
			element.setReset(reset.isSelected());
			undo.end();
			document.getUndoRedoManager().addEditAndNotify(undo);
			document.setModified(true);
			document.exec(element);
		}
	}

	/**
	 * Сброс изменения параметров.
	 * 
	 * @see com.belmeza.appkit.cookies.PropertyEditor#reset()
	 */
	@Override
	public void reset() {
		if (element != null) {
			applyAction(element.getAction());
			reset.setSelected(element.isReset());
		} else {
			// With no element the controls go to play with the blank animation and an unchecked
			// box.
			applyAction((String) null);
			reset.setSelected(false);
		}
	}

	/**
	 * Получение интерфейса управления редактором.
	 * 
	 * @see com.belmeza.appkit.cookies.PropertyEditor#getControl()
	 */
	@Override
	public Component getControl() {
		return this;
	}

	/**
	 * Получение редактора по умолчанию.
	 * 
	 * @return редактор по умолчанию.
	 */
	public static ExecutePanel getDefault() {
		if (defaultPanel == null)
			defaultPanel = new ExecutePanel();
		return defaultPanel;
	}

	/**
	 * Обработчик сообщений об изменении свойств элемента.
	 * @param evt сообщение об изменении.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String id = evt.getPropertyName();
		// Only "action" is mirrored; a reset flag changed elsewhere appears on the next reset
		// call.
		if ("action".equals(id)) //$NON-NLS-1$
			applyAction(element.getAction());
	}

	private void applyAction(String action) {
		// True means the link field goes back to its default text; only a link action keeps its
		// own address.
		boolean reset = true;
		if (action != null && !action.isEmpty()) {
			// An action that matches none of the three kinds changes no radio button but still
			// resets the link field.
			if (SensorAction.isPlayAnimation(action)) {
				radioPlay.setSelected(true);
				animationList.setSelectedItem(SensorAction.getPlayAnimation(action));
				updateFieldEnabled(radioPlay);
			} else if (SensorAction.isPlay(action)) {
				radioResume.setSelected(true);
				updateFieldEnabled(radioResume);
			} else if (SensorAction.isLink(action)) {
				radioLink.setSelected(true);
				updateFieldEnabled(radioLink);
				linkField.setText(SensorAction.getLink(action));
				reset = false;
			}
		} else {
			// A null or empty action is shown as play with the blank animation, which apply turns
			// back into a null action.
			radioPlay.setSelected(true);
			animationList.setSelectedIndex(0);
			updateFieldEnabled(radioPlay);
		}
		if (reset)
			linkField.setText("http://"); //$NON-NLS-1$
	}

	private void updateFieldEnabled(JRadioButton button) {
		// Only the field beside the selected button is editable; resume disables both.
		animationList.setEnabled(button == radioPlay);
		linkField.setEnabled(button == radioLink);
	}
}
