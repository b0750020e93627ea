/*
 * Finds conflicts that would arise when inter-type declarations are moved into the classes they
 * target, and adds messages to a shared map keyed by the offending element. Name checks compare
 * each declaration with the target's own members and with declarations already accepted for the
 * same target. A usage that fails a name check is removed from the input collection. Reference
 * checks group members by target and declaring aspect, and hand each group to the platform's
 * conflict utility together with the target class.
 */
package com.intellij.lang.aspectj.refactoring.pushIn;

import com.google.common.collect.Sets;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeClass;
import com.intellij.lang.aspectj.psi.PsiInterTypeField;
import com.intellij.lang.aspectj.psi.PsiInterTypeMethod;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.util.MethodSignature;
import com.intellij.psi.util.MethodSignatureUtil;
import com.intellij.refactoring.util.RefactoringConflictsUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PushInConflictsUtil {
  private PushInConflictsUtil() { }

  /**
   * Changes usages: each conflicting usage is removed through the iterator, so the collection must
   * be modifiable. Order decides which one survives: of two clashing declarations the first is
   * kept, and each later one is reported and removed. A usage whose target no longer resolves
   * stays in the collection unchecked.
   */
  public static void checkNameConflicts(@NotNull Collection<InterTypeUsageInfo> usages,
                                        @NotNull MultiMap<PsiElement, String> conflicts) {
    // Declarations accepted so far, per target, so that two introductions into the same class are
    // caught in one pass.
    MultiMap<PsiClass, PsiInterTypeMethod> methods = MultiMap.create();
    MultiMap<PsiClass, PsiInterTypeField> fields = MultiMap.create();
    MultiMap<PsiClass, PsiInterTypeClass> classes = MultiMap.create();
    Iterator<InterTypeUsageInfo> iterator = usages.iterator();
    while (iterator.hasNext()) {
      InterTypeUsageInfo usage = iterator.next();
      PsiClass target = usage.getTarget();
      if (target == null) continue;
      PsiElement element = usage.getElement();
      if (element instanceof PsiInterTypeMethod) {
        PsiInterTypeMethod method = (PsiInterTypeMethod)element;
        PsiClass conflict = checkMethodConflicts(method, target, methods);
        if (conflict != null) {
          conflicts.putValue(element, AspectJBundle.message("action.push.in.method.conflict", method.getName(), conflict.getQualifiedName()));
          iterator.remove();
          continue;
        }
        methods.putValue(target, method);
      } else if (element instanceof PsiInterTypeField) {
        PsiInterTypeField field = (PsiInterTypeField)element;
        PsiClass conflict = checkFieldConflicts(field, target, fields);
        if (conflict != null) {
          conflicts.putValue(element, AspectJBundle.message("action.push.in.field.conflict", field.getName(), conflict.getQualifiedName()));
          iterator.remove();
          continue;
        }
        fields.putValue(target, field);
      } else if (element instanceof PsiInterTypeClass) {
        PsiInterTypeClass aClass = (PsiInterTypeClass)element;
        PsiClass conflict = checkClassConflicts(aClass, target, classes);
        if (conflict != null) {
          // The nested name is shown with the target, e.g. class Inner introduced into Foo is
          // reported as "Foo.Inner".
          String name = target.getName() + "." + aClass.getName();
          conflicts.putValue(element, AspectJBundle.message("action.push.in.class.conflict", name, conflict.getQualifiedName()));
          iterator.remove();
          continue;
        }
        classes.putValue(target, aClass);
      }
    }
  }

  /**
   * Returns what blocks the move: the target when it already declares a method with the same
   * signature, or the aspect of an earlier accepted introduction with an equal signature. Returns
   * null when nothing clashes.
   */
  @Nullable
  private static PsiClass checkMethodConflicts(PsiInterTypeMethod method, PsiClass target, MultiMap<PsiClass, PsiInterTypeMethod> methods) {
    // target itself
    PsiMethod[] ownMethods = target.findMethodsBySignature(method, false);
    for (PsiMethod ownMethod : ownMethods) {
      // A match counts only when it is not the declaration being pushed and its parent is the
      // target itself.
      if (ownMethod != method && ownMethod.getParent() == target) return target;
    }
    // other introduced methods
    MethodSignature signature = method.getSignature(PsiSubstitutor.EMPTY);
    Collection<PsiInterTypeMethod> extMethods = methods.get(target);
    for (PsiInterTypeMethod extMethod : extMethods) {
      if (extMethod != method && MethodSignatureUtil.areSignaturesEqual(signature, extMethod.getSignature(PsiSubstitutor.EMPTY))) {
        return extMethod.getAspect();
      }
    }
    return null;
  }

  @Nullable
  private static PsiClass checkFieldConflicts(PsiInterTypeField field, PsiClass target, MultiMap<PsiClass, PsiInterTypeField> fields) {
    // Fields clash on name alone, whatever their types.
    String name = field.getName();
    // target itself
    PsiField ownField = target.findFieldByName(name, false);
    if (ownField != null && ownField != field && ownField.getParent() == target) return target;
    // other introduced fields
    Collection<PsiInterTypeField> extFields = fields.get(target);
    for (PsiInterTypeField extField : extFields) {
      if (name.equals(extField.getName())) {
        return extField.getAspect();
      }
    }
    return null;
  }

  @Nullable
  private static PsiClass checkClassConflicts(PsiInterTypeClass aClass, PsiClass target, MultiMap<PsiClass, PsiInterTypeClass> classes) {
    // Same scheme as fields: an inner class with the same simple name in the target, or an earlier
    // introduction with that name.
    String name = aClass.getName();
    // target itself
    PsiClass ownClass = target.findInnerClassByName(name, false);
    if (ownClass != null && ownClass != aClass && ownClass.getParent() == target) return target;
    // other introduced classes
    Collection<PsiInterTypeClass> extClasses = classes.get(target);
    for (PsiInterTypeClass extClass : extClasses) {
      if (name.equals(extClass.getName())) {
        return extClass.getAspect();
      }
    }
    return null;
  }

  /**
   * Reads usages without changing them. A usage whose target or source no longer resolves, or
   * whose element is not a member, is skipped.
   */
  public static void checkReferenceConflicts(@NotNull Collection<InterTypeUsageInfo> usages,
                                             @NotNull MultiMap<PsiElement, String> conflicts) {
    // Grouped by target and declaring aspect, so members pushed together from one aspect into one
    // class are checked as one moving set.
    MultiMap<Pair<PsiClass, PsiAspect>, PsiMember> groups = MultiMap.create();
    for (InterTypeUsageInfo usage : usages) {
      PsiClass target = usage.getTarget();
      PsiAspect source = usage.getSource();
      PsiElement element = usage.getElement();
      if (target == null || source == null || !(element instanceof PsiMember)) continue;
      groups.putValue(Pair.create(target, source), (PsiMember)element);
    }

    for (Map.Entry<Pair<PsiClass, PsiAspect>, Collection<PsiMember>> entry : groups.entrySet()) {
      PsiClass target = entry.getKey().first;
      // The set of members in the group is passed to each check as the elements being moved.
      Set<PsiMember> members = Sets.newHashSet(entry.getValue());
      for (PsiMember member : members) {
        // Each member is passed both as the scope to scan and as the moved member. The target
        // class is passed both as the destination and as the access context.
        RefactoringConflictsUtil.checkUsedElements(member, member, members, null, target, target, conflicts);
      }
    }
  }
}
