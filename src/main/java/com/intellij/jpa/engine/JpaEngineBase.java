/*
 * Base for console engines that run queries, SQL generation and DDL generation as tasks on one
 * single-threaded executor, so requests run one at a time in submission order. Subclasses supply
 * createQuery and the two generation hooks. This class executes the query, pages rows into a
 * TabularDataHandler in chunks, prints timing and row-count messages, and reports failures by
 * their innermost cause. setOutputHandler must be called before any request is submitted, since
 * every path prints through myOutputHandler.
 */
package com.intellij.jpa.engine;

import com.intellij.jpa.remote.RemoteQuery;
import com.intellij.jpa.remote.RemoteQueryResult;
import com.intellij.jpa.remote.impl.QueryResult;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFile;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.DatabaseMessages;
import com.intellij.persistence.database.DbUIUtil;
import com.intellij.persistence.run.ConsoleRunConfiguration;
import com.intellij.persistence.run.OutputHandler;
import com.intellij.persistence.run.TabularDataAccessor;
import com.intellij.persistence.run.TabularDataHandler;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ArrayUtil;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.jetbrains.annotations.Nullable;

public abstract class JpaEngineBase implements TabularDataAccessor, Disposable {
  /**
   * A single thread keeps all remote calls sequential. shutdown in dispose lets already queued
   * tasks run but rejects new submissions.
   */
  protected final ExecutorService myExecutorService = Executors.newSingleThreadExecutor();

  protected OutputHandler.Ex myOutputHandler;
  protected final PersistencePackageAsVirtualFile myUnitFile;
  protected final ConsoleRunConfiguration myConfiguration;

  /**
   * True only when the class is found in the module-with-dependencies-and-libraries scope and its
   * file lies in library classes; a class defined in module sources gives false.
   */
  protected static boolean isClassAvailable(final Module module, final String requiredClassName) {
    final PsiClass psiClass = JavaPsiFacade.getInstance(module.getProject()).findClass(requiredClassName,
                                                                                       GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(
                                                                                         module));
    final PsiFile containingFile = psiClass == null ? null : psiClass.getContainingFile();
    final VirtualFile vFile = containingFile == null ? null : containingFile.getVirtualFile();
    return vFile != null && ProjectRootManager.getInstance(module.getProject()).getFileIndex().isInLibraryClasses(vFile);
  }

  private final SimpleDateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  public String currentTime() {
    return "[" +myDateFormat.format(new Date()) + "]";
  }

  public JpaEngineBase(final PersistencePackageAsVirtualFile unitFile, final ConsoleRunConfiguration configuration) {
    myUnitFile = unitFile;
    myConfiguration = configuration;
  }

  public PersistencePackageAsVirtualFile getUnitFile() {
    return myUnitFile;
  }

  /**
   * Loads the first page going forward from row 1, using the output handler's tabular handler and
   * an already completed callback.
   */
  @Nullable
  public Future<?> executeQuery(final String query,
                                Map<String, String> parameters,
                                final List<String> expectedColumnNames) {
    return loadData(query, 1, true, expectedColumnNames, myOutputHandler.getTabularDataHandler(), new ActionCallback.Done());
  }

  @Nullable
  public Future<?> loadData(final String query, int start, boolean forward, final TabularDataHandler handler,
                            final ActionCallback callback) {
    return loadData(query, start, forward, Collections.<String>emptyList(), handler, callback);
  }

  /**
   * Computes the first row to fetch: forward uses start as given, and backward goes back one page
   * without going below 0. For example, with pageSize 50, backward from 51 starts at 1 and
   * backward from 20 starts at 0.
   */
  @Nullable
  private Future<?> loadData(final String query, int start, boolean forward, final List<String> expectedColumns,
                             final TabularDataHandler handler, final ActionCallback callback) {
    final int pageSize = handler.getPageSize();
    return myExecutorService.submit(new Runnable() {
      public void run() {
        executeQueryInner(query, Math.max(forward ? start : start - pageSize, 0), pageSize, expectedColumns, handler, callback);
      }
    });
  }

  public OutputHandler getOutputHandler() {
    return myOutputHandler;
  }

  public Future<?> getGeneratedSql(final String qlQuery) {
    return myExecutorService.submit(new Runnable() {
      public void run() {
        getGenerateSqlInner(qlQuery);
      }
    });
  }

  protected abstract void getGenerateSqlInner(final String hqlQuery);

  public Future<?> getGeneratedDdl() {
    return myExecutorService.submit(new Runnable() {
      public void run() {
        getGeneratedDdlInner();
      }
    });
  }

  protected abstract void getGeneratedDdlInner();

  /**
   * A null query result is treated as an update statement, and its update count is printed. The
   * finally block closes the query and marks the callback done whether execution succeeded or
   * failed.
   */
  private void executeQueryInner(final String query,
                                 final int start,
                                 final int pageSize,
                                 final List<String> expectedColumns,
                                 final TabularDataHandler handler,
                                 final ActionCallback callback) {
    RemoteQuery remoteQuery = null;
    try {
      remoteQuery = createQuery(query);

      // The timestamp is taken before execute, so executionTime covers execution only, while
      // printResult's total time also covers fetching rows.
      final long timestamp = System.currentTimeMillis();
      remoteQuery.execute();

      final RemoteQueryResult result = remoteQuery.getQueryResult();
      if (result != null) {
        printResult(result, query, start, pageSize, expectedColumns, handler, timestamp);
      }
      else {
        long executionTime = System.currentTimeMillis() - timestamp;
        myOutputHandler.print(currentTime() + " "+ remoteQuery.getUpdateCount() + " row(s) affected" + " in " + executionTime + " ms");
      }
    } catch (Exception e) {
      handleException(e);
      return;
    }
    finally {
      closeQuery(remoteQuery);
      DbUIUtil.setActionCallbackDone(callback, true);
    }
  }

