// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.JavaCompletionUtil.
package com.intellij.codeInsight.completion;

public class JavaCompletionUtil {
}
