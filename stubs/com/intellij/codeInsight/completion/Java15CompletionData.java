// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.Java15CompletionData.
package com.intellij.codeInsight.completion;

/** The completion rules of Java 5 code; the stand-in host registers none of its own. */
public class Java15CompletionData extends JavaCompletionData {
}
