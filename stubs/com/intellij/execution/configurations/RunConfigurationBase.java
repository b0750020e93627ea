// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.RunConfigurationBase.
package com.intellij.execution.configurations;

import com.intellij.diagnostic.logging.LogConsole;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * A run configuration with a name, its project and factory, and the log files its console shows.
 */
public abstract class RunConfigurationBase implements RunConfiguration {
  private final Project myProject;
  private final ConfigurationFactory myFactory;
  private String myName;
  private List<PredefinedLogFile> myPredefinedLogFiles = new ArrayList<PredefinedLogFile>();
  private List<LogFileOptions> myLogFiles = new ArrayList<LogFileOptions>();

  protected RunConfigurationBase(Project project, ConfigurationFactory factory, String name) {
    myProject = project;
    myFactory = factory;
    myName = name;
  }

  public final Project getProject() {
    return myProject;
  }

  public ConfigurationFactory getFactory() {
    return myFactory;
  }

  public final String getName() {
    return myName;
  }

  public final void setName(String name) {
    myName = name;
  }

  public void addPredefinedLogFile(PredefinedLogFile predefinedLogFile) {
    myPredefinedLogFiles.add(predefinedLogFile);
  }

  public List<PredefinedLogFile> getPredefinedLogFiles() {
    return myPredefinedLogFiles;
  }

  public List<LogFileOptions> getLogFiles() {
    return myLogFiles;
  }

  public void removeAllLogFiles() {
    myPredefinedLogFiles.clear();
    myLogFiles.clear();
  }

  public LogFileOptions getOptionsForPredefinedLogFile(PredefinedLogFile predefinedLogFile) {
    return null;
  }

  public void customizeLogConsole(LogConsole console) {
  }

  public void checkRunnerSettings(ProgramRunner runner, RunnerSettings runnerSettings,
                                  ConfigurationPerRunnerSettings configurationPerRunnerSettings) throws RuntimeConfigurationException {
  }

  /**
   * Reads nothing in this stub; the IDE class restores the log file settings from the element.
   */
  public void readExternal(Element element) throws InvalidDataException {
  }

  /**
   * Writes nothing in this stub; the IDE class stores the log file settings in the element.
   */
  public void writeExternal(Element element) throws WriteExternalException {
  }

  public RunConfigurationBase clone() {
    try {
      final RunConfigurationBase result = (RunConfigurationBase)super.clone();
      result.myPredefinedLogFiles = new ArrayList<PredefinedLogFile>(myPredefinedLogFiles);
      result.myLogFiles = new ArrayList<LogFileOptions>(myLogFiles);
      return result;
    }
    catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }
}
