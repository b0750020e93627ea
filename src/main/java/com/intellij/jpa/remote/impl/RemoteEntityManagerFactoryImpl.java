/*
 * Wraps a javax.persistence entity manager factory as an RMI object. Each createEntityManager call
 * opens a new entity manager and exports it in a RemoteEntityManagerImpl together with the unit
 * name, which that wrapper needs for schema generation.
 */
package com.intellij.jpa.remote.impl;

import com.intellij.jpa.console.RemoteJpaServer;
import com.intellij.jpa.remote.RemoteEntityManager;
import com.intellij.jpa.remote.RemoteEntityManagerFactory;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import javax.persistence.EntityManagerFactory;

/** The console process's entity manager factory of one persistence unit. */
public class RemoteEntityManagerFactoryImpl extends UnicastRemoteObject implements RemoteEntityManagerFactory {
  private final String myUnitName;
  private final EntityManagerFactory myFactory;

  public RemoteEntityManagerFactoryImpl(final String unitName, final EntityManagerFactory factory) throws RemoteException {
    myUnitName = unitName;
    myFactory = factory;
  }

  public RemoteEntityManager createEntityManager() throws RemoteException {
    try {
      return new RemoteEntityManagerImpl(myUnitName, myFactory.createEntityManager());
    }
    catch (RuntimeException e) {
      // Provider failures are passed through RemoteJpaServer.transferable, and what it returns is
      // what the caller receives.
      throw RemoteJpaServer.transferable(e);
    }
  }
}
