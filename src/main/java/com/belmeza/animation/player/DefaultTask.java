package com.belmeza.animation.player;

import com.belmeza.tnglib.runtime.loader.WAnimationSetLoader;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileView;

/**
 * The task when no sequence is named: the player looks for the sequences in its working folder,
 * where a distribution of the player keeps them. A single one is played right away; otherwise the
 * user chooses one, a folder with a {@code sequence.xml} or a packed {@code .ic3} file.
 */
public class DefaultTask extends SwingWorker<List<File>, Void> {

    public static final String EXTENSION = ".ic3";

    private final AnimationPlayer player;
    private final File folder;

    public DefaultTask(AnimationPlayer player) {
        // The working folder is user.dir, the folder the program was started in.
        this(player, new File(System.getProperty("user.dir")));
    }

    DefaultTask(AnimationPlayer player, File folder) {
        this.player = player;
        this.folder = folder;
    }

    @Override
    protected List<File> doInBackground() throws Exception {
        List<File> found = new ArrayList<File>();
        File[] files = folder.listFiles(new FileFilter() {
            public boolean accept(File file) {
                return isSequence(file);
            }
        });
        // listFiles returns null when the folder cannot be read or is not a folder; that counts as
        // no sequences found.
        if (files != null) {
            // Sorting makes the chooser's start and the single-match case independent of
            // file-system order.
            Arrays.sort(files);
            found.addAll(Arrays.asList(files));
        }
        return found;
    }

    @Override
    protected void done() {
        List<File> found;
        try {
            found = get();
        } catch (InterruptedException e) {
            // A cancelled task reports nothing.
            return;
        } catch (ExecutionException e) {
            // A failed listing counts as none found, so the user is asked to choose.
            found = new ArrayList<File>();
        }
        // Exactly one match plays at once. None or several open the chooser, which runs here on
        // the event thread.
        File file = found.size() == 1 ? found.get(0) : choose();
        if (file != null) {
            new LoadSequenceTask(player, new com.belmeza.e.FileSequenceSource(file)).execute();
        } else {
            player.showError("No training sequence to play.");
        }
    }

    /**
     * Asks for a sequence; null when the user cancels.
     */
    private File choose() {
        JFileChooser chooser = new JFileChooser(folder);
        chooser.setDialogTitle("Open Training Sequence");
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileFilter(new javax.swing.filechooser.FileFilter() {
            public boolean accept(File file) {
                return file.isDirectory() || isSequence(file);
            }

            public String getDescription() {
                return "Training sequences (folder, *" + EXTENSION + ")";
            }
        });
        // A sequence folder is chosen, not entered
        chooser.setFileView(new FileView() {
            @Override
            public Boolean isTraversable(File file) {
                // Other folders can still be browsed into.
                return file.isDirectory() && !isSequence(file);
            }
        });
        int answer = chooser.showOpenDialog(SwingUtilities.getWindowAncestor(player.getViewer().getComponent()));
        return answer == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    static boolean isSequence(File file) {
        if (file.isDirectory()) {
            // A folder counts only when it holds the sequence file as a regular file.
            return new File(file, WAnimationSetLoader.FILENAME).isFile();
        }
        // The extension is matched without regard to case, so "Intro.IC3" counts.
        return file.isFile() && file.getName().toLowerCase().endsWith(EXTENSION);
    }
}
