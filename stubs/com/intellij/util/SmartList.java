// Stand-in for the host IDE (not rebuilt): com.intellij.util.SmartList.
package com.intellij.util;

public class SmartList<T> {
}
