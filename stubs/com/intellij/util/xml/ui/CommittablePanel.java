// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.CommittablePanel.
package com.intellij.util.xml.ui;

public interface CommittablePanel extends Committable {
  javax.swing.JComponent getComponent();
}
