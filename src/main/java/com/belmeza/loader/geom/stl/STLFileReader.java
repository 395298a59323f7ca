package com.belmeza.loader.geom.stl;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.io.IWDataSource;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks the binary or ASCII parser from the content and parses the data in the constructor.
 */
public class STLFileReader {

    private STLReader reader;
    private WFaceArray faces;

    public STLFileReader(IWDataSource data) throws IOException, FileNotFoundException
    {
    	if (checkBinary(data)) {
    		reader = new STLBinaryReader();
    	}
    	else {
    		reader = new STLASCIIReader();
    	}

    	faces = reader.read(data);
    }

	public WFaceArray getFaceArray()
	{
		return faces;
	}

	/**
	 * Reads the sample from a fresh stream, which is closed afterwards.
	 */
	public boolean checkBinary(IWDataSource data) throws IOException
	{
		boolean isBinary = false;

		// Check the first 127 characters to see if they are all ASCII characters
		// if any of them are NOT, assume file is binary.

		byte[] b = new byte[127];
		InputStream in = data.createInputStream();
		// A short read leaves the rest of the buffer as zeros, and those count as ASCII.
		try {
			in.read(b);
		} finally {
			in.close();
		}
		String s = new String(b);
		char[] c = s.toCharArray();
		for (int i=0; i<127; i++) {
			// A byte above 127 comes out of the default charset decode as a non-ASCII char.
			if (c[i] > 127) {
				isBinary = true;
				break;
			}
		}

		return isBinary;
	}

	public void close() throws IOException
	{
		if (reader != null) {
			reader.close();
		}
	}
}
