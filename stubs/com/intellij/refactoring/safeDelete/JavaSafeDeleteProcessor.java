// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.safeDelete.JavaSafeDeleteProcessor.
package com.intellij.refactoring.safeDelete;

public class JavaSafeDeleteProcessor {
}
