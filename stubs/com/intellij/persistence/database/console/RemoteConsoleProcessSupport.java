// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.console.RemoteConsoleProcessSupport.
package com.intellij.persistence.database.console;

import com.intellij.execution.ExecutionException;
import com.intellij.persistence.run.ConsoleContextProvider;
import com.intellij.persistence.run.ConsoleRunConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts the console processes that serve a console context (one per context and run
 * configuration) and hands out their remote facade of type U. The stand-in host starts no
 * processes: acquiring a connection fails, so no configuration is ever active.
 */
public abstract class RemoteConsoleProcessSupport<T, U> {
  private final Class<U> myFacadeClass;

  protected RemoteConsoleProcessSupport(Class<U> facadeClass) {
    myFacadeClass = facadeClass;
  }

  /** Called whenever a process starts or stops. */
  protected abstract void fireModificationCountChanged();

  protected abstract ConsoleContextProvider.ConsoleContext createConsoleContext(T file);

  protected abstract String getName(T file);

  public List<ConsoleRunConfiguration> getActiveConfigurations(T file) {
    return Collections.emptyList();
  }

  public U acquire(T file, ConsoleRunConfiguration configuration) throws Exception {
    throw new ExecutionException("Cannot start the console process: the host runs no " + myFacadeClass.getSimpleName() + " process");
  }

  public void release(T file, ConsoleRunConfiguration configuration) {
  }

  public void stopAll() {
  }
}
