/*
 * Hooks push-in into the IDE refactoring flow. findUsages walks the chosen elements with
 * PushInVisitor, expanding a project home or module content root into its source roots and
 * skipping other directories outside sources. preprocessUsages splits the results into inter-type
 * usages and conflicts, adds name and reference conflicts, and either stops, proceeds, or shows
 * the conflicts. performRefactoring hands the usages to a PushInProcessingTask run under a modal
 * progress task. Both the source aspects and the target classes are reported as elements to write.
 */
package com.intellij.lang.aspectj.refactoring.pushIn;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.intellij.ide.projectView.impl.ProjectRootsUtil;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.EmptyRunnable;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.usageView.UsageViewUtil;
import com.intellij.util.SequentialModalProgressTask;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class PushInProcessor extends BaseRefactoringProcessor {

  /**
   * Elements the user selected, which may include directories as well as files or aspects.
   */
  private final List<PsiElement> myElements;
  private final boolean myDeleteAspects;

  public PushInProcessor(final Project project, final List<PsiElement> elements, final boolean deleteAspects) {
    super(project, EmptyRunnable.INSTANCE);
    myElements = elements;
    myDeleteAspects = deleteAspects;
  }

  /**
   * One visitor and one visited set serve every element, so results merge and each directory is
   * expanded at most once.
   */
  @NotNull
  @Override
  protected UsageInfo[] findUsages() {
    final PushInVisitor visitor = new PushInVisitor();

    final Set<PsiDirectory> visited = Sets.newHashSet();
    for (PsiElement element : myElements) {
      collectUsages(element, visitor, visited);
    }

    return UsageViewUtil.toUsageInfoArray(visitor.getUsages());
  }

  private static void collectUsages(final PsiElement element, final PushInVisitor visitor, final Set<PsiDirectory> visited) {
    if (element instanceof PsiDirectory) {
      final PsiDirectory directory = (PsiDirectory)element;
      // Already visited directories are skipped, which also stops cycles between roots and their
      // parents.
      if (!visited.add(directory)) return;

      final Project project = directory.getProject();
      // A project home stands for all source roots of the project's content.
      if (ProjectRootsUtil.isProjectHome(directory)) {
        VirtualFile[] roots = ProjectRootManager.getInstance(project).getContentSourceRoots();
        collectUsages(visitor, visited, directory, roots);
        return;
      }

      if (ProjectRootsUtil.isModuleContentRoot(directory)) {
        // A module content root stands for that module's source roots.
        Module module = ProjectRootManager.getInstance(project).getFileIndex().getModuleForFile(directory.getVirtualFile());
        VirtualFile[] roots = ModuleRootManager.getInstance(module).getSourceRoots();
        collectUsages(visitor, visited, directory, roots);
        return;
      }

      // Directories that are neither a source root nor inside sources are ignored; non-directory
      // elements always reach accept below.
      if (!ProjectRootsUtil.isSourceRoot(directory) && !ProjectRootsUtil.isInSource(directory)) return;
    }

    element.accept(visitor);
  }

  private static void collectUsages(final PushInVisitor visitor,
                                    final Set<PsiDirectory> visited,
                                    final PsiDirectory directory,
                                    final VirtualFile[] roots) {
    PsiManager psiManager = directory.getManager();
    for (VirtualFile root : roots) {
      PsiDirectory rootDirectory = psiManager.findDirectory(root);
      assert rootDirectory != null : root;

      // A root equal to the directory being expanded is already in the visited set, so it is
      // visited directly instead of recursing into a call that would return at once.
      if (rootDirectory.equals(directory)) {
        rootDirectory.accept(visitor);
      }
      else {
        collectUsages(rootDirectory, visitor, visited);
      }
    }
  }

  /**
   * Returning false cancels the refactoring.
   */
  @Override
  protected boolean preprocessUsages(final Ref<UsageInfo[]> refUsages) {
    if (!super.preprocessUsages(refUsages)) {
      return false;
    }

    final Collection<InterTypeUsageInfo> filtered = Lists.newArrayListWithExpectedSize(refUsages.get().length);
    final MultiMap<PsiElement, String> conflicts = new MultiMap<PsiElement, String>();

    for (UsageInfo usage : refUsages.get()) {
      if (usage instanceof InterTypeUsageInfo) {
        filtered.add((InterTypeUsageInfo)usage);
      }
      else if (usage instanceof ConflictUsageInfo) {
        conflicts.putValue(usage.getElement(), ((ConflictUsageInfo)usage).getMessage());
      }
      else {
        // Usages of any other kind are reported as conflicts instead of being processed.
        conflicts.putValue(usage.getElement(), "Unknown usage of element " + usage.getElement());
      }
    }

    // Both checks add their findings to the same conflicts map.
    PushInConflictsUtil.checkNameConflicts(filtered, conflicts);
    PushInConflictsUtil.checkReferenceConflicts(filtered, conflicts);

    // With nothing to push and no conflicts, an error dialog is shown and the run stops.
    if (filtered.isEmpty() && conflicts.isEmpty()) {
      final String message = AspectJBundle.message("action.push.in.nothing.found");
      CommonRefactoringUtil.showErrorMessage(PushInHandler.getRefactoringName(),
                                             message,
                                             "Using_the_Push_ITDs_In_refactoring",
                                             myProject);
      return false;
    }

    // Without conflicts the original usages go ahead unchanged, since they are then all inter-type
    // usages.
    if (conflicts.isEmpty()) {
      return true;
    }

    // Only inter-type usages remain for the run; null is passed to showConflicts when none are
    // left, and its result decides whether to proceed.
    final UsageInfo[] usages = UsageViewUtil.toUsageInfoArray(filtered);
    refUsages.set(usages);
    return showConflicts(conflicts, usages.length > 0 ? usages : null);
  }

  @NotNull
  @Override
  protected UsageViewDescriptor createUsageViewDescriptor(final UsageInfo[] usages) {
    return new MyUsageViewDescriptor(PsiUtilCore.toPsiElementArray(myElements), usages);
  }

  /**
   * The cast assumes the descriptor came from createUsageViewDescriptor; the set collapses aspects
   * and classes shared by several usages.
   */
  @NotNull
  @Override
  protected Collection<? extends PsiElement> getElementsToWrite(@NotNull final UsageViewDescriptor descriptor) {
    final Collection<PsiElement> elementsToWrite = Sets.newHashSet();

    for (UsageInfo usage : ((MyUsageViewDescriptor)descriptor).getUsages()) {
      if (usage instanceof InterTypeUsageInfo) {
        elementsToWrite.add(((InterTypeUsageInfo)usage).getSource());
        elementsToWrite.add(((InterTypeUsageInfo)usage).getTarget());
      }
    }

    return elementsToWrite;
  }

  @Override
  protected String getCommandName() {
    return AspectJBundle.message("action.push.in.title");
  }

  @Override
  protected void performRefactoring(final UsageInfo[] usages) {
    final SequentialModalProgressTask progressTask = new SequentialModalProgressTask(myProject, PushInHandler.getRefactoringName(), false);
    progressTask.setMinIterationTime(200);
    // The task receives the progress task so it can fetch its indicator.
    progressTask.setTask(new PushInProcessingTask(usages, progressTask, myDeleteAspects));

    ProgressManager.getInstance().run(progressTask);
  }

  /**
   * Keeps the usages alongside the selected elements so getElementsToWrite can read them back.
   */
  private static class MyUsageViewDescriptor implements UsageViewDescriptor {

    private final PsiElement[] myElements;
    private final UsageInfo[] myUsages;

    public MyUsageViewDescriptor(final PsiElement[] elements, final UsageInfo[] usages) {
      myUsages = usages;
      myElements = elements;
    }

    @NotNull
    @Override
    public PsiElement[] getElements() {
      return myElements;
    }

    @NotNull
    public UsageInfo[] getUsages() {
      return myUsages;
    }

    @Override
    public String getProcessedElementsHeader() {
      return AspectJBundle.message("action.push.in.preview.sources", myElements.length);
    }

    @Override
    public String getCodeReferencesText(final int usagesCount, final int filesCount) {
      return AspectJBundle.message("action.push.in.preview.usages", usagesCount, filesCount);
    }

    /**
     * Returns null; no separate text is given for comment references.
     */
    @Override
    public String getCommentReferencesText(final int usagesCount, final int filesCount) {
      return null;
    }
  }
}
