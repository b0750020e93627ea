// Stand-in for the host IDE (not rebuilt): com.intellij.util.IncorrectOperationException.
package com.intellij.util;

public class IncorrectOperationException {
}
