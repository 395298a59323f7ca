/*
 * Parses ASCII STL text into a face array by scanning lines and sorting each one by the keyword it
 * contains. A line containing "facet" starts a fixed block of six lines, and the three vertex
 * lines in that block become one triangle. Solid start and end lines are skipped. Any other line
 * ends the parse with a null result.
 */
package com.belmeza.loader.geom.stl;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.geometry.WFaceArrayBuilder;
import com.belmeza.io.IWDataSource;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WPlaneEquation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Scanner;

class STLASCIIReader extends STLReader {

	private BufferedReader reader;

	public STLASCIIReader()
	{
	}

	@Override
	public void close() throws IOException
	{
		if (reader != null) {
			reader.close();
		}
	}

	@Override
	public WFaceArray read(IWDataSource data)
		throws InterruptedIOException, IOException
	{
		// Kept in a field so that close can release the stream after read returns.
		reader = new BufferedReader(new InputStreamReader(data.createInputStream()));

	    String str;
	    int i = 0;
	    int j = 0;
	    ArrayList vertices = new ArrayList<>(10);
	    W3Vector normal;

        normal = null;

	    str = reader.readLine();
	    WFaceArrayBuilder faceArray = new WFaceArrayBuilder();
	    // The checks run in this order because "endsolid" also contains "solid". The six-line
	    // facet block consumes its own "endfacet", so that line never reaches these checks.
	    while (str != null) {
	        // Search for facet normal
	        if (str.indexOf("facet") >= 0) {
	            // The delimiter regex "\s* normal " splits "  facet normal 0 0 1" into "  facet"
	            // and "0 0 1", and the second part gives the normal.
	            normal = parseVertex(str,"\\s* normal");
	        	j = j + 1;
	        	// Facet body: outer loop, three vertices, endloop, endfacet
	        	W3Vector p[] = new W3Vector[6];
	        	// Index 0 is "outer loop", 1 to 3 are the vertex lines, 4 is "endloop" and 5 is
	        	// "endfacet"; only 1 to 3 are parsed.
	        	for (int k=0; k<p.length; k++) {
	        		str = reader.readLine();
	        		if (k == 1) {
	        			p[k] = parseVertex(str,"vertex");
	        		}
	        		if (k == 2) {
	        			p[k] = parseVertex(str,"vertex");
	        		}
	        		if (k == 3) {
	        			p[k] = parseVertex(str,"vertex");
	        		}
	        	}
	        	// The plane is built from the stated normal and the first vertex.
	        	faceArray.add(
	        			new WPlaneEquation(normal, p[1]),
	        					new W3Vector[] {p[1], p[2], p[3]},
	        					null);

	        	str = reader.readLine();
	        } else if (str.indexOf("endsolid") >= 0) {
	            // j counts the facets since the last endsolid; at each endsolid that count is
	            // stored and reset.
	            vertices.add(new Integer(j));
	            j = 0;
	            i = i + 1;
	            str = reader.readLine();
	        } else if (str.indexOf("solid") >= 0) {
	            str = reader.readLine();
	        } else {
	        	// Blank lines and unknown keywords land here too.
	        	return null;
	        }

	    }

	    return faceArray.build();
	}

    /**
     * The first token before the keyword is discarded, so other text must come before the keyword
     * on the line; the next token must hold three decimal numbers.
     */
    private W3Vector parseVertex(String str, String keyword) {
    	Scanner s1 = new Scanner(str).useDelimiter(keyword+" ");
    	s1.next();
    	Scanner s2 = new Scanner(s1.next());
    	double x = Double.parseDouble(s2.next());
    	double y = Double.parseDouble(s2.next());
    	double z = Double.parseDouble(s2.next());

        return new W3Vector(x, y, z);
    }
}
