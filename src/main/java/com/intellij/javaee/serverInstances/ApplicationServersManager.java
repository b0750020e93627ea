/*
 * Entry point to the installed application servers, found as an application component through
 * getInstance. Servers can be listed (all or by integration), looked up by name, edited in a
 * panel, created, or given a default per integration, and listeners hear of changes. Batch changes
 * go through a modifiable model obtained from createModifiableModel.
 */
package com.intellij.javaee.serverInstances;

import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTable;

import java.io.File;
import java.util.List;

import javax.swing.JPanel;

/**
 * The installed application servers (application component ApplicationServersManagerImpl).
 */
public abstract class ApplicationServersManager {
  public static ApplicationServersManager getInstance() {
    // Looks the component up on the current application; callers such as the common run
    // configuration editor check the result for null.
    return ApplicationManager.getApplication().getComponent(ApplicationServersManager.class);
  }

  public abstract ApplicationServer createServer(AppServerIntegration integration, ApplicationServerPersistentData serverData);

  public abstract List<ApplicationServer> getApplicationServers();

  /**
   * Only servers belonging to one of the given integrations.
   */
  public abstract List<ApplicationServer> getApplicationServers(AppServerIntegration[] integrations);

  public abstract ApplicationServer findByName(String name);

  public abstract ApplicationServer findByName(String name, AppServerIntegration integration);

  /**
   * Opens server editing in the given panel, starting from current, and returns a server.
   */
  public abstract ApplicationServer editApplicationServers(JPanel panel, AppServerIntegration integration, ApplicationServer current);

  public abstract ApplicationServer getDefaultFor(AppServerIntegration integration);

  public abstract void addServersListener(ApplicationServersManagerListener listener);

  public abstract void removeServersListener(ApplicationServersManagerListener listener);

  public abstract LibraryTable getLibraryTable();

  public abstract ApplicationServersManagerModifiableModel createModifiableModel();

  /**
   * Changes to the server list that take effect on commit, or are dropped on dispose.
   */
  public interface ApplicationServersManagerModifiableModel extends Disposable {
    /**
     * The list as this model currently sees it, for the given integrations.
     */
    List<ApplicationServer> getCurrentList(AppServerIntegration[] integrations);

    ApplicationServer createNewApplicationServer(String name, File[] defaultLibraries, ApplicationServerPersistentData data);

    void deleteApplicationServer(ApplicationServer applicationServer);

    void commit();

    Library getLibrary(ApplicationServer applicationServer);
  }
}
