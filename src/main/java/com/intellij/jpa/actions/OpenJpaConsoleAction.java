package com.intellij.jpa.actions;

import com.intellij.jpa.JpaConsoleProvider;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.persistence.PersistenceConsoleProvider;

import java.util.List;

/**
 * Opens a JPA console on the persistence unit of the data context: the console provider's first
 * runner, the one that starts a new console. Enabled only when the provider has runners there.
 */
public class OpenJpaConsoleAction extends AnAction {
  public void actionPerformed(AnActionEvent e) {
    final List<PersistenceConsoleProvider.Runner> runners = new JpaConsoleProvider().getRunners(e.getDataContext());
    if (!runners.isEmpty()) {
      // The first runner starts a new console; any others are ignored here.
      runners.get(0).run();
    }
  }

  public void update(AnActionEvent event) {
    final boolean enabled = new JpaConsoleProvider().hasRunners(event.getDataContext());
    event.getPresentation().setEnabled(enabled);
    // In popup menus a disabled entry is hidden; in toolbars and main menus it stays visible but
    // greyed out.
    event.getPresentation().setVisible(enabled || !ActionPlaces.isPopupPlace(event.getPlace()));
  }
}
