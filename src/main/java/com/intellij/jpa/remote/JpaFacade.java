package com.intellij.jpa.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Entry point of the JPA console process: the console writes the unit's persistence.xml under
 * the persistence root and then asks for the unit's entity manager factory.
 */
public interface JpaFacade extends Remote {
  String getPersistenceRoot() throws RemoteException;

  /**
   * unitName must name a unit whose persistence.xml has already been written under the persistence
   * root.
   */
  RemoteEntityManagerFactory createEntityManagerFactory(String unitName) throws RemoteException;
}
