package com.intellij.jpa.remote.impl;

import com.intellij.jpa.console.RemoteJpaServer;
import com.intellij.jpa.remote.RemoteQuery;
import com.intellij.jpa.remote.RemoteQueryResult;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;

/** One statement of the console, run in the console's entity manager. */
public class RemoteQueryImpl extends UnicastRemoteObject implements RemoteQuery {
  private final EntityManager myManager;
  private final String myText;
  /**
   * Stays null for an update or delete, for which only myUpdateCount is set.
   */
  private RemoteQueryResultImpl myResult;
  private int myUpdateCount;

  public RemoteQueryImpl(final EntityManager manager, final String text) throws RemoteException {
    myManager = manager;
    myText = text;
  }

  /**
   * A select gives its rows; javax.persistence refuses the result list of an update or delete
   * (IllegalStateException), which then runs in a transaction of its own and gives its count.
   */
  public void execute() throws RemoteException {
    try {
      final Query query = myManager.createQuery(myText);
      final List<?> rows;
      try {
        // A select is told from an update by trying getResultList first; on IllegalStateException
        // the same Query object is run as an update.
        rows = query.getResultList();
      }
      catch (IllegalStateException e) {
        myUpdateCount = executeUpdate(query);
        return;
      }
      myResult = new RemoteQueryResultImpl(rows);
    }
    catch (RuntimeException e) {
      throw RemoteJpaServer.transferable(e);
    }
  }

  /**
   * Commits only when executeUpdate returns normally; any exception leaves the finally block to
   * roll back.
   */
  private int executeUpdate(final Query query) {
    final EntityTransaction transaction = myManager.getTransaction();
    transaction.begin();
    try {
      final int count = query.executeUpdate();
      transaction.commit();
      return count;
    }
    finally {
      // After a successful commit the transaction is no longer active, so rollback only runs when
      // executeUpdate or commit threw.
      if (transaction.isActive()) transaction.rollback();
      // the entities read before no longer show the updated rows
      myManager.clear();
    }
  }

  public RemoteQueryResult getQueryResult() {
    return myResult;
  }

  public int getUpdateCount() {
    return myUpdateCount;
  }

  /**
   * Unexports with force true, so calls in progress are cut off and any later call to this query
   * or its result fails on the client with NoSuchObjectException.
   */
  public void close() throws NoSuchObjectException {
    if (myResult != null) UnicastRemoteObject.unexportObject(myResult, true);
    UnicastRemoteObject.unexportObject(this, true);
  }
}
