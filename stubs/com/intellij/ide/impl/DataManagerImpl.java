// Stand-in for the host IDE (not rebuilt): com.intellij.ide.impl.DataManagerImpl.
package com.intellij.ide.impl;

public class DataManagerImpl {
  /** The rule that supplies the data id: here, the data provider's own answer. */
  public com.intellij.ide.impl.dataRules.GetDataRule getDataRule(final String dataId) { return dataProvider -> dataProvider.getData(dataId); }
}
