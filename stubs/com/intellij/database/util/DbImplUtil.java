// Stand-in for the host IDE (not rebuilt): com.intellij.database.util.DbImplUtil.
package com.intellij.database.util;

public class DbImplUtil {
}
