// Stand-in for the host IDE (not rebuilt): com.intellij.util.io.EnumeratorStringDescriptor.
package com.intellij.util.io;

public class EnumeratorStringDescriptor {
}
