// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** Material node. */
public class Material extends Node {
    public final SFFloat ambientIntensity = new SFFloat(0.2f);
    public final SFColor diffuseColor = new SFColor(0.8f, 0.8f, 0.8f);
    public final SFColor emissiveColor = new SFColor(0, 0, 0);
    public final SFFloat shininess = new SFFloat(0.2f);
    public final SFColor specularColor = new SFColor(0, 0, 0);
    public final SFFloat transparency = new SFFloat(0);

    void traverse(Traverser traverser) {
        traverser.tMaterial(this);
    }
}
