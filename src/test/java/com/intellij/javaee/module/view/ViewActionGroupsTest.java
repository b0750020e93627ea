/*
 * Looks up registered action groups through ActionManager and checks which action classes they
 * hold: the Java EE view popup, the host's Generate group, the New menu and the web page group.
 * The helper children turns a group id into the classes of the group's children. Membership checks
 * therefore compare classes, not instances, except for one identity check on the servlet action.
 */
package com.intellij.javaee.module.view;

import com.intellij.codeInsight.generation.actions.GenerateEJBReference;
import com.intellij.codeInsight.generation.actions.GenerateInterceptorMethods;
import com.intellij.javaee.module.view.ejb.actions.CreateCmpFieldAction;
import com.intellij.javaee.module.view.web.CreateJavaeeWebPageAction;
import com.intellij.javaee.module.view.web.WebPageActionGroup;
import com.intellij.javaee.module.view.web.servlet.CreateServletAction;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The popup group the Java EE views ask for, the Generate actions in the host's Generate group and the web page group in its New menu. */
class ViewActionGroupsTest {
  /**
   * Fails with the id as message if the id is unknown or not a group. The children are read with a
   * null event.
   */
  private static List<Class<?>> children(String groupId) {
    final AnAction group = ActionManager.getInstance().getAction(groupId);
    assertInstanceOf(ActionGroup.class, group, groupId);
    final List<Class<?>> result = new ArrayList<>();
    for (AnAction action : ((ActionGroup)group).getChildren(null)) result.add(action.getClass());
    return result;
  }

  @Test
  void viewPopupHoldsTheCreateActionsAndGenerateGroupTheGenerateActions() {
    final List<Class<?>> popup = children("J2EEViewPopupMenu");
    assertTrue(popup.contains(CreateServletAction.class), popup.toString());
    assertTrue(popup.contains(CreateCmpFieldAction.class), popup.toString());
    // Besides being present, the action registered as Javaee.CreateServlet must be the very same
    // instance and must come first in the popup.
    assertSame(ActionManager.getInstance().getAction("Javaee.CreateServlet"), ((ActionGroup)ActionManager.getInstance().getAction("J2EEViewPopupMenu")).getChildren(null)[0]);

    final List<Class<?>> generate = children("GenerateGroup");
    assertTrue(generate.contains(GenerateEJBReference.class), generate.toString());
    assertTrue(generate.contains(GenerateInterceptorMethods.class), generate.toString());
  }

  @Test
  void newMenuHoldsTheWebPageGroupWhichHidesOutsideWebRoots() {
    assertTrue(children("NewGroup").contains(WebPageActionGroup.class));
    // The web page group must hold exactly one child, of class CreateJavaeeWebPageAction, and
    // nothing else.
    assertEquals(List.of(CreateJavaeeWebPageAction.class), children("Javaee.WebPageGroup"));
    // Every data key answers null, so no web root is selected and update must hide the group.
    final AnActionEvent event = new AnActionEvent(dataId -> null);
    ActionManager.getInstance().getAction("Javaee.WebPageGroup").update(event);
    assertFalse(event.getPresentation().isVisible());
  }
}
