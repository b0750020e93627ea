// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.Result.
package com.intellij.codeInsight.template;

public interface Result {
  String toString();
}
