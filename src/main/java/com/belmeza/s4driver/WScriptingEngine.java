package com.belmeza.s4driver;

import com.belmeza.core.WEnvironment;
import com.belmeza.k2mod.WKinematicsModule;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.header.Program;
import com.belmeza.sics4.header.Starter;
import com.belmeza.sics4.parsing.ParseException;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Entry point for DDD scripting.
 *
 */
public class WScriptingEngine {
  /**
   * Runs a parsed program and reports progress through ticks and running state.
   */
  private final DDDComunicator communicator;

  public WScriptingEngine(WEnvironment core, WKinematicsModule root) {
    communicator = new DDDComunicator(core, root);
  }

  /**
   * Parse and execute a scipt.
   * @param scriptFile script file.
   * @param settingsFile settings file.
   * @throws IllegalStateException  in case of a missing file, a parsing error or an execution error.
   */
  public void execute(File scriptFile, File settingsFile) throws IllegalStateException {
    try {
      Starter starter = new Starter(scriptFile, settingsFile);
      Program program = starter.getProgram();
      if (program != null) {
        // Script-relative paths resolve against the script's directory.
        communicator.init(scriptFile.getParentFile(), program);
      }
    }
    catch (FileNotFoundException e) {
      throw new IllegalStateException("Error: file not found");
    }
    catch (ParseException e) {
      throw new IllegalStateException("Parsing error: found " + (e.currentToken != null ? e.currentToken.next.image : null) + " - " + e.getMessage());
    }
    catch (ExecuteException e) {
      throw new IllegalStateException("Execution error at line: " + e.getLineN() + " found: " + e.getOriginalS());
    }
  }

  /**
   * stops the script.
   */
  public void cancel() {
    communicator.cancel();
  }

  /**
   * returns if the script is running.
   */
  public boolean isRunning() {
    return communicator.isRunning();
  }

  /**
   * Advances the script by one time tick.
   * @return the communicator's result.
   */
  public boolean timeTick() {
    return communicator.timeTick();
  }
}
