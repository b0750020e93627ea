// Stand-in for the host IDE (not rebuilt): com.intellij.lang.annotation.AnnotationHolder.
package com.intellij.lang.annotation;

public interface AnnotationHolder {
}
