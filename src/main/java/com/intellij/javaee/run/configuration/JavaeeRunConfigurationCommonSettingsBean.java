/*
 * Public fields holding the settings shared by app-server run configurations. The defaults
 * describe a local server at localhost, port 8080, whose URL is opened in the browser.
 */
package com.intellij.javaee.run.configuration;

/**
 * The settings every app-server run configuration has, stored field by field.
 */
public class JavaeeRunConfigurationCommonSettingsBean {
  public boolean LOCAL = true;
  public String HOST = "localhost";
  public int PORT = 8080;
  public String WORKING_DIRECTORY = null;
  public String COMMON_VM_ARGUMENTS = "";
  public boolean OPEN_IN_BROWSER = true;
  public String OPEN_IN_BROWSER_URL = CommonStrategy.UNDEFINED_URL;
  /**
   * A null id matches no launcher in BrowserLauncher.findById, which then falls back to the system
   * browser.
   */
  public String BROWSER_ID = null;
  public boolean START_JAVASCRIPT_DEBUGGER = false;
  public String UPDATING_POLICY = null;
  public boolean SHOW_DIALOG_ON_UPDATE = true;
  public boolean UPDATE_ON_FRAME_DEACTIVATION = false;
  public boolean UPDATE_CLASSES_ON_FRAME_DEACTIVATION = false;
}
