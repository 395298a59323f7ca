/*
 * Tests deletion of a folder tree on exit, and the stream packer's pack, list and unpack calls.
 * The delete test needs a second JVM, which main provides, because the deletion runs only at exit.
 * The pack tests write into an in-memory buffer and read it back through a DataInputStream. They
 * cover an empty file, a truncated archive, files that grow while being packed, and a missing root
 * folder.
 */
package com.belmeza.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WFileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Run in a JVM of its own: deletes the folder given on exit. */
    public static void main(String[] args) {
        // The deletion is only registered here; it runs when this child JVM exits after main
        // returns.
        WFileUtils.deleteRecursivelyOnExit(new File(args[0]));
    }

    @Test
    public void folderIsDeletedOnExitWithItsContents() throws Exception {
        File dir = tmp.newFolder("work");
        File sub = new File(dir, "sub");
        assertTrue(sub.mkdir());
        Files.writeString(new File(sub, "a.txt").toPath(), "a");
        Files.writeString(new File(dir, "b.txt").toPath(), "b");

        // Launches this class's main in a child JVM with the same java binary and class path,
        // passing the folder; inheritIO shows the child's output in the test log.
        Process java = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), WFileUtilsTest.class.getName(), dir.getPath())
                .inheritIO().start();
        assertEquals(0, java.waitFor());
        // The child has exited by now, so the folder, its nested folder and both files must all be
        // gone.
        assertFalse(dir.exists());
    }

    /**
     * The timeout makes a list call that never returns on the cut stream fail instead of hanging
     * the build.
     */
    @Test(timeout = 10000)
    public void packOfEmptyFilesListsAndTruncatedListEnds() throws Exception {
        File root = tmp.newFolder("empty");
        assertTrue(new File(root, "a.txt").createNewFile());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        WStreamPack.pack(new DataOutputStream(bytes), root, null, null);
        assertEquals(0L, WStreamPack.list(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))));

        File full = tmp.newFolder("full");
        Files.writeString(new File(full, "b.txt").toPath(), "0123456789");
        bytes.reset();
        WStreamPack.pack(new DataOutputStream(bytes), full, null, null);
        // With the archive four bytes short of its end, list must throw EOFException rather than
        // return a size.
        byte[] cut = Arrays.copyOf(bytes.toByteArray(), bytes.size() - 4);
        try {
            WStreamPack.list(new DataInputStream(new ByteArrayInputStream(cut)));
            fail("truncated archive listed");
        } catch (EOFException expected) {
        }
    }

    @Test
    public void fileGrownAfterCollectionKeepsLaterEntriesReadable() throws Exception {
        File root = tmp.newFolder("grow");
        for (String name : new String[] {"a.txt", "b.txt"}) {
            Files.writeString(new File(root, name).toPath(), name);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        WStreamPack.pack(new DataOutputStream(bytes), root, new WStreamPack.Listener() {
            public boolean onEntry(WStreamPack.Entry entry) { return true; }
            // Rewrites every file with a longer text after packing has started, so each file is
            // larger than it was when it was listed.
            public void onStart(long size) {
                try {
                    for (File f : root.listFiles()) {
                        Files.writeString(f.toPath(), f.getName() + "+more");
                    }
                } catch (java.io.IOException e) {
                    throw new RuntimeException(e);
                }
            }
            public void onProgress(WStreamPack.Entry entry, long size) { }
            public void onEnd() { }
        }, null);
        File out = tmp.newFolder("out");
        WStreamPack.unpack(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), out, null, null);
        // Both files unpack with their text from before the growth, and b.txt, packed after a.txt,
        // still reads correctly, so the stream stayed in step.
        assertEquals("a.txt", Files.readString(new File(out, "a.txt").toPath()));
        assertEquals("b.txt", Files.readString(new File(out, "b.txt").toPath()));
    }

    @Test(expected = java.io.IOException.class)
    public void packOfMissingFolderFailsWithIOException() throws Exception {
        WStreamPack.pack(new DataOutputStream(new ByteArrayOutputStream()), new File(tmp.getRoot(), "gone"), null, null);
    }
}
