/*
 * Drives JpaEngine with in-memory fakes instead of a console process. Query hands out a fixed
 * RemoteQueryResult or throws a chosen exception. Handler records the columns, the size of each
 * row batch, the rows and the total the engine pushes, and Output records printed text and errors.
 * run subclasses the engine so that createQuery returns the fake, waits on the resulting future,
 * then shuts the engine's executor down. The tests then read paging, chunking, update counts and
 * error texts from these records.
 */
package com.intellij.jpa.engine;

import com.intellij.jpa.remote.RemoteQuery;
import com.intellij.jpa.remote.RemoteQueryResult;
import com.intellij.jpa.remote.impl.QueryResult;
import com.intellij.jpa.remote.impl.RemoteQueryResultImpl;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.run.ConsoleRunConfiguration;
import com.intellij.persistence.run.OutputHandler;
import com.intellij.persistence.run.TabularDataHandler;
import com.intellij.util.xml.GenericValue;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The engine turning a remote query's result into pages of rows for the console, and its error reports. */
class JpaEngineTest {
  /**
   * Records what the engine pushes, so tests can check both the rows and how they were batched.
   */
  static class Handler implements TabularDataHandler {
    final int pageSize;
    Column[] columns;
    final List<Integer> chunks = new ArrayList<>();
    final List<Row> rows = new ArrayList<>();
    /**
     * Stays -1 until afterLastRowAdded is called, so a test can tell whether the engine ended the
     * result.
     */
    int total = -1;

    Handler(int pageSize) { this.pageSize = pageSize; }
    public int getPageSize() { return pageSize; }
    public void setColumns(String query, Column[] columns, int start) { this.columns = columns; }
    /**
     * Values are rendered as "columnName=value"; page results read "1=3", so
     * RemoteQueryResultImpl's single column is named "1".
     */
    public Object convertObject(Object o, Column column) { return column.name + "=" + o; }
    public void addRows(List<Row> rows) { chunks.add(rows.size()); this.rows.addAll(rows); }
    public void afterLastRowAdded(int total) { this.total = total; }
  }

  static class Output implements OutputHandler.Ex {
    final List<String> printed = new ArrayList<>();
    final List<Object> errors = new ArrayList<>();
    Handler handler;
    public void print(String text) { printed.add(text); }
    public void forceSelect() { }
    /**
     * A non-null message is stored as a string, otherwise the throwable itself, which is why one
     * test compares with assertSame.
     */
    public void error(String message, Throwable t) { errors.add(message != null ? message : t); }
    public TabularDataHandler getTabularDataHandler() { return handler; }
  }

  /** A result of n rows, one column "n" holding the row number; reading fails at row failAt. */
  static RemoteQueryResult result(int n, int failAt) {
    // Starting at row 0, each next call advances one row until n is passed; failAt 0 never fires,
    // since row + 1 is at least 1.
    return new RemoteQueryResult() {
      int row;
      public QueryResult.Column[] getColumnInfos(int start, int pageSize, String[] expected) {
        return new QueryResult.Column[]{new QueryResult.Column("n", "int", "java.lang.Integer")};
      }
      public int getSize() { return n; }
      public boolean next() throws RemoteException {
        // With failAt 4, rows 1 to 3 are read and the fourth call throws before advancing.
        if (row + 1 == failAt) throw new RemoteException("lost");
        return ++row <= n;
      }
      // Every column reads as the current row number.
      public Object getObject(int column) { return row; }
    };
  }

  /**
   * execute throws the configured failure, getQueryResult returns the configured result, and
   * closed records whether the engine closed the query.
   */
  static class Query implements RemoteQuery {
    final RemoteQueryResult result;
    final Exception failure;
    boolean closed;
    Query(RemoteQueryResult result, Exception failure) { this.result = result; this.failure = failure; }
    public void execute() throws RemoteException {
      if (failure instanceof RemoteException) throw (RemoteException)failure;
      // Any failure that is not a RemoteException must be a RuntimeException, or this cast throws
      // ClassCastException.
      if (failure != null) throw (RuntimeException)failure;
    }
    public RemoteQueryResult getQueryResult() { return result; }
    /**
     * A fixed count of 3, so a query with a null result is printed as "3 row(s) affected".
     */
    public int getUpdateCount() { return 3; }
    public void close() { closed = true; }
  }

  static Output run(Query query, int pageSize, int start, boolean forward) throws Exception {
    // The unit file and run configuration are null, because the overridden createQuery supplies
    // the query directly.
    JpaEngine engine = new JpaEngine(null, null) {
      protected RemoteQuery createQuery(String q) { return query; }
    };
    Output out = new Output();
    out.handler = new Handler(pageSize);
    engine.setOutputHandler(out);
    // Only the first forward page goes through executeQuery; any other page is loaded with
    // loadData into the same handler.
    if (start == 1 && forward) engine.executeQuery("select e from E e", Collections.emptyMap(), Collections.emptyList()).get();
    else engine.loadData("select e from E e", start, forward, out.handler, new com.intellij.openapi.util.ActionCallback()).get();
    // Shutting the executor down keeps its worker thread from outliving the test.
    engine.myExecutorService.shutdown();
    return out;
  }

