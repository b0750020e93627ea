package com.intellij.jpa.view;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import org.jetbrains.annotations.Nullable;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Creates the persistence tool window's content: the project's JPA view, which others then look up
 * by project.
 */
public class JpaToolWindowFactory implements ToolWindowFactory {
  /**
   * Weak keys and weak values, so this map keeps neither a closed project nor its view alive;
   * WeakHashMap is not synchronized, so every access holds its lock.
   */
  private static final Map<Project, WeakReference<JpaView>> ourViews = new WeakHashMap<Project, WeakReference<JpaView>>();

  public void createToolWindowContent(Project project, ToolWindow toolWindow) {
    final JpaView view = new JpaView(project);
    synchronized (ourViews) {
      ourViews.put(project, new WeakReference<JpaView>(view));
    }
    toolWindow.getComponent().add(view);
  }

  /** The project's JPA view; null until the tool window content has been created. */
  @Nullable
  public static JpaView getJpaView(Project project) {
    synchronized (ourViews) {
      WeakReference<JpaView> ref = ourViews.get(project);
      // Also null once the view has been garbage collected.
      return ref == null ? null : ref.get();
    }
  }
}
