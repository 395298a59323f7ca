/*
 * Tabbed pane holding the objects and collision-structure inspectors, whose titles are refreshed
 * on every status change so modified markers stay current. On Mac the tabs use small label
 * components; elsewhere they use plain text titles.
 */
package com.belmeza.ge.ui.views;

import com.belmeza.ge.ui.StatusListener;

import com.belmeza.ge.Main;
import com.belmeza.ge.ui.ApplicationContext;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

public class InspectorsView extends AbstractView implements StatusListener {

  private ApplicationContext context;

  private JTabbedPane tabbedPane;

  private InspectorPlugin[] plugins;

  public InspectorsView(ApplicationContext context) {
    this.context = context;
  }

  @Override
  protected JComponent createControl() {
    tabbedPane = new JTabbedPane();
    tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

    plugins = new InspectorPlugin[] { new ObjectsView(context), new CollisionStructuresView(context) };

    for (InspectorPlugin plugin : plugins) {
      if (Main.isMac) {
        tabbedPane.add(plugin.getControl(), createMacTabLabel(plugin.getTitle()));
      } else {
        tabbedPane.add(plugin.getControl(), plugin.getTitle());
      }
    }
    return tabbedPane;
  }

  @Override
  public void onStatusChanged(boolean status) {
    // Status events that arrive before the control is built are ignored.
    if (tabbedPane == null || plugins == null) {
      return;
    }

    // Tab index i matches the plugins array order, the same order in which the tabs were added.
    int i = 0;
    for (InspectorPlugin plugin : plugins) {
      if (Main.isMac) {
        tabbedPane.setTabComponentAt(i, createMacTabLabel(plugin.getTitle()));
      } else {
        tabbedPane.setTitleAt(i, plugin.getTitle());
      }
      i++;
    }
  }

  private static JLabel createMacTabLabel(String title) {
    JLabel tabLabel = new JLabel(title);

    // Asks the Mac look and feel for its mini size variant of the label.
    tabLabel.putClientProperty("JComponent.sizeVariant", "mini");
 
    return tabLabel;
  }
}
