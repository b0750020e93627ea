// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.options.JavaCompilersTab.
package com.intellij.compiler.options;

public class JavaCompilersTab {
}
