package com.belmeza.e;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A sequence on disk: its folder, or a packed sequence file ({@code .ic3}) that is unpacked into
 * a temporary folder first.
 */
public class FileSequenceSource extends SequenceSource {

    private final File file;

    public FileSequenceSource(File file) {
        this.file = file;
    }

    @Override
    protected File open(Progress progress) throws IOException {
        // Checked first so a missing path gives FileNotFoundException, which load documents as a
        // source that does not exist.
        if (!file.exists()) {
            throw new FileNotFoundException(file + " not found");
        }
        // A folder is used in place and never unpacked, so release keeps it. Progress jumps
        // straight to done.
        if (file.isDirectory()) {
            if (progress != null) {
                progress.progress(1f);
            }
            return file;
        }
        // Any other file is read as a packed sequence, whatever its extension. Its length gives
        // progress by bytes read.
        InputStream in = new FileInputStream(file);
        try {
            return unpack(in, file.length(), progress);
        } finally {
            in.close();
        }
    }

    @Override
    public String toString() {
        return file.getPath();
    }
}
