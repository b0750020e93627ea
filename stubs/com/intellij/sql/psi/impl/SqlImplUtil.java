// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.impl.SqlImplUtil.
package com.intellij.sql.psi.impl;

public class SqlImplUtil {
}
