// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.ModificationTrackerListener.
package com.intellij.openapi.util;

public abstract class ModificationTrackerListener<T> {
}
