package com.belmeza.animation.player;

import com.belmeza.viewer.IWViewerConfig;
import com.belmeza.viewer.WViewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The player's 3D viewer. Its component ({@link #getComponent()}) is the GL view with a notice bar above it,
 * hidden until the player has something to tell: a sequence that could not be loaded, or the
 * licence status with the actions that go with it.
 */
public class PlayerViewer extends WViewer {

    private final JPanel panel = new JPanel(new BorderLayout());
    private final JPanel notice = new JPanel(new BorderLayout());
    private final JLabel message = new JLabel();
    private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));

    PlayerViewer(IWViewerConfig config) {
        super(config, false);
        Color background = new Color(255, 244, 206);
        notice.setBackground(background);
        // Transparent, so the notice background shows behind the buttons.
        buttons.setOpaque(false);
        message.setForeground(Color.BLACK);
        // A one-pixel grey line under the bar parts it from the view, with 4 px of padding above
        // and below and 8 px at the sides.
        notice.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY),
                BorderFactory.createEmptyBorder(4, 8, 4, 8)));
        notice.add(message, BorderLayout.CENTER);
        notice.add(buttons, BorderLayout.EAST);
        // Hidden until showNotice(); the GL view then fills the panel.
        notice.setVisible(false);
        panel.add(notice, BorderLayout.NORTH);
        panel.add(getControl(), BorderLayout.CENTER);
    }

    /**
     * The component that shows the viewer, to be added to the player's window or applet.
     */
    public Component getComponent() {
        return panel;
    }

    /**
     * Shows the text in the notice bar, with a button for each action. Runs on the event thread.
     */
    void showNotice(String text, Action... actions) {
        message.setText(text);
        // The buttons of the previous notice go. Null actions are skipped, so with none the bar
        // shows only the text.
        buttons.removeAll();
        for (Action action : actions) {
            if (action != null) {
                buttons.add(new JButton(action));
            }
        }
        notice.setVisible(true);
        // Showing the bar changes the layout, so the panel is laid out again.
        panel.revalidate();
        panel.repaint();
    }

    void hideNotice() {
        notice.setVisible(false);
        panel.revalidate();
    }

    /**
     * Null while hidden, even though the label keeps its last text.
     */
    String getNotice() {
        return notice.isVisible() ? message.getText() : null;
    }
}
