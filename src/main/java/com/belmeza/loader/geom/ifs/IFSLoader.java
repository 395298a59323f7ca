package com.belmeza.loader.geom.ifs;

import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.geometry.visual.ifs.WIFSData;
import com.belmeza.geometry.visual.texture.WFileDataTexture;
import com.belmeza.io.IWDataSource;
import com.belmeza.io.WFileUtils;
import com.belmeza.loader.geom.IWGeometryDataLoader;
import com.belmeza.loader.geom.IWTextureLoader;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The IFS loader loads a binary data format for Indexed Face Sets
 * and transformation groups with a single root transformation group.
 */
public final class IFSLoader implements IWGeometryDataLoader {
    
    // =================================================================================================
    
    /**
     * The texture image resolver. It looks up external textures relative
     * to the current data source and loads them.
     */
    private class TextureImageResolver implements IWTextureImageProvider {
        
        // =================================================================================================
        
        /** the loader for external textures. */
        private IWTextureLoader textureLoader;
        
        /** our current data source. */
        private IWDataSource dataSource;
        
        /** a potential error from loading the texture. */
        private Exception failure;
        
        // =================================================================================================
        
        private TextureImageResolver(IWTextureLoader textureLoader) {
            this.textureLoader = textureLoader;
        }
        
        // =================================================================================================
        
        /**
         * Resolve and return the texture image. A load failure is
         * remembered and answered with null.
         */
        @Override
        public WFileDataTexture getTextureImage(String fileName) {
            WFileDataTexture texture = null;
            IWDataSource textureSource = dataSource.create(fileName);
            // A missing texture file yields null without recording a failure; only an IOException
            // while loading is remembered.
            if (textureSource.exists()) {
                try {
                    texture = textureLoader.load(textureSource);
                }
                catch (IOException e) {
                    // The exception is kept rather than thrown so reading can finish; load
                    // rethrows it after the stream is closed.
                    failure = e;
                }
            }
            return texture;
        }

    }
    
    // =================================================================================================
    
    /**
     * The texture resolver.
     */
    private TextureImageResolver imageResolver;
    
    // =================================================================================================
    
    /**
     * Create a loader with the given texture loader.
     */
    public IFSLoader(IWTextureLoader textureLoader) {
        this.imageResolver = new TextureImageResolver(textureLoader);
    }

    // =================================================================================================

    /**
     * Load the IFS data from the given data source.
     */
    @Override
    public IWGeometryData load(IWDataSource dataSource) throws Exception {
        DataInputStream in = new DataInputStream(dataSource.createInputStream());
        // The failure is reset before each load so an error from an earlier source is not reported
        // again for this one.
        imageResolver.failure = null;
        // Texture names are resolved relative to the source being loaded, so the resolver must
        // point at it before reading starts.
        imageResolver.dataSource = dataSource;
        WIFSData ifsdata;
        try {
            ifsdata = WIFSDataIO.read(imageResolver, in);
        }
        finally {
            WFileUtils.close(in);
        }
        // Checked only after the stream is closed, so a texture failure still fails the whole load
        // even though reading returned data.
        if (imageResolver.failure != null) {
            throw imageResolver.failure;
        }
        return ifsdata;
    }

}
