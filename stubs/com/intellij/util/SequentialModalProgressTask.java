// Stand-in for the host IDE (not rebuilt): com.intellij.util.SequentialModalProgressTask.
package com.intellij.util;

public class SequentialModalProgressTask {
}
