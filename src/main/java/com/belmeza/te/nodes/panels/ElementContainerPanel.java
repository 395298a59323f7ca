/*
 * Edits an element container through a read-only duration field and an editable name field, both
 * filled from whatever target reaches setTarget. setElement moves the property-change subscription
 * from the old element to the new one and refills the fields through reset, and propertyChange
 * keeps the name field in step with later renames. apply writes only the name back, inside one
 * undoable edit, then marks the document modified and executes the element again.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.appkit.cookies.PropertyEditor;
import com.belmeza.appkit.editors.FloatEditor;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.undo.InstructionStateEdit;
import com.belmeza.tnglib.runtime.elements.IElementContainer;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.JTextField;

import org.openide.util.NbBundle;

/**
 * Панель параметров элементов-контейнеров.
 */

public class ElementContainerPanel extends PropertyPanel
		implements PropertyEditor, PropertyChangeListener {

	/**
	 * Duration is display only: the constructor disables it and apply never reads it.
	 */
	private FloatEditor durationEditor = new FloatEditor();
	private JTextField nameEditor = new JTextField();
	private IElementContainer element;

	/**
	 * Shared instance created by the first getDefault call and reused after that.
	 */
	private static ElementContainerPanel defaultPanel;

	/**
	 * Конструктор.
	 */
	public ElementContainerPanel() {
		durationEditor.setEnabled(false);
		ResourceBundle bundle = NbBundle.getBundle(getClass());
		@SuppressWarnings("resource")
		LayoutHelper h = new LayoutHelper(this, false);
		h.addRow(bundle.getString("LBL_DURATION"), durationEditor.getControl(), true, false);
		h.addRow(bundle.getString("LBL_NAME"), nameEditor, true, false);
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
			// The edit is created before rollback and closed by end() after setName, so it
			// brackets exactly the change; it is handed to the undo manager only once closed.
			InstructionStateEdit undo = new InstructionStateEdit(element, document);
			document.rollback();
			element.setName(nameEditor.getText());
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
			durationEditor.setValue(element.getDuration());
			nameEditor.setText(element.getName());
			nameEditor.setEnabled(true);
		} else {
			// With no target both fields are blanked and the name field is disabled; apply then
			// does nothing because element is null.
			durationEditor.clear();
			nameEditor.setText(""); //$NON-NLS-1$
			nameEditor.setEnabled(false);
		}
	}

	/**
	 * Задание объекта редактирования.
	 * 
	 * @see com.belmeza.appkit.cookies.PropertyEditor#setTarget(Object)
	 */
	@Override
	public void setTarget(Object target) {
		if (target instanceof IElementContainer)
			setElement((IElementContainer) target);
		else
			setElement(null);
	}

	/**
	 * Задание объекта редактирования.
	 * 
	 * @param element - объект редактирования.
	 */
	private void setElement(IElementContainer element) {
		// Setting the same element again does nothing, so typed but unapplied text survives; a new
		// element first loses this listener on the old one.
		if (element != this.element) {
			if (this.element != null)
				this.element.removePropertyChangeListener(this);
			this.element = element;
			if (this.element != null)
				this.element.addPropertyChangeListener(this);
			reset();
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
	public static ElementContainerPanel getDefault() {
		if (defaultPanel == null)
			defaultPanel = new ElementContainerPanel();
		return defaultPanel;
	}

	/**
	 * Обработчик сообщений об изменении свойств элемента.
	 * @param evt сообщение об изменении.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// element is non-null here because the panel only ever listens to the element it currently
		// holds.
		if ("name".equals(evt.getPropertyName())) //$NON-NLS-1$
			nameEditor.setText(element.getName());
	}
}
