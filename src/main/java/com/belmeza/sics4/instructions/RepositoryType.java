/*
 * Names the three repositories a declaration can belong to, each tied to the lowercase keyword
 * used in source text.
 */
package com.belmeza.sics4.instructions;

/**
 * Enumeration of the types of repositories.
 */
public enum RepositoryType {
    
    VARDEF("vardef"),
    WORLDDEF("worlddef"),
    CONSTDEF("constdef");
    
    private final String typeName;
    
    private RepositoryType(String typeName) {
        this.typeName = typeName;
    }
    
    public String type() {
        return typeName;
    }
    
    /**
     * Matches the keyword exactly and case-sensitively, so "VarDef" is unknown. An unknown name is
     * printed and null is returned, and a null name throws NullPointerException.
     */
    public static RepositoryType parseType(String typeName) {
        if (typeName.equals(RepositoryType.VARDEF.typeName)) {
            return RepositoryType.VARDEF;
        } else if (typeName.equals(RepositoryType.WORLDDEF.typeName)) {
            return RepositoryType.WORLDDEF;
        } else if (typeName.equals(RepositoryType.CONSTDEF.typeName)) {
            return RepositoryType.CONSTDEF;
        } else {
            System.out.println("Type required: " + typeName);
            return null;
        }
    }
}
