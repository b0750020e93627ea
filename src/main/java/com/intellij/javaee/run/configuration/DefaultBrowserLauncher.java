/*
 * Browser launcher registered under the id "system" that opens the given URL with the IDE's
 * BrowserUtil. The run configuration, process handler and server instance passed in are not used.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.ide.BrowserUtil;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.serverInstances.J2EEServerInstance;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class DefaultBrowserLauncher extends BrowserLauncher {
  public DefaultBrowserLauncher() {
    super("system");
  }

  public String getDisplayName() {
    // The shown name comes from the J2EE message bundle instead of being fixed in code.
    return J2EEBundle.message("browser.launcher.name.system");
  }

  public void launchBrowser(@NotNull @NonNls final String url, @NotNull final CommonModel runConfiguration, @NotNull final ProcessHandler processHandler, @NotNull final J2EEServerInstance serverInstance) {
    BrowserUtil.launchBrowser(url);
  }
}
