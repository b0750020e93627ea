package com.intellij.jpa.remote.impl;

import com.intellij.jpa.remote.RemoteQueryResult;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

/**
 * The rows of a select: a row of several select expressions is an array, one of a single
 * expression its value.
 */
public class RemoteQueryResultImpl extends UnicastRemoteObject implements RemoteQueryResult {
  private final List<?> myRows;
  /**
   * -1 is before the first row; next() moves it at most to myRows.size(), one past the last row.
   */
  private int myRow = -1;

  public RemoteQueryResultImpl(final List<?> rows) throws RemoteException {
    myRows = rows;
  }

  /**
   * A column is named by the expected name of its select expression, else by its number; its type is
   * the class of its first value in the page, and the values go to the console as that class when
   * the JDK has it, else as their text. The cursor is put before the page's first row, start.
   */
  public QueryResult.Column[] getColumnInfos(final int start, final int pageSize, final String[] expectedColumnNames) {
    // An empty result has no row to count columns from, so the expected names give the count.
    final int count = myRows.isEmpty() ? expectedColumnNames.length : getValues(myRows.get(0)).length;
    // start is 1-based and end exclusive: start 11 with pageSize 10 scans rows 10 to 19 (0-based);
    // a pageSize of 0 or less scans to the last row.
    final int end = pageSize > 0 ? Math.min(myRows.size(), start - 1 + pageSize) : myRows.size();
    final QueryResult.Column[] columns = new QueryResult.Column[count];
    // One before index start - 1, so the next call of next() lands on the page's first row.
    myRow = Math.max(start - 1, 0) - 1;
    for (int i = 0; i < count; i++) {
      Object value = null;
      // Scans down the page until a non-null value, so a column that is null in every row of the
      // page is typed as Object.
      for (int row = Math.max(start - 1, 0); value == null && row < end; row++) {
        value = getValues(myRows.get(row))[i];
      }
      final String name = i < expectedColumnNames.length ? expectedColumnNames[i] : String.valueOf(i + 1);
      columns[i] = value == null ? new QueryResult.Column(name, Object.class.getSimpleName(), Object.class.getName())
                                 : new QueryResult.Column(name, value.getClass().getSimpleName(), transferable(value).getClass().getName());
    }
    return columns;
  }

  public int getSize() {
    return myRows.size();
  }

  public boolean next() {
    if (myRow < myRows.size()) myRow++;
    return myRow < myRows.size();
  }

  public Object getObject(final int column) {
    return transferable(getValues(myRows.get(myRow))[column - 1]);
  }

  private static Object[] getValues(final Object row) {
    return row instanceof Object[] ? (Object[])row : new Object[]{row};
  }

  private static Object transferable(final Object value) {
    if (value == null) return null;
    final Module module = value.getClass().getModule();
    // Only serializable values of classes in the JDK's own java.* modules are sent as they are;
    // anything else, such as an entity, goes as its String.valueOf text.
    return value instanceof Serializable && module.isNamed() && module.getName().startsWith("java.") ? value : String.valueOf(value);
  }
}
