// Stand-in for the host IDE (not rebuilt): com.intellij.util.text.CharArrayUtil.
package com.intellij.util.text;

public class CharArrayUtil {
}
