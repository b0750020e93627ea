// Stand-in for the host IDE (not rebuilt): com.intellij.util.CharTable.
package com.intellij.util;

public interface CharTable {
  CharSequence intern(CharSequence text);
}
