package com.belmeza.xml.common;

/**
 * Loading status codes
 */
public enum WLoadingCode {

    /** 
     * No error occurred.
     */
    SUCCESS,

    /**
     * AWL tree loading completed, no geometry data imported yet.
     */
    XML_LOADING_COMPLETED,
    
    /**
     * Geometry loading completed. 
     */
    GEOMETRY_LOADING_COMPLETED,
    
    /**
     * Invalid source for XML simulation data encountered.
     */
    INVALID_XML_SOURCE,

    /**
     * I/O error occurred (e.g. unable to open input stream for data source).
     */
    IO_ERROR,

    /**
     * Invalid JAXB configuration or invalid package/namespace used.
     */
    UNMARSHALLER_ERROR,

    /**
     * Validation schema not available.
     */
    MISSING_VALIDATION_SCHEMA,

    /**
     * Simulation data has no content to read.
     */
    EMPTY_DATA,

    /**
     * Other error occurred during xml data reading.
     */
    XML_READ_ERROR,

    /**
     * Invalid element structure (e.g. invalid parent/child relationship)
     */
    XML_STRUCTURE_ERROR,

    /**
     * Duplicate ID detected
     */
    DUPLICATE_ID,

    /**
     * Unable to translate an XML element type to AWL element (probably invalid data)
     */
    ELEMENT_ADAPTING_FAILED,

    /**
     * Unsupported element type
     */
    UNSUPPORTED_ELEMENT_TYPE,

    /**
     * XML element from geometry does not contain valid data
     */
    EMPTY_GEOMETRY,

    /**
     * Invalid geometry data type specified
     * 
     */
    INVALID_GEOMETRY_TYPE,
    
    /**
     * Warning generated on detection of deprecated body structure
     */
    DEPRECATED_BODY_STRUCTURE,
    
    /**
     * Unable to load geometry from external resource
     */
    GEOMERTY_LOAD_FAILED,
    
    /**
     * Codes below have no description; their meaning comes only from where they are raised.
     */
    JOINT_ERROR,
    
    INVALID_JOINT_TYPE,
    
    INVALID_FRAME,
    
    INVALID_KINEMATIC_STRUCTURE;

}
