/*
 * Works out in the background whether database tables and columns are referenced from code in a
 * local scope, elsewhere in the project, or nowhere, and caches each answer. Callers ask
 * getUsageFlag, which returns a cached flag or PENDING after queuing the object; prefetchUsages
 * queues all tables of a data source at once. startTask schedules one pooled-thread task that
 * drains the queue through processPendingObjects: each object is searched under a read lock, its
 * flag is stored, and for a table its columns are queued with the table's flag as their search
 * scope. cacheUpdated is called after every stored result. myLock guards the queue, the cache and
 * the task/progress fields; dispose cancels the running progress.
 */
package com.intellij.jpa.generation.ui;

import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.util.StatusBarProgress;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.database.DatabaseColumnInfo;
import com.intellij.persistence.database.DatabaseTableLongInfo;
import com.intellij.persistence.database.psi.DbDataSourceElement;
import com.intellij.persistence.database.psi.DbTableElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;

import gnu.trove.THashMap;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

public class DataSourceObjectUsageCache implements Disposable {
  /**
   * Sorts by name in descending order. A column sorts by its table and its own name. Any key
   * other than a table or column info fails the cast in getObjectName.
   */
  private static final Comparator<Object> MY_COMPARATOR = new Comparator<Object>() {
    public int compare(Object o1, Object o2) {
      return Comparing.compare(getObjectName(o2, false), getObjectName(o1, false));
    }
  };
  /**
   * Used both as a result and as a queue value: in the queue, LOCAL means search the local scope
   * only, while GLOBAL and PENDING both mean search local first, then the rest of the project.
   */
  public static enum UsageFlag {
    PENDING,
    LOCAL,
    GLOBAL,
    NONE
  }

  private final Project myProject;
  private final GlobalSearchScope myLocalScope;
  /**
   * The project scope minus the local scope, or the whole project when no local scope was given,
   * so GLOBAL means referenced outside the local files.
   */
  private final GlobalSearchScope myGlobalScope;

  private final Object myLock = new Object();
  /**
   * Maps each waiting object to its search scope; ordered by MY_COMPARATOR, so the worker takes
   * objects in descending name order.
   */
  private final TreeMap<Object, UsageFlag> myPendingQueue = new TreeMap<Object, UsageFlag>(MY_COMPARATOR);
  /**
   * Final results; entries are only ever added, never removed.
   */
  private final Map<Object, UsageFlag> myUsagesCache = new THashMap<Object, UsageFlag>();
  private ProgressIndicator myProgress;
  /**
   * Non-null while a task is scheduled or running, which keeps startTask from launching a second
   * one.
   */
  private Runnable myTask;

  public DataSourceObjectUsageCache(final Project project, final GlobalSearchScope localScope) {
    myProject = project;
    myLocalScope = localScope;

    final GlobalSearchScope projectScope = GlobalSearchScope.projectScope(project);
    if (localScope == null) {
      myGlobalScope = projectScope;
    }
    else {
      // Delegates everything except contains to the project scope, so ordering and module/library
      // settings match it while local-scope files are excluded.
      myGlobalScope = new GlobalSearchScope(project) {
        @Override
        public boolean contains(final VirtualFile file) {
          return projectScope.contains(file) && !localScope.contains(file);
        }

        @Override
        public int compare(final VirtualFile file1, final VirtualFile file2) {
          return projectScope.compare(file1, file2);
        }

        @Override
        public boolean isSearchInModuleContent(@NotNull final Module aModule) {
          return projectScope.isSearchInModuleContent(aModule);
        }

        @Override
        public boolean isSearchInLibraries() {
          return projectScope.isSearchInLibraries();
        }
      };
    }
  }

  /**
   * Hook run on the worker thread after each new result is stored, outside myLock and the read
   * lock.
   */
  protected void cacheUpdated() {
  }

