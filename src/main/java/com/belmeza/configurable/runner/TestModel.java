/*
 * Builds a demonstration template in code. It has six parameters and a derived variable alfa2 =
 * alfa*2, which is 40 with the default alfa of 20. The root object's geometry repeats N copies of
 * one transform. Each copy is rotated and translated along dir by the repeat counter and holds a
 * cylinder and a box. A choice between two VRML meshes sits next to the box.
 */
package com.belmeza.configurable.runner;

import com.belmeza.configurable.Expression;
import com.belmeza.configurable.Parameter;
import com.belmeza.configurable.ParametricModelTemplate;
import com.belmeza.configurable.elements.CfgBox;
import com.belmeza.configurable.elements.CfgChooseGeometry;
import com.belmeza.configurable.elements.CfgCylinder;
import com.belmeza.configurable.elements.CfgObject;
import com.belmeza.configurable.elements.CfgRepeatedGeometry;
import com.belmeza.configurable.elements.CfgTransform;
import com.belmeza.configurable.elements.CfgVRMLMesh;
import com.belmeza.matrix.W3Vector;

public class TestModel {

    private ParametricModelTemplate template = new ParametricModelTemplate();

    public TestModel() {
        // add parameters
        Parameter n_par = new Parameter("N", 19);
        Parameter l_par = new Parameter("L", 1000.0);
        Parameter r_par = new Parameter("r", 5.0);
        Parameter alfa_par = new Parameter("alfa", 20.0);
        Parameter vrml_par = new Parameter("vrml", 0);
        Parameter axis_par = new Parameter("dir", new W3Vector(1, 0, 0));
        Expression alfa2_var = new Expression("alfa2", 20.0);
        alfa2_var.setExpression("alfa*2");

        template.addParameter(n_par);
        template.addParameter(l_par);
        template.addParameter(r_par);
        template.addParameter(alfa_par);
        template.addParameter(vrml_par);
        template.addParameter(axis_par);
        template.addVariable(alfa2_var);

        // define model
        CfgRepeatedGeometry repeat = new CfgRepeatedGeometry();
        // The repeat count comes from parameter N, 19 by default.
        repeat.getItems().setExpression("N");

        CfgTransform trans = new CfgTransform();
        // A copy with counter k rotates by k*alfa2 about dir and moves by k*L/(N-1). With
        // defaults, that is k*1000/18 ≈ 55.6 per step, so counter 18 reaches exactly L = 1000.
        // Since L is a double, N = 1 gives a division by zero that yields an infinite offset
        // rather than an exception.
        trans.getRotation().setExpression(
                "rotate(dir, _repeat_counter*alfa2)");
        trans.getTranslation().setExpression(
                "translate(dir, _repeat_counter*(L/(N-1)))");

        CfgTransform trans_cyl = new CfgTransform();
        CfgCylinder cyl = new CfgCylinder();
        cyl.height.setExpression("L/5");
        cyl.radius.setExpression("r");
        // The color alternates between two values by counter parity, so neighbouring copies
        // differ.
        cyl.getAppearance().emissiveColor.setExpression(
                "_repeat_counter%2 == 0 ? color(1f,0f,0f) : color(0f,0f,1f)");
        trans_cyl.addChild(cyl);
        trans.addChild(trans_cyl);

        CfgTransform trans_box = new CfgTransform();
        // The box has side 2*r and is shifted by -r along the third axis.
        trans_box.getTranslation().setExpression("translate(0, 0, -r)");
        CfgBox box = new CfgBox();
        box.getxSide().setExpression("2*r");
        box.getySide().setExpression("2*r");
        box.getzSide().setExpression("2*r");
        trans_box.addChild(box);
        trans.addChild(trans_box);

        CfgVRMLMesh vrml = new CfgVRMLMesh();
        // The inner quotes make the expression evaluate to a string literal rather than a variable
        // name.
        vrml.getFileName().setExpression("\"D:/dati/varie/cones.wrl\"");
        CfgVRMLMesh vrml1 = new CfgVRMLMesh();
        vrml1.getFileName().setExpression("\"D:/dati/varie/cubes.wrl\"");
        CfgChooseGeometry choose = new CfgChooseGeometry();
        // The vrml parameter drives which of the two meshes is chosen.
        choose.getSelected().setExpression("vrml");
        choose.addChild(vrml);
        choose.addChild(vrml1);
        trans_box.addChild(choose);

        repeat.addChild(trans);

        // set root object
        CfgObject rootObj = template.getRootObject();
        rootObj.setGeometry(repeat);
        rootObj.getObjectId().setExpression("\"Number0\"");
    }

    public ParametricModelTemplate getModel() {
        return template;
    }
}
