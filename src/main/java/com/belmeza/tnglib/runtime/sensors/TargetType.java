package com.belmeza.tnglib.runtime.sensors;

/**
 * Defines what type of object is the SensorTarget Object
 */
public enum TargetType
{
   /**
    * Sensor on a scene object, matched by id.
    */
   OBJECT,
   WIDGET;
}