  /**
   * Replaces whatever was queued with this data source's work: uncached tables are queued with
   * GLOBAL scope, and for already cached tables only their uncached columns are queued. The read
   * lock is held while the tables and columns are read.
   */
  public void prefetchUsages(final DbDataSourceElement datasource) {
    synchronized (myLock) {
      // A cancelled run leaves myTask and myProgress set; clearing them here is what lets
      // startTask schedule again.
      if (myProgress != null && myProgress.isCanceled()) {
        myTask = null;
        myProgress = null;
      }
      myPendingQueue.clear();

      final AccessToken accessToken = ApplicationManager.getApplication().acquireReadActionLock();
      try {
        for (DbTableElement table : datasource.getTables()) {
          final UsageFlag usageFlag = myUsagesCache.get(table);
          if (usageFlag == null) {
            myPendingQueue.put(table, UsageFlag.GLOBAL);
          }
          else {
            addFieldsToPendingQueue(table, usageFlag);
          }
        }
      }
      finally {
        accessToken.finish();
      }
    }
    startTask();
  }

  /**
   * Returns null for anything but a table or column info. An uncached column inherits NONE from
   * its table; otherwise it stays PENDING without being queued itself, since its table's result
   * queues it. An uncached table is queued with PENDING scope. For a column, the recursive call on
   * its table queues that table as needed.
   */
  public UsageFlag getUsageFlag(final Object object) {
    if (!(object instanceof DatabaseTableLongInfo) && !(object instanceof DatabaseColumnInfo)) {
      return null;
    }
    synchronized (myLock) {
      final UsageFlag usageFlag = myUsagesCache.get(object);
      if (usageFlag != null) {
        return usageFlag;
      }
      if (object instanceof DatabaseColumnInfo) {
        final UsageFlag tableFlag = getUsageFlag(((DatabaseColumnInfo)object).getTable());
        if (tableFlag == UsageFlag.NONE) {
          return UsageFlag.NONE;
        }
      }
      else if (!myPendingQueue.containsKey(object)){
        myPendingQueue.put(object, UsageFlag.PENDING);
      }
    }
    startTask();
    return UsageFlag.PENDING;
  }

  public void dispose() {
    synchronized (myLock) {
      if (myProgress != null) {
        myProgress.cancel();
      }
    }
  }


  /**
   * Schedules at most one task at a time and nothing when the queue is empty; the Runnable is
   * created under the lock but submitted outside it.
   */
  private void startTask() {
    synchronized (myLock) {
      if (myTask != null) return;
      if (myPendingQueue.isEmpty()) return;

      myTask = new Runnable() {
        public void run() {
          Thread thread = Thread.currentThread();
          int oldPriority = thread.getPriority();

          ProgressIndicator progress = createProgressIndicator();
          synchronized (myLock) {
            myProgress = progress;
          }

          try {
            // The search runs at minimum priority, and the old priority is restored in finally.
            thread.setPriority(Thread.MIN_PRIORITY);
            progress.start();

            processPendingObjects(progress);
          }
          catch (ProcessCanceledException ignored) {
          }
          finally {
            synchronized (myLock) {
              // Only a run that was not cancelled releases myTask, so after cancellation later
              // startTask calls return early until prefetchUsages resets the state.
              if (!myProgress.isCanceled()) {
                myTask = null;
                myProgress = null;
              }
            }
            progress.stop();
            thread.setPriority(oldPriority);
          }
        }
      };
    }
    ApplicationManager.getApplication().executeOnPooledThread(myTask);
  }

  protected ProgressIndicator createProgressIndicator() {
    return new StatusBarProgress();
  }

