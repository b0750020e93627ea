// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.application.QueryExecutorBase.
package com.intellij.openapi.application;

import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;

/** A query executor whose work is {@link #processQuery}; it always lets the search go on. */
public abstract class QueryExecutorBase<Result, Params> implements QueryExecutor<Result, Params> {
  private final boolean myRequireReadAction;

  protected QueryExecutorBase(boolean requireReadAction) {
    myRequireReadAction = requireReadAction;
  }

  protected QueryExecutorBase() {
    this(false);
  }

  public final boolean execute(Params queryParameters, Processor<Result> consumer) {
    if (myRequireReadAction) {
      ApplicationManager.getApplication().runReadAction(() -> processQuery(queryParameters, consumer));
    }
    else {
      processQuery(queryParameters, consumer);
    }
    // IntelliJ's version returns false once the consumer stops.
    return true;
  }

  public abstract void processQuery(Params queryParameters, Processor<Result> consumer);
}
