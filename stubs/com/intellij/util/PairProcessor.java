// Stand-in for the host IDE (not rebuilt): com.intellij.util.PairProcessor.
package com.intellij.util;

public abstract class PairProcessor<T, U> {
}
