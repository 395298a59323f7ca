/*
 * Writes five bytes to a file with an image extension and checks that WFileDataTexture.load
 * exposes them unchanged: five bytes remaining, the first being 1.
 */
package com.belmeza.geometry.visual.texture;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WFileDataTextureTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void dataLoadedFromFileIsReadable() throws Exception {
        File file = tmp.newFile("wood.png");
        Files.write(file.toPath(), new byte[] {1, 2, 3, 4, 5});
        ByteBuffer data = WFileDataTexture.load(file).getData();
        assertEquals(5, data.remaining());
        assertEquals(1, data.get());
    }
}
