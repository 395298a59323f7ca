/*
 * Writes log entries to a file and falls back to standard output when the file can't be opened or
 * written.
 */
package com.belmeza.nc;

import java.io.FileWriter;
import java.io.IOException;

public class Logger {
    private FileWriter writer;

    public Logger(String fileName) {
        try {
            // If opening fails, writer stays null and every entry goes to the console.
            writer = new FileWriter(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void log(String entry) {
        if (writer != null) {
            try {
                // No line separator is added, so callers must include their own.
                writer.write(entry);
            } catch (IOException e) {
                System.out.println(entry);
            }
        } else {
            System.out.println(entry);
        }
    }

    public void close() {
        if (writer != null ) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
