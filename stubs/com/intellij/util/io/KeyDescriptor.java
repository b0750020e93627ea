// Stand-in for the host IDE (not rebuilt): com.intellij.util.io.KeyDescriptor.
package com.intellij.util.io;

public interface KeyDescriptor<T> {
}
