// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.CommittableUtil.
package com.intellij.util.xml.ui;

public class CommittableUtil {
  public void commit(Committable committable) {
    committable.commit();
  }
}
