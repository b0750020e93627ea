// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.rename.RenameProcessor.
package com.intellij.refactoring.rename;

public class RenameProcessor {
}
