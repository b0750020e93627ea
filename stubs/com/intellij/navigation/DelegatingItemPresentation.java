// Stand-in for the host IDE (not rebuilt): com.intellij.navigation.DelegatingItemPresentation.
package com.intellij.navigation;

public class DelegatingItemPresentation implements ItemPresentation {
  private final ItemPresentation myBase;
  private String myLocationString;
  private boolean myCustomLocation;

  public DelegatingItemPresentation(ItemPresentation base) {
    myBase = base;
  }

  public DelegatingItemPresentation withLocationString(String locationString) {
    myLocationString = locationString;
    myCustomLocation = true;
    return this;
  }

  public String getPresentableText() {
    return myBase.getPresentableText();
  }

  public String getLocationString() {
    return myCustomLocation ? myLocationString : myBase.getLocationString();
  }

  public javax.swing.Icon getIcon(boolean open) {
    return myBase.getIcon(open);
  }
}
