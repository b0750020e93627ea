// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.TextRange.
package com.intellij.openapi.util;

public class TextRange {
}
