/*
 * Lays out the main page as a viewer view, a spacer and an inspectors view in one RowLayout panel,
 * and registers the inspectors for application events.
 */
package com.belmeza.ge.ui;

import com.belmeza.ge.common.SpacerComponent;
import com.belmeza.ge.common.RowLayout;

import com.belmeza.ge.ui.views.AbstractView;
import com.belmeza.ge.ui.views.InspectorsView;
import com.belmeza.ge.ui.views.ViewerView;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ApplicationPage extends AbstractView
{
	private final ApplicationContext context;
	private ViewerView viewerView;

	public ApplicationPage(ApplicationContext context)
	{
		super();
		this.context = context;
	}

	/**
	 * Each call makes a new ViewerView and registers another inspectors listener. Before the first
	 * call, getViewerView returns null and getViewerViewControl throws.
	 */
	@Override
	public JComponent createControl()
	{
		// viewerView
		viewerView = new ViewerView(context);
		JComponent viewerControl = viewerView.getControl();

		// inspectors
		InspectorsView inspectorView = new InspectorsView(context);

		// layout
		JPanel panel = new JPanel(new RowLayout(1));
		// RowLayout reads the Integer constraints 4, 0 and 1.
		panel.add(viewerControl, new Integer(4));
		panel.add(new SpacerComponent(), new Integer(0));
		panel.add(inspectorView.getControl(), new Integer(1));

		context.eventManager.addListener(inspectorView);

		// panel for viewer and inspector
		return panel;
	}

	public ViewerView getViewerView()
	{
		return viewerView;
	}

	public JComponent getViewerViewControl()
	{
		return viewerView.getControl();
	}
}
