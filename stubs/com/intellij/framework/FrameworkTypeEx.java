// Stand-in for the host IDE (not rebuilt): com.intellij.framework.FrameworkTypeEx.
package com.intellij.framework;

public class FrameworkTypeEx {
}