  /** The rows of a page as "number:value", read from the rows 1..n of the query process's own result. */
  static List<String> page(int n, int pageSize, int start, boolean forward) throws Exception {
    // Builds the values 1..n for the result, so row k holds k.
    List<Integer> values = new ArrayList<>();
    for (int i = 1; i <= n; i++) values.add(i);
    List<String> rows = new ArrayList<>();
    // Each row is kept as "rowNum:value", for example "3:1=3".
    for (TabularDataHandler.Row row : run(new Query(new RemoteQueryResultImpl(values), null), pageSize, start, forward).handler.rows) {
      rows.add(row.rowNum + ":" + row.values[0]);
    }
    return rows;
  }

  @Test
  void firstPageIsPushedInChunksOfATenthOfThePage() throws Exception {
    // Thirty rows with failAt 0 read through to the end.
    Query query = new Query(result(30, 0), null);
    Output out = run(query, 20, 1, true);
    assertEquals("n", out.handler.columns[0].name);
    assertEquals("java.lang.Integer", out.handler.columns[0].clazz);
    assertEquals(20, out.handler.rows.size());
    // A page of 20 is pushed as ten chunks of 20 / 10 = 2 rows.
    assertEquals(Collections.nCopies(10, 2), out.handler.chunks);
    assertArrayEquals(new Object[]{"n=1"}, out.handler.rows.get(0).values);
    // The total comes from getSize (30), although only one page of 20 rows was pushed.
    assertEquals(30, out.handler.total);
    assertEquals(1, out.printed.size());
    assertTrue(query.closed);
  }

  @Test
  void pagesStartAtTheirFirstRowAndGoBackOnePage() throws Exception {
    // Seven rows with a page size of 3, going back from row 5, give rows 2 to 4, the page just
    // before row 5.
    assertEquals(List.of("3:1=3"), page(3, 2, 3, true));
    // Three rows with a page size of 2, going forward from row 3, give row 3 only.
    assertEquals(List.of("2:1=2", "3:1=3", "4:1=4"), page(7, 3, 5, false));
    // Page size 0 pushes all 7 rows in one chunk.
    Output all = run(new Query(result(7, 0), null), 0, 1, true);
    assertEquals(7, all.handler.rows.size());
    assertEquals(List.of(7), all.handler.chunks);
  }

  @Test
  void emptyResultAndUpdateAreReportedAsText() throws Exception {
    // An empty result pushes no rows, sets a total of 0 and prints one line.
    Output empty = run(new Query(result(0, 0), null), 10, 1, true);
    assertEquals(List.of(), empty.handler.rows);
    assertEquals(0, empty.handler.total);
    assertEquals(1, empty.printed.size());
    // A null result is treated as an update and printed with the fake's update count.
    assertTrue(run(new Query(null, null), 10, 1, true).printed.get(0).contains(" 3 row(s) affected in "));
  }

  @Test
  void errorsAreReportedByTheirRootCause() throws Exception {
    // An SQLException nested two levels deep is reported as "[SQLState] message".
    SQLException sql = new SQLException("no table E", "42S02");
    assertEquals(List.of("[42S02] no table E"), run(new Query(null, new RemoteException("failed", new IllegalStateException(sql))), 10, 1, true).errors);
    // Without an SQL state, only the message is reported.
    assertEquals(List.of("no state"), run(new Query(null, new RuntimeException(new SQLException("no state"))), 10, 1, true).errors);
    // An UnsupportedOperationException is reported by its toString text.
    assertEquals(List.of("java.lang.UnsupportedOperationException: bulk"), run(new Query(null, new UnsupportedOperationException("bulk")), 10, 1, true).errors);
    IllegalArgumentException other = new IllegalArgumentException("bad");
    // Any other exception goes to the output as the throwable itself, with a null message.
    assertSame(other, run(new Query(null, other), 10, 1, true).errors.get(0));
  }

  @Test
  void readFailureStillEndsThePageAndClosesTheQuery() throws Exception {
    // Reading fails at row 4 of 30.
    Query query = new Query(result(30, 4), null);
    Output out = run(query, 20, 1, true);
    assertEquals(30, out.handler.total);
    // The read failure is recorded as a string, the total is still set, and the query is still
    // closed.
    assertEquals("java.rmi.RemoteException: lost", out.errors.get(0));
    assertTrue(query.closed);
  }

  @Test
  void templateNamesThePropertiesNotCopiedAndListedClassesAreMapped() {
    // The template pair holds the persistence.xml text in first and, in second, the property names
    // that are not copied.
    assertTrue(JpaEngine.loadJpaTemplate().second.containsAll(List.of("hibernate.hbm2ddl.auto", "eclipselink.ddl-generation")));
    assertTrue(JpaEngine.loadJpaTemplate().first.contains("<persistence "));
    List<GenericValue<com.intellij.psi.PsiClass>> classes = List.of(value("a.A"), value(null), value("b.B"));
    // Entries are collected by their string value and entries without one are skipped; the two
    // null arguments are enough for this case.
    assertEquals(new java.util.HashSet<>(List.of("a.A", "b.B")), JpaEngine.getMappedClasses(classes, null, null));
  }

  /**
   * Only the string value is set; the resolved class is always null.
   */
  static GenericValue<com.intellij.psi.PsiClass> value(String text) {
    return new GenericValue<>() {
      public String getStringValue() { return text; }
      public com.intellij.psi.PsiClass getValue() { return null; }
    };
  }
}
