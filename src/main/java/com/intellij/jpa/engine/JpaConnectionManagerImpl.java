/*
 * Implements the connection service by delegating acquire, release and the listing of active
 * configurations to one RemoteConsoleProcessSupport. The subclass of that support also drives
 * change reporting: on each change it bumps the counter that getModificationCount reads, then
 * notifies listeners later on the event thread. The manager returns itself as its own
 * ModificationTracker. When the project is disposed, the manager calls stopAll on the support.
 */
package com.intellij.jpa.engine;

import com.intellij.jpa.remote.JpaFacade;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFile;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.database.console.RemoteConsoleProcessSupport;
import com.intellij.persistence.run.ConsoleContextProvider;
import com.intellij.persistence.run.ConsoleRunConfiguration;
import com.intellij.util.EventDispatcher;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaConnectionManagerImpl extends JpaConnectionManager implements ModificationTracker {
  /**
   * Volatile, so a reader on any thread sees the latest increment made by the support.
   */
  private volatile long myModificationCount;
  /**
   * Holds the listeners registered through addModificationTrackerListener.
   */
  private final EventDispatcher<ModificationTrackerListener> myDispatcher = EventDispatcher.create(ModificationTrackerListener.class);

  private final RemoteConsoleProcessSupport<PersistencePackageAsVirtualFile, JpaFacade> mySupport =
    new RemoteConsoleProcessSupport<PersistencePackageAsVirtualFile, JpaFacade>(JpaFacade.class) {
      protected void fireModificationCountChanged() {
        // The count rises at once, so a tracker polled before the queued notification runs already
        // sees the change.
        myModificationCount++;
        // Listeners are called through invokeLater, so they always run on the event dispatch
        // thread, whichever thread reported the change.
        ApplicationManager.getApplication().invokeLater(new Runnable() {
          public void run() {
            myDispatcher.getMulticaster().modificationCountChanged(JpaConnectionManagerImpl.this);
          }
        });
        
      }

      @Override
      protected ConsoleContextProvider.ConsoleContext createConsoleContext(final PersistencePackageAsVirtualFile unitFile) {
        // A new JpaConsoleContextProvider is created for every context request.
        return new JpaConsoleContextProvider().createConsoleContext(unitFile, "");
      }
    
      @Override
      protected String getName(final PersistencePackageAsVirtualFile file) {
        // Assumes every unit file is also a VirtualFile; any other implementation would fail this
        // cast.
        return ((VirtualFile) file).getName();
      }
    };


  public JpaConnectionManagerImpl(Project project) {
    // Registering with the project as parent ties the support's shutdown to the project's
    // disposal.
    Disposer.register(project, new Disposable() {
      public void dispose() {
        mySupport.stopAll();
      }
    });
  }

  public List<ConsoleRunConfiguration> getActiveConfigurations(@NotNull PersistencePackageAsVirtualFile unitFile){
    return mySupport.getActiveConfigurations(unitFile);
  }

  public JpaFacade getConnection(@NotNull PersistencePackageAsVirtualFile unitFile,
                                 @NotNull ConsoleRunConfiguration configuration) throws Exception {
    return mySupport.acquire(unitFile, configuration);
  }


  public void releaseConnection(@NotNull PersistencePackageAsVirtualFile unitFile, @Nullable ConsoleRunConfiguration configuration) {
    mySupport.release(unitFile, configuration);
  }


  public ModificationTracker getModificationTracker() {
    // Returning this makes getModificationCount below the tracker's value.
    return this;
  }

  public void addModificationTrackerListener(final ModificationTrackerListener<JpaConnectionManager> trackerListener, 
                                             final Disposable disposable) {
    // The dispatcher drops the listener automatically once the given Disposable is disposed.
    myDispatcher.addListener(trackerListener, disposable);
  }

  public long getModificationCount() {
    return myModificationCount;
  }
}
