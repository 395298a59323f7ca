/*
 * Contract for writers that stream one file's data.
 */
package com.belmeza.wb.io;

import java.io.OutputStream;

public interface IWDataWriter {
    void write(OutputStream os, WriterManager wm) throws Exception;
}
