// Stand-in for the host IDE (not rebuilt): com.intellij.util.CommonProcessors.
package com.intellij.util;

import java.util.ArrayList;
import java.util.Collection;

public class CommonProcessors {
  public static class CollectProcessor<T> implements Processor<T> {
    private final Collection<T> myCollection;

    public CollectProcessor() {
      this(new ArrayList<T>());
    }

    public CollectProcessor(Collection<T> collection) {
      myCollection = collection;
    }

    public boolean process(T t) {
      if (accept(t)) myCollection.add(t);
      return true;
    }

    protected boolean accept(T t) {
      return true;
    }

    public Collection<T> getResults() {
      return myCollection;
    }
  }

  public abstract static class FindProcessor<T> implements Processor<T> {
    private T myValue;

    public boolean isFound() {
      return myValue != null;
    }

    public T getFoundValue() {
      return myValue;
    }

    public boolean process(T t) {
      if (t != null && accept(t)) {
        myValue = t;
        return false;
      }
      return true;
    }

    protected abstract boolean accept(T t);
  }

  public static class FindFirstProcessor<T> extends FindProcessor<T> {
    protected boolean accept(T t) {
      return true;
    }
  }
}
