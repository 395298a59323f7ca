/*
 * Writes a plain-text drawing script one command at a time: a constructor opens the file, del,
 * shade, drawTraingle and line append commands to it, and close releases it. Every write sits in
 * its own try block that swallows exceptions, so a failed open leaves writer null and the drawing
 * calls then write nothing.
 */
package com.belmeza.geometry.util;

import com.belmeza.matrix.W3Vector;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

public class CadScript
{
	/**
	 * Stays null when the constructor could not open the file.
	 */
	FileWriter writer;

	public CadScript(String name)
	{
		try
		{
			File file = new File(name);
			writer = new FileWriter(file);
		}
		catch (Exception e){e.printStackTrace();}
	}

	public CadScript(File tmpdir, String name)
	{
		try
		{
			File file = new File(tmpdir,name);
			writer = new FileWriter(file);
		}
		catch (Exception e){e.printStackTrace();}
	}

	public void del()
	{
		try{
			writer.write("delete\n");
			writer.write("all\n\n");
		}catch(Exception e){}
	}

	public void shade()
	{
		try
		{
			writer.write("shade\n");
		}catch (Exception e){}
	}

	public void drawTraingle(String col, W3Vector a, W3Vector b, W3Vector c)
	{
		try
		{
			writer.write("color\n");
			writer.write(col);
			writer.write("\n");
			writer.write("face\n");
			// Each corner is written as one x,y,z line without spaces, and the two blank lines
			// after the third corner end the face command.
			writer.write(a.x+","+a.y+","+a.z+"\n");
			writer.write(b.x+","+b.y+","+b.z+"\n");
			writer.write(c.x+","+c.y+","+c.z+"\n");
			writer.write("\n\n");
		}catch (Exception e){}
	}

	public void line(String col, List<W3Vector> pts, boolean close)
	{
		try
		{
			writer.write("color\n");
			writer.write(col);
			writer.write("\n");
			writer.write("line\n");
			int sz = pts.size();
			for (int i=0;i<sz; i++)
			{
				W3Vector p = pts.get(i);
				// Points are written in list order, one x,y,z line each; an empty list still emits
				// the color and line headers.
				writer.write(p.x+","+p.y+","+p.z+"\n");
			}

			if (close)
			{
				writer.write("c\n");
			}
			else
			{
				writer.write("\n");
			}
		}catch (Exception e){}
	}

	public void close()
	{
		try
		{
			writer.close();
		}
		catch (Exception e){e.printStackTrace();}
	}
}//class
