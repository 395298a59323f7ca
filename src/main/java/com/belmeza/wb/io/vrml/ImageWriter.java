/*
 * Copies a texture's stored image bytes unchanged to the output stream.
 */
package com.belmeza.wb.io.vrml;

import com.belmeza.geometry.visual.texture.WFileDataTexture;
import com.belmeza.wb.io.IWDataWriter;
import com.belmeza.wb.io.WriterManager;

import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Implements image save.
 */
public class ImageWriter implements IWDataWriter {

    private WFileDataTexture texture;

    public ImageWriter(WFileDataTexture texture) {
        this.texture = texture;
    }

    @Override
    public void write(OutputStream out, WriterManager manager) throws Exception {
        ByteBuffer data = texture.getData();

        // With a backing array, the entire array is written in one call. Otherwise the buffer is
        // rewound and read one byte at a time up to its limit, which leaves its position at the
        // limit.
        if (data.hasArray()) {
            out.write(data.array());
        } else {
            data.rewind();
            while (data.hasRemaining()) {
                out.write(data.get());
            }
        }
    }

}
