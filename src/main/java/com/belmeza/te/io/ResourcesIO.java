/*
 * Declares an empty public class with no members.
 */
package com.belmeza.te.io;

public class ResourcesIO {

}
