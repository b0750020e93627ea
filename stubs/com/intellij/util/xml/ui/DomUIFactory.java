// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.DomUIFactory.
package com.intellij.util.xml.ui;

import com.intellij.util.xml.DomElement;

public abstract class DomUIFactory {
  private static final DomUIFactory ourInstance = new DomUIFactory() {
  };

  public static DomUIFactory getDomUIFactory() {
    return ourInstance;
  }

  /** The stand-in host shows no error panel: the caption comes back as it is. */
  public CaptionComponent addErrorPanel(CaptionComponent captionComponent, DomElement... elements) {
    return captionComponent;
  }
}
