// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.ActionManager.
package com.intellij.openapi.actionSystem;

public interface ActionManager {
  static com.intellij.openapi.actionSystem.ActionManager getInstance() { return Actions.MANAGER; }

  /** A toolbar of the group's actions: a button each, which runs the action with the target component's data. */
  default com.intellij.openapi.actionSystem.ActionToolbar createActionToolbar(java.lang.String place, com.intellij.openapi.actionSystem.DefaultActionGroup group, boolean horizontal) {
    final javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));
    final javax.swing.JComponent[] target = {panel};
    for (AnAction action : group.getChildren(null)) {
      if (action instanceof Separator) continue;
      final javax.swing.JButton button = new javax.swing.JButton(action.getTemplatePresentation().getText(), action.getTemplatePresentation().getIcon());
      button.addActionListener(e -> {
        final java.awt.Component component = target[0];
        action.actionPerformed(new AnActionEvent(dataId -> component instanceof DataProvider ? ((DataProvider)component).getData(dataId) : null));
      });
      panel.add(button);
    }
    return new ActionToolbar() {
      public javax.swing.JComponent getComponent() { return panel; }
      public void setTargetComponent(javax.swing.JComponent component) { target[0] = component; }
    };
  }

  /** The action or group the descriptor registers under the id (created once); null for any other id. */
  default com.intellij.openapi.actionSystem.AnAction getAction(java.lang.String id) { return Actions.get(id); }

  /** A popup menu of the group's actions. */
  default ActionPopupMenu createActionPopupMenu(String place, ActionGroup group) {
    final javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu();
    for (AnAction action : group.getChildren(null)) {
      final javax.swing.JMenuItem item = new javax.swing.JMenuItem(action.getTemplatePresentation().getText(), action.getTemplatePresentation().getIcon());
      item.addActionListener(e -> action.actionPerformed(new AnActionEvent(dataId -> null)));
      menu.add(item);
    }
    return () -> menu;
  }

  /** The descriptor's actions (its actions section: action, group, reference and separator entries). */
  class Actions {
    static final ActionManager MANAGER = new ActionManager() { };
    private static java.util.Map<String, org.w3c.dom.Element> ourElements;
    private static final java.util.Map<String, AnAction> ourActions = new java.util.HashMap<String, AnAction>();

    static synchronized AnAction get(String id) {
      if (ourElements == null) {
        ourElements = new java.util.HashMap<String, org.w3c.dom.Element>();
        try (java.io.InputStream in = ActionManager.class.getResourceAsStream("/META-INF/plugin.xml")) {
          if (in != null) {
            org.w3c.dom.Element root = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            for (String tag : new String[]{"action", "group"}) {
              org.w3c.dom.NodeList nodes = root.getElementsByTagName(tag);
              for (int i = 0; i < nodes.getLength(); i++) ourElements.put(((org.w3c.dom.Element)nodes.item(i)).getAttribute("id"), (org.w3c.dom.Element)nodes.item(i));
            }
          }
        }
        catch (Exception e) {
          throw new IllegalStateException("cannot read META-INF/plugin.xml", e);
        }
      }
      if (!ourActions.containsKey(id)) ourActions.put(id, ourElements.containsKey(id) ? create(ourElements.get(id)) : null);
      return ourActions.get(id);
    }

    private static AnAction create(org.w3c.dom.Element element) {
      AnAction action;
      try {
        if (element.hasAttribute("class")) {
          java.lang.reflect.Constructor<?> constructor = Class.forName(element.getAttribute("class")).getDeclaredConstructor();
          constructor.setAccessible(true);
          action = (AnAction)constructor.newInstance();
        }
        else {
          action = new DefaultActionGroup(element.getAttribute("text"), "true".equals(element.getAttribute("popup")));
        }
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("cannot create the action " + element.getAttribute("id"), e);
      }
      if (action.getTemplatePresentation().getText() == null) action.getTemplatePresentation().setText(element.getAttribute("text"));
      if (action instanceof DefaultActionGroup) {
        for (org.w3c.dom.Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
          if (!(node instanceof org.w3c.dom.Element)) continue;
          org.w3c.dom.Element child = (org.w3c.dom.Element)node;
          AnAction childAction = "separator".equals(child.getTagName()) ? Separator.getInstance()
                                 : get("reference".equals(child.getTagName()) ? child.getAttribute("ref") : child.getAttribute("id"));
          if (childAction != null) ((DefaultActionGroup)action).add(childAction);
        }
      }
      return action;
    }
  }
}
