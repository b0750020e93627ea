// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.cache.RecordUtil.
package com.intellij.psi.impl.cache;

public class RecordUtil {
}
