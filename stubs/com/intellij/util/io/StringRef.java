// Stand-in for the host IDE (not rebuilt): com.intellij.util.io.StringRef.
package com.intellij.util.io;

public interface StringRef {
}
