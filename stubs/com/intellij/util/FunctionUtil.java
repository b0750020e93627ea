// Stand-in for the host IDE (not rebuilt): com.intellij.util.FunctionUtil.
package com.intellij.util;

public class FunctionUtil {
}
