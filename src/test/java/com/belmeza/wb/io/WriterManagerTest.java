package com.belmeza.wb.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;

/**
 * Writing the files of a save: a writer that fails must not leave its file behind, and the save
 * must be reported as failed.
 */
public class WriterManagerTest {

    @Test
    public void aFailingWriterLeavesNoFileAndTheSaveFails() throws Exception {
        FileObject root = FileUtil.createMemoryFileSystem().getRoot();
        WriterManager wm = new WriterManager("model");
        wm.add("model.xml", (os, m) -> os.write('x'));
        // This writer puts 100 bytes out before it throws, so an absent part.ifs shows the partial
        // file was removed, not just never opened.
        wm.add("part.ifs", (os, m) -> {
            os.write(new byte[100]);
            throw new IllegalStateException("broken geometry");
        });
        try {
            wm.write(root, null);
            fail("the failed write is reported to the caller");
        } catch (IOException expected) {
        }
        FileObject model = root.getFileObject("model");
        // The writer that succeeded keeps its file, and the one byte 'x' gives size 1.
        assertEquals(1, model.getFileObject("model.xml").getSize());
        assertNull("no partial file", model.getFileObject("part.ifs"));
    }
}
