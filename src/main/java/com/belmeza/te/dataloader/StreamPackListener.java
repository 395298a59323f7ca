package com.belmeza.te.dataloader;

import com.belmeza.appkit.utils.AKProgressDialog;
import com.belmeza.io.WStreamPack;

/**
 * StreamPack Listener, der den Fortschritt in einem Dialog anzeigt
 *
 */
public class StreamPackListener implements WStreamPack.Listener {
    private AKProgressDialog progressDialog;
    /**
     * Starts at 1 so a progress call before onStart does not divide by zero.
     */
    private long total = 1;

    /**
     * Creates a new instance of StreamPackListener
     */
    public StreamPackListener(AKProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    /**
     * A lower priority value places the entry earlier in the pack: thumbnail 0, texts 1, lang.ini
     * 2, other files 10, model 15, sequence 100.
     */
    public boolean onEntry(WStreamPack.Entry entry) {
        String name = entry.getName();
        // Thumbnail zuerst
        if (name.equals("/sequence.png")) {
            entry.setPriority(0);
            // Dann Texte (in allen Sprachen)
        } else if (name.equals("/lang.ini")) {
            entry.setPriority(2);
            // Sequenz nach allen Texten und Properties
        } else if (name.equals("/sequence.xml")) {
            entry.setPriority(100);
            // Modell nach allen Texten und Properties
        } else if (name.equals("/model/model.xml")) {
            entry.setPriority(15);
            // AktorTexte
        } else if (name.startsWith("/texts")) {
            entry.setPriority(1);
        } else {
            entry.setPriority(10);
        }
        return true;
    }

    public void onStart(long total) {
        this.total = total;
        progressDialog.setProgress(0);
    }

    public void onProgress(WStreamPack.Entry entry, long written) {
        // Percent as a whole number, e.g. 250 of 1000 written gives 25.
        progressDialog.setProgress((int) (written * 100 / total));
    }

    public void onEnd() {
        // -1 ends the progress display.
        progressDialog.setProgress(-1);
    }
}
