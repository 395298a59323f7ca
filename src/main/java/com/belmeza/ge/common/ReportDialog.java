/*
 * Shows counts from a Stats object as a two-column HTML table in a read-only, scrollable editor
 * pane. Each publish call replaces the whole text, so the same dialog can be reused.
 */
package com.belmeza.ge.common;

import com.belmeza.ge.domain.Stats;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * A non-modal dialog showing a report as an HTML table.
 */
public class ReportDialog extends JDialog
{
    private final JEditorPane pane = new JEditorPane("text/html", "");

    public ReportDialog(Window owner, ApplicationResources resources)
    {
        super(owner);
        String title = resources.getString("report.title");
        // The title falls back to Statistics when the bundle lacks report.title.
        setTitle(title != null ? title : "Statistics");
        pane.setEditable(false);
        getContentPane().add(new JScrollPane(pane), BorderLayout.CENTER);
    }

    public void publish(Stats stats)
    {
        StringBuilder b = new StringBuilder("<html><table>");
        row(b, "Objects", stats.getObjectCount());
        row(b, "Shapes", stats.getShapeCount());
        row(b, "Triangles", stats.getTriangleCount());
        row(b, "Vertices", stats.getVerticesCount());
        b.append("</table></html>");
        pane.setText(b.toString());
    }

    private static void row(StringBuilder b, String name, int value)
    {
        // Each row holds the name followed by a colon, then the value in bold, for example
        // Objects: 12.
        b.append("<tr><td>").append(name).append(":</td><td><b>").append(value).append("</b></td></tr>");
    }
}
