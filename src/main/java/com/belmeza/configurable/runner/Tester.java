package com.belmeza.configurable.runner;

import com.belmeza.viewer.WView;
import com.belmeza.vxn.WVxLibrary;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class Tester {

    /**
     * args[0] is the templates directory and args[1] is the instances directory. With fewer than
     * two arguments, the index error is logged and no window opens.
     */
    public static void main(String[] args) {
        WVxLibrary.init();
        try {
            UIManager.setLookAndFeel(
                    UIManager.getSystemLookAndFeelClassName());
            final ConfigContext context = new ConfigContext(args[0], args[1]);
            final TesterFrame frame = new TesterFrame(context);
            // Gives the 3D view keyboard focus as soon as the window first opens.
            frame.addWindowListener(new WindowAdapter() {

                @Override
                public void windowOpened(WindowEvent e) {
                    frame.view.getControl().requestFocus();
                }
            });
            frame.setVisible(true);
        } catch (Exception ex) {
            Logger.getLogger(Tester.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Lays out the toolbar on top, the 3D view in the center and the parameter panel on the right.
     * Closing it exits the JVM.
     */
    private static class TesterFrame extends JFrame {

        private WView view;
        private ConfigContext context;
        private ConfigPanel panel;
        private ToolBar toolBar;

        public TesterFrame(ConfigContext context) {
            super("Parametric model tester");
            this.view = context.view;
            this.context = context;
            panel = new ConfigPanel(context);
            toolBar = new ToolBar(context);
            setLayout(new BorderLayout());
            add(toolBar.getComponent(), BorderLayout.NORTH);
            add(view.getControl(), BorderLayout.CENTER);
            add(panel, BorderLayout.EAST);
            setSize(1000, 600);
            setDefaultCloseOperation(EXIT_ON_CLOSE);
        }
    }
}
