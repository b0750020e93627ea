package com.intellij.javaee;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;

/**
 * The locations that XML resources (schemas, DTDs, tag libraries) are mapped to, by URL; its modification count
 * changes with the mappings.
 */
public interface ExternalResourceManager extends ModificationTracker {
  /**
   * The application-wide service registered for this interface.
   */
  static ExternalResourceManager getInstance() {
    return ServiceManager.getService(ExternalResourceManager.class);
  }

  /**
   * The location the URL is mapped to for the project.
   */
  String getResourceLocation(String url, Project project);

  java.util.Collection<String> getResourceUrls(FileType fileType, boolean includeStandard);
}
