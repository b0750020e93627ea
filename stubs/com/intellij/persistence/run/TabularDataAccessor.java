// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.run.TabularDataAccessor.
package com.intellij.persistence.run;

import com.intellij.openapi.util.ActionCallback;

import java.util.concurrent.Future;

/**
 * Loads a page of a query's result into a handler (the result table pages through it).
 */
public interface TabularDataAccessor {
  Future<?> loadData(String query, int start, boolean forward, TabularDataHandler handler, ActionCallback callback);
}
