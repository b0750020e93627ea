// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.BidirectionalMap.
package com.intellij.util.containers;

public class BidirectionalMap<T, U> {
}
