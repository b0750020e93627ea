package com.intellij.javaee.run.localRun;

import com.intellij.execution.runners.ProgramRunner;

/**
 * How a server is started and stopped by scripts.
 */
public interface ExecutableObjectStartupPolicy {
  /**
   * The ScriptsHelper getters are the older form; the create methods build a ScriptHelper for a
   * given runner.
   */
  ScriptsHelper getStartupHelper();

  ScriptsHelper getShutdownHelper();

  ScriptHelper createStartupScriptHelper(ProgramRunner runner);

  ScriptHelper createShutdownScriptHelper(ProgramRunner runner);

  EnvironmentHelper getEnvironmentHelper();
}
