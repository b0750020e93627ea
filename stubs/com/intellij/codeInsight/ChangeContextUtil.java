// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.ChangeContextUtil.
package com.intellij.codeInsight;

public class ChangeContextUtil {
}
