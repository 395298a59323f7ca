package com.belmeza.e;

import com.belmeza.core.AWRS;
import com.belmeza.io.WFileUtils;
import com.belmeza.io.WStreamPack;
import com.belmeza.tnglib.runtime.WRuntimeUtils;
import com.belmeza.tnglib.runtime.elements.WAnimationSet;
import com.belmeza.tnglib.runtime.loader.WAnimationSetLoader;
import com.belmeza.tnglib.runtime.visual.WVisualConfigIO;
import com.belmeza.units.AWUnitSystem;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Where a training sequence made in IceCube Builder comes from. A sequence is a folder with
 * {@code sequence.xml}, {@code visualconfig.ini}, the texts, the images and the model in
 * {@code model/model.xml}; a packed sequence ({@code .ic3}) holds the same folder as a stream pack.
 * Each source makes that folder available ({@link #open}), unpacking it into a temporary folder
 * where needed, and {@link #load} reads it through the training runtime's loader.
 */
public abstract class SequenceSource {

    /** The model of a sequence, relative to its folder. */
    public static final String MODEL = "model/model.xml";
    /**
     * Read when present. Without it, the animation set keeps the visual configuration the loader
     * gave it.
     */
    public static final String VISUAL_CONFIG = "visualconfig.ini";

    /**
     * Told how far opening a source has come, from 0 to 1.
     */
    public interface Progress {

        void progress(float done);
    }

    /**
     * The temporary folder of the last unpack, or null. It is kept together with its shutdown hook
     * so release undoes both.
     */
    private File unpacked;
    private Thread cleanup;

    /**
     * Returns the folder of the sequence; throws when the source cannot be found or read.
     */
    protected abstract File open(Progress progress) throws IOException;

    /**
     * Opens the source and reads the sequence, its visual configuration and its model. A source
     * that does not exist throws FileNotFoundException, one without any animation an IOException:
     * neither can be played.
     */
    public final LoadedSequence load(AWUnitSystem unitSystem, Progress progress) throws Exception {
        // If a later step throws, an unpacked folder stays on disk until release or shutdown.
        File folder = open(progress);
        WAnimationSet animationSet = WAnimationSetLoader.load(folder, unitSystem);
        // A null set is reported the same way as a missing source.
        if (animationSet == null) {
            throw new FileNotFoundException(folder + " not found");
        }
        if (animationSet.getAnimations().isEmpty()) {
            throw new IOException("No training sequence in " + this);
        }
        File visualConfig = new File(folder, VISUAL_CONFIG);
        if (visualConfig.exists()) {
            WVisualConfigIO.load(animationSet.getVisualConfiguration(), visualConfig);
        }
        File modelFile = new File(folder, MODEL);
        // The model is optional. Without model/model.xml the sequence loads with a null model.
        AWRS model = modelFile.exists() ? ModelLoader.load(modelFile, unitSystem) : null;
        return new LoadedSequence(this, folder, animationSet, model);
    }

    /**
     * Unpacks a packed sequence read from the stream into a new temporary folder, which
     * {@link #release()} deletes again. size is the length of the packed data, or -1 when unknown.
     */
    protected final File unpack(InputStream in, final long size, final Progress progress) throws IOException {
        // The folder must not exist yet. mkdirs returning false, which includes an existing
        // folder, stops the unpack before anything is written.
        final File folder = WRuntimeUtils.getTempDir();
        if (!folder.mkdirs()) {
            throw new IOException("Unable to create " + folder);
        }
        // Recorded before unpacking so release also deletes a partly unpacked folder. The shutdown
        // hook is added only after a successful unpack.
        unpacked = folder;
        // Counts packed bytes consumed, so progress can be measured against the packed size when
        // it is known.
        final CountingInputStream counter = new CountingInputStream(in);
        DataInputStream dis = WStreamPack.createInputStream(counter);
        try {
            WStreamPack.unpack(dis, folder, new WStreamPack.Listener() {
                // Starts at 1 and onStart keeps it at least 1, so the fallback ratio never divides
                // by zero.
                private long total = 1;

                public boolean onEntry(WStreamPack.Entry entry) {
                    // Every entry is unpacked.
                    return true;
                }

                public void onStart(long bytes) {
                    total = Math.max(1, bytes);
                }

                public void onProgress(WStreamPack.Entry entry, long currentSize) {
                    if (progress != null) {
                        // The packed size is the better measure where it is known, since it is
                        // what is still to come over the network.
                        float done = size > 0 ? (float) counter.count / size : (float) currentSize / total;
                        // Clamped in case more bytes are read than the stated size, e.g. 1050 of
                        // 1000 would report 1.05.
                        progress.progress(Math.min(1f, done));
                    }
                }

                public void onEnd() {
                    if (progress != null) {
                        progress.progress(1f);
                    }
                }
            }, null);
        } finally {
            WFileUtils.close(dis);
        }
        // Also gone when the program ends without releasing the sequence
        cleanup = new Thread("delete " + folder) {
            @Override
            public void run() {
                if (folder.exists()) {
                    WFileUtils.deleteRecursively(folder);
                }
            }
        };
        Runtime.getRuntime().addShutdownHook(cleanup);
        return folder;
    }

    /**
     * Deletes the temporary folder of an unpacked sequence; a folder given by the user is kept.
     */
    public void release() {
        if (unpacked != null) {
            WFileUtils.deleteRecursively(unpacked);
            unpacked = null;
        }
        if (cleanup != null) {
            // During shutdown removeShutdownHook throws IllegalStateException. The folder is
            // already deleted, so the hook finds nothing to do.
            try {
                Runtime.getRuntime().removeShutdownHook(cleanup);
            } catch (IllegalStateException e) {
                // already shutting down
            }
            cleanup = null;
        }
    }

    /**
     * Counts bytes read through read() and read(byte[], int, int). FilterInputStream routes
     * read(byte[]) through the latter, while skipped bytes are not counted.
     */
    private static final class CountingInputStream extends java.io.FilterInputStream {
        private volatile long count;

        CountingInputStream(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            // The end-of-stream result -1 is not counted.
            if (b >= 0) {
                count++;
            }
            return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = super.read(b, off, len);
            // Results of -1 and 0 add nothing.
            if (n > 0) {
                count += n;
            }
            return n;
        }
    }
}
