package com.intellij.javaee.run.localRun;

import com.intellij.javaee.run.configuration.CommonModel;

/**
 * The older form of ScriptHelper: only the default script.
 */
public abstract class ScriptsHelper {
  /**
   * Same role as ScriptHelper.getDefaultScript, without the runner-settings hooks.
   */
  public abstract ExecutableObject getDefaultScript(CommonModel model);
}
