// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.AnnotationUtil.
package com.intellij.codeInsight;

public class AnnotationUtil {
}
