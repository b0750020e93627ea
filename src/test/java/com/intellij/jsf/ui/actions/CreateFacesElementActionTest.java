/*
 * Checks that the Jsf.CreateFacesElement action is enabled in the faces config GUI editor and that
 * the popup group it builds holds only element creation actions. A FacesConfigEditorComponent is
 * built over a DOM file element made with Dom.of, an event reads its data from that editor, and
 * the private getGroup is called by reflection with that event.
 */
package com.intellij.jsf.ui.actions;

import com.intellij.javaee.module.Dom;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.ui.FacesConfigEditorComponent;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.messages.MessageBusImpl;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class CreateFacesElementActionTest {
  /**
   * Flattens nested groups depth first into their leaf actions; the groups themselves are not
   * added.
   */
  private static void collect(AnAction action, List<AnAction> result) {
    if (action instanceof ActionGroup) {
      for (AnAction child : ((ActionGroup)action).getChildren(null)) collect(child, result);
    }
    else {
      result.add(action);
    }
  }

  @Test
  void guiEditorsPopupCreatesElementsInTheEditor() throws Exception {
    final Project project = Dom.of(Project.class, Map.of("getMessageBus", new MessageBusImpl()));
    final DomManager manager = Dom.of(DomManager.class, Map.of("getProject", project));
    final FacesConfig stableRoot = Dom.of(FacesConfig.class, Map.of("getManager", manager));
    // The root answers createStableCopy with a second root that shares the same manager.
    final FacesConfig root = Dom.of(FacesConfig.class, Map.of("getManager", manager, "createStableCopy", stableRoot));
    final XmlFile file = Dom.of(XmlFile.class, Map.of("getProject", project));
    final DomFileElement fileElement = Dom.of(DomFileElement.class, Map.of("getRootElement", root, "getFile", file, "getManager", manager));
    final FacesConfigEditorComponent editor = new FacesConfigEditorComponent(fileElement);

    final AnAction action = ActionManager.getInstance().getAction("Jsf.CreateFacesElement");
    // The event's data comes from the editor, so update sees the editor's context.
    final AnActionEvent event = new AnActionEvent(editor::getData);
    action.update(event);
    assertTrue(event.getPresentation().isEnabled());

    // the group its popup lists: each element kind is created under the editor's root, in the editor
    final Method getGroup = CreateFacesElementAction.class.getDeclaredMethod("getGroup", AnActionEvent.class);
    getGroup.setAccessible(true);
    final List<AnAction> actions = new ArrayList<>();
    collect((AnAction)getGroup.invoke(null, event), actions);
    // Nine leaf actions, one per element kind the popup offers, each a FacesUIGenerateAction.
    assertEquals(9, actions.size());
    for (AnAction created : actions) assertInstanceOf(FacesUIGenerateAction.class, created);
  }
}
