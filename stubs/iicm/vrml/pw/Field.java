// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

import java.io.IOException;

/** A typed node field; reads its own value from the parser. */
public abstract class Field {
    abstract void read(VRMLparser parser) throws IOException;
}
