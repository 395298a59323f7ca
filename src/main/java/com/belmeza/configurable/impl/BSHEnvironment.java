/*
 * Script environment backed by one BeanShell Interpreter. The constructor statically imports Math,
 * TransformFunctions and ColorFunctions and installs MathCommands, so expression text can call
 * their members without qualification. eval, get and set all go to that same interpreter, so a
 * value set is visible to later evaluations.
 */
package com.belmeza.configurable.impl;

import bsh.Interpreter;

import com.belmeza.configurable.ColorFunctions;
import com.belmeza.configurable.ScriptEnvironment;
import com.belmeza.configurable.TransformFunctions;
import com.belmeza.matrix.script.MathCommands;
import com.belmeza.script.ScriptInterpreter;

import java.util.logging.Level;
import java.util.logging.Logger;

public class BSHEnvironment implements ScriptEnvironment {

    private Interpreter interpreter;
    private ScriptInterpreter scriptInterpreter;

    /**
     * A setup failure is logged and swallowed, so the environment keeps only the imports that
     * succeeded before it.
     */
    public BSHEnvironment() {
        try {
            interpreter = new Interpreter();
            scriptInterpreter = new ScriptInterpreter(interpreter, Level.ALL);
            scriptInterpreter.importStatic(Math.class);
            scriptInterpreter.importStatic(TransformFunctions.class);
            scriptInterpreter.importStatic(ColorFunctions.class);
            MathCommands mathCmds = new MathCommands();
            scriptInterpreter.installProvider(mathCmds);
        } catch (Exception ex) {
            Logger.getLogger(BSHEnvironment.class.getName()).log(Level.SEVERE,
                    null, ex);
        }
    }

    public Object eval(String expr) throws Exception {
        return interpreter.eval(expr);
    }

    public Object get(String name) throws Exception {
        return interpreter.get(name);
    }

    public void set(String name, Object value) throws Exception {
        interpreter.set(name, value);
    }
}
