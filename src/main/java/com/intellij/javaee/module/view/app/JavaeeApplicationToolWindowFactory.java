package com.intellij.javaee.module.view.app;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import org.jetbrains.annotations.Nullable;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Creates the Java EE application tool window's content: the project's application view, which others then look up by project.
 */
public class JavaeeApplicationToolWindowFactory implements ToolWindowFactory {
  /**
   * Weak keys and weak values, so the map keeps neither a closed project nor a view that nothing
   * else holds. WeakHashMap is not synchronized, so every access locks the map.
   */
  private static final Map<Project, WeakReference<JavaeeApplicationView>> ourViews = new WeakHashMap<Project, WeakReference<JavaeeApplicationView>>();

  public void createToolWindowContent(Project project, ToolWindow toolWindow) {
    JavaeeApplicationView view = new JavaeeApplicationView(project);
    synchronized (ourViews) {
      // A second call for the same project replaces the earlier entry.
      ourViews.put(project, new WeakReference<JavaeeApplicationView>(view));
    }
    toolWindow.getComponent().add(view);
  }

  /** The project's application view; null until the tool window content has been created. */
  @Nullable
  public static JavaeeApplicationView getJavaeeApplicationView(Project project) {
    synchronized (ourViews) {
      WeakReference<JavaeeApplicationView> ref = ourViews.get(project);
      // Also null once the view has been garbage collected.
      return ref == null ? null : ref.get();
    }
  }
}
