// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.CompletionType.
package com.intellij.codeInsight.completion;

public enum CompletionType {
  BASIC, SMART, CLASS_NAME
}
