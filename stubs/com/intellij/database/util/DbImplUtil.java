// Stand-in for the host IDE (not rebuilt): com.intellij.database.util.DbImplUtil.
package com.intellij.database.util;

import com.intellij.psi.PsiFile;

import java.util.Collections;
import java.util.List;

public class DbImplUtil {
  public static List<Object> getDataSourcesForExec(PsiFile file, boolean includeAll, boolean withDefault) {
    return Collections.emptyList();
  }
}
