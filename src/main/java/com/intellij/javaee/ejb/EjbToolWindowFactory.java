package com.intellij.javaee.ejb;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import org.jetbrains.annotations.Nullable;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Creates the EJB tool window's content: the project's EJB view, which others then look up by project.
 */
public class EjbToolWindowFactory implements ToolWindowFactory {
  /**
   * Weak keys and weak values, so this map keeps neither a project nor its view alive. WeakHashMap
   * is not thread safe, hence the synchronized blocks.
   */
  private static final Map<Project, WeakReference<EjbView>> ourViews = new WeakHashMap<Project, WeakReference<EjbView>>();

  public void createToolWindowContent(Project project, ToolWindow toolWindow) {
    final EjbView view = new EjbView(project);
    synchronized (ourViews) {
      ourViews.put(project, new WeakReference<EjbView>(view));
    }
    toolWindow.getComponent().add(view);
  }

  /** The project's EJB view; null until the tool window content has been created. */
  @Nullable
  public static EjbView getEjbView(Project project) {
    synchronized (ourViews) {
      WeakReference<EjbView> ref = ourViews.get(project);
      // The view may already have been collected, so null is possible even after creation.
      return ref == null ? null : ref.get();
    }
  }
}
