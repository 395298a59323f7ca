/*
 * Declares an empty public class with no fields or methods.
 */
package com.belmeza.animation.player.web;

public class AnimationWebContext {
}
