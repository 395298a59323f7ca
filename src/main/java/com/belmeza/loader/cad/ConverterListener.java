package com.belmeza.loader.cad;

/**
 * Receives what a running CAD converter reports: its parsed output lines, its progress and its
 * exit. The calls come from the converter's reader and watcher threads.
 */
interface ConverterListener {

    /**
     * A failure while starting the converter, reading its output or waiting for it.
     */
    void exception(Exception ex);

    /**
     * Progress in percent; -1 means the progress is not known.
     */
    void progress(int percent);

    /**
     * A "msg:" line, without its prefix.
     */
    void message(String message);

    /**
     * An "info:" line without a name, or any output line without a known prefix.
     */
    void info(String message);

    /**
     * An "info:name=value" line.
     */
    void dataInfo(String name, String value);

    /**
     * The converter process ended with the given exit code.
     */
    void completed(int exitcode);
}
