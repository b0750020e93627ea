// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.popup.util.BaseListPopupStep.
package com.intellij.openapi.ui.popup.util;

import com.intellij.openapi.ui.popup.ListPopupStep;
import com.intellij.openapi.ui.popup.PopupStep;

import java.util.Arrays;
import java.util.List;

/** A step of a list pop-up: a title and the values to choose from. */
public class BaseListPopupStep<T> implements ListPopupStep<T> {
  private final String myTitle;
  private final List<T> myValues;

  public BaseListPopupStep(String title, T[] values) {
    myTitle = title;
    myValues = Arrays.asList(values);
  }

  public BaseListPopupStep(String title, List<? extends T> values) {
    myTitle = title;
    myValues = java.util.Collections.unmodifiableList(values);
  }

  public String getTitle() { return myTitle; }

  public List<T> getValues() { return myValues; }

  public String getTextFor(T value) { return String.valueOf(value); }

  public javax.swing.Icon getIconFor(T value) { return null; }

  public PopupStep onChosen(T selectedValue, boolean finalChoice) { return null; }
  /** Runs the step's final action (the host runs it once the popup is closed). */
  protected PopupStep doFinalStep(Runnable runnable) {
    runnable.run();
    return FINAL_CHOICE;
  }

  public boolean isSpeedSearchEnabled() { return false; }
}
