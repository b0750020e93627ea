/*
 * Checks that a create action built on JavaeeAbstractCreateAction, given an event whose data
 * context answers null for every key, ends update disabled and hidden, and that a later
 * actionPerformed never reaches createElement.
 */
package com.intellij.javaee.module.view;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.psi.PsiDirectory;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JavaeeAbstractCreateActionTest {
  /**
   * Counts calls to createElement; with no module in the event it must stay at zero.
   */
  private int myCreated;
  private final JavaeeAbstractCreateAction<String, WebFacet> myAction =
    new JavaeeAbstractCreateAction<String, WebFacet>("Create", "Create it", null, WebFacet.ID) {
      protected String createElement(WebFacet facet, String packageName, PsiDirectory firstDirectory) {
        myCreated++;
        return "created";
      }

      protected void showAndSelect(WebFacet facet, String element) {
      }
    };

  @Test
  void withoutAModuleTheActionIsHiddenAndCreatesNothing() {
    final AnActionEvent event = new AnActionEvent(dataId -> null);
    myAction.update(event);
    assertFalse(event.getPresentation().isEnabled());
    assertFalse(event.getPresentation().isVisible());
    myAction.actionPerformed(event);
    assertEquals(0, myCreated);
  }
}
