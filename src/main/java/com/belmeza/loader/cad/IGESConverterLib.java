/*
 * Holds the IGES converter options and runs an external converter executable from the working
 * directory, passing the licence, input and output file names and the sewing and mesh settings as
 * command-line arguments. Output is read and the exit is awaited by OutputReader and Watcher
 * threads started on the process, which report to the inherited listener.
 */
package com.belmeza.loader.cad;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Controller for IGES converter library.
 */
public class IGESConverterLib extends ConverterLib {

    /**
     * Resolved against workingDir when the conversion starts.
     */
    private String executableName = "igesconverter.exe";
    /**
     * Sent as -s, -d and -a through Float.toString, so the defaults become 0.1, 0.1 and 0.5 on the
     * command line.
     */
    private float sewingTolerance = 0.1f;
    private float meshDeflection = 0.1f;
    private float meshAngle = 0.5f;
    /**
     * Each flag adds its switch only when true; false leaves it out entirely.
     */
    private boolean sewingNonmanifold = false;
    private boolean sewingDegenerated = false;
    private boolean sewingCutFree = false;
    private boolean meshRelative = false;

    /**
     * Starts the converter process and returns at once; the listener hears its output, progress
     * and exit. A process that cannot be started is reported by the IOException, and completed is
     * then never called.
     */
    public void convert() throws IOException {
        // Indeterminate until the process reports a percentage.
        listener.progress(-1);
        final File exe = new File(workingDir, executableName);
        if (!exe.exists()) {
            ConverterSupport.logger.log(Level.SEVERE, "Not found: {0}", exe);
            // still try
        }

        final List<String> cmd = new ArrayList<>();
        // The canonical path gives the process an absolute executable path.
        cmd.add(exe.getCanonicalPath());
        cmd.add("-l");
        cmd.add(licenseFilename);
        cmd.add("-i");
        cmd.add(inputFilename);
        cmd.add("-o");
        cmd.add(outputFilename);
        cmd.add("-s");
        cmd.add(Float.toString(sewingTolerance));
        cmd.add("-d");
        cmd.add(Float.toString(meshDeflection));
        cmd.add("-a");
        cmd.add(Float.toString(meshAngle));
        if (sewingNonmanifold) {
            cmd.add("--sewing-nonmanifold");
        }
        if (sewingDegenerated) {
            cmd.add("--sewing-degenerated");
        }
        if (sewingCutFree) {
            cmd.add("--sewing-cutfree");
        }
        if (meshRelative) {
            cmd.add("--mesh-relative");
        }
        cmd.add("--verbose");

        // The space-joined string is used only for the log line; the process gets the list itself,
        // so an argument containing spaces stays one argument.
        StringBuilder sb = new StringBuilder();
        for (final String s : cmd) {
            sb.append(s).append(' ');
        }
        ConverterSupport.logger.log(Level.INFO, sb.toString());

        try {
            final ProcessBuilder pb = new ProcessBuilder(cmd).directory(workingDir.getCanonicalFile());
            // Only the standard output is read, so merging the error stream into it is what lets
            // error output reach the reader.
            pb.redirectErrorStream(true);
            final Process process = pb.start();
            // Both threads run on their own, which is why convert returns as soon as the process
            // has started.
            new Watcher(process).start();
            new OutputReader(process.getInputStream()).start();
        } catch (IOException ex) {
            // Progress is reset from the indeterminate -1 to 0 before the failure is rethrown to
            // the caller.
            listener.progress(0);
            throw ex;
        }
    }

    /**
     * The accessors are package-private, and the values are read only while convert builds the
     * command, so a change affects only conversions started afterwards.
     */
    final float getMeshAngle() {
        return meshAngle;
    }

    final void setMeshAngle(float meshAngle) {
        this.meshAngle = meshAngle;
    }

    final float getMeshDeflection() {
        return meshDeflection;
    }

    final void setMeshDeflection(float meshDeflection) {
        this.meshDeflection = meshDeflection;
    }

    final boolean isSewingDegenerated() {
        return sewingDegenerated;
    }

    final void setSewingDegenerated(boolean sewingDegenerated) {
        this.sewingDegenerated = sewingDegenerated;
    }

    final boolean isSewingNonmanifold() {
        return sewingNonmanifold;
    }

    final void setSewingNonmanifold(boolean sewingNonmanifold) {
        this.sewingNonmanifold = sewingNonmanifold;
    }

    final float getSewingTolerance() {
        return sewingTolerance;
    }

    final void setSewingTolerance(float sewingTolerance) {
        this.sewingTolerance = sewingTolerance;
    }

    /**
     * The name differs from the flag: this setter controls the --sewing-cutfree switch.
     */
    final void setCutFreeEdges(boolean sewingCutFree) {
        this.sewingCutFree = sewingCutFree;
    }

    final void setMeshRelative(boolean meshRelative) {
        this.meshRelative = meshRelative;
    }
}
