/*
 * Writes indexed-face-set geometry in the binary format of WIFSDataIO over a buffered
 * DataOutputStream. Texture images met during the write do not go into this stream. Instead, the
 * nested adapter registers each one with the WriterManager as an ImageWriter under its texture id.
 */
package com.belmeza.wb.io.vrml;

import com.belmeza.geometry.visual.ifs.WIFSData;
import com.belmeza.geometry.visual.texture.WFileDataTexture;
import com.belmeza.loader.geom.ifs.IWTextureImageWriter;
import com.belmeza.loader.geom.ifs.WIFSDataIO;
import com.belmeza.wb.io.IWDataWriter;
import com.belmeza.wb.io.WriterManager;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * Implements write of geometry data to file in .ifs format.
 */
public class IFSWriter implements IWDataWriter {

    private WIFSData data;

    public IFSWriter(WIFSData data) {
        this.data = data;
    }

    @Override
    public void write(OutputStream out, WriterManager manager) throws Exception {
        DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(out));
        WIFSDataIO.write(data, dos, new TextureImageWriterAdapter(manager));
        // The flush is needed because bytes held in the BufferedOutputStream would otherwise never
        // reach out; the stream is not closed here.
        dos.flush();
    }

    static final class TextureImageWriterAdapter implements IWTextureImageWriter {
        private WriterManager manager;

        private TextureImageWriterAdapter(WriterManager manager) {
            this.manager = manager;
        }

        /**
         * Queues the image under textureId and reports success every time.
         */
        public final boolean writeTextureImage(String textureId, WFileDataTexture image) throws Exception {
            manager.add(textureId, new ImageWriter(image));
            return true;
        }
    }

}
