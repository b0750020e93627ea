// Stand-in for the host IDE (not rebuilt): com.intellij.navigation.ItemPresentation.
package com.intellij.navigation;

public interface ItemPresentation {
  String getPresentableText();
  String getLocationString();
  javax.swing.Icon getIcon(boolean open);
}
