/*
 * Intention that adds an interceptor class to the `javax.interceptor.Interceptors` annotation of
 * an EJB 3.0+ bean class or business method. `isAvailable` finds the target member at the caret
 * and asks `getExplanation` whether it qualifies. `invoke` then rewrites or positions the existing
 * annotation and starts a live template whose single variable offers the module's declared
 * interceptors. When the template finishes, a listener resolves the typed class and creates it
 * through `ensureInterceptorClassExists` if it is not found.
 */
package com.intellij.codeInsight.intention.impl;

import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.codeInsight.CodeInsightUtil;
import com.intellij.codeInsight.CodeInsightUtilBase;
import com.intellij.codeInsight.daemon.impl.analysis.HighlightNamesUtil;
import com.intellij.codeInsight.daemon.impl.quickfix.CreateClassKind;
import com.intellij.codeInsight.generation.actions.GenerateInterceptorMethods;
import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupItemUtil;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingAdapter;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.impl.TemplateManagerImpl;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.ide.IdeBundle;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleEnum;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.module.view.ejb.actions.CreateInterceptorAction;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocCommentOwner;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EJBAddInterceptorAction extends PsiElementBaseIntentionAction {
  private static final Logger LOG = Logger.getInstance("com.intellij.codeInsight.intention.impl.EJBAddInterceptorAction");

  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    // Whitespace is rejected so the caret must sit on an actual token of the declaration.
    if (element instanceof PsiWhiteSpace) return false;

    final PsiFile file = element.getContainingFile();
    if (!(file instanceof PsiJavaFile) || file.getLanguage() != StdLanguages.JAVA) return false;

    final int offset = editor.getCaretModel().getOffset();

    PsiDocCommentOwner target;

    // The nearest enclosing method wins; the class is only considered when the caret is outside
    // any method.
    final PsiMethod targetMethod = PsiTreeUtil.getParentOfType(element, PsiMethod.class);
    if (targetMethod == null) {
      final PsiClass targetClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
      // Classes without a qualified name, such as anonymous or local ones, are excluded.
      if (targetClass == null || !targetClass.isValid() || targetClass.getQualifiedName() == null) return false;
      // Checking the one-character range at the caret requires the caret to be inside the class
      // declaration range reported by `HighlightNamesUtil`, not anywhere in its body.
      if (!HighlightNamesUtil.getClassDeclarationTextRange(targetClass).containsRange(offset, offset + 1)) return false;
      target = targetClass;
    }
    else {
      if (!targetMethod.isValid()) return false;
      if (!HighlightNamesUtil.getMethodDeclarationTextRange(targetMethod).containsRange(offset, offset + 1)) return false;
      target = targetMethod;
    }
    // Targets containing parse errors are skipped, since the annotation model could not be read
    // reliably.
    if (PsiTreeUtil.getChildOfType(target, PsiErrorElement.class) != null) return false;
    // A caret inside the Javadoc of the target does not count as being on the declaration.
    if (target.getDocComment() != null && target.getDocComment().getTextRange().containsRange(offset, offset + 1)) return false;

    // The explanation doubles as the availability test and the intention's display text.
    final String text = getExplanation(target);
    if (text != null) {
      setText(text);
      return true;
    }
    return false;
  }

  @NotNull
  public String getFamilyName() {
    return CodeInsightBundle.message("intention.intercept.ejb.method.or.class.family");
  }

  @Nullable
  public static String getExplanation(final PsiMember member) {
    final EjbFacet ejbFacet = EjbUtil.getEjbFacet(member);
    // The comparison is positive when 3.0 is greater than the facet's version, so facets older
    // than EJB 3.0 return null.
    if (ejbFacet == null || EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(EjbUtil.getVersion(ejbFacet)) > 0) return null;

    boolean good = false;
    if (member instanceof PsiClass) {
      for (final EjbClassRole role : OldEjbRolesUtil.getEjbRoles((PsiClass)member)) {
        if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) {
          good = true;
        }
      }
    }
    else if (member instanceof PsiMethod) {
      for (final EjbMethodRole role : OldEjbRolesUtil.getEjbRoles((PsiMethod)member)) {
        if (role.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_BUSINESS_METHOD_IMPL &&
            EjbUtil.isInheritedFromBusinessInterface((PsiMethod)member,
                                                     EjbCommonModelUtil.getEjbClasses(role.getEnterpriseBean(), false, false, true))) {
          good = true;
        }
      }
    }
    if (good) {
      return member instanceof PsiClass ?
             CodeInsightBundle.message("intention.intercept.ejb.method.or.class.class.text", member.getName()) :
             CodeInsightBundle.message("intention.intercept.ejb.method.or.class.method.text", member.getName());
    }
    return null;
  }

  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    // Committing first makes the PSI match the editor text before the caret offset is mapped to
    // elements.
    PsiDocumentManager.getInstance(project).commitAllDocuments();

    // Stops without changes if the file cannot be made writable.
    if (!CodeInsightUtilBase.preparePsiElementForWrite(file)) return;

    generateInterceptorAnnotation(project, editor, file);
  }

  private void generateInterceptorAnnotation(final Project project, final Editor editor, final PsiFile file) {
    final int offset = editor.getCaretModel().getOffset();
    PsiElement element = file.findElementAt(offset);
    final PsiMethod method = PsiTreeUtil.getParentOfType(element, PsiMethod.class);
    // Uses the same method-before-class rule as `isAvailable`, so the member found here matches
    // the one the intention text named.
    final PsiMember member = method != null ? method : PsiTreeUtil.getParentOfType(element, PsiClass.class);
    // `isAvailable` has already required a method or class at the caret.
    LOG.assertTrue(member != null);
    final PsiAnnotation psiAnnotationCur = member.getModifierList().findAnnotation("javax.interceptor.Interceptors");
    final List<? extends AnnotationGenericValue<PsiClass>> list =
      AnnotationModelUtil.getPsiClassArrayValue(psiAnnotationCur, "value");

    // Interceptors already listed in the annotation are collected so they are not offered again.
    final HashSet<PsiClass> excludedClasses = new HashSet<PsiClass>();
    for (AnnotationGenericValue<PsiClass> value : list) {
      excludedClasses.add(value.getValue());
    }

    final EjbFacet ejbFacet = EjbUtil.getEjbFacet(member);
    final HashSet<PsiClass> interceptorClasses = new HashSet<PsiClass>();
    // The candidate list comes from the interceptors declared in the facet's merged model, minus
    // the already-listed ones. It may end up empty.
    for (Interceptor interceptor : ejbFacet.getMergedRoot().getInterceptors().getInterceptors()) {
      final PsiClass aClass = interceptor.getInterceptorClass().getValue();
      if (aClass != null && !excludedClasses.contains(aClass))
        interceptorClasses.add(aClass);
    }

    String previousSingleValue = null;

    // Only a non-empty array value is kept and extended. A single value, an empty array or a
    // missing value leads to the annotation being deleted and rebuilt as an array below.
    if (psiAnnotationCur != null && psiAnnotationCur.isValid()) {
      final PsiAnnotationMemberValue annotationMemberValue = psiAnnotationCur.findAttributeValue("value");
      boolean deleteCurrentAnnotation = false;
      if (annotationMemberValue instanceof PsiArrayInitializerMemberValue) {
        final PsiArrayInitializerMemberValue psiArrayInitializerMemberValue = (PsiArrayInitializerMemberValue)annotationMemberValue;
        final PsiAnnotationMemberValue[] memberValues = psiArrayInitializerMemberValue.getInitializers();
        if (memberValues.length != 0) {
          // The caret goes to the end of the last entry so the template text ", X.class" is
          // inserted after it. For example, `{A.class, B.class}` becomes `{A.class, B.class,
          // X.class}`.
          editor.getCaretModel().moveToOffset(memberValues[memberValues.length - 1].getTextRange().getEndOffset());
        }
        else {
          deleteCurrentAnnotation = true;
        }
      }
      else if (annotationMemberValue != null) {
        // The text of a single value, such as `Foo.class`, is saved so it can be re-inserted as
        // the first array entry.
        previousSingleValue = annotationMemberValue.getText();
        deleteCurrentAnnotation = true;
      }
      else {
        deleteCurrentAnnotation = true;
      }

      if (deleteCurrentAnnotation) {
        // `startInWriteAction` returns false, so PSI changes made here must be wrapped in their
        // own write action.
        ApplicationManager.getApplication().runWriteAction(new Runnable() {
          public void run() {
            try {
              psiAnnotationCur.delete();
            }
            catch (IncorrectOperationException e) {
              LOG.error(e);
            }
          }
        });
      }
    }

    Expression classExpression = new Expression() {
      // Yields the qualified name of the first class the set's iterator returns, or null when no
      // candidate is left. A hash set gives no fixed order.
      public Result calculateResult(ExpressionContext context) {
        for (Iterator<PsiClass> iterator = interceptorClasses.iterator(); iterator.hasNext();) {
          PsiClass aClass = iterator.next();
          return new TextResult(aClass.getQualifiedName());
        }
        return null;
      }

      public Result calculateQuickResult(ExpressionContext context) {
        return null;
      }

      // Every remaining candidate is offered as a completion item for the template variable.
      public LookupElement[] calculateLookupItems(ExpressionContext context) {
        return ContainerUtil.map2Array(interceptorClasses, LookupElement.class, new Function<PsiClass, LookupElement>() {
          public LookupElement fun(PsiClass s) {
            return LookupItemUtil.objectToLookupItem(s);
          }
        });
      }
    };
    // Builds an unnamed template with no stored text; its segments are added below depending on
    // whether an annotation is being extended or created.
    Template template = TemplateManager.getInstance(project).createTemplate("", "");
    // A deleted annotation is no longer valid, so this branch covers both an annotation that never
    // existed and one removed above.
    if (psiAnnotationCur == null || !psiAnnotationCur.isValid()) {
      // The new annotation is inserted at the modifier list's offset, ending with a newline so the
      // declaration continues on the next line.
      editor.getCaretModel().moveToOffset(member.getModifierList().getTextOffset());
      template.addTextSegment("@javax.interceptor.Interceptors({");
      if (previousSingleValue != null) {
        // For example, a previous `@Interceptors(Foo.class)` is rebuilt as
        // `@javax.interceptor.Interceptors({Foo.class, <class>.class})`.
        template.addTextSegment(previousSingleValue + ", ");
      }
      template.addVariable("class", classExpression, classExpression, true);
      template.addTextSegment(".class})\n");
    }
    else {
      template.addTextSegment(", ");
      template.addVariable("class", classExpression, classExpression, true);
      template.addTextSegment(".class");
    }
    TemplateManager.getInstance(project).startTemplate(editor, template);
    // The listener is attached to the state of the template just started in this editor.
    TemplateState templateState = TemplateManagerImpl.getTemplateState(editor);
    templateState.addTemplateStateListener(new TemplateEditingAdapter() {
      public void beforeTemplateFinished(final TemplateState state, Template template) {
        final TextResult textResult = state.getVariableValue("class");
        // An empty variable means nothing was chosen, so no class lookup or creation happens.
        if (textResult.getText().length() > 0) {
          final TextRange textRange = state.getVariableRange("class");
          // The variable's start offset is mapped back to PSI to find the enclosing `X.class`
          // expression that holds the typed name.
          final PsiElement psiElement = file.findElementAt(textRange.getStartOffset());

          if (psiElement == null) return;
          final PsiClassObjectAccessExpression classObjectAccessExpression = PsiTreeUtil.getParentOfType(psiElement, PsiClassObjectAccessExpression.class);
          if (classObjectAccessExpression == null) return;
          final PsiClassType classType = (PsiClassType)classObjectAccessExpression.getOperand().getType();
          final PsiClass psiClass = ensureInterceptorClassExists(project, file, classType.getCanonicalText());
          // If the found or created class has a different qualified name than the typed text, the
          // operand is replaced with a reference to that class. This happens, for example, when
          // the dialog placed it in another package.
          if (psiClass != null && !classType.getCanonicalText().equals(psiClass.getQualifiedName())) {
            try {
              final PsiElementFactory psiElementFactory = JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory();
              classObjectAccessExpression.getOperand().replace(
                      psiElementFactory.createTypeElement(psiElementFactory.createType(psiClass)));
            }
            catch (IncorrectOperationException e) {
              LOG.error(e);
            }
          }
        }
      }
    });
  }

  @Nullable
  private PsiClass ensureInterceptorClassExists(final Project project, final PsiFile file, final String className) {
    if (className == null) return null;
    PsiClass psiTargetClass = JavaPsiFacade.getInstance(file.getProject()).findClass(className,
                                                                                     GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(ModuleUtil.findModuleForPsiElement(file)));
    if (psiTargetClass != null) {
      return psiTargetClass;
    }

    final String shortClassName = PsiNameHelper.getShortClassName(className);
    String targetPackageName;
    // A qualified name is split at its last dot. For `com.acme.MyInterceptor`, the short name is
    // `MyInterceptor` and the package is `com.acme`.
    if (shortClassName.length() < className.length()) {
      targetPackageName = className.substring(0, className.lastIndexOf(shortClassName) - 1);
    } else {
      // An unqualified name defaults to the package of the current file's directory, or the
      // default package if there is none.
      final PsiDirectory sourceDir = file.getContainingDirectory();
      PsiPackage aPackage = JavaDirectoryService.getInstance().getPackage(sourceDir);
      targetPackageName = aPackage != null ? aPackage.getQualifiedName() : "";
    }

    final CreateClassDialog dialog = new CreateClassDialog(project,
                                              J2EEBundle.message("dialog.title.new.typename", J2EEBundle.message("ejb.interceptor.type")),
                                              shortClassName,
                                              targetPackageName,
                                              CreateClassKind.CLASS,
                                              false, ModuleUtil.findModuleForPsiElement(file));
    dialog.show();
    // Cancelling the dialog or choosing no directory leaves the template text as typed.
    if (!dialog.isOK()) return null;
    final PsiDirectory targetDirectory = dialog.getTargetDirectory();
    if (targetDirectory == null) return null;
    final PsiClass targetClass =
        ApplicationManager.getApplication().runWriteAction(new Computable<PsiClass>() {
          public PsiClass compute() {
            // The current editor position is recorded as a change place before the new class is
            // created.
            IdeDocumentHistory.getInstance(project).includeCurrentPlaceAsChangePlace();
            PsiClass targetClass;
            try {
              targetClass = JavaDirectoryService.getInstance().createClass(targetDirectory, dialog.getClassName());
            }
            catch (final IncorrectOperationException e) {
              // The error dialog is deferred with `invokeLater` so it is not shown from inside the
              // write action; null is returned at once.
              ApplicationManager.getApplication().invokeLater(new Runnable() {
                public void run() {
                  Messages.showErrorDialog(
                      project, IdeBundle.message("title.cannot.create.class"), StringUtil.getMessage(e));
                }
              });
              return null;
            }

            return targetClass;
          }
        });
    if (targetClass == null) return null;

    final EjbFacet ejbFacet = EjbUtil.getEjbFacet(file);
    // Adds interceptor metadata for the new class to the facet's XML descriptor root.
    CreateInterceptorAction.createInterceptorMetadata(ejbFacet.getXmlRoot(), targetClass.getQualifiedName());

    // Opens the new class with the caret at its opening brace, where the generated interceptor
    // methods are inserted.
    final Editor targetEditor = CodeInsightUtil.positionCursor(project, targetClass.getContainingFile(), targetClass.getLBrace());
    if (targetEditor != null) {
      new GenerateInterceptorMethods().actionPerformedImpl(project, targetEditor);
    }
    return targetClass;
  }

  public boolean startInWriteAction() {
    // The intention shows dialogs and runs a template, so it runs outside a write action and wraps
    // each PSI change itself.
    return false;
  }
}
