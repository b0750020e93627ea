package com.intellij.javaee.run.configuration;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.Extensions;

/**
 * Opens the application's URL once the server runs; chosen by id in the run configuration.
 */
public abstract class BrowserLauncher {
  /**
   * Launchers registered here are matched by getId.
   */
  public static final ExtensionPointName<BrowserLauncher> EP_NAME = ExtensionPointName.create("com.intellij.javaee.browserLauncher");
  /**
   * Stored as the configuration's BROWSER_ID.
   */
  private final String myId;

  protected BrowserLauncher(String id) {
    myId = id;
  }

  public String getId() {
    return myId;
  }

  public abstract String getDisplayName();

  public abstract void launchBrowser(String url, CommonModel runConfiguration, ProcessHandler processHandler, J2EEServerInstance serverInstance);

  /**
   * The registered launcher with the id; for an unknown or missing id, the system browser.
   */
  public static BrowserLauncher findById(String id) {
    for (BrowserLauncher launcher : Extensions.getExtensions(EP_NAME)) {
      // A null id matches no launcher, so it falls through to the default.
      if (launcher.getId().equals(id)) {
        return launcher;
      }
    }
    // A new default launcher is made on each miss.
    return new DefaultBrowserLauncher();
  }
}
