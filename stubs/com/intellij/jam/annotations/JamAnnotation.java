// Stand-in for the host IDE (not rebuilt): com.intellij.jam.annotations.JamAnnotation.
package com.intellij.jam.annotations;

public @interface JamAnnotation {
  String value();
}
