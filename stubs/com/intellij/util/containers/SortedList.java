// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.SortedList.
package com.intellij.util.containers;

public class SortedList<T> {
}
