// Stand-in for the host IDE (not rebuilt): com.intellij.util.io.NullableDataExternalizer.
package com.intellij.util.io;

public class NullableDataExternalizer<T> {
}
