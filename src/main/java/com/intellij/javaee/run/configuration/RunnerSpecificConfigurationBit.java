/*
 * Wraps a ConfigurationInfoProvider and exposes its runner settings, runner and configuration,
 * cast to the app-server types. Subclasses keep per-runner state and persist it by overriding
 * readExternal and writeExternal, which store nothing here.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.runners.JavaPatchableProgramRunner;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.WriteExternalException;

import org.jdom.Element;

/**
 * The settings an app-server run configuration keeps for one runner (run, debug, ...).
 */
public abstract class RunnerSpecificConfigurationBit implements JDOMExternalizable {
  private final ConfigurationInfoProvider myProvider;

  protected RunnerSpecificConfigurationBit(ConfigurationInfoProvider provider) {
    myProvider = provider;
  }

  public RunnerSettings getRunnerSettings() {
    return myProvider.getRunnerSettings();
  }

  public JavaPatchableProgramRunner<?> getRunner() {
    // The provider's runner must be a JavaPatchableProgramRunner, or this cast throws
    // ClassCastException. In the same way, getParentConfiguration needs a CommonStrategy.
    return (JavaPatchableProgramRunner<?>)myProvider.getRunner();
  }

  public CommonStrategy getParentConfiguration() {
    return (CommonStrategy)myProvider.getConfiguration();
  }

  protected ConfigurationInfoProvider getProvider() {
    return myProvider;
  }

  public void readExternal(Element element) throws InvalidDataException {
  }

  public void writeExternal(Element element) throws WriteExternalException {
  }
}
