package com.intellij.javaee.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the queued tasks one after another, in queue order, on one thread of its own.
 */
public class SequentialTaskExecutor {
  private final ExecutorService myExecutor = Executors.newSingleThreadExecutor();

  public void queueTask(final Runnable task) {
    myExecutor.execute(task);
    // After a FinalTask is queued the executor shuts down: tasks already queued still run, and any
    // task queued later is rejected.
    if (task instanceof FinalTask) {
      myExecutor.shutdown();
    }
  }

  /**
   * Waits for the task to run after those queued before it and returns its result, rethrowing
   * what it threw.
   */
  public <T> T queueAndWaitTask(Callable<T> task) throws Exception {
    final Future<T> future = myExecutor.submit(task);
    try {
      return future.get();
    }
    catch (ExecutionException e) {
      // The task's own exception is rethrown; a cause that is an Error stays wrapped.
      throw e.getCause() instanceof Exception ? (Exception)e.getCause() : e;
    }
  }
}
