/*
 * Builds the welcome page as a single white column: the image header at the top, the New and Open
 * links side by side, the recent projects panel, and the show-on-startup checkbox at the bottom.
 * The links only forward to the static actions, and the recents panel keeps itself current through
 * RecentManager events.
 */
package com.belmeza.te.welcome;

import com.belmeza.te.actions.NewAction;
import com.belmeza.te.actions.OpenAction;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXHyperlink;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class WelcomePanel extends JPanel {

    public WelcomePanel() {
        setLayout(new MigLayout("wrap 1, insets 0, fill"));

        Header title = new Header();
        // Setting the image also sizes the header, which then grows horizontally to fill the
        // column's width with its gradient.
        title.setImage(ImageUtilities.loadImage(NbBundle.getMessage(WelcomePanel.class, "IMG_Top_Image")));

        setOpaque(true);
        setBackground(Color.WHITE);
        add(title, "growx, aligny top");

        final ResourceBundle rb = NbBundle.getBundle(getClass());

        JXHyperlink newLink = new JXHyperlink(new AbstractAction(){

            @Override
            public void actionPerformed(ActionEvent e) {
                NewAction.doNewAction();
            }
        });
        newLink.setIcon(ImageUtilities.loadImageIcon(rb.getString("IMG_Welcome_New"), false));
        newLink.setText(rb.getString("LBL_New"));
        styleLink(newLink);

        JXHyperlink openLink = new JXHyperlink(new AbstractAction(){

            @Override
            public void actionPerformed(ActionEvent e) {
                OpenAction.doOpenAction();
            }
        });
        openLink.setIcon(ImageUtilities.loadImageIcon(rb.getString("IMG_Welcome_Open"), false));
        openLink.setText(rb.getString("LBL_Open"));
        styleLink(openLink);

        JPanel buttons = new JPanel(new MigLayout("wrap 1, fill"));
        buttons.setBackground(Color.WHITE);
        // split 2 puts both links into one cell of the single-column layout, so they sit on one
        // row.
        buttons.add(newLink, "split 2, aligny top");
        buttons.add(openLink, "aligny top");
        add(buttons, "aligny top, alignx center");
        add(new RecentPanel(), "growy, aligny top, alignx center");
        add(new ShowOnStartup(), "aligny bottom, alignx left");
    }

    /**
     * Places the icon centered above the text, the same arrangement the project previews use.
     */
    private static void styleLink(JXHyperlink link) {
        link.setHorizontalAlignment(SwingConstants.CENTER);
        link.setVerticalAlignment(SwingConstants.BOTTOM);
        link.setHorizontalTextPosition(SwingConstants.CENTER);
        link.setVerticalTextPosition(SwingConstants.BOTTOM);
    }
}
