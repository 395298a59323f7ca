package com.belmeza.sics4.instructions;

import com.belmeza.sics4.comunicator.FrameInterface;

/**
 * Declaracao que possui valores numericos de location (translacao e rotacao).
 */
public interface LocationInterface extends FloatIndexDeclarationInterface {

    /**
     * Retorna o identificador da localizacao.
     * @return identificador da localizacao.
     */
    public String getLocId();
    
    /**
     * Gives the frame view of this location, through which translation and rotation are read and
     * written.
     */
    public FrameInterface getFrameInterface();
    
}
