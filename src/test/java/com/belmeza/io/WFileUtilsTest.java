package com.belmeza.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WFileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Run in a JVM of its own: deletes the folder given on exit. */
    public static void main(String[] args) {
        WFileUtils.deleteRecursivelyOnExit(new File(args[0]));
    }

    @Test
    public void folderIsDeletedOnExitWithItsContents() throws Exception {
        File dir = tmp.newFolder("work");
        File sub = new File(dir, "sub");
        assertTrue(sub.mkdir());
        Files.writeString(new File(sub, "a.txt").toPath(), "a");
        Files.writeString(new File(dir, "b.txt").toPath(), "b");

        Process java = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), WFileUtilsTest.class.getName(), dir.getPath())
                .inheritIO().start();
        assertEquals(0, java.waitFor());
        assertFalse(dir.exists());
    }
}
