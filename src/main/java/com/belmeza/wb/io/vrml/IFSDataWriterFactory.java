/*
 * Picks the output form for indexed-face-set geometry from one flag fixed at construction: binary
 * .ifs through IFSWriter or text .wrl through VRMLWriter. The file extension and the type label
 * come from the same flag, so all three agree.
 */
package com.belmeza.wb.io.vrml;

import com.belmeza.geometry.visual.ifs.WIFSData;
import com.belmeza.wb.io.IWDataWriter;

/**
 * Fabric of writer of geometry data.
 */
public class IFSDataWriterFactory {

    private final boolean binary;

    public IFSDataWriterFactory(boolean binary) {
        this.binary = binary;
    }
    
    public IWDataWriter build(WIFSData data) {
        return binary ?  new IFSWriter(data) : new VRMLWriter(data);  
    }

    public String getFileExt() {
        return binary ? ".ifs" : ".wrl";
    }

    public String getGeometryType() {
        return binary ? "IFS" : "VRML";
    }

}
