// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.ConcurrentFactoryMap.
package com.intellij.util.containers;

public abstract class ConcurrentFactoryMap<T, U> {
}
