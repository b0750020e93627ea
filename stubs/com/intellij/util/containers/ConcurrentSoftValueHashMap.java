// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.ConcurrentSoftValueHashMap.
package com.intellij.util.containers;

/**
 * Holds values strongly, unlike the IDE's map, which lets the collector clear them.
 */
public class ConcurrentSoftValueHashMap<T, U> extends java.util.concurrent.ConcurrentHashMap<T, U> {
}
