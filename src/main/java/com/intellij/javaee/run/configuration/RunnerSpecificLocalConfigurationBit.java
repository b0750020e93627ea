/*
 * Holds one runner's local-server settings: a startup and a shutdown ScriptInfo, both built once
 * from the parent configuration's helpers, plus the user's environment variables and the
 * USE_ENV_VARIABLES switch. getEnvVarValues turns the variables into the map handed to a script,
 * adding JAVA_OPTS on request. readExternal and writeExternal keep all of it under the STARTUP,
 * SHUTDOWN and ENVIRONMENT child elements. checkConfiguration passes validation on to both
 * scripts.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.util.EnvironmentVariable;
import com.intellij.javaee.run.localRun.ScriptInfo;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * A local server's settings for one runner: its startup and shutdown scripts and the environment
 * variables passed to them.
 */
public class RunnerSpecificLocalConfigurationBit extends RunnerSpecificConfigurationBit {
  private static final String STARTUP = "STARTUP";
  private static final String SHUTDOWN = "SHUTDOWN";
  private static final String ENVIRONMENT = "ENVIRONMENT";
  /**
   * The variable through which scripts get the VM options.
   */
  private static final String JAVA_OPTS = "JAVA_OPTS";

  /**
   * Written as the string "true" or "false"; on read, anything but exactly "false", including a
   * missing attribute, gives true.
   */
  public boolean USE_ENV_VARIABLES = true;
  private final ScriptInfo myStartupInfo;
  private final ScriptInfo myShutdownInfo;
  /**
   * Replaced, not cleared, by setEnvironmentVariables and readExternal, so a list obtained earlier
   * from getEnvVariables stops tracking this object after either call.
   */
  private List<EnvironmentVariable> myEnvVariables = new ArrayList<EnvironmentVariable>();

  public RunnerSpecificLocalConfigurationBit(ConfigurationInfoProvider provider) {
    super(provider);
    final CommonStrategy parent = getParentConfiguration();
    // The boolean tells the ScriptInfo whether it is the startup script (true) or the shutdown
    // script (false); both share the parent configuration.
    myStartupInfo = new ScriptInfo(parent.createStartupHelper(provider), parent, true);
    myShutdownInfo = new ScriptInfo(parent.createShutdownHelper(provider), parent, false);
  }

  public ScriptInfo getStartupInfo() {
    return myStartupInfo;
  }

  public ScriptInfo getShutdownInfo() {
    return myShutdownInfo;
  }

  public List<EnvironmentVariable> getEnvVariables() {
    // Returns the live list, so a caller that changes it changes this configuration.
    return myEnvVariables;
  }

  public void setEnvironmentVariables(List<EnvironmentVariable> envVariables) {
    // Copies the argument, so later changes to the caller's list do not reach this object.
    myEnvVariables = new ArrayList<EnvironmentVariable>(envVariables);
  }

  /**
   * The VM parameters the runner put into the parameters (getEnvVarValues puts the script's own
   * in front of them).
   */
  public String appendVMArguments(JavaParameters javaParameters) {
    // Joins the VM parameters with single spaces and changes nothing in javaParameters; an empty
    // parameter list gives "".
    return String.join(" ", javaParameters.getVMParametersList().getList());
  }

  /**
   * The user's variables; with predefined ones, JAVA_OPTS also carries the script's VM parameters
   * and the given VM arguments.
   */
  public Map<String, String> getEnvVarValues(ScriptInfo scriptInfo, boolean addPredefinedVars, String vmArguments) {
    // A LinkedHashMap keeps the user's order; a later variable with a repeated name replaces the
    // value but keeps the first one's position.
    final Map<String, String> result = new LinkedHashMap<String, String>();
    for (EnvironmentVariable variable : myEnvVariables) {
      result.put(variable.getName(), variable.getValue());
    }
    if (addPredefinedVars) {
      // Example: VM_PARAMETERS "-Xmx512m" and vmArguments "" give "-Xmx512m " trimmed to
      // "-Xmx512m"; if both are empty the result is "" and JAVA_OPTS is not set.
      final String options = (scriptInfo.VM_PARAMETERS + " " + vmArguments).trim();
      if (options.length() > 0) {
        // Overwrites any user variable also named JAVA_OPTS, but only when the combined options
        // are non-empty.
        result.put(JAVA_OPTS, options);
      }
    }
    return result;
  }

  public void checkConfiguration(RunnerSettings runnerSettings) throws RuntimeConfigurationException {
    // The startup script is checked first; if it throws, the shutdown script is not checked.
    myStartupInfo.checkConfiguration(runnerSettings);
    myShutdownInfo.checkConfiguration(runnerSettings);
  }

  public void readExternal(Element element) throws InvalidDataException {
    USE_ENV_VARIABLES = !"false".equals(element.getAttributeValue("USE_ENV_VARIABLES"));
    final Element startup = element.getChild(STARTUP);
    // A missing STARTUP or SHUTDOWN child leaves that script as it was, so older or partial data
    // still loads.
    if (startup != null) myStartupInfo.readExternal(startup);
    final Element shutdown = element.getChild(SHUTDOWN);
    if (shutdown != null) myShutdownInfo.readExternal(shutdown);
    // Starts from an empty list, so data without an ENVIRONMENT child clears any variables held
    // before.
    myEnvVariables = new ArrayList<EnvironmentVariable>();
    final Element environment = element.getChild(ENVIRONMENT);
    if (environment != null) {
      for (Object child : environment.getChildren("variable")) {
        final Element variable = (Element)child;
        myEnvVariables.add(new EnvironmentVariable(variable.getAttributeValue("name"), variable.getAttributeValue("value")));
      }
    }
  }

  public void writeExternal(Element element) throws WriteExternalException {
    // All three child elements are always written, even when the variable list is empty.
    element.setAttribute("USE_ENV_VARIABLES", String.valueOf(USE_ENV_VARIABLES));
    final Element startup = new Element(STARTUP);
    myStartupInfo.writeExternal(startup);
    element.addContent(startup);
    final Element shutdown = new Element(SHUTDOWN);
    myShutdownInfo.writeExternal(shutdown);
    element.addContent(shutdown);
    final Element environment = new Element(ENVIRONMENT);
    for (EnvironmentVariable variable : myEnvVariables) {
      final Element child = new Element("variable");
      child.setAttribute("name", variable.getName());
      child.setAttribute("value", variable.getValue());
      environment.addContent(child);
    }
    element.addContent(environment);
  }
}
