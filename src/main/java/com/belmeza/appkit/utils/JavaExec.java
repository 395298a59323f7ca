package com.belmeza.appkit.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts a jar in a separate Java virtual machine: {@code java -Xmx<mem>m -jar <jar> args...},
 * run in a working folder, with the folder's native libraries taken from the bin directory.
 */
public class JavaExec {

    private final String jar;
    /**
     * Setters only affect processes started afterwards.
     */
    private String bin;
    private int mem;
    private File dir;

    /**
     * @param jar path of the jar, relative to the working folder or absolute
     */
    public JavaExec(String jar) {
        this.jar = jar;
    }

    /**
     * Directory of the native libraries (java.library.path), relative to the working folder or
     * absolute; null leaves the property unset.
     */
    public void setBin(String bin) {
        this.bin = bin;
    }

    /**
     * Maximum heap in megabytes; 0 or less leaves the JVM default.
     */
    public void setMem(int mem) {
        this.mem = mem;
    }

    /**
     * Working folder of the started process; null keeps the current one.
     */
    public void setDir(File dir) {
        this.dir = dir;
    }

    /**
     * The command line that {@link #start} runs.
     */
    List<String> getCommand(List<?> args) {
        List<String> cmd = new ArrayList<String>();
        // Uses the java of the running installation, java.home/bin/java, not whatever is on the
        // PATH.
        cmd.add(new File(new File(System.getProperty("java.home"), "bin"), "java").getPath());
        if (mem > 0) {
            // For example, mem 512 gives -Xmx512m.
            cmd.add("-Xmx" + mem + "m");
        }
        if (bin != null) {
            // The child resolves a relative path against its own working folder, dir, not this
            // process's.
            cmd.add("-Djava.library.path=" + bin);
        }
        // JVM options must come before -jar; everything after the jar is passed to the program.
        cmd.add("-jar");
        cmd.add(jar);
        if (args != null) {
            for (Object a : args) {
                // A null argument becomes the text "null".
                cmd.add(String.valueOf(a));
            }
        }
        return cmd;
    }

    /**
     * Starts the process; its output must be read (see {@link #consumeOutput}) or it may block.
     */
    public Process start(List<?> args) throws IOException {
        // Each list element is one argument with no shell in between, so paths with spaces need no
        // quoting.
        ProcessBuilder pb = new ProcessBuilder(getCommand(args));
        if (dir != null) {
            pb.directory(dir);
        }
        // Returns at once without waiting for the process to end.
        return pb.start();
    }

    /**
     * Reads and discards the standard output and error of the process on two daemon threads, so
     * a full pipe never stops it.
     */
    public static void consumeOutput(Process p) {
        drain(p.getInputStream(), "JavaExec-out");
        drain(p.getErrorStream(), "JavaExec-err");
    }

    /**
     * One thread per stream; draining both on one thread could block on one while the other fills.
     */
    private static void drain(final InputStream in, String name) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[4096];
                try {
                    while (in.read(buffer) != -1) {
                        // discard
                    }
                } catch (IOException ex) {
                    // process ended
                } finally {
                    try {
                        in.close();
                    } catch (IOException ex) {
                        // ignore
                    }
                }
            }
        }, name);
        // Daemon so that draining threads never keep this application from exiting.
        t.setDaemon(true);
        t.start();
    }
}
