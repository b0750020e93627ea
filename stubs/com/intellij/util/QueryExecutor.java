// Stand-in for the host IDE (not rebuilt): com.intellij.util.QueryExecutor.
package com.intellij.util;

public interface QueryExecutor<Result, Param> {
  boolean execute(Param queryParameters, Processor<Result> consumer);
}
