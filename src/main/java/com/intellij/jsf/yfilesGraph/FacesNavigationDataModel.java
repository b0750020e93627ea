/*
 * Turns the faces config's navigation rules into graph data and writes new navigation cases back
 * to the config when an edge is drawn. updateDataModel adds one node per rule source and, for each
 * case with a non-blank target, a target node and an edge. createEdge first makes the config file
 * writable, then finds or creates the rule for the source and appends a case inside a write
 * command. Rules sharing a from-view id collapse into one node because nodes are kept in a set.
 */
package com.intellij.jsf.yfilesGraph;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.model.xml.navigationRules.NavigationRule;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.ReadonlyStatusHandler;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.util.xml.DomUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacesNavigationDataModel extends AbstractFacesGraphDataModel {

    public FacesNavigationDataModel(FacesConfig facesConfig) {
        super(facesConfig);
    }

    public void updateDataModel() {
        for (NavigationRule rule : getFacesConfig().getNavigationRules()) {
            String fromViewId = rule.getFromViewId().getStringValue();
            // All rules without a from-view id share the single placeholder node.
            if (fromViewId == null) {
                fromViewId = EMPTY_NODE;
            }
            // The source node is added even when the rule has no usable cases, so it still appears
            // alone.
            addNode(fromViewId);
            for (NavigationCase navigationCase : rule.getNavigationCases()) {
                final String toViewId = navigationCase.getToViewId().getStringValue();
                // Cases whose to-view id is null or blank, such as "  ", produce neither a node
                // nor an edge.
                if (toViewId != null && toViewId.trim().length() > 0) {
                    addNode(toViewId);
                    addEdge(navigationCase, fromViewId, toViewId);
                }
            }
        }
    }

    public NavigationCase createEdge(@NotNull final String from, @NotNull final String to) {
        // Returns null without changing anything when the config file cannot be made writable.
        boolean isWritable = ensureFileWritable(DomUtil.getFile(getFacesConfig()).getVirtualFile(), getFacesConfig().getManager().getProject());
        if (!isWritable) {
            return null;
        }
        // One-element array so the anonymous write command can both read the found rule and store
        // a newly created one.
        final NavigationRule[] rule = new NavigationRule[]{null};
        final boolean isEmptyNode = EMPTY_NODE.equals(from);
        for (NavigationRule navigationRule : getFacesConfig().getNavigationRules()) {
            // The loop does not stop at a match, so with several rules for the same source the
            // last one gets the case; the placeholder source matches rules that have no from-view
            // id.
            if (isEmptyNode && navigationRule.getFromViewId().getStringValue() == null
                || from.equals(navigationRule.getFromViewId().getStringValue())
            ) {
                rule[0] = navigationRule;
            }
        }
        return new WriteCommandAction<NavigationCase>(getFacesConfig().getManager().getProject(), new PsiFile[0]) {
            protected void run(Result<NavigationCase> result) throws Throwable {
                if (rule[0] == null) {
                    // With no matching rule a new one is created, getting "*" as its from-view id
                    // for the placeholder source and the source view id otherwise.
                    rule[0] = getFacesConfig().addNavigationRule();
                    rule[0].getFromViewId().setStringValue(isEmptyNode ? "*" : from);
                }
                NavigationCase navigationCase = rule[0].addNavigationCase();
                navigationCase.getToViewId().setStringValue(to);
                result.setResult(navigationCase);
            }
        }.execute().getResultObject();
    }

    private static boolean ensureFileWritable(@Nullable final VirtualFile virtualFile, Project project) {
        // A missing file or one already writable passes; otherwise the platform's read-only
        // handler is asked to make it writable, and false is returned if it stays read-only.
        if (virtualFile != null && !virtualFile.isWritable()) {
            final ReadonlyStatusHandler.OperationStatus status = ReadonlyStatusHandler.getInstance(project).ensureFilesWritable(new VirtualFile[]{virtualFile});
            if (status.hasReadonlyFiles()) {
                return false;
            }
        }
        return true;
    }
}
