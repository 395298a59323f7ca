/*
 * Lets a motion controller move an object and read its absolute transform.
 */
package com.belmeza.s4driver;

import com.belmeza.matrix.WHMatrix;

public interface IWControllable {

    public void move(WHMatrix m, boolean b);

    public void getAbsoluteTransform(WHMatrix m);
}
