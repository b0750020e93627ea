// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.text.StringUtil.
package com.intellij.openapi.util.text;

public class StringUtil {
}
