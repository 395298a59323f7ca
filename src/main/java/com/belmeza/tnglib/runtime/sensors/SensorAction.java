/*
 * Builds and reads sensor action strings in the forms `{{play}}`, `{{play:id}}` and
 * `{{link:ref}}`, and turns them into short labels.
 */
package com.belmeza.tnglib.runtime.sensors;

/**
 * Contains definition of all the possible actions on SENSOR-TARGET
 */
public class SensorAction
{

	public static String playAnimation(String id)
	{
		return "{{play:" + id + "}}";
	}

	public static String play()
	{
		return "{{play}}";
	}

	public static String link(String ref)
	{
		return "{{link:" + ref + "}}";
	}

	/*
	 * Helper functions down here
	 */

	public static boolean isPlay(String target)
	{
		return "{{play}}".equals(target);
	}

	public static boolean isPlayAnimation(String target)
	{
		if (target != null)
		{
			if (target.startsWith("{{play:"))
				return true;
		}

		return false;
	}

	public static boolean isLink(String target)
	{
		if (target != null)
		{
			if (target.startsWith("{{link:"))
				return true;
		}

		return false;
	}

	/**
	 * Strips the 7-character `{{link:` prefix and the `}}` suffix: `{{link:abc}}` (length 12)
	 * gives `substring(7, 10)` = `abc`. Call only after `isLink` returns true.
	 */
	public static String getLink(String target)
	{
		return target.substring(7, target.length() - 2);
	}

	/**
	 * Same slicing as `getLink`, because `{{play:` is also 7 characters long.
	 */
	public static String getPlayAnimation(String target)
	{
		return target.substring(7, target.length() - 2);
	}

	public static boolean isValid(String ref)
	{
		return isPlayAnimation(ref) || isPlay(ref) || isLink(ref);
	}

	public static String toString(String ref)
	{
		String toString = "";

		if (ref != null)
		{
			// `{{play}}` does not start with `{{play:`, so a plain play never reaches this branch.
			if (isPlayAnimation(ref))
			{
				toString = "[-> " + getPlayAnimation(ref) + "]";
			}
			else if (isPlay(ref))
			{
				toString = "[->]";
			}
			else if (isLink(ref))
			{
				toString = "<" + getLink(ref) + ">";
			}
		}

		// Empty for `null` or for any string in none of the three forms.
		return toString;
	}

}
