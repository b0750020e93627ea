/*
 * Builds one node of the change-signature caller tree for a JavaScript function and works out
 * which functions call it. computeCallers gathers references to the function, or to whatever a
 * function expression is bound to, and to each method findTopMethods returns. Each reference that
 * sits directly under a call is handed to addCallExpression, which climbs to the enclosing
 * function and keeps it only if it passes a chain of filters. Those filters read myIgnored, filled
 * once in the constructor, and the called set handed to this node, so a caller already in that set
 * is skipped.
 */
package com.intellij.lang.javascript.refactoring.changeSignature;

import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.lang.javascript.ui.JSFormatUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.changeSignature.MethodNodeBase;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.Processor;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JSMethodNode extends MethodNodeBase<JSFunction> {
  /**
   * Functions reached by iterateMethodsDown from this node's method; addCallExpression never
   * reports a caller found here. It is a synchronized set, so adds and lookups from different
   * threads do not race.
   */
  private final Collection<JSFunction> myIgnored = Collections.synchronizedCollection(new HashSet<JSFunction>());

  public JSMethodNode(final JSFunction method, final Set<JSFunction> called, final Project project, final Runnable cancelCallback) {
    super(method, called, project, cancelCallback);
    // A null method skips the walk and leaves myIgnored empty; the processor returns true for each
    // function, so the walk is never cut short.
    if (method != null) {
      JSInheritanceUtil.iterateMethodsDown(method, new Processor<JSFunction>() {
        public boolean process(JSFunction jsFunction) {
          myIgnored.add(jsFunction);
          return true;
        }
      });
    }
  }

  /**
   * Child nodes reuse this node's project and cancel callback; only the caller and the called set
   * change.
   */
  @Override
  protected MethodNodeBase<JSFunction> createNode(final JSFunction caller, final HashSet<JSFunction> called) {
    return new JSMethodNode(caller, called, myProject, myCancelCallback);
  }

  /**
   * Returns the distinct enclosing functions that call this method, in no fixed order because they
   * are collected in a HashSet.
   */
  protected List<JSFunction> computeCallers() {
    PsiReference[] refs = PsiReference.EMPTY_ARRAY;
    // A function expression has no name of its own, so references are searched on what it is bound
    // to: the variable holding it, or the left side of an assignment when that is a definition
    // expression; any other parent leaves refs empty.
    if (myMethod instanceof JSFunctionExpression) {
      if (myMethod.getParent() instanceof JSVariable) {
        refs = ReferencesSearch.search(myMethod.getParent(), myMethod.getParent().getUseScope(), true).toArray(PsiReference.EMPTY_ARRAY);
      } else if (myMethod.getParent() instanceof JSAssignmentExpression) {
        final JSExpression lOperand = ((JSAssignmentExpression)myMethod.getParent()).getLOperand();
        if (lOperand instanceof JSDefinitionExpression) {
          refs = ReferencesSearch.search(lOperand, lOperand.getUseScope(), true).toArray(PsiReference.EMPTY_ARRAY);
        }
      }
    }
    else {
      Collection<PsiReference> refsList = new ArrayList<PsiReference>();
      // For a named function, references to every method findTopMethods returns are merged, so
      // calls made through a base declaration count too; findAll is used here because several
      // result sets are joined into one list.
      for (JSFunction top : JSInheritanceUtil.findTopMethods(myMethod)) {
        refsList.addAll(ReferencesSearch.search(top, top.getUseScope(), true).findAll());
      }
      refs = refsList.toArray(new PsiReference[refsList.size()]);
    }

    // This returns before the super-constructor pass, so only a non-constructor with no references
    // yields no callers here.
    if (refs.length == 0 && !myMethod.isConstructor()) {
      return Collections.emptyList();
    }

    // A set, so several calls from the same function add it only once.
    final Set<JSFunction> result = new HashSet<JSFunction>();

    // Only a reference whose parent is a call expression counts; a reference used as a plain value
    // is skipped.
    for (final PsiReference reference : refs) {
      if (reference instanceof JSReferenceExpression) {
        final PsiElement element = reference.getElement();
        if (element.getParent() instanceof JSCallExpression) {
          addCallExpression((JSCallExpression)element.getParent(), result);
        }
      }
    }

    // Constructors also add the enclosing functions of the super-constructor calls found for them,
    // even when the reference search above found nothing.
    if (myMethod.isConstructor()) {
      for (final JSCallExpression superCall : JSInheritanceUtil.findSuperConstructorCalls(getMethod())) {
        addCallExpression(superCall, result);
      }
    }

    return new ArrayList<JSFunction>(result);
  }

  /**
   * Adds the function enclosing callExpression to result when the refactoring can change it. It is
   * dropped when there is none, when it is the method itself (a recursive call), a getter or
   * setter, in myIgnored, or already in the called set.
   */
  protected void addCallExpression(final JSCallExpression callExpression, final Collection<JSFunction> result) {
    final JSFunction enclosingFunction = PsiTreeUtil.getParentOfType(callExpression, JSFunction.class);
    if (enclosingFunction != null && !myMethod.equals(enclosingFunction) && !enclosingFunction.isGetProperty() &&
        !enclosingFunction.isSetProperty() && !myIgnored.contains(enclosingFunction) && !myCalled.contains(enclosingFunction)) {
      // Function expressions are kept only when bound to a variable or assignment and
      // canRefactorFunctionExpression accepts them; an anonymous function passed straight as an
      // argument, whose parent is an argument list, is dropped.
      if (enclosingFunction instanceof JSFunctionExpression && (
        !(enclosingFunction.getParent() instanceof JSVariable) && !(enclosingFunction.getParent() instanceof JSAssignmentExpression) ||
        !JSChangeSignatureHandler.canRefactorFunctionExpression(enclosingFunction, false))) {
        return;
      }
      // Every function in the caller's hierarchy must be outside libraries and in a writable file;
      // the processor returns false for the first one that fails, which makes canModify false.
      final boolean canModify = JSInheritanceUtil.processHierarchy(enclosingFunction, new Processor<JSFunction>() {
        public boolean process(JSFunction jsFunction) {
          return !JSRefactoringUtil.isInLibrary(jsFunction) && jsFunction.getContainingFile().isWritable();
        }
      });
      if (!canModify) return;
      for (JSFunction function : JSInheritanceUtil.findTopMethods(enclosingFunction)) {
        // For each top method of the caller, its references are scanned; forEach yields false as
        // soon as one is an argument of a call that isEventListenerCall accepts, and the caller is
        // then dropped.
        final boolean allowed = ReferencesSearch.search(function, function.getUseScope()).forEach(new Processor<PsiReference>() {
          public boolean process(PsiReference reference) {
            if (!(reference instanceof JSReferenceExpression)) return true;
            final PsiElement element = reference.getElement();
            if (!(element.getParent() instanceof JSArgumentList)) return true;
            // The reference's parent is an argument list, so its grandparent is taken as the call
            // that owns that list.
            return !JSResolveUtil.isEventListenerCall((JSCallExpression)element.getParent().getParent());
          }
        });
        if (!allowed) {
          return;
        }
      }
      result.add(enclosingFunction);
    }
  }

  protected void customizeRendererText(final ColoredTreeCellRenderer renderer) {
    // Disabled nodes use the excluded style; enabled ones use plain text in the tree foreground
    // color.
    final SimpleTextAttributes attributes = isEnabled() ?
                                            new SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, UIUtil.getTreeForeground()) :
                                            SimpleTextAttributes.EXCLUDED_ATTRIBUTES;
    renderer.append(JSFormatUtil.formatMethod(myMethod, 4353, 2), attributes);

    final JSClass containingClass = JSUtils.getMemberContainingClass(myMethod);
    if (containingClass != null) {
      // getPackageName drops the last dotted segment, so a class a.b.C shows "  (a.b)"; a class
      // without a package gives an empty string, and the top-level package label is shown instead.
      final String packageName = StringUtil.getPackageName(containingClass.getQualifiedName());
      renderer.append("  (" + (packageName.length() > 0 ? packageName : JSBundle.message("top.level.package")) + ")",
                      new SimpleTextAttributes(SimpleTextAttributes.STYLE_ITALIC, Color.GRAY));
    }
  }

  /**
   * Returns the element whose usages stand for this function: the variable when it is a function
   * expression held in one, otherwise the function itself, including a function expression bound
   * by assignment.
   */
  public PsiElement getElementToSearch() {
    final JSFunction function = getMethod();
    if (function instanceof JSFunctionExpression) {
      final PsiElement p = function.getParent();
      if (p instanceof JSVariable) return p;
    }
    return function;
  }
}
