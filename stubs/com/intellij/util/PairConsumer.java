// Stand-in for the host IDE (not rebuilt): com.intellij.util.PairConsumer.
package com.intellij.util;

public abstract class PairConsumer<T, U> {
}
