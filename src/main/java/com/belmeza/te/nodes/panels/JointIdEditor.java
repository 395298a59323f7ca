package com.belmeza.te.nodes.panels;

import com.belmeza.core.AWJointVariable;
import com.belmeza.core.WEnvironment;
import com.belmeza.te.AnimationDocument;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Редактор идентификаторов суставов.
 */

public class JointIdEditor {

	/** Имя свойства - значение. */
	public static final String PROP_VALUE = "value"; //$NON-NLS-1$

	private JComboBox comboBox = new JComboBox();
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	/**
	 * Конструктор.
	 */
	public JointIdEditor() {
		comboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Old value is passed as null so the event fires on every combo action, even when
				// the selection is unchanged.
				changeSupport.firePropertyChange(PROP_VALUE, null, comboBox.getSelectedItem());
			}
		});
	}

	/**
	 * Заполнение списка идентификаторов суставов.
	 * 
	 * @param document - редактируемый документ.
	 */
	public void configure(AnimationDocument document) {
		if (document != null) {
			WEnvironment environment = document.getEnvironment();
			if (environment != null) {
				List<AWJointVariable> variables = environment.getJointVariables();
				int count = variables.size();
				// Capacity reserves one slot for the leading empty entry meaning no joint
				// selected.
				List<Object> items = new ArrayList<Object>(count + 1);
				items.add(""); //$NON-NLS-1$
				for (int i = 0; i < count; i++) {
					AWJointVariable v = variables.get(i);
					// Slave variables are skipped, so only independent joint variables can be
					// chosen.
					if (!v.isSlave()) {
						// Each entry is the joint child's id and the variable id joined by a dot.
						String jointPath = v.getJoint().getChild().getId() + "." + v.getId(); //$NON-NLS-1$
						items.add(jointPath);
					}
				}
				comboBox.setModel(new DefaultComboBoxModel(items.toArray()));
			}
		}
	}

	/**
	 * Получение интерфейса управления редактором.
	 * @return интерфейс управления редактором.
	 */
	public Component getControl() {
		return comboBox;
	}

	/**
	 * Получение идентификатора.
	 * @return идентификатор.
	 */
	public String getValue() {
		// Returns the selected entry as is; the empty first entry yields an empty string, not
		// null.
		return (String) comboBox.getSelectedItem();
	}

	/**
	 * Задание идентификатора.
	 * @param id идентификатор.
	 */
	public void setValue(String id) {
		comboBox.setSelectedItem(id);
	}

	/**
	 * Разрешение использования.
	 * @param enabled признак того, что редактор доступен.
	 */
	public void setEnabled(boolean enabled) {
		comboBox.setEnabled(enabled);
	}

	/**
	 * Очистка редактора.
	 */
	public void clear() {
		comboBox.setSelectedItem(""); //$NON-NLS-1$
	}

	/**
	 * Добавление слушателя сообщений изменения свойств.
	 *
	 * @param listener регистрируемый слушатель.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Удаление слушателя сообщений изменения свойств.
	 *
	 * @param listener отменяемый слушатель.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}
}
