/*
 * Turns WTexture descriptions into WGLTextureData, decoding image bytes through TextureIO. File
 * textures are cached by id, so equal ids share one WGLTextureImage with a reference count, while
 * buffered-image textures get a fresh, uncached image on every call. Each WGLTexture wraps that
 * data, and its dispose reaches release, which lowers the count and frees GL resources and the
 * cache entry at zero. getStats sums over the cached images only.
 */
package com.belmeza.viewer.render.texture;

import com.sun.opengl.util.texture.TextureData;
import com.sun.opengl.util.texture.TextureIO;
import com.belmeza.geometry.visual.texture.WBufferedImageTexture;
import com.belmeza.geometry.visual.texture.WFileDataTexture;
import com.belmeza.geometry.visual.texture.WTexture;
import com.belmeza.viewer.WGLStats;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.media.opengl.GL;

public class WGLTextureManager
{
    // File-based textures
    private final Map<String, WGLTextureImage> textures = new HashMap<String, WGLTextureImage>();

    public synchronized WGLTexture createGLTexture(final GL gl, final WGLTextureData textureData)
    {
        return new WGLTexture(this, textureData);
    }

    public WGLTextureData create(final WTexture texture)
    {
        if (texture instanceof WFileDataTexture)
        {
            // Images of file-based textures are shared by id
            final WFileDataTexture fileDataTexture = (WFileDataTexture) texture;
            final String id = fileDataTexture.getId();

            // A cache hit skips decoding; the count is raised below for hits and new entries
            // alike, so two creates for one id leave refCount 2.
            WGLTextureImage textureImage = this.textures.get(id);

            if (textureImage == null)
            {
                final TextureData textureData = WGLTextureManager.loadTextureData(fileDataTexture);
                if (textureData != null)
                {
                    textureImage = new WGLTextureImage(this, textureData);
                    this.textures.put(id, textureImage);
                }
            }
            if (textureImage != null)
            {
                textureImage.refCount++;
                return new WGLTextureData(texture, textureImage);
            }
        }
        else if (texture instanceof WBufferedImageTexture)
        {
            // Such images never enter the cache and start with refCount 0, so their first release
            // takes the count to -1 and frees them.
            final TextureData textureData = TextureIO.newTextureData(((WBufferedImageTexture) texture)
                    .getImage(), texture.isMipmapEnabled());
            if (textureData != null)
            {
                return new WGLTextureData(texture, new WGLTextureImage(this, textureData));
            }
        }
        // Null when the texture is neither known kind or its data could not be decoded.
        return null;
    }

    private static TextureData loadTextureData(final WFileDataTexture texture)
    {
        TextureData data = null;
        try
        {
            final InputStream s = new DataStream(texture.getData());
            data = TextureIO.newTextureData(s, texture.isMipmapEnabled(), texture.getExt());
            s.close();
        }
        catch (final IOException e)
        {
            // A read failure is printed and yields null, which create passes on as a null result.
            e.printStackTrace();
        }
        return data;
    }

    synchronized void release(final GL gl, final WGLTexture texture)
    {
        final WGLTextureImage textureImage = texture.data.image;
        if (--textureImage.refCount <= 0)
        {
            textureImage.releaseResources(gl);

            // The map is keyed by id, so the entry is found by scanning for this image object; no
            // match, as for buffered-image textures, leaves the map unchanged.
            String key = null;
            for (final Map.Entry<String, WGLTextureImage> entry : this.textures.entrySet())
            {
                if (textureImage.equals(entry.getValue()))
                {
                    key = entry.getKey();
                    break;
                }
            }
            if (key != null)
            {
                this.textures.remove(key);
            }
        }
    }

    public void getStats(final WGLStats stats)
    {
        for (final WGLTextureImage textureImage : this.textures.values())
        {
            stats.textureCount++;
            stats.textureUsage += textureImage.refCount;
            stats.textureSize += textureImage.getMemorySize();
        }
    }
}
