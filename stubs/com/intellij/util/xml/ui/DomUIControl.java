// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.DomUIControl.
package com.intellij.util.xml.ui;

public interface DomUIControl extends CommittablePanel {
  com.intellij.util.xml.DomElement getDomElement();

  void bind(javax.swing.JComponent component);

  void addDependency(DomUIControl control);
}
