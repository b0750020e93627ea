// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.util.SimpleMethodCallLookupElement.
package com.intellij.codeInsight.completion.util;

public class SimpleMethodCallLookupElement {
}