  /**
   * Loops until the queue is empty or progress is cancelled. Each object is peeked under myLock,
   * searched without holding myLock, then stored and removed. Because columns are added as tables
   * finish, the queue can grow, and the fraction can drop: after 1 done with 3 left it is 1/(3+1)
   * = 0.25; if the first item was a table that adds 4 columns, it becomes 1/(7+1) = 0.125 instead.
   */
  public void processPendingObjects(final ProgressIndicator progress) {
    int totalDone = 0;

    while (true) {
      progress.checkCanceled();

      int queueSize;
      final AccessToken accessToken = ApplicationManager.getApplication().acquireReadActionLock();
      try {
        final Object object;
        final UsageFlag searchScope;
        synchronized (myLock) {
          // Breaking here still runs the finally block, so the read lock is released.
          if (myPendingQueue.isEmpty()) break;
          object = myPendingQueue.keySet().iterator().next();
          searchScope = myPendingQueue.get(object);
        }

        progress.setText(JpaMessages.message("progress.database.usage.cache.text", getObjectName(object, false)));
        UsageFlag usageFlag = doCalculateUsageFlag(object, searchScope);

        synchronized (myLock) {
          UsageFlag prevFlag = myUsagesCache.put(object, usageFlag);
          // Each object must be computed only once; a second result for the same object means it
          // was queued twice.
          assert prevFlag == null : getObjectName(object, false) + ": " + usageFlag + " was " + prevFlag;

          addFieldsToPendingQueue(object, usageFlag);

          myPendingQueue.remove(object);
          queueSize = myPendingQueue.size();
        }
        totalDone ++;
        progress.setFraction(totalDone / (double)(queueSize + totalDone));
      }
      finally {
        accessToken.finish();
      }

      cacheUpdated();

      progress.checkCanceled();
      try {
        // The pause falls between read actions, giving write actions a chance to run.
        Thread.sleep(10);
      }
      catch (InterruptedException e) {
      }
    }
  }

  /**
   * Only tables have columns to queue. A NONE table settles all its columns as NONE at once and
   * drops them from the queue. Otherwise each uncached column gets the table's flag as its search
   * scope, replacing an absent or PENDING entry but not an existing LOCAL or GLOBAL one. For
   * example, a table found LOCAL queues its columns to be searched in the local scope only.
   */
  private void addFieldsToPendingQueue(final Object object, final UsageFlag usageFlag) {
    if (object instanceof DatabaseTableLongInfo) {
      for (DatabaseColumnInfo field : ((DatabaseTableLongInfo)object).getColumns()) {
        // UNUSED table does not require checking fields
        if (usageFlag == UsageFlag.NONE) {
          myUsagesCache.put(field, usageFlag);
          myPendingQueue.remove(field);
        }
        else if (!myUsagesCache.containsKey(field)){
          final UsageFlag oldFlag = myPendingQueue.get(field);
          if (oldFlag == null || oldFlag == UsageFlag.PENDING) {
            myPendingQueue.put(field, usageFlag);
          }
        }
      }
    }
  }

  /**
   * Uses findFirst, so each search stops at the first reference. With LOCAL scope only the local
   * scope is searched, giving LOCAL or NONE. Any other scope tries local first, then the project
   * outside it, giving LOCAL, GLOBAL or NONE.
   */
  private UsageFlag doCalculateUsageFlag(final Object object, final UsageFlag searchScope) {
    assert object instanceof PsiElement;
    final PsiElement element = (PsiElement)object;

    if (searchScope == UsageFlag.LOCAL) { // local objects are searched in the local scope only
      assert myLocalScope != null;
      return ReferencesSearch.search(element, myLocalScope).findFirst() != null ? UsageFlag.LOCAL : UsageFlag.NONE;
    }

    if (myLocalScope != null && ReferencesSearch.search(element, myLocalScope).findFirst() != null) {
      return UsageFlag.LOCAL;
    }
    if (ReferencesSearch.search(element, myGlobalScope).findFirst() != null) {
      return UsageFlag.GLOBAL;
    }
    return UsageFlag.NONE;
  }

  /**
   * Gives the bare name, or "table@column" (e.g. ORDERS@ID) for ordering, progress text and
   * the assertion message.
   */
  private static String getObjectName(final Object object, final boolean referenceName) {
    if (object instanceof DatabaseTableLongInfo) {
      return ((DatabaseTableLongInfo)object).getName();
    }
    // Anything that is not a table or column info fails this cast.
    DatabaseColumnInfo field = (DatabaseColumnInfo)object;
    return referenceName ? field.getName() : field.getTable().getName() + "@" + field.getName();
  }

}
