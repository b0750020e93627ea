// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.popup.JBPopupFactory.
package com.intellij.openapi.ui.popup;

public interface JBPopupFactory {

  static JBPopupFactory getInstance() { return new JBPopupFactory() {}; }

  /** A pop-up that the stand-in never shows. */
  default ListPopup createListPopup(ListPopupStep<?> step) { return new ListPopup() {}; }
  enum ActionSelectionAid {
    NUMBERING, ALPHA_NUMBERING, SPEEDSEARCH, MNEMONICS
  }
  /** A pop-up that the stand-in never shows. */
  default ListPopup createActionGroupPopup(String title, com.intellij.openapi.actionSystem.ActionGroup actionGroup,
                                           com.intellij.openapi.actionSystem.DataContext dataContext, ActionSelectionAid aid,
                                           boolean showDisabledActions) {
    return new ListPopup() {};
  }
}
