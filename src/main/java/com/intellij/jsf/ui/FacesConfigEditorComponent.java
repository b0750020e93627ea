/*
 * Faces-config version of the config component: its tree is rooted at a stable copy of the file's
 * root element. It answers data requests with itself for FACES_CONFIG_GUI_EDITOR and with a fixed
 * help id for the help request.
 */
package com.intellij.jsf.ui;

import com.intellij.openapi.actionSystem.DataConstants;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.tree.DomModelTreeView;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacesConfigEditorComponent extends DomElementsConfigComponent implements DataProvider {
  @NonNls public static String FACES_CONFIG_GUI_EDITOR = "FACES_CONFIG_GUI_EDITOR";

  public FacesConfigEditorComponent(@NotNull DomFileElement fileElement) {
    super(fileElement);
  }

  protected DomModelTreeView createTreeView(final DomFileElement fileElement) {
    // The tree starts at a stable copy of the root tag rather than at the file element.
    return new DomModelTreeView(((DomElement)fileElement.getRootElement()).createStableCopy());
  }

  /**
   * The base actions are nested as one group, followed by a trailing separator.
   */
  protected DefaultActionGroup getActions() {
    final DefaultActionGroup actions = new DefaultActionGroup();
    actions.add(super.getActions());
    actions.addSeparator();
    return actions;
  }


  @Nullable
  public Object getData(@NonNls final String dataId) {
    // Any other data id yields null.
    if (dataId.equals(FACES_CONFIG_GUI_EDITOR)) return this;
    if (dataId.equals(DataConstants.HELP_ID)) {
      return "jsf.structure";
    }
    return null;
  }

}
