// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.ActionManager.
package com.intellij.openapi.actionSystem;

public interface ActionManager {
  static com.intellij.openapi.actionSystem.ActionManager getInstance() { return Registered.INSTANCE; }
  default com.intellij.openapi.actionSystem.ActionToolbar createActionToolbar(java.lang.String p0, com.intellij.openapi.actionSystem.DefaultActionGroup p1, boolean p2) { return null; }
  /** The action or group the descriptor registers under the id, created once; null for an id it does not register. */
  default com.intellij.openapi.actionSystem.AnAction getAction(java.lang.String p0) { return Registered.get(p0); }

  /** The actions and groups of the descriptor's actions section, by id. */
  class Registered {
    static final ActionManager INSTANCE = new ActionManager() {};
    private static java.util.Map<String, String> ourClasses;
    private static final java.util.Map<String, AnAction> ourActions = new java.util.HashMap<String, AnAction>();

    static synchronized AnAction get(String id) {
      if (ourClasses == null) {
        ourClasses = new java.util.HashMap<String, String>();
        try (java.io.InputStream in = ActionManager.class.getResourceAsStream("/META-INF/plugin.xml")) {
          if (in != null) {
            org.w3c.dom.NodeList nodes = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("*");
            for (int i = 0; i < nodes.getLength(); i++) {
              org.w3c.dom.Element e = (org.w3c.dom.Element)nodes.item(i);
              if (("action".equals(e.getTagName()) || "group".equals(e.getTagName())) && e.hasAttribute("id") && e.hasAttribute("class")) {
                ourClasses.put(e.getAttribute("id"), e.getAttribute("class"));
              }
            }
          }
        }
        catch (Exception e) {
          throw new IllegalStateException("cannot read META-INF/plugin.xml", e);
        }
      }
      final String className = ourClasses.get(id);
      if (className == null) return null;
      return ourActions.computeIfAbsent(id, key -> {
        try {
          java.lang.reflect.Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
          constructor.setAccessible(true);
          return (AnAction)constructor.newInstance();
        }
        catch (ReflectiveOperationException e) {
          throw new IllegalStateException("cannot create the action " + id, e);
        }
      });
    }
  }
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
}
