package com.intellij.javaee;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;

/**
 * The resource mappings including the ones the user added.
 */
public interface ExternalResourceManagerEx extends ExternalResourceManager {
  static ExternalResourceManagerEx getInstanceEx() {
    // The registered Ex service, carrying the user's mappings as well.
    return ServiceManager.getService(ExternalResourceManagerEx.class);
  }

  String getUserResourse(Project project, String url, String version);
}
