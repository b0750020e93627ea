// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.impl.ActionManagerImpl, the actions and groups of the plug-in descriptor.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Separator;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers the descriptor's actions by id: an action or group element's class (a group without one is a plain group), a
 * group's nested actions and references, and actions added to a group (add-to-group), also to groups the descriptor does
 * not define (the host's own, such as GenerateGroup).
 */
public class ActionManagerImpl implements ActionManager {
  public static final ActionManagerImpl INSTANCE = new ActionManagerImpl();
  private Map<String, AnAction> myActions;

  public synchronized AnAction getAction(String id) {
    // Unlike the IDE, which registers every plug-in's actions at startup, this stub loads them on
    // the first call, only from the first META-INF/plugin.xml its class loader finds, and throws
    // IllegalStateException if that file cannot be read or an action class cannot be built.
    if (myActions == null) {
      myActions = new HashMap<String, AnAction>();
      try (InputStream in = ActionManagerImpl.class.getResourceAsStream("/META-INF/plugin.xml")) {
        if (in != null) {
          final Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
          for (Element actions : children(root, "actions")) register(actions, null);
        }
      }
      catch (Exception e) {
        throw new IllegalStateException("cannot read the actions of META-INF/plugin.xml", e);
      }
    }
    return myActions.get(id);
  }

  private void register(Element parent, DefaultActionGroup group) throws ReflectiveOperationException {
    for (Element element : children(parent, null)) {
      final String tag = element.getTagName();
      AnAction action = null;
      if ("action".equals(tag) || "group".equals(tag)) {
        if (element.hasAttribute("class")) {
          final java.lang.reflect.Constructor<?> constructor = Class.forName(element.getAttribute("class")).getDeclaredConstructor();
          constructor.setAccessible(true);
          action = (AnAction)constructor.newInstance();
        }
        else {
          action = new DefaultActionGroup(element.getAttribute("text"), "true".equals(element.getAttribute("popup")));
        }
        if (action.getTemplatePresentation().getText() == null) action.getTemplatePresentation().setText(element.getAttribute("text"));
        myActions.put(element.getAttribute("id"), action);
        for (Element addTo : children(element, "add-to-group")) group(addTo.getAttribute("group-id")).add(action);
        if ("group".equals(tag) && action instanceof DefaultActionGroup) register(element, (DefaultActionGroup)action);
      }
      else if ("reference".equals(tag)) {
        action = myActions.get(element.getAttribute("ref"));
      }
      else if ("separator".equals(tag)) {
        action = Separator.getInstance();
      }
      if (group != null && action != null) group.add(action);
    }
  }

  private DefaultActionGroup group(String id) {
    AnAction group = myActions.get(id);
    if (group == null) myActions.put(id, group = new DefaultActionGroup());
    return (DefaultActionGroup)group;
  }

  private static java.util.List<Element> children(Element parent, String tag) {
    final java.util.List<Element> result = new java.util.ArrayList<Element>();
    for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element && (tag == null || tag.equals(((Element)node).getTagName()))) result.add((Element)node);
    }
    return result;
  }
}
