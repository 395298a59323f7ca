/*
 * Common base of the value-holding declarations such as PointDecl, PoseDecl and StringDecl; it
 * only forwards its constructor arguments to Declaration.
 */
package com.belmeza.sics4.instructions;

/**
 * The abstract class for variable declarations.
 */
public abstract class VariableDeclaration extends Declaration { 
    
    protected VariableDeclaration(String ln, String os, DeclarationType declType,
                    RepositoryType repoType, String id) {
        super(ln, os, declType, repoType, id);
    }
}
