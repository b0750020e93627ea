/*
 * Opens a speed-search popup listing JSF elements that can be added to the faces-config form
 * editor found in the action's data context; the action is enabled only when such an editor is
 * present.
 */
package com.intellij.jsf.ui.actions;

import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.jsf.ui.FacesConfigEditorComponent;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.util.xml.DomElement;

public class CreateFacesElementAction extends AnAction {
  public void actionPerformed(AnActionEvent event) {
    final DataContext context = event.getDataContext();

    final ListPopup popup = JBPopupFactory.getInstance().createActionGroupPopup(CodeInsightBundle.message("generate.list.popup.title"), getGroup(event), context,
      JBPopupFactory.ActionSelectionAid.SPEEDSEARCH, false);
    popup.showInBestPositionFor(context);
  }

  private static DefaultActionGroup getGroup(AnActionEvent event) {
    final FacesConfigEditorComponent editorComponent = getFacesConfigEditorComponent(event);
    // The group's constructor calls createAction for every entry, so this override turns each one
    // into a FacesUIGenerateAction that adds the element under the tree view's root; the mapping
    // id is not used.
    return new FacesElementGenerateActionGroup() {
      protected AnAction createAction(final Class<? extends DomElement> aClass, final String mappingId) {
        return new FacesUIGenerateAction(editorComponent, editorComponent.getTreeView().getRootElement(), aClass);
      }
    };
  }

  public void update(AnActionEvent e) {
    final FacesConfigEditorComponent facesConfigEditor = getFacesConfigEditorComponent(e);
    e.getPresentation().setEnabled(facesConfigEditor != null);
  }

  private static FacesConfigEditorComponent getFacesConfigEditorComponent(AnActionEvent e) {
    // Null when the context carries no faces-config GUI editor.
    return (FacesConfigEditorComponent) e.getDataContext().getData(FacesConfigEditorComponent.FACES_CONFIG_GUI_EDITOR);
  }

}
