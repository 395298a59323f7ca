/*
 * Encodes a file-backed texture as a filename, two repeat flags and an optional texture box, while
 * the image itself goes to an IWTextureImageWriter under the same filename. On reading, the
 * IWTextureImageProvider resolves the filename back to a WFileDataTexture, and the flags and box
 * are applied to it again. The writer and the provider must therefore agree on how filenames map
 * to images.
 */
package com.belmeza.loader.geom.ifs;

import com.belmeza.geometry.visual.texture.WFileDataTexture;
import com.belmeza.geometry.visual.texture.WTexture;
import com.belmeza.geometry.visual.texture.WTextureBox;
import com.belmeza.matrix.W3Vector;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

class TextureCodec {

    static void writeFileTexture(WTexture texture, DataOutput os, IWTextureImageWriter tiw) throws Exception {
        // only file-backed textures are written
        if (texture instanceof WFileDataTexture) {
            WFileDataTexture ft = (WFileDataTexture) texture;
            String filename = ft.getFilename();
            IOHelpers.writeString(filename, os);
            os.writeBoolean(texture.isRepeatS());
            os.writeBoolean(texture.isRepeatT());
            writeTextureBox(texture.getTextureBox(), os);

            // The filename written to the stream is the key the reader later passes to
            // getTextureImage.
            tiw.writeTextureImage(filename, ft);
        }
    }

    static WTexture readFileTexture(IWTextureImageProvider tip, DataInput is) throws IOException {
        WFileDataTexture ft = tip.getTextureImage(IOHelpers.readString(is));
        ft.setRepeatS(is.readBoolean());
        ft.setRepeatT(is.readBoolean());
        ft.setTextureBox(readTextureBox(is));
        return ft;
    }

    /**
     * One vector is reused for the origin, the S axis and the T axis, and each is written before
     * the next getter overwrites it. The two extents follow as doubles.
     */
    private static void writeTextureBox(WTextureBox tb, DataOutput os) throws IOException {
        if (tb != null) {
            os.writeBoolean(true);
            W3Vector v3d = new W3Vector();
            tb.getOrigin(v3d);
            IOHelpers.writeVector3(v3d, os);
            tb.getAxisS(v3d);
            IOHelpers.writeVector3(v3d, os);
            tb.getAxisT(v3d);
            IOHelpers.writeVector3(v3d, os);
            os.writeDouble(tb.getExtS());
            os.writeDouble(tb.getExtT());
        } else {
            os.writeBoolean(false);
        }
    }

    /**
     * Each vector is read into its own W3Vector and passed to the constructor in origin, S-axis,
     * T-axis order, followed by the S and T extents.
     */
    private static WTextureBox readTextureBox(DataInput is) throws IOException {
        if (is.readBoolean()) {
            W3Vector v3d = new W3Vector();
            IOHelpers.readVector3(v3d, is);
            W3Vector a1 = new W3Vector();
            IOHelpers.readVector3(a1, is);
            W3Vector a2 = new W3Vector();
            IOHelpers.readVector3(a2, is);
            double es = is.readDouble();
            double et = is.readDouble();
            return new WTextureBox(v3d, a1, a2, es, et);
        }
        return null;
    }
}
