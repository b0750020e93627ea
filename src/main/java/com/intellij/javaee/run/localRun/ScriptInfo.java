/*
 * Holds one startup or shutdown script setting for a server run configuration: whether to use the
 * helper's default script or a user-chosen script file, plus VM and program parameters.
 * DefaultJDOMExternalizer reads and writes the public upper-case fields, and the parent strategy
 * expands or collapses macros around that step. getScript turns the setting into an
 * ExecutableObject and checkConfiguration validates it before a run; when no ScriptHelper was
 * supplied, the default-script paths yield null, an empty string or no check.
 */
package com.intellij.javaee.run.localRun;

import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.configurations.RuntimeConfigurationWarning;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.openapi.util.DefaultJDOMExternalizer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.io.FileUtil;

import java.io.File;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ScriptInfo implements JDOMExternalizable {
  public boolean USE_DEFAULT = true;
  public String SCRIPT = "";
  public String VM_PARAMETERS = "";
  public String PROGRAM_PARAMETERS = "";
  private final ScriptHelper myScriptsHelper;
  private final CommonStrategy myParent;
  /**
   * Chooses only which warning message checkConfiguration reports for a missing script.
   */
  private final boolean myStartupNotShutdown;

  public ScriptInfo(@Nullable ScriptHelper scriptsHelper, @NotNull CommonStrategy parent, boolean startupNotShutdown) {
    myScriptsHelper = scriptsHelper;
    myParent = parent;
    myStartupNotShutdown = startupNotShutdown;
  }

  public void readExternal(Element element) throws InvalidDataException {
    // Macros are expanded before the fields are read, so SCRIPT and the parameter strings receive
    // the expanded values.
    myParent.expandServerModelMacros(element);
    DefaultJDOMExternalizer.readExternal(this, element);
    // Stored with forward slashes; getScript and the panel convert it back to the platform form
    // when it is used.
    if (SCRIPT != null) SCRIPT = FileUtil.toSystemIndependentName(SCRIPT);
  }

  public void initRunnerSettings(final RunnerSettings runnerSettings) {
    if (myScriptsHelper != null) {
      myScriptsHelper.initRunnerSettings(runnerSettings);
    }
  }

  public void writeExternal(Element element) throws WriteExternalException {
    DefaultJDOMExternalizer.writeExternal(this, element);
    // Collapsing runs after writing so it applies to the values just put into the element.
    myParent.collapseServerModelMacros(element);
  }

  @Nullable
  public ExecutableObject getScript() {
    if (!USE_DEFAULT) {
      if ("".equals(SCRIPT)) {
        return null;
      }
      else {
        // The script path becomes the single command element, and PROGRAM_PARAMETERS is passed
        // separately as its parameters string.
        return new CommandLineExecutableObject(new String[] {FileUtil.toSystemDependentName(SCRIPT)}, PROGRAM_PARAMETERS);
      }
    }
    if (myScriptsHelper != null) {
      return myScriptsHelper.getDefaultScript(myParent);
    }
    else {
      return null;
    }
  }

  public String getDefaultScript() {
    if (myScriptsHelper != null) {
      final ExecutableObject defaultScript = myScriptsHelper.getDefaultScript(myParent);
      if (defaultScript == null) return "";
      return defaultScript.getDisplayString();
    }
    else {
      return "";
    }
  }

  public boolean infoIsAvaiable() {
    return myScriptsHelper != null;
  }

  @Nullable
  public ScriptHelper getScriptHelper() {
    return myScriptsHelper;
  }

  public void checkConfiguration(RunnerSettings runnerSettings) throws RuntimeConfigurationException {
    // Only a user-chosen script is checked on disk; the warning is thrown before the helper check,
    // so a missing script skips the runner-settings check.
    if (!USE_DEFAULT && !new File(SCRIPT).exists()) {
      if (myStartupNotShutdown) {
        throw new RuntimeConfigurationWarning(J2EEBundle.message("ScriptInfo.error.startup.script.not.found"));
      }
      else {
        throw new RuntimeConfigurationWarning(J2EEBundle.message("ScriptInfo.error.shutdown.script.not.found"));
      }
    }
    if (myScriptsHelper != null && runnerSettings != null) {
      myScriptsHelper.checkRunnerSettings(runnerSettings);
    }
  }

}
