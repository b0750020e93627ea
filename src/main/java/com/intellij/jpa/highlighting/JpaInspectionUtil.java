/*
 * Static helpers that JPA inspections call to report problems into a ProblemsHolder. The resolve
 * checks walk a PSI tree with a recursive visitor and pass the references of a given class inside
 * each string literal to a processor. That processor registers an error, using the reference's own
 * message pattern and quick fixes, for every reference that resolves to nothing. The signature
 * checks compare a method's parameters and return type, a class's constructors and a class's
 * supertypes with expected values, and register a problem with a quick fix on mismatch. Intention
 * actions are adapted to local quick fixes by opening an editor at the problem element before
 * invoking them.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInsight.intention.QuickFixFactory;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixProvider;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiRecursiveElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.NullableFunction;
import com.intellij.util.Processor;

import java.text.MessageFormat;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

import static com.intellij.jpa.highlighting.JpaHighlightingMessages.message;

public class JpaInspectionUtil {

  public static final Logger LOG = Logger.getInstance("com.intellij.jpa.highlighting.JpaInspectionUtil");

  private JpaInspectionUtil() {
  }

  /**
   * Adapts an editor-bound intention to a LocalQuickFix, delegating both the name and the family
   * name to it and asserting that neither is null.
   */
  public static LocalQuickFix convertToQuickFix(final IntentionAction quickFix) {
    return new LocalQuickFix() {
      @NotNull
      public String getName() {
        final String text = quickFix.getText();
        assert text != null;
        return text;
      }

      public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
        try {
          final PsiElement element = descriptor.getPsiElement();
          final PsiFile containingFile = element.getContainingFile();
          final int offset = element.getTextRange().getStartOffset();

          // Intentions take an editor, so one is opened at the start offset of the problem
          // element; false opens it without requesting focus.
          final Editor editor = FileEditorManager.getInstance(project).openTextEditor(new OpenFileDescriptor(project, containingFile.getVirtualFile(), offset), false);

          // The intention runs only if it still reports itself available for this editor and file.
          if (quickFix.isAvailable(project, editor, containingFile)) {
            quickFix.invoke(project, editor, containingFile);
          }
        }
        catch (IncorrectOperationException e) {
          // A failing intention is logged rather than rethrown, so applyFix returns normally.
          LOG.error(e);
        }
      }

      @NotNull
      public String getFamilyName() {
        final String familyName = quickFix.getFamilyName();
        assert familyName != null;
        return familyName;
      }
    };
  }
  /**
   * Depth-first walk in which the filter may replace each element or return null to prune it and
   * its subtree; children are taken from the element the filter returned. The walk returns false
   * once the processor returns false, and true otherwise.
   */
  public static boolean processAllLiteralExpressions(PsiElement root, final Function<PsiElement, PsiElement> elementFilter, final Processor<PsiLiteralExpression> processor) {
    final Ref<Boolean> ref = new Ref<Boolean>(Boolean.TRUE);
    root.accept(new PsiRecursiveElementVisitor() {
      public void visitElement(PsiElement element) {
        // The visitor cannot abort a traversal, so after the processor has stopped, every later
        // call exits here through the shared flag.
        if (!ref.get()) return;

        // a null result from the filter skips the element together with its children
        element = elementFilter.fun(element);

        // A literal the processor accepts falls through to the else branch, so its children are
        // still visited.
        if (element instanceof PsiLiteralExpression && !processor.process((PsiLiteralExpression)element)) {
          ref.set(Boolean.FALSE);
        }
        else if (element != null) {
          super.visitElement(element);
        }
      }
    });
    return ref.get().booleanValue();
  }

  /**
   * Returns true when no unresolved reference was found. References reach the processor through
   * JpaUtil.processReferencesOfType together with referenceClass. The processor returns true in
   * every case, so the walk never stops early and reports every unresolved reference rather than
   * only the first.
   */
  public static <T extends PsiReference & EmptyResolveMessageProvider & LocalQuickFixProvider> boolean checkRelatedReferencesInLiterals(PsiElement root, final ProblemsHolder holder, final Class<T> referenceClass, final Function<PsiElement, PsiElement> elementFilter) {
    final Ref<Boolean> hasErrors = new Ref<Boolean>(Boolean.FALSE);

    final Processor<T> processor = new Processor<T>() {
      @SuppressWarnings({"unchecked"})
      public boolean process(final T t) {
        // A poly-variant reference counts as unresolved only when multiResolve yields no candidate
        // at all; any other reference counts as unresolved when resolve returns null.
        final boolean badResolve = (t instanceof PsiPolyVariantReference)? ((PsiPolyVariantReference)t).multiResolve(false).length == 0 : t.resolve() == null;
        if (badResolve) {
          // The canonical text fills the {0} placeholder: a pattern "Cannot resolve ''{0}''" with
          // the text "Person" gives "Cannot resolve 'Person'".
          final String message = MessageFormat.format(t.getUnresolvedMessagePattern(), t.getCanonicalText());
          // Only the reference's range within its element is highlighted, not the whole literal.
          holder.registerProblem(holder.getManager().createProblemDescriptor(t.getElement(), t.getRangeInElement(), message, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, holder.isOnTheFly(), t.getQuickFixes()));
          hasErrors.set(Boolean.TRUE);
          return true;
        }
        return true;
      }
    };

    processAllLiteralExpressions(root, elementFilter, new Processor<PsiLiteralExpression>() {
      public boolean process(final PsiLiteralExpression literal) {
        return JpaUtil.processReferencesOfType(literal.getReferences(), referenceClass, processor);
      }
    });

    return !hasErrors.get();
  }

  /**
   * Checks only literals inside annotations whose qualified name starts with javax.persistence.;
   * other annotations, and those whose name does not resolve, are pruned together with their
   * arguments. A member without a modifier list passes.
   */
  public static <T extends PsiReference & EmptyResolveMessageProvider & LocalQuickFixProvider> boolean checkMemberAnnotations(PsiModifierListOwner psiMember, final ProblemsHolder holder, final Class<T> aClass) {
    final PsiModifierList list = psiMember.getModifierList();
    return list == null || checkRelatedReferencesInLiterals(list, holder, aClass, new NullableFunction<PsiElement, PsiElement>() {
      public PsiElement fun(PsiElement element) {
        if (element instanceof PsiAnnotation) {
          final PsiAnnotation psiAnnotation = (PsiAnnotation)element;
          final String qualifiedName = psiAnnotation.getQualifiedName();
          if (qualifiedName == null || !qualifiedName.startsWith("javax.persistence.")) {
            return null;
          }
        }
        // Non-annotation elements come back unchanged, so the walk still descends from the
        // modifier list into each annotation.
        return element;
      }
    });
  }

  /**
   * Matches parameters to types by position and returns false if any problem was registered. With
   * types (A, B) and parameters (A, C, D, E), index 1 is reported as having the wrong type and
   * index 2 as surplus, while index 3 gets no report, so only the first extra parameter is
   * flagged.
   */
  public static boolean checkMethodParameters(PsiMethod psiMethod, ProblemsHolder holder, PsiType ...types) {
    boolean result = true;
    final PsiParameter[] parameters = psiMethod.getParameterList().getParameters();
    for (int i = 0; i < parameters.length; i++) {
      PsiParameter parameter = parameters[i];
      PsiType parameterType = parameter.getType();
      if (i < types.length) {
        PsiType type = types[i];
        if (!parameterType.equals(type)) {
          holder.registerProblem(parameter, message("method.0.should.take.parameter.of.type.1.here", psiMethod.getName(), type),
                                 convertToQuickFix(QuickFixFactory.getInstance().createMethodParameterTypeFix(psiMethod, i, type, true)));
          result = false;
        }
      }
      else if (i == types.length) {
        holder.registerProblem(parameter, message("method.0.should.take.1.parameters.only", psiMethod.getName(), types.length),
                               QuickFixFactory.getInstance().createRemoveUnusedParameterFix(parameter));
        result = false;
      }
    }
    // A missing parameter has no element of its own, so the report goes on the parameter list and
    // names only the first missing type, types[parameters.length].
    if (parameters.length < types.length) {
      holder.registerProblem(psiMethod.getParameterList(), message("method.0.should.take.parameter.of.type.1.here", psiMethod.getName(), types[parameters.length]),
                             QuickFixFactory.getInstance().createMethodParameterTypeFix(psiMethod, parameters.length, types[parameters.length], true));
      result = false;
    }
    return result;
  }

  /**
   * Compares the declared return type with returnType using equals. When the method has no return
   * type element, the problem is anchored on its name; when it has neither, false is returned
   * without a report.
   */
  public static boolean checkMethodReturnType(PsiMethod psiMethod, ProblemsHolder holder, PsiType returnType) {
    if (!returnType.equals(psiMethod.getReturnType())) {
      PsiTypeElement typeElement = psiMethod.getReturnTypeElement();
      PsiElement element = typeElement != null ? typeElement : psiMethod.getNameIdentifier();
      if (element == null) return false;
      holder.registerProblem(element, message("method.0.should.return.1", psiMethod.getName(), returnType.getCanonicalText()),
                             QuickFixFactory.getInstance().createMethodReturnFix(psiMethod, returnType, false));
      return false;
    }
    return true;
  }

  /**
   * A class that declares no constructors passes. Otherwise it needs a parameterless constructor
   * whose access modifier is in allowedModifiers: with ("public", "protected") and only a private
   * no-arg constructor, the class name is reported. A class without a name identifier returns
   * false without a report.
   */
  public static boolean checkNoArgConstructorExists(PsiClass aClass, final ProblemsHolder holder, String ...allowedModifiers) {
    if (aClass.getConstructors().length > 0) {
      for (PsiMethod psiMethod : aClass.getConstructors()) {
        if (Arrays.asList(allowedModifiers).contains(PsiUtil.getAccessModifier(PsiUtil.getAccessLevel(psiMethod.getModifierList())))
          && psiMethod.getParameterList().getParametersCount() == 0) {
          return true;
        }
      }
      final PsiIdentifier nameIdentifier = aClass.getNameIdentifier();
      if (nameIdentifier == null) return false;
      holder.registerProblem(nameIdentifier, message("class.0.should.have.1.no.arg.constructor", aClass.getName(),
                                         Arrays.asList(allowedModifiers)),
        convertToQuickFix(QuickFixFactory.getInstance().createAddDefaultConstructorFix(aClass)));
      return false;
    }
    return true;
  }

  /**
   * Unlike the other checks, this one returns true when it has registered a problem. It returns
   * false when anchor or aClass is null, when baseClass is not found in the project's full scope,
   * or when inheritance already matches shouldExtend.
   */
  public static boolean checkClassExtends(PsiClass aClass, final String baseClass, boolean shouldExtend, PsiElement anchor, ProblemsHolder holder) {
    if (anchor == null || aClass == null) return false;

    PsiClass aBaseClass = JavaPsiFacade.getInstance(aClass.getProject()).findClass(baseClass, GlobalSearchScope.allScope((aClass.getProject())));
    if (aBaseClass == null) return false;
    // isInheritor is called with deep set to true, so indirect supertypes also count as extending.
    if (aClass.isInheritor(aBaseClass, true) != shouldExtend) {
      final String message;
      if (aClass.isInterface()) {
        message = message(shouldExtend ? "interface.should.extend" : "interface.should.not.extend", aClass.getName(), baseClass);
      } else {
        // aClass is not an interface on this branch, so this test holds exactly when the base is a
        // class; an interface base gets the implement wording.
        if (aBaseClass.isInterface() == aClass.isInterface()) {
          message = message(shouldExtend ? "class.should.extend" : "class.should.not.extend", aClass.getName(), baseClass);
        } else {
          message = message(shouldExtend ? "class.should.implement" : "class.should.not.implement", aClass.getName(), baseClass);
        }
      }
      holder.registerProblem(anchor, message, QuickFixFactory.getInstance().createExtendsListFix(aClass, JavaPsiFacade.getInstance((aClass.getProject())).getElementFactory().createType((aBaseClass)), shouldExtend));
      return true;
    }
    return false;
  }
}
