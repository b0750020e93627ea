// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.TextResult.
package com.intellij.codeInsight.template;

public class TextResult {
}
