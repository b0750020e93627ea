/*
 * Runs the push-in edits as a list of steps that a modal progress task executes one per iteration.
 * prepare turns each inter-type usage into a member-move step or an annotation-move step. When
 * deletion is requested it then appends one delete step per source aspect, so every delete runs
 * after all moves. iteration runs the next step, advances the counter and the progress fraction,
 * and calls cleanup after the last step; stop also calls cleanup. Member steps share a static
 * grouping map keyed by aspect and target class, which cleanup empties. prepare must run before
 * the first iteration.
 */
package com.intellij.lang.aspectj.refactoring.pushIn;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.intellij.codeInsight.ChangeContextUtil;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.lang.aspectj.psi.PsiInterTypeTypeAnnotation;
import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.move.moveMembers.MoveMemberHandler;
import com.intellij.refactoring.move.moveMembers.MoveMembersOptions;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.SequentialModalProgressTask;
import com.intellij.util.SequentialTask;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PushInProcessingTask implements SequentialTask {

  private static final Logger LOG = Logger.getInstance("#com.intellij.lang.aspectj.refactoring.pushIn.PushInProcessingTask");

  private final UsageInfo[] myUsages;
  private final SequentialModalProgressTask myProgressTask;
  private final boolean myDeleteAspects;

  /**
   * Null until prepare runs; isDone treats null as finished.
   */
  @Nullable private List<Step> mySteps;
  @Nullable private ProgressIndicator myIndicator;
  /**
   * Index of the next step to run, which is also the number of steps already completed.
   */
  private int myCount = 0;

  public PushInProcessingTask(@NotNull final UsageInfo[] usages,
                              @NotNull final SequentialModalProgressTask progressTask,
                              final boolean deleteAspects) {
    myUsages = usages;
    myProgressTask = progressTask;
    myDeleteAspects = deleteAspects;
  }

  /**
   * Uses the progress task's indicator, or an EmptyProgressIndicator when it has none, so callers
   * never null-check; the choice is cached after the first call.
   */
  @NotNull
  private ProgressIndicator indicator() {
    if (myIndicator == null) {
      myIndicator = myProgressTask.getIndicator();
      if (myIndicator == null) {
        myIndicator = new EmptyProgressIndicator();
      }
    }
    return myIndicator;
  }

  @Override
  public void prepare() {
    // Extra capacity leaves room for the delete steps appended later, e.g. 10 usages give capacity
    // 12.
    final List<Step> steps = Lists.newArrayListWithExpectedSize((int) (myUsages.length * 1.2));
    // Keyed by aspect so each aspect gets a single delete step however many usages it has.
    final Map<PsiAspect, DeleteSourceStep> deleteSteps = Maps.newHashMap();

    for (UsageInfo usageInfo : myUsages) {
      // Usages of other kinds are logged and skipped rather than failing the whole run.
      if (!(usageInfo instanceof InterTypeUsageInfo)) {
        LOG.error("Unknown usage type: " + usageInfo);
        continue;
      }

      final InterTypeUsageInfo usage = (InterTypeUsageInfo)usageInfo;
      final PsiAspect source = usage.getSource();
      if (source == null) {
        LOG.error("Source aspect lost: " + usage);
        continue;
      }
      final PsiClass target = usage.getTarget();
      if (target == null) {
        LOG.error("Target class lost: " + usage);
        continue;
      }

      final PsiElement element = usage.getElement();
      // Members become MemberSteps and type annotations become TypeAnnoSteps; any other element is
      // only logged, but its aspect is still queued for deletion below.
      if (element instanceof PsiInterTypeDeclaration && element instanceof PsiMember) {
        steps.add(new MemberStep(source, target, (PsiMember)element));
      }
      else if (element instanceof PsiInterTypeTypeAnnotation) {
        steps.add(new TypeAnnoStep(source, target, (PsiInterTypeTypeAnnotation)element));
      }
      else {
        LOG.error("Unknown element: " + element);
      }

      if (myDeleteAspects && !deleteSteps.containsKey(source)) {
        deleteSteps.put(source, new DeleteSourceStep(source));
      }
    }

    // Delete steps go last so each aspect has already been emptied by the moves before
    // DeleteSourceStep checks it.
    steps.addAll(deleteSteps.values());

    mySteps = steps;

    // Resets the progress bar to a determinate 0 before the first iteration.
    final ProgressIndicator indicator = indicator();
    indicator.setIndeterminate(false);
    indicator.setFraction(0);
    indicator.setText(AspectJBundle.message("action.push.in.progress"));
  }

  @Override
  public boolean isDone() {
    // Also true after cleanup, because cleanup clears the list and its size drops to 0.
    return mySteps == null || myCount >= mySteps.size();
  }

  @Override
  public boolean iteration() {
    // Precondition: prepare has run and steps remain.
    assert !isDone();

    final Step step = mySteps.get(myCount);
    if (LOG.isDebugEnabled()) LOG.debug("Step " + (myCount + 1) + " of " + mySteps.size() + ": " + step);

    step.process();

    // Fraction is completed steps over the total, e.g. after the 2nd of 4 steps it is 2/4 = 0.5.
    indicator().setFraction((double)(++myCount) / mySteps.size());

    // Cleanup after the final step releases the shared member groups; the emptied list keeps
    // isDone true.
    if (isDone()) {
      cleanup();
    }

    return isDone();
  }

  @Override
  public void stop() {
    cleanup();
  }

  /**
   * Runs each step's cleanup and then clears the list; a second call finds an empty list and does
   * nothing.
   */
  private void cleanup() {
    if (mySteps == null) return;

    for (Step aStep : mySteps) {
      aStep.cleanup();
    }
    mySteps.clear();
  }

  /**
   * One unit of work tied to a source aspect: process makes the PSI edit and cleanup releases any
   * shared state once the run ends.
   */
  private static abstract class Step {

    public final PsiAspect source;

    protected Step(final PsiAspect source) {
      this.source = source;
    }

    public abstract void process();

    public abstract void cleanup();
  }

  /**
   * Step that also carries the class the aspect's content is pushed into.
   */
  private static abstract class ClassTargetStep extends Step {

    public final PsiClass target;

    private ClassTargetStep(final PsiAspect source, final PsiClass target) {
      super(source);
      this.target = target;
    }
  }

  /**
   * Moves one inter-type member into its target class, passing the move handler every member of
   * the same aspect and target as the selected members.
   */
  private static class MemberStep extends ClassTargetStep {

    // members pushed from one aspect into one target class, moved together
    private static final Map<PsiAspect, Map<PsiClass, Collection<PsiMember>>> GROUPS = Maps.newHashMap();

    public final PsiMember member;
    /**
     * The same collection object is shared by every MemberStep with this aspect and target.
     */
    public final Collection<PsiMember> members;

    public MemberStep(final PsiAspect source, final PsiClass target, final PsiMember member) {
      super(source, target);
      this.member = member;
      // Each constructor call joins its member to the shared group, so the group lists members in
      // the order prepare created the steps.
      members = getGroup(source, target);
      this.members.add(this.member);
    }

    /**
     * Creates the per-aspect map and the per-target list lazily: the first member for aspect A and
     * class C creates both, and later members for A and C reuse that list.
     */
    private static Collection<PsiMember> getGroup(final PsiAspect source, final PsiClass target) {
      Map<PsiClass, Collection<PsiMember>> sourceMap = GROUPS.get(source);
      if (sourceMap == null) {
        GROUPS.put(source, sourceMap = Maps.newHashMap());
      }
      Collection<PsiMember> members = sourceMap.get(target);
      if (members == null) {
        sourceMap.put(target, members = Lists.newArrayList());
      }
      return members;
    }

    /**
     * Drops the target's group and then the aspect's map once it is empty; the later calls from
     * other steps of the same group find nothing and do nothing.
     */
    private static void deleteGroup(final PsiAspect source, final PsiClass target) {
      final Map<PsiClass, Collection<PsiMember>> sourceMap = GROUPS.get(source);
      if (sourceMap != null) {
        sourceMap.remove(target);
        if (sourceMap.isEmpty()) {
          GROUPS.remove(source);
        }
      }
    }

    @Override
    public void process() {
      // The handler is chosen by the target's language; without one the step logs and moves
      // nothing.
      final MoveMemberHandler handler = MoveMemberHandler.EP_NAME.forLanguage(target.getLanguage());
      if (handler == null) {
        LOG.error("No move handler for target: " + target);
        return;
      }

      // Snapshot of the group as it stands when this step runs.
      final PsiMember[] memberArray = members.toArray(new PsiMember[members.size()]);

      final MoveMembersOptions options = new MoveMembersOptions() {
        @Override
        public PsiMember[] getSelectedMembers() {
          return memberArray;
        }

        @Override
        public String getTargetClassName() {
          return target.getName();
        }

        @Override
        public String getMemberVisibility() {
          return "";
        }

        @Override
        public boolean makeEnumConstant() {
          return false;
        }
      };

      // Records reference context before the move so decodeContextInfo can rebind references in
      // the moved copy.
      ChangeContextUtil.encodeContextInfo(member, true, false);

      // The anchor, the position in the target where the handler inserts the member, is computed
      // before the write lock is taken.
      final PsiElement anchor = handler.getAnchor(member, target);

      // The move runs under the write-action lock; finally releases it even if the move throws.
      final AccessToken token = ApplicationManager.getApplication().acquireWriteActionLock(getClass());
      try {
        final PsiMember newElement = handler.doMove(options, member, anchor, target);
        ChangeContextUtil.decodeContextInfo(newElement, null, null);
      }
      finally {
        token.finish();
      }
    }

    @Override
    public void cleanup() {
      deleteGroup(source, target);
    }

    @Override
    public String toString() {
      return "MemberStep[" + target.getQualifiedName() + " . " + member.getName() + "]";
    }
  }

  /**
   * Copies an inter-type type annotation onto the target class's modifier list and deletes the
   * inter-type declaration.
   */
  private static class TypeAnnoStep extends ClassTargetStep {

    public final PsiInterTypeTypeAnnotation typeAnnotation;

    public TypeAnnoStep(final PsiAspect source, final PsiClass target, final PsiInterTypeTypeAnnotation typeAnnotation) {
      super(source, target);
      this.typeAnnotation = typeAnnotation;
    }

    @Override
    public void process() {
      final PsiModifierList modifierList = target.getModifierList();
      if (modifierList == null) {
        LOG.error("Missing modifier list: " + target);
        return;
      }

      final PsiAnnotation annotation = typeAnnotation.getAnnotation();
      ChangeContextUtil.encodeContextInfo(annotation, true, false);

      final AccessToken token = ApplicationManager.getApplication().acquireWriteActionLock(getClass());
      try {
        // Inserting before the first child makes the annotation the first modifier; the copy is
        // added before the original is deleted.
        final PsiElement newElement = modifierList.addBefore(annotation.copy(), modifierList.getFirstChild());
        typeAnnotation.delete();
        ChangeContextUtil.decodeContextInfo(newElement, null, null);
      }
      finally {
        token.finish();
      }
    }

    /**
     * Nothing shared to release.
     */
    @Override
    public void cleanup() {
    }

    @Override
    public String toString() {
      return "TypeAnnoStep[" + target.getQualifiedName() + " @ " + getAnnotationName(typeAnnotation.getAnnotation()) + "]";
    }

    /**
     * Falls back to the annotation's raw text when no qualified name resolves.
     */
    @NotNull
    private static String getAnnotationName(final PsiAnnotation annotation) {
      final String qName = annotation.getQualifiedName();
      final String s = qName != null ? qName : annotation.getText();
      return s;
    }
  }

  /**
   * Deletes a source aspect after all moves, but only when its body has become empty.
   */
  private static class DeleteSourceStep extends Step {

    protected DeleteSourceStep(final PsiAspect source) {
      super(source);
    }

    @Override
    public void process() {
      // Aspects that still hold content after the moves are left in place.
      if (canDelete(source)) {
        final AccessToken token = ApplicationManager.getApplication().acquireWriteActionLock(getClass());
        try {
          source.delete();
        }
        finally {
          token.finish();
        }
      }
    }

    // only aspects left with nothing but comments and whitespace between braces are deleted
    private static boolean canDelete(final PsiAspect aspect) {
      // Walks forward from the left brace past comments and whitespace, e.g. a body holding only a
      // line comment reaches the right brace and counts as empty.
      return PsiTreeUtil.skipSiblingsForward(aspect.getLBrace(), PsiComment.class, PsiWhiteSpace.class) == aspect.getRBrace();
    }

    @Override
    public void cleanup() {
    }

    @Override
    public String toString() {
      return "DeleteSourceStep[" + source.getQualifiedName() + "]";
    }
  }
}
