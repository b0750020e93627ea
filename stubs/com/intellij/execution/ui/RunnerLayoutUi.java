// Stand-in for the host IDE (not rebuilt): com.intellij.execution.ui.RunnerLayoutUi.
package com.intellij.execution.ui;

import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * The tabs of a run window, in which consoles put their contents.
 */
public interface RunnerLayoutUi {
  LayoutStateDefaults getDefaults();

  LayoutViewOptions getOptions();

  Content createContent(String contentId, JComponent component, String displayName, Icon icon, JComponent toFocus);

  Content addContent(Content content, int defaultTabId, PlaceInGrid defaultPlace, boolean defaultIsMinimized);

  ContentManager getContentManager();

  interface LayoutStateDefaults {
    LayoutStateDefaults initTabDefaults(int tabId, String displayName, Icon icon);
  }

  interface LayoutViewOptions {
    LayoutViewOptions setMoveToGridActionEnabled(boolean enabled);
    LayoutViewOptions setMinimizeActionEnabled(boolean enabled);
    com.intellij.openapi.actionSystem.AnAction getLayoutActions();
  }
}
