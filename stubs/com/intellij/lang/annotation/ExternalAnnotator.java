// Stand-in for the host IDE (not rebuilt): com.intellij.lang.annotation.ExternalAnnotator.
package com.intellij.lang.annotation;

public class ExternalAnnotator<T, U> {
}
