// Stand-in for the host IDE (not rebuilt): com.intellij.util.io.EnumDataDescriptor.
package com.intellij.util.io;

public class EnumDataDescriptor<T> {
}
