package com.intellij.jpa.remote;

import com.intellij.jpa.remote.impl.QueryResult;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A cursor over the rows of a query result: next() moves to the following row, getObject reads a
 * column of the current row (1-based).
 */
public interface RemoteQueryResult extends Remote {
  /**
   * Also moves the cursor to just before row start (1-based), so next() then reads the page's
   * first row.
   */
  QueryResult.Column[] getColumnInfos(int start, int pageSize, String[] expectedColumnNames) throws RemoteException;

  int getSize() throws RemoteException;

  boolean next() throws RemoteException;

  Object getObject(int column) throws RemoteException;
}
