// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.ActionPlaces.
package com.intellij.openapi.actionSystem;

public interface ActionPlaces {
  /** Places of context menus are named "...Popup" (e.g. "ProjectViewPopup", "EditorPopup"). */
  static boolean isPopupPlace(String place) { return place != null && place.endsWith("Popup"); }
}
