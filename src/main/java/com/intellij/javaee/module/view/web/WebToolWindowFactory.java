package com.intellij.javaee.module.view.web;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import org.jetbrains.annotations.Nullable;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Creates the Web tool window's content: the project's web view, which others then look up by project.
 */
public class WebToolWindowFactory implements ToolWindowFactory {
  /**
   * Keys and values are both weak, so neither the project nor the view is held alive, and a lookup
   * may find nothing.
   */
  private static final Map<Project, WeakReference<WebView>> ourViews = new WeakHashMap<Project, WeakReference<WebView>>();

  public void createToolWindowContent(Project project, ToolWindow toolWindow) {
    WebView view = new WebView(project);
    // WeakHashMap is not thread-safe, so every access locks the map.
    synchronized (ourViews) {
      ourViews.put(project, new WeakReference<WebView>(view));
    }
    toolWindow.getComponent().add(view);
  }

  /** The project's web view; null until the tool window content has been created. */
  @Nullable
  public static WebView getWebView(Project project) {
    synchronized (ourViews) {
      WeakReference<WebView> ref = ourViews.get(project);
      // Null when no view was created for the project or the view has been collected.
      return ref == null ? null : ref.get();
    }
  }
}
