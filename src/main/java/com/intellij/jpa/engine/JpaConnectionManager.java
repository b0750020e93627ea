/*
 * Declares the project-level service that hands out JpaFacade connections, keyed by a
 * persistence-unit file and a console run configuration. It also reports its changes through a
 * modification tracker, to which listeners can subscribe.
 */
package com.intellij.jpa.engine;

import com.intellij.jpa.remote.JpaFacade;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFile;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.persistence.run.ConsoleRunConfiguration;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JpaConnectionManager {

  /**
   * One instance per project, resolved through the service registry rather than constructed
   * directly.
   */
  public static JpaConnectionManager getInstance(Project project) {
    return ServiceManager.getService(project, JpaConnectionManager.class);
  }

  public abstract ModificationTracker getModificationTracker();

  /**
   * Lists the run configurations that currently hold a connection for the given unit file.
   */
  public abstract List<ConsoleRunConfiguration> getActiveConfigurations(@NotNull PersistencePackageAsVirtualFile unitFile);

  /**
   * Acquiring a connection can fail, so any exception from the acquisition reaches the caller.
   */
  public abstract JpaFacade getConnection(@NotNull PersistencePackageAsVirtualFile unitFile,
                                          @NotNull ConsoleRunConfiguration configuration) throws Exception;

  /**
   * The configuration is nullable, so callers may release without naming one.
   */
  public abstract void releaseConnection(@NotNull PersistencePackageAsVirtualFile unitFile,
                                         @Nullable ConsoleRunConfiguration configuration);


  /**
   * The Disposable passed in bounds how long the listener stays registered.
   */
  public abstract void addModificationTrackerListener(final ModificationTrackerListener<JpaConnectionManager> trackerListener,
                                                      final Disposable disposable);
}
