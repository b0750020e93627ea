// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.NoDataException.
package com.intellij.debugger;

public class NoDataException extends Exception {
}
