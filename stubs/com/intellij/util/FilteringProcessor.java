// Stand-in for the host IDE (not rebuilt): com.intellij.util.FilteringProcessor.
package com.intellij.util;

/** Hands on to the processor only the values the filter accepts. */
public class FilteringProcessor<T> implements Processor<T> {
  private final com.intellij.openapi.util.Condition<T> myFilter;
  private final Processor<T> myProcessor;

  public FilteringProcessor(com.intellij.openapi.util.Condition<T> filter, Processor<T> processor) {
    myFilter = filter;
    myProcessor = processor;
  }

  public boolean process(T t) {
    return !myFilter.value(t) || myProcessor.process(t);
  }
}
