/*
 * RMI interface through which the console obtains a unit's entity managers.
 */
package com.intellij.jpa.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteEntityManagerFactory extends Remote {
  RemoteEntityManager createEntityManager() throws RemoteException;
}
