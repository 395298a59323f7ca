/*
 * Static helpers for a runtime: passing an animation set's screen size and widgets to the HUD,
 * updating each widget, giving widgets unique ids, picking an unused temp directory name, and
 * loading images scaled down to at most 4096 pixels per side.
 */
package com.belmeza.tnglib.runtime;

import com.belmeza.tnglib.runtime.elements.WAnimationSet;
import com.belmeza.tnglib.runtime.elements.WWidgetElement;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.imageio.ImageIO;

public class WRuntimeUtils
{
	public static final String IMAGES_PATH = "images/";

	public static void configureWidgets(IWTrainingRuntime runtime, WAnimationSet animationSet)
	{
		runtime.getHudManager().setScreenSize(animationSet.getVisualConfiguration().getScreenSize());
		runtime.getHudManager().setWidgets(animationSet.getWidgets());
	}

	public static void updateWidgets(IWTrainingRuntime runtime, WAnimationSet animationSet)
	{
		Iterator<WWidgetElement> wei = animationSet.getWidgets().iterator();
		while (wei.hasNext())
		{
			WWidgetElement widget = wei.next();
			widget.update(runtime);
		}
	}

	/**
	 * Returns name if unused, else the first free name(1), name(2), ...; with {"widget",
	 * "widget(1)"} it returns "widget(2)". Returns null once the counter reaches
	 * Integer.MAX_VALUE.
	 */
	public static String getUniqueId(Set<String> existingIds, String name) {
		String candidate = name;
		
		int counter = 1;
		while (true)
		{
			if (!existingIds.contains(candidate))
				return candidate;
			candidate = name + "(" + counter + ")";
			counter++;				
			if (counter == Integer.MAX_VALUE)
				return null;
		}
	}
	
	public static void checkWidgetId(WAnimationSet animationSet, WWidgetElement element)
	{
		// If element is already in the set, its own id counts as taken and it gets a suffixed id.
		Set<String> existingIds = new HashSet<String>();
		Iterator<WWidgetElement> wei = animationSet.getWidgets().iterator();
		while (wei.hasNext())
		{
			WWidgetElement widget = wei.next();
			existingIds.add(widget.getId());
		}
		
		String name = element.getId();
		// Null or empty ids fall back to the base name "widget".
		if (name == null || name.isEmpty())
			name = "widget";

		element.setId(getUniqueId(existingIds,name));

	}
	
	/**
	 * Only picks a name not yet present under the system temp directory; the directory itself is
	 * not created.
	 */
	public static File getTempDir() {
		File dir;
		do
		{
			dir = new File(System.getProperty("java.io.tmpdir"), "ic3_" + Long.toHexString(System.currentTimeMillis()));
		}
		while (dir.exists());

		return dir;
	}

	public static BufferedImage load(File file)
	{
		BufferedImage image = null;
		// Returns null when the file is missing, unreadable or not decodable; IOExceptions are
		// swallowed.
		if (file.exists())
			try
			{
				image = ImageIO.read(file);
				// ImageIO returns null when no reader understands the file
				if (image != null)
					image = getCompatibleImage(image);
			}
			catch (IOException e)
			{
			}
		
		return image;
	}

	public static BufferedImage getCompatibleImage(BufferedImage image)
	{
		int width = image.getWidth(), height = image.getHeight();
		// Scales evenly so the larger side becomes 4096; 8192x2048 gives factor 0.5 and 4096x1024.
		if (width > 4096 || height > 4096)
		{
			float factor = Math.min(4096f/width, 4096f/height);
			width = Math.round(width * factor);
			height = Math.round(height * factor);
			
			// A custom-type image cannot be created from its type constant, so ARGB is used
			// instead.
			BufferedImage resized = new BufferedImage(width, height, image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType());
			Graphics2D g = resized.createGraphics();
			g.drawImage(image, new AffineTransformOp(AffineTransform.getScaleInstance(factor, factor), AffineTransformOp.TYPE_BILINEAR),0,0);
			g.dispose();
			image = resized;
		}
		return image;
	}
	
	public static File getImagesDirectory(File path)
	{
		// Creates missing parents too; a failed mkdirs is not reported.
		File dir = new File(path, IMAGES_PATH);
		if (!dir.exists())
			dir.mkdirs();
		return dir;
	}

}
