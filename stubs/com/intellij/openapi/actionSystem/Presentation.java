// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.Presentation.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

/**
 * How an action shows: its text, description, icon, and whether it is visible and enabled.
 */
public class Presentation {
  private String myText;
  private String myDescription;
  private Icon myIcon;
  private boolean myVisible = true;
  private boolean myEnabled = true;

  public Presentation() {
  }

  public Presentation(String text) {
    myText = text;
  }

  public String getText() {
    return myText;
  }

  /**
   * Stores the text unchanged; the IDE's version also takes out a mnemonic marker and notifies
   * property listeners.
   */
  public void setText(String text) {
    myText = text;
  }

  public String getDescription() {
    return myDescription;
  }

  public void setDescription(String description) {
    myDescription = description;
  }

  public Icon getIcon() {
    return myIcon;
  }

  public void setIcon(Icon icon) {
    myIcon = icon;
  }

  public boolean isVisible() {
    return myVisible;
  }

  public void setVisible(boolean visible) {
    myVisible = visible;
  }

  public boolean isEnabled() {
    return myEnabled;
  }

  public void setEnabled(boolean enabled) {
    myEnabled = enabled;
  }

  public void setEnabledAndVisible(boolean enabled) {
    myEnabled = enabled;
    myVisible = enabled;
  }
}
