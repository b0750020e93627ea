/*
 * Registers an 'Application Server' entry with id 'app-server' in the 'javaee' group of framework
 * support choices. It is offered for Java modules only, and its options page is an
 * AppServerSupportConfigurable built on the given framework support model.
 */
package com.intellij.javaee.appServers.supportProvider;

import com.intellij.ide.util.frameworkSupport.FrameworkSupportConfigurable;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportProvider;
import com.intellij.javaee.supportProvider.appServers.AppServerSupportConfigurable;
import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class AppServerSupportProvider extends FrameworkSupportProvider {
  @NonNls public static final String PROVIDER_ID = "app-server";
  protected AppServerSupportProvider() {
    super(PROVIDER_ID, "Application Server");
  }

  @NotNull
  public FrameworkSupportConfigurable createConfigurable(@NotNull final FrameworkSupportModel model) {
    AppServerSupportConfigurable configurable = new AppServerSupportConfigurable(model);
    return configurable;
  }

  public boolean isEnabledForModuleType(@NotNull final ModuleType moduleType) {
    // The instanceof test also accepts subclasses of JavaModuleType.
    return moduleType instanceof JavaModuleType;
  }

  public String getGroupId() {
    return "javaee";
  }

  public Icon getIcon() {
    return IconLoader.getIcon("/resources/icons/appServer.png");
  }
}
