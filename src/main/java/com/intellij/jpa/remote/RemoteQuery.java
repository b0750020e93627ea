package com.intellij.jpa.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteQuery extends Remote {
  void execute() throws RemoteException;

  /** The rows of a select; null for an update, whose count getUpdateCount gives. */
  RemoteQueryResult getQueryResult() throws RemoteException;

  /**
   * Set only by an update or delete run through execute; otherwise it stays 0.
   */
  int getUpdateCount() throws RemoteException;

  void close() throws RemoteException;
}
