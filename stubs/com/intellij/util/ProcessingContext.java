// Stand-in for the host IDE (not rebuilt): com.intellij.util.ProcessingContext.
package com.intellij.util;

public class ProcessingContext {
}
