// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.safeDelete.NonCodeUsageSearchInfo.
package com.intellij.refactoring.safeDelete;

public interface NonCodeUsageSearchInfo {
}
