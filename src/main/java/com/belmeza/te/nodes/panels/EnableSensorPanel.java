/*
 * Edits an element that enables a sensor: its id, the action run when the sensor fires (play a
 * named animation, resume play, or open a link) and a list of object and widget targets.
 * setElement subscribes to the chosen element, loads the two id editors and the animation names
 * from the current document, and then reset copies the element's values into the controls. apply
 * reads the controls back into the element inside one undoable edit and executes it again.
 * propertyChange handles both updates from the element and value changes from the two id editors,
 * which decide whether the add buttons are enabled.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.appkit.cookies.PropertyEditor;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.undo.InstructionStateEdit;
import com.belmeza.tnglib.runtime.elements.WAnimationSequence;
import com.belmeza.tnglib.runtime.elements.WAnimationSet;
import com.belmeza.tnglib.runtime.elements.WEnableSensorElement;
import com.belmeza.tnglib.runtime.sensors.SensorAction;
import com.belmeza.tnglib.runtime.sensors.SensorTarget;
import com.belmeza.tnglib.runtime.sensors.TargetType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Панель параметров элемента - включения сенсора.
 */

public class EnableSensorPanel extends PropertyPanel
		implements PropertyEditor, PropertyChangeListener {

	private JTextField idEditor = new JTextField();
	private JButton addObject = new JButton();
	private JButton addWidjet = new JButton();
	/**
	 * Working copy of the targets: reset loads it from the element and apply writes all of it back
	 * through setTargets.
	 */
	private SensorTargetList targetList = new SensorTargetList();
	private ObjectIdEditor objectIdEditor = new ObjectIdEditor();
	private WidgetIdEditor widjetIdEditor = new WidgetIdEditor(false);
	private JComboBox animationList = new JComboBox();
	private JTextField linkField = new JTextField();
	private JRadioButton radioPlay = new JRadioButton();
	private JRadioButton radioResume = new JRadioButton();
	private JRadioButton radioLink = new JRadioButton();
	private WEnableSensorElement element;

	private static EnableSensorPanel defaultPanel;

	/**
	 * Конструктор.
	 */
	public EnableSensorPanel() {
		ResourceBundle bundle = NbBundle.getBundle(getClass());
		Insets i = new Insets(2, 2, 2, 2);
		addObject.setIcon(ImageUtilities.loadImageIcon(bundle.getString("ICN_ADD"), false)); //$NON-NLS-1$
		addObject.setMargin(i);
		// Adds the id chosen in objectIdEditor as an OBJECT target; a null value adds nothing.
		addObject.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				String objectId = objectIdEditor.getValue();
				if (objectId != null)
					targetList.addTarget(new SensorTarget(objectId, TargetType.OBJECT));
			}
		});
		addWidjet.setIcon(ImageUtilities.loadImageIcon(bundle.getString("ICN_ADD"), false)); //$NON-NLS-1$
		addWidjet.setMargin(i);
		// Adds the id chosen in the widget editor as a WIDGET target; a null value adds nothing.
		addWidjet.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				String widgetId = widjetIdEditor.getValue();
				if (widgetId != null)
					targetList.addTarget(new SensorTarget(widgetId, TargetType.WIDGET));
			}
		});
		radioPlay.setText(bundle.getString("LBL_SENSOR_PLAY")); //$NON-NLS-1$
		// The radio buttons only switch which input field is editable; the chosen action itself is
		// read in apply.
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
		// Listening to both id editors lets propertyChange enable or disable the matching add
		// button as their selection changes.
		objectIdEditor.addPropertyChangeListener(this);
		widjetIdEditor.addPropertyChangeListener(this);
		// The group makes the three action choices exclusive, so at most one branch in apply
		// matches.
		ButtonGroup bg = new ButtonGroup();
		bg.add(radioPlay);
		bg.add(radioResume);
		bg.add(radioLink);
		JPanel typePanel = new JPanel();
		@SuppressWarnings("resource")
		LayoutHelper th = new LayoutHelper(typePanel, false);
		th.addRow(buildRowPanel(radioPlay, animationList), true, false);
		th.addRow(radioResume, true, false);
		th.addRow(buildRowPanel(radioLink, linkField), true, false);
		@SuppressWarnings("resource")
		LayoutHelper h = new LayoutHelper(this, false);
		h.addRow(bundle.getString("LBL_SENSOR_ID"), idEditor, true, false); //$NON-NLS-1$
		h.addRow(bundle.getString("LBL_ACTION_ID"), typePanel, true, false); //$NON-NLS-1$
		h.addRow(bundle.getString("LBL_TARGETS"), targetList, true, true); //$NON-NLS-1$
		h.addRow(bundle.getString("LBL_OBJECT_ID"), buildRowPanel(addObject, objectIdEditor.getControl()), true, false); //$NON-NLS-1$
		h.addRow(bundle.getString("LBL_WIDGET_ID"), buildRowPanel(addWidjet, widjetIdEditor.getControl()), true, false); //$NON-NLS-1$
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
		if (target instanceof WEnableSensorElement)
			setElement((WEnableSensorElement) target);
		else
			setElement((WEnableSensorElement) null);
	}

	/**
	 * Задание объекта редактирования.
	 * 
	 * @param element - объект редактирования.
	 */
	private void setElement(WEnableSensorElement element) {
		// Setting the same element again does nothing, so unapplied edits in the controls are
		// kept.
		if (element != this.element) {
			if (this.element != null)
				this.element.removePropertyChangeListener(this);
			this.element = element;
			if (this.element != null) {
				this.element.addPropertyChangeListener(this);
				AnimationDocument document = getAnimationDocument();
				// The id editors and animation names are reloaded only when a non-null element
				// arrives; for a null target reset disables the id editors instead.
				objectIdEditor.configure(document);
				widjetIdEditor.configure(document);
				WAnimationSet animationSet = document.getAnimationSet();
				if (animationSet != null) {
					List<WAnimationSequence> list = animationSet.getAnimations();
					// Slot 0 holds an empty string so that "no animation" can be chosen; for
					// animations A and B the items are "", A, B, with i running 1 to 2 and reading
					// list indexes 0 to 1.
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
			// The edit is created before rollback and closed by end() after all the setters, so
			// one undo step covers id, action and targets.
			InstructionStateEdit undo = new InstructionStateEdit(element, document);
			document.rollback();
			String value = idEditor.getText();
			// An empty id field leaves the element's id as it was instead of clearing it.
			if (value != null && !value.isEmpty())
				element.setId(value);
			// action stays null when play is chosen with the blank entry or link with an empty
			// field, and then the element keeps its previous action.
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
			if (action != null)
				element.setAction(action);
			// Targets are always replaced from the list, whether or not they changed.
			element.setTargets(targetList.getTargets());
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
		// Both id editors are set to no value before the element's fields are loaded.
		objectIdEditor.setValue(null);
		widjetIdEditor.setValue(null);
		if (element != null) {
			idEditor.setText(element.getId());
			objectIdEditor.setEnabled(true);
			widjetIdEditor.setEnabled(true);
			applyAction(element.getAction());
			targetList.setElements(element.getTargets());
		} else {
			idEditor.setText(""); //$NON-NLS-1$
			objectIdEditor.setEnabled(false);
			widjetIdEditor.setEnabled(false);
			applyAction((String) null);
			targetList.setElements(null);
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
	 * Действия в момент деактивации панели.
	 */
	@Override
	public void deactivate() {
		objectIdEditor.deactivate();
		super.deactivate();
	}

	/**
	 * Получение редактора по умолчанию.
	 * 
	 * @return редактор по умолчанию.
	 */
	public static EnableSensorPanel getDefault() {
		// Shared instance created by the first getDefault call and reused after that.
		if (defaultPanel == null)
			defaultPanel = new EnableSensorPanel();
		return defaultPanel;
	}

	/**
	 * Обработчик сообщений об изменении свойств элемента.
	 * @param evt сообщение об изменении.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The names "id", "action" and "targets" come from the element; the two remaining branches
		// react to the id editors.
		String id = evt.getPropertyName();
		if ("id".equals(id)) //$NON-NLS-1$
			idEditor.setText((String) evt.getNewValue());
		else if ("action".equals(id)) //$NON-NLS-1$
			applyAction(element.getAction());
		else if ("targets".equals(id)) //$NON-NLS-1$
			targetList.setElements(element.getTargets());
		else if (ObjectIdEditor.PROP_VALUE.equals(id)) {
			// The add button is enabled only for a non-empty id not already listed as an OBJECT
			// target, so it cannot add a duplicate.
			String objectId = objectIdEditor.getValue();
			addObject.setEnabled(objectId != null && !objectId.isEmpty() &&
					!targetList.find(objectId, TargetType.OBJECT));
		} else if ("widjetID".equals(id)) { //$NON-NLS-1$
			String widgetId = widjetIdEditor.getValue();
			addWidjet.setEnabled(widgetId != null && !widgetId.isEmpty() &&
					!targetList.find(widgetId, TargetType.WIDGET));
		}
	}

	private void applyAction(String action) {
		// Says whether the link field falls back to its default text; only a link action keeps its
		// own address.
		boolean reset = true;
		// A play-animation action selects play and the named animation, a play action selects
		// resume, and a link action selects link with its address; an action matching none of
		// these changes no radio button but still resets the link field.
		if (action != null && !action.isEmpty()) {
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
			// into no change of action.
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
