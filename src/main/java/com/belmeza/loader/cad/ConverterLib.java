/*
 * Holds the shared settings and the listener for running an external converter process, and
 * provides two background threads that serve that process. OutputReader reads the process output
 * line by line and turns each line into a listener callback based on its prefix. Watcher waits for
 * the process to exit, reports the exit code and then always reports progress 100. Both threads
 * read the owner's listener field on every callback, so the listener and file names should be set
 * before a subclass starts the process. Callbacks therefore run on these threads, not on the
 * caller's thread.
 */
package com.belmeza.loader.cad;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.openide.util.Exceptions;

/**
 * Base class for CAD converter controllers.
 */
abstract class ConverterLib {

    /**
     * Default listener, shared by all instances, that prints to standard output and ignores
     * progress values.
     */
    private static ConverterListener CONSOLE_LISTENER = new ConverterListener() {

        @Override
        public final void exception(Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        @Override
        public final void progress(int percent) {
        }

        @Override
        public final void message(String message) {
            System.out.println(message);
        }

        @Override
        public final void info(String message) {
            System.out.println(message);
        }

        @Override
        public final void dataInfo(String name, String value) {
            System.out.printf("[%s]> %s\n", name, value);
        }

        @Override
        public final void completed(int exitcode) {
            System.out.println("Exit code: " + exitcode);
        }
    };
    /**
     * Every instance reports to the console until setListener installs another listener.
     */
    protected ConverterListener listener = CONSOLE_LISTENER;
    protected File workingDir;
    protected String inputFilename;
    protected String outputFilename;
    protected String licenseFilename;

    final void setLicenseFilename(String licenseFilename) {
        this.licenseFilename = licenseFilename;
    }

    final void setInputFilename(String inputFilename) {
        this.inputFilename = inputFilename;
    }

    final void setOutputFilename(String outputFilename) {
        this.outputFilename = outputFilename;
    }

    final void setWorkingDir(File workingDir) {
        this.workingDir = workingDir;
    }

    final void setListener(ConverterListener listener) {
        this.listener = listener;
    }

    /**
     * Thread listening process output.
     */
    protected class OutputReader extends Thread {

        private InputStream stream;
        /**
         * Keeps the enclosing instance so each callback goes to whatever listener it holds at that
         * moment.
         */
        private ConverterLib owner = ConverterLib.this;

        protected OutputReader(InputStream stream) {
            this.stream = stream;
        }

        @Override
        public void run() {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                String line;
                while ((line = reader.readLine()) != null) {
                    // For example, "prg:42" calls progress(42), while "prg:abc" fails to parse and
                    // is dropped.
                    if (line.startsWith("prg:")) {
                        try {
                            owner.listener.progress(Integer.parseInt(line.substring(4)));
                        } catch (NumberFormatException ite) {
                            // malformed progress lines are ignored
                        }
                    } else if (line.startsWith("msg:")) {
                        owner.listener.message(line.substring(4));
                    } else if (line.startsWith("info:")) {
                        // The line is split at the first '=': "info:layers=12" becomes
                        // dataInfo("layers", "12"), and "info:ready" becomes info("ready").
                        String content = line.substring(5);
                        int p = content.indexOf('=');
                        if (p != -1) {
                            owner.listener.dataInfo(content.substring(0, p), content.substring(p + 1));
                        } else {
                            owner.listener.info(content);
                        }
                    } else {
                        // Lines with no known prefix go to info unchanged.
                        owner.listener.info(line);
                    }
                }
                // Reached only at end of stream; if reading throws, the error goes to the listener
                // instead.
                reader.close();
            } catch (Exception ex) {
                owner.listener.exception(ex);
            }
        }
    }

    protected class Watcher extends Thread {

        private Process process;
        private ConverterLib owner = ConverterLib.this;

        protected Watcher(Process process) {
            this.process = process;
        }

        @Override
        public void run() {
            try {
                System.out.println("Waiting for process...");
                // Blocks this watcher thread, not the thread that started the process.
                int exitValue = process.waitFor();
                System.out.println("Exit with code: " + exitValue);
                owner.listener.completed(exitValue);
                process.destroy();
            } catch (Exception ex) {
                owner.listener.exception(ex);
            } finally {
                // Runs even when waiting fails, so a progress display always finishes at 100.
                owner.listener.progress(100);
            }
        }
    }
}
