// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.FactoryMap.
package com.intellij.util.containers;

public class FactoryMap<T, U> {
}
