// Stand-in for the host IDE (not rebuilt): com.intellij.ide.impl.dataRules.GetDataRule.
package com.intellij.ide.impl.dataRules;

import com.intellij.openapi.actionSystem.DataProvider;

public interface GetDataRule {
  Object getData(DataProvider dataProvider);
}
