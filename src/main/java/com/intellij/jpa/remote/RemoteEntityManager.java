package com.intellij.jpa.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteEntityManager extends Remote {
  boolean isOpen() throws RemoteException;

  /**
   * In RemoteEntityManagerImpl, creating the query only keeps the text; nothing is parsed or run
   * before execute.
   */
  RemoteQuery createQuery(String query) throws RemoteException;

  /** The SQL the provider generates for the query. */
  String generateSql(String query) throws RemoteException;

  /** The DDL script of the unit's schema. */
  String generateSchemaScript() throws RemoteException;
}
