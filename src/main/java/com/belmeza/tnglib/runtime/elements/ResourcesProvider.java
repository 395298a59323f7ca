package com.belmeza.tnglib.runtime.elements;

import com.belmeza.tnglib.runtime.loader.ClassProvider;

/**
 * Utility class to load runtime Tng elements.
 */
public class ResourcesProvider extends ClassProvider<WParametricElement> {
}
