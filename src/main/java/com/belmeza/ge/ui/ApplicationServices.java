/*
 * ApplicationResources preset with the package and image path that ApplicationContext uses.
 */
package com.belmeza.ge.ui;

import com.belmeza.ge.common.ApplicationResources;


public class ApplicationServices extends ApplicationResources
{

	public ApplicationServices()
	{
		super("com.belmeza.ge.ui", "/images/");
	}

}
