/*
 * Builds a class dependency model over the whole project scope under a cancellable modal progress.
 * It then replaces any DSM tool window already open with a new view of that model, anchored at the
 * bottom and activated.
 */
package com.intellij.dsm.actions;

import com.intellij.analysis.AnalysisScope;
import com.intellij.dsm.DsmBundle;
import com.intellij.dsm.model.DsmModel;
import com.intellij.dsm.model.classes.ClassNode;
import com.intellij.dsm.model.classes.ClassesDsmModelBuilder;
import com.intellij.dsm.ui.DsmView;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import org.jetbrains.annotations.NonNls;

/**
 * Builds the class dependency matrix of the project's compiled classes and shows it in the DSM tool window.
 */
public class AnalyzeDependencyMatrixAction extends AnAction {
  @NonNls private static final String TOOL_WINDOW_ID = "DSM";

  public void actionPerformed(AnActionEvent e) {
    final Project project = PlatformDataKeys.PROJECT.getData(e.getDataContext());
    if (project == null) return;
    final AnalysisScope scope = new AnalysisScope(project);
    // A one-element array lets the Runnable hand the model back, as an anonymous class can only
    // capture final locals.
    final Object[] model = new Object[1];
    ProgressManager.getInstance().runProcessWithProgressSynchronously(new Runnable() {
      public void run() {
        // The indicator is fetched inside the Runnable, so the builder gets the one of this
        // progress run.
        model[0] = new ClassesDsmModelBuilder(project, scope, ProgressManager.getInstance().getProgressIndicator()).buildDsmModel();
      }
    }, DsmBundle.message("dsm.analysis.title"), true, project);
    // When no model was stored, for example because the run ended before the builder returned, no
    // window is touched.
    if (model[0] == null) return;

    final ToolWindowManager manager = ToolWindowManager.getInstance(project);
    // Unregistering first frees the id for the new registration, so only the latest matrix is
    // shown.
    if (manager.getToolWindow(TOOL_WINDOW_ID) != null) manager.unregisterToolWindow(TOOL_WINDOW_ID);
    //noinspection unchecked
    manager.registerToolWindow(TOOL_WINDOW_ID, new DsmView<ClassNode>((DsmModel<ClassNode>)model[0]), ToolWindowAnchor.BOTTOM).activate(null);
  }
}
