package com.belmeza.utils;

/**
 * Receives the progress of a long operation.
 */
public interface IWProgressMonitor {
}
