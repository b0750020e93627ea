// Stand-in for the host IDE (not rebuilt): com.intellij.jam.annotations.JamAttribute.
package com.intellij.jam.annotations;

public @interface JamAttribute {
  String value();
}
