// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.lookup.LookupItemUtil.
package com.intellij.codeInsight.lookup;

public class LookupItemUtil {
}
