/*
 * Marker annotation with no members, also kept at run time for reflection.
 */
package com.belmeza;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NoLicenseCheck {
}
