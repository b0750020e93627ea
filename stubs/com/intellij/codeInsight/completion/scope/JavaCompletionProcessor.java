// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.scope.JavaCompletionProcessor.
package com.intellij.codeInsight.completion.scope;

public class JavaCompletionProcessor {
}
