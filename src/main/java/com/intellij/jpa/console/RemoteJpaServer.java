package com.intellij.jpa.console;

import com.intellij.jpa.remote.JpaFacade;
import com.intellij.jpa.remote.RemoteEntityManagerFactory;
import com.intellij.jpa.remote.impl.RemoteEntityManagerFactoryImpl;
import com.intellij.persistence.database.console.RemoteConsoleProcessSupport;

import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.SQLException;

import javax.persistence.Persistence;

import org.jetbrains.annotations.NonNls;

/**
 * The JPA console's process. The console starts it with the unit's module classes (the JPA provider,
 * its database driver and the entities) on the class path and the persistence root, where the
 * console writes the unit's persistence.xml, first on the class path and in com.jetbrains.jpa.root;
 * the process serves this facade to the console.
 */
public class RemoteJpaServer implements JpaFacade {
  /**
   * The system property main reads the persistence root from.
   */
  @NonNls public static final String ROOT_PROPERTY = "com.jetbrains.jpa.root";

  private final String myPersistenceRoot;

  public RemoteJpaServer(final String persistenceRoot) {
    myPersistenceRoot = persistenceRoot;
  }

  public String getPersistenceRoot() {
    return myPersistenceRoot;
  }

  /** The unit is bootstrapped by the provider its persistence.xml names, as javax.persistence finds it. */
  public RemoteEntityManagerFactory createEntityManagerFactory(final String unitName) throws RemoteException {
    try {
      // Provider exceptions thrown while bootstrapping are replaced by JDK-only copies before they
      // reach the console.
      return new RemoteEntityManagerFactoryImpl(unitName, Persistence.createEntityManagerFactory(unitName));
    }
    catch (RuntimeException e) {
      throw transferable(e);
    }
  }

  public static void main(String[] args) throws IOException {
    // The root is null when the property is not set.
    RemoteConsoleProcessSupport.serve(new RemoteJpaServer(System.getProperty(ROOT_PROPERTY)));
  }

  /**
   * The console has none of the provider's classes, so a provider's exception goes to it as a copy
   * made of JDK classes: each exception of the chain keeps its text (with its class name) and stack,
   * a SQL exception also its state and code.
   */
  public static RuntimeException transferable(final Throwable e) {
    final Throwable copy = copy(e);
    // A SQLException copy is a checked exception, so it is wrapped to fit the unchecked return
    // type.
    return copy instanceof RuntimeException ? (RuntimeException)copy : new RuntimeException(copy);
  }

  private static Throwable copy(final Throwable t) {
    final Throwable copy;
    if (t instanceof SQLException) {
      copy = new SQLException(t.getMessage(), ((SQLException)t).getSQLState(), ((SQLException)t).getErrorCode());
    }
    else {
      // toString puts the original class name ahead of the message, since the class itself is not
      // sent.
      copy = new RuntimeException(t.toString());
    }
    copy.setStackTrace(t.getStackTrace());
    final Throwable cause = t.getCause();
    // A cause that is the exception itself would recurse forever, so it is not followed; otherwise
    // the chain is copied to its end.
    if (cause != null && cause != t) {
      copy.initCause(copy(cause));
    }
    return copy;
  }
}
