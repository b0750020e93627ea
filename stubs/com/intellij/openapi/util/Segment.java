// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.Segment.
package com.intellij.openapi.util;

public interface Segment {
  int getStartOffset();
  int getEndOffset();
}
