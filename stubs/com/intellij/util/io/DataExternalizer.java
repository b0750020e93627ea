// Stand-in for the host IDE (not rebuilt): com.intellij.util.io.DataExternalizer.
package com.intellij.util.io;

public abstract class DataExternalizer<T> {
}
