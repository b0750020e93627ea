// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.JavaCompletionData.
package com.intellij.codeInsight.completion;

/** The completion rules of Java code; the stand-in host registers none of its own. */
public class JavaCompletionData extends CompletionData {
}
