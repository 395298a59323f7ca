package com.belmeza.geometry.visual.texture;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Represent les donnée d'un fichier de texture
 */
public class WFileDataTexture extends WTexture
{

    /**
     * Identificateur
     */
    private final String textureId;
    /**
     * extension du fichier (jpg,png ...)
     */
    private final String ext;
    /**
     * le nom du fichier
     */
    private final String filename;
    /**
     * Source data de la texture
     */
    private final ByteBuffer data;
    
    /**
     * Constructor 
     * @param textureId
     * @param filename
     * @param data 
     */
    public WFileDataTexture(String textureId, String filename, ByteBuffer data)
    {
        this.textureId = textureId;
        this.filename = filename;
        this.data = data;
        // extract extension
        int end = filename.length();
        // Examples: "a.png" gives "png", while "noext" (index 0) and "a." (index equals the
        // length) both give "".
        int index = filename.lastIndexOf('.')+1;
        ext = (index==0||index==end)?(""):(filename.substring(index));
    }

    /**
     * Constructor
     * 
     * @param texture 
     */
    public WFileDataTexture(WFileDataTexture texture)
    {
        super(texture);
        this.textureId = texture.textureId;
        this.filename = texture.filename;
        this.ext = texture.ext;
        // duplicate shares the bytes but gives the copy its own position and limit. Reading one
        // texture therefore does not move the other.
        this.data = texture.data.duplicate();
    }


    /**
     * Identificatur
     * utiliser la methode makeID pour l'identifier.
     * 
     * @return 
     * @see makeId()
     */
    public String getId() {
        return textureId;
    }

    /**
     * Le nom du fichier
     * @return 
     */
    public String getFilename()
    {
        return filename;
    }

    /**
     * L'extention du fichier
     * @return 
     */
    public String getExt()
    {
        return ext;
    }

    /**
     * La source data de la texture
     *
     * @return
     */
    public ByteBuffer getData()
    {
        return data;
    }

    @Override
    public String toString() {
        // Reports capacity, not remaining bytes, so the size does not depend on the current
        // position.
        return String.format("WTexureImage(id=%s; filename=%s; ext=%s; data.size=%d)",textureId,filename,ext,data.capacity());
    }
    
    /**
     * Genere un Id de texture.
     * @param file
     * @return string representrant un MD5
     */
    public static String makeID(File file)
    {
        // Prefers the canonical path, so different spellings of the same file map to the same id.
        // Falls back to the absolute path if that lookup fails.
        String fic = null;
        try
        {
            fic = file.getCanonicalPath();
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
        if(fic == null)
        {
            fic = file.getAbsolutePath();
        }
        
        return makeId(fic);
    }
    
    /**
     * Genere un Id de texture.
     * @param filename
     * @return string representrant un MD5
     */
    public static String makeId(String filename)
    {
        MessageDigest md5;
        try
        {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex)
        {
            ex.printStackTrace();
            // Returns a null id if MD5 is unavailable.
            return null;
        }
        // getBytes uses the platform charset. Each byte becomes two lowercase hex digits, which
        // gives 32 characters for MD5.
        byte[] array = md5.digest(filename.getBytes());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; ++i)
        {
            sb.append(Character.forDigit((array[i]>>4)&0x0f, 16));
            sb.append(Character.forDigit(array[i]&0x0f, 16));
        }
        return sb.toString();
    }
    
    /**
     * Assemble d'une texture image depuis un fichier.
     * 
     * @param file le fichier de la texture
     * @return WTextureImage
     * @throws java.io.IOException I/O error
     */
    public static WFileDataTexture load(File file) throws IOException
    {
        long size64 = file.length();
        // check size;
        if (size64 > Integer.MAX_VALUE)
        {
            throw new IOException("Texture file is too big: " + file);
        }
        int size = (int)size64;
        // Allocate the buffer for all te binary data
        ByteBuffer data = ByteBuffer.allocate(size);
        // read the file by chunk
        FileInputStream in = new FileInputStream(file);
        DataInputStream din = new DataInputStream(in);
        byte[] bytes = new byte[8192];
        
        int pos = 0;
        while(pos<size)
        {
            int len = Math.min(bytes.length, size-pos);
            // readFully throws EOFException if the stream ends before len bytes have been read.
            din.readFully(bytes,0,len);
            data.put(bytes, 0, len);
            pos+=bytes.length;
        }
        in.close();
        data.flip();
        
        // The id comes from the file path, not the content. Identical files at different paths get
        // different ids.
        String id = makeID(file);
        String filename = file.getName();
        return new WFileDataTexture(id,filename, data);
    }

    /**
     * Assemble d'une texture image depuis un inputstream.
     *
     * @param filename le nom du fichier ou de la ressource
     * @return WTextureImage
     */
    public static WFileDataTexture load(InputStream inputStream, String filename) throws IOException
    {
        // Reads until end of stream. The stream is not closed here and stays owned by the caller.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //read file data
        byte[] bytes = new byte[8192];
        for (int n; (n = inputStream.read(bytes)) != -1;)
        {
            baos.write(bytes, 0, n);
        }
        // The id comes from the given name only, so two streams with the same name get the same
        // id.
        String id = makeId(filename);
        ByteBuffer data = ByteBuffer.wrap(baos.toByteArray());
        return new WFileDataTexture(id, filename, data);
    }

    /**
     * Alorithme MD5 pour la creation d'un hash.
     *
     * @return
     * @throws java.security.NoSuchAlgorithmException
     */
    public String createHash() throws NoSuchAlgorithmException
    {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // Hashes from position 0. update consumes the buffer, leaving its position at the limit
        // afterwards.
        data.rewind();
        md5.update(data);
        byte[] digest = md5.digest();
        // BigInteger drops leading zeros, so the hex string can be shorter than 32 characters.
        String hash = new BigInteger(1, digest).toString(16);
        //use dot and extension
        int index = filename.lastIndexOf('.');
        if (index != -1)
        {
            // Appends the extension including its dot, for example "<hash>.png".
            hash += filename.substring(index);
        }
        return hash;
    }

    @Override
    public WTexture clone() {
        return new WFileDataTexture(this);
    }
}
