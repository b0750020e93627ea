// Stand-in for the host IDE (not rebuilt): com.intellij.util.FilteringProcessor.
package com.intellij.util;

public class FilteringProcessor<T> {
}
