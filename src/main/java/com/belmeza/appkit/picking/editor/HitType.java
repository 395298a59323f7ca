/*
 * Kinds of handle a pick can hit; AKObjectEditor starts a tool only for FACE and ROTATE_HANDLE.
 */
package com.belmeza.appkit.picking.editor;

enum HitType {
	FACE, SIZE_HANDLE, ROTATE_HANDLE
}