  protected abstract RemoteQuery createQuery(String query)
      throws Exception;

  /**
   * Close failures are reported rather than thrown, so the caller's finally still marks the
   * callback done.
   */
  private void closeQuery(RemoteQuery remoteQuery) {
    if (remoteQuery != null) {
      try {
        remoteQuery.close();
      }
      catch (Exception e) {
        handleException(e);
      }
    }
  }

  /**
   * Streams up to pageSize rows (no limit when pageSize is 0 or less) into the handler in chunks
   * of a tenth of the page, at least one row. For example, pageSize 50 gives chunks of 5, pageSize
   * 5 gives 1, and pageSize 0 gives 100. afterLastRowAdded runs in finally, so the handler gets
   * the total even if reading fails. Returns the result's total size.
   */
  private int printResult(final RemoteQueryResult result,
                          final String query,
                          final int start,
                          final int pageSize,
                          final List<String> expectedColumns,
                          final TabularDataHandler handler, final long timestamp) throws RemoteException {
    final long executionTime = System.currentTimeMillis() - timestamp;

    final QueryResult.Column[] columnInfos = result.getColumnInfos(start, pageSize, ArrayUtil.toStringArray(expectedColumns));

    final TabularDataHandler.Column[] columnsDescr = new TabularDataHandler.Column[columnInfos.length];
    for (int i = 0; i < columnsDescr.length; i++) {
      columnsDescr[i] = new TabularDataHandler.Column(i, columnInfos[i].name, Types.OTHER, columnInfos[i].type, columnInfos[i].clazz);
    }

    final ArrayList<Object> values = new ArrayList<Object>();
    int rowCount = 0;
    // The result's cursor starts at row start, so rows before it are not read. rowNum counts from
    // start-1, so the first row read is numbered start and every later row is numbered at or above start.
    int rowNum = start - 1;

    final int total = result.getSize();
    handler.setColumns(query, columnsDescr, start);

    final int chunkSize = pageSize > 0 ? Math.max(pageSize / 10, 1) : 100;
    ArrayList<TabularDataHandler.Row> rows = new ArrayList<TabularDataHandler.Row>(chunkSize);
    try {
      while ((pageSize <= 0 || rowCount < pageSize) && result.next()) {
        if (++rowNum < start) {
          continue;
        }

        rowCount++;
        // Result columns are read 1-based, while the column descriptors are 0-based.
        for (int i = 1; i <= columnsDescr.length; i++) {
          final Object o = result.getObject(i);
          final Object s = handler.convertObject(o, columnsDescr[i - 1]);
          values.add(s);
        }

        final TabularDataHandler.Row row = new TabularDataHandler.Row(rowNum, ArrayUtil.toObjectArray(values));
        rows.add(row);
        if (rows.size() == chunkSize) {
          handler.addRows(rows);
          rows = new ArrayList<TabularDataHandler.Row>(chunkSize);
        }
        // The values buffer is reused for every row and cleared after its contents are copied into
        // the row's array.
        values.clear();
      }
      if (!rows.isEmpty()) {
        handler.addRows(rows);
      }
    }
    finally {
      handler.afterLastRowAdded(total);
    }
    final long totalTime = System.currentTimeMillis() - timestamp;
    final String reportText;

    // Times are printed as "execution/total" in milliseconds. The non-zero message also gives the
    // row count and starting row.
    if (rowCount == 0) {
      //noinspection HardCodedStringLiteral
      reportText = DatabaseMessages.message("console.response.zero.rows.retrieved.in.1", executionTime + "/" + totalTime);
    }
    else {
      //noinspection HardCodedStringLiteral
      reportText = DatabaseMessages.message("console.response.0.rows.retrieved.starting.from.1.in.2", rowCount, start, executionTime + "/" + totalTime);
    }

    myOutputHandler.print(currentTime() +" "+reportText);
    return total;
  }

  /**
   * Unwraps to the innermost cause. SQLExceptions print their message prefixed with the SQL state,
   * for example "[42000] message". Remote and unsupported-operation errors print toString without
   * a stack trace, and anything else goes to the handler as a throwable.
   */
  protected void handleException(Exception e) {
    Throwable t = e;
    while (t.getCause() != null) t = t.getCause();

    if (t instanceof SQLException) {
      String state = ((SQLException)t).getSQLState();

      myOutputHandler.error((state != null ? "[" + state + "] " : "") + t.getLocalizedMessage(), null);
    }
    else if (t instanceof RemoteException || t instanceof UnsupportedOperationException) {
      myOutputHandler.error(t.toString(), null);
    }
    else {
      myOutputHandler.error(null, t);
    }
  }

  public void dispose() {
    myExecutorService.shutdown();
  }

  public void setOutputHandler(OutputHandler.Ex outputHandler) {
    myOutputHandler = outputHandler;
  }
}
