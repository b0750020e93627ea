// Stand-in for the host IDE (not rebuilt): com.intellij.util.ExecutorsQuery.
package com.intellij.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A query run by its executors in turn over the same parameters, until one stops it.
 */
public class ExecutorsQuery<Result, Parameters> implements Query<Result> {
  private final Parameters myParameters;
  private final List<? extends QueryExecutor<Result, Parameters>> myExecutors;

  public ExecutorsQuery(Parameters parameters, List<? extends QueryExecutor<Result, Parameters>> executors) {
    myParameters = parameters;
    myExecutors = executors;
  }

  public boolean forEach(Processor<Result> consumer) {
    for (QueryExecutor<Result, Parameters> executor : myExecutors) {
      if (!executor.execute(myParameters, consumer)) return false;
    }
    return true;
  }

  public Collection<Result> findAll() {
    final List<Result> result = new ArrayList<Result>();
    forEach(new Processor<Result>() {
      public boolean process(Result t) {
        result.add(t);
        return true;
      }
    });
    return result;
  }

  public Result findFirst() {
    final List<Result> result = new ArrayList<Result>();
    forEach(new Processor<Result>() {
      public boolean process(Result t) {
        result.add(t);
        return false;
      }
    });
    return result.isEmpty() ? null : result.get(0);
  }

  public Result[] toArray(Result[] a) {
    return findAll().toArray(a);
  }

  public Iterator<Result> iterator() {
    return findAll().iterator();
  }
}
