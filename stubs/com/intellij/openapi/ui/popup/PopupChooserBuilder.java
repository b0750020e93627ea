// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.popup.PopupChooserBuilder.
package com.intellij.openapi.ui.popup;

/** Builds a popup choosing an item of a list; the callback runs when an item is chosen. */
public class PopupChooserBuilder {
  private final javax.swing.JList myList;
  private String myTitle;
  private Runnable myItemChosenCallback;

  public PopupChooserBuilder(javax.swing.JList list) { myList = list; }

  public PopupChooserBuilder setTitle(String title) { myTitle = title; return this; }

  public PopupChooserBuilder setMovable(boolean movable) { return this; }

  public PopupChooserBuilder setResizable(boolean resizable) { return this; }

  public PopupChooserBuilder setItemChoosenCallback(Runnable callback) { myItemChosenCallback = callback; return this; }

  public PopupChooserBuilder setFilteringEnabled(com.intellij.util.Function<Object, String> namer) { return this; }

  public String getTitle() { return myTitle; }

  public Runnable getItemChosenCallback() { return myItemChosenCallback; }

  /**
   * The popup shows nothing here, so the chosen callback never runs.
   */
  public JBPopup createPopup() { return new JBPopup() { }; }
}
