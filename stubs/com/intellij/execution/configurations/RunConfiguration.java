// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.RunConfiguration.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.WriteExternalException;

import org.jdom.Element;

public interface RunConfiguration extends Cloneable {
  String getName();

  void setName(String name);

  Project getProject();

  ConfigurationFactory getFactory();

  SettingsEditor<? extends RunConfiguration> getConfigurationEditor();

  RunProfileState getState(Executor executor, ExecutionEnvironment environment) throws ExecutionException;

  void checkConfiguration() throws RuntimeConfigurationException;

  JDOMExternalizable createRunnerSettings(ConfigurationInfoProvider provider);

  SettingsEditor<JDOMExternalizable> getRunnerSettingsEditor(ProgramRunner runner);

  void readExternal(Element element) throws InvalidDataException;

  void writeExternal(Element element) throws WriteExternalException;

  RunConfiguration clone();
}
