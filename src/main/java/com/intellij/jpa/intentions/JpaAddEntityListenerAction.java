/*
 * Adds an entity listener class to the javax.persistence.EntityListeners annotation of an entity
 * or mapped superclass through a live template, when the caret is on that class's declaration.
 * isAvailable checks the caret position and the class's persistence role and sets the intention
 * text. invoke commits documents and calls generateEntityListenerAnnotation. That method gathers
 * candidate listener classes from the facet's roles, skipping those already listed, then rewrites
 * or extends the annotation and starts a template whose single variable offers those candidates.
 * When the template finishes, a listener resolves the typed class, offers to create it if it is
 * absent, and rewrites the reference to the resolved class.
 */
package com.intellij.jpa.intentions;

import com.intellij.codeInsight.CodeInsightUtil;
import com.intellij.codeInsight.CodeInsightUtilBase;
import com.intellij.codeInsight.daemon.impl.analysis.HighlightNamesUtil;
import com.intellij.codeInsight.daemon.impl.quickfix.CreateClassKind;
import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.codeInsight.intention.impl.CreateClassDialog;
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
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.actions.GenerateEntityListenerMethods;
import com.intellij.jpa.util.JpaUtil;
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
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaAddEntityListenerAction extends PsiElementBaseIntentionAction {
  /**
   * Receives errors from the PSI delete and replace calls, which are logged rather than rethrown.
   */
  private static final Logger LOG = Logger.getInstance("#com.intellij.jpa.intentions.JpaAddEntityListenerAction");

  @Override
  public boolean isAvailable(@NotNull final Project project, final Editor editor, @NotNull final PsiElement element) {
    // A caret on whitespace yields a whitespace element, and the intention is not offered there.
    if (element instanceof PsiWhiteSpace) {
      return false;
    }

    final PsiFile file = element.getContainingFile();
    if (!(file instanceof PsiJavaFile) || file.getLanguage() != StdLanguages.JAVA) {
      return false;
    }

    final int offset = editor.getCaretModel().getOffset();
    final PsiClass targetClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    // Anonymous and local classes have no qualified name, so they are excluded along with invalid
    // classes.
    if (targetClass == null ||
        !targetClass.isValid() ||
        targetClass.getQualifiedName() == null) {
      return false;
    }

    // The character after the caret must lie inside the class declaration range. For example, a
    // caret at offset 10 checks the range 10 to 11.
    if (!HighlightNamesUtil.getClassDeclarationTextRange(targetClass).containsRange(offset, offset + 1)) {
      return false;
    }

    // Only direct error children are checked, so a class whose own structure fails to parse is
    // left alone.
    if (PsiTreeUtil.getChildOfType(targetClass, PsiErrorElement.class) != null) {
      return false;
    }
    
    // The doc comment is rejected separately, so a caret inside the javadoc does not offer the
    // intention.
    if (targetClass.getDocComment() != null && targetClass.getDocComment().getTextRange().containsRange(offset, offset + 1)) {
      return false;
    }

    // getExplanation decides availability and supplies the text in one step: null means the class
    // has no entity or mapped superclass role.
    final String text = getExplanation(targetClass);
    if (text != null) {
      setText(text);
      return true;
    }
    return false;
  }

  @NotNull
  public String getFamilyName() {
    return JpaMessages.message("intention.persistence.add.entity.listener.family");
  }

  @Nullable
  public static String getExplanation(final PsiClass member) {
    return findAvailableFacet(member) != null ? JpaMessages.message("intention.persistence.add.entity.listener.text", member.getName()) : null;
  }

  @Nullable
  private static PersistenceClassRole findAvailableFacet(final PsiClass member) {
    for (PersistenceClassRole role : JpaUtil.getPersistenceRoles(member)) {
      if (role.getType() == PersistenceClassRoleEnum.ENTITY ||
          role.getType() == PersistenceClassRoleEnum.MAPPED_SUPERCLASS) {
        return role;
      }
    }
    return null;
  }

  public void invoke(@NotNull final Project project, final Editor editor, final PsiFile file) throws IncorrectOperationException {
    // Commits documents so the PSI read below matches the editor text.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    // Stops without changes when the file cannot be made writable.
    if (!CodeInsightUtilBase.preparePsiElementForWrite(file)) return;
    generateEntityListenerAnnotation(project, editor, file);
  }

  private void generateEntityListenerAnnotation(final Project project, final Editor editor, final PsiFile file) throws IncorrectOperationException {
    final int offset = editor.getCaretModel().getOffset();
    PsiElement element = file.findElementAt(offset);
    // The class is found again from the caret. The assert relies on isAvailable having found a
    // class at this spot.
    PsiClass member = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    assert member != null;

    final PsiAnnotation psiAnnotationCur = member.getModifierList().findAnnotation("javax.persistence.EntityListeners");
    // Collects the classes already listed in the annotation's value, so the template does not
    // offer them again.
    List<? extends AnnotationGenericValue<PsiClass>> list = AnnotationModelUtil.getPsiClassArrayValue(psiAnnotationCur, "value");
    final HashSet<PsiClass> excludedClasses = new HashSet<PsiClass>();
    for (AnnotationGenericValue<PsiClass> value : list) {
      excludedClasses.add(value.getValue());
    }

    // Not null here, because isAvailable only succeeds when a matching role exists.
    PersistenceFacet facet = findAvailableFacet(member).getFacet();

    // The mapper yields a role's listener class only when that role has an EntityListener whose
    // class resolves and is not already listed; otherwise it returns null.
    final HashSet<PsiClass> entityListenerClasses =
        PersistenceCommonUtil.mapPersistenceRoles(new HashSet<PsiClass>(), project, facet, null, new Function<PersistenceClassRole, PsiClass>() {
          public PsiClass fun(final PersistenceClassRole role) {
            if (role.getEntityListener() instanceof EntityListener) {
              final PsiClass aClass = role.getEntityListener().getClazz().getValue();
              if (aClass != null && !excludedClasses.contains(aClass)) {
                return aClass;
              }
            }
            return null;
          }
        });

    // Holds the text of a non-array value. For example, @EntityListeners(A.class) gives "A.class",
    // which is carried into the rebuilt array form.
    String previousSingleValue = null;
    if (psiAnnotationCur != null && psiAnnotationCur.isValid()) {
      PsiAnnotationMemberValue annotationMemberValue = psiAnnotationCur.findAttributeValue("value");
      boolean deleteCurrentAnnotation = false;
      // With a non-empty array, the caret moves past the last initializer so the new entry is
      // appended there. An empty array is deleted and rebuilt instead.
      if (annotationMemberValue instanceof PsiArrayInitializerMemberValue) {
        PsiArrayInitializerMemberValue psiArrayInitializerMemberValue = (PsiArrayInitializerMemberValue)annotationMemberValue;
        PsiAnnotationMemberValue[] memberValues = psiArrayInitializerMemberValue.getInitializers();
        if (memberValues.length == 0) {
          deleteCurrentAnnotation = true;
        } else {
          editor.getCaretModel().moveToOffset(memberValues[memberValues.length-1].getTextRange().getEndOffset());
        }
      } else if (annotationMemberValue != null) {
        previousSingleValue = annotationMemberValue.getText();
        deleteCurrentAnnotation = true;
      } else {
        // An annotation with no value attribute is also deleted and written again in full.
        deleteCurrentAnnotation = true;
      }
      if (deleteCurrentAnnotation) {
        // startInWriteAction returns false, so the PSI deletion needs its own write action.
        ApplicationManager.getApplication().runWriteAction((new Runnable() {
          public void run() {
            try {
              psiAnnotationCur.delete();
            } catch (IncorrectOperationException e) {
              LOG.error(e);
            }
          }
        }));
      }
    }

    // No result is computed, so the variable starts empty and the user picks from the candidate
    // classes offered as lookup items.
    Expression classExpression = new Expression() {
      public Result calculateResult(ExpressionContext context) {
        return null;
      }

      public Result calculateQuickResult(ExpressionContext context) {
        return null;
      }

      public LookupElement[] calculateLookupItems(ExpressionContext context) {
          return ContainerUtil.map2Array(entityListenerClasses, LookupElement.class, new Function<PsiClass, LookupElement>() {
              public LookupElement fun(final PsiClass s) {
                  return LookupItemUtil.objectToLookupItem(s);
              }
          });
      }
    };

    Template template = TemplateManager.getInstance(project).createTemplate("", "");
    // After a deletion the annotation is no longer valid, so this branch also handles rebuilding.
    if (psiAnnotationCur == null || !psiAnnotationCur.isValid()) {
      // the annotation is absent or was removed above, so a new one is written in front of the modifiers
      editor.getCaretModel().moveToOffset(member.getModifierList().getTextOffset());
      template.addTextSegment("@javax.persistence.EntityListeners({");
      // With a previous value "A.class", the template text becomes
      // "@javax.persistence.EntityListeners({A.class, ", then the variable, then ".class})" and a
      // newline.
      if (previousSingleValue != null) {
        template.addTextSegment(previousSingleValue + ", ");
      }
      // The same expression serves as the value and the default, and the final argument makes the
      // template always stop at this variable.
      template.addVariable("class", classExpression, classExpression, true);
      template.addTextSegment(".class})\n");
    } else {
      // Appending case: the caret already sits after the last array element, so only ", " plus the
      // variable plus ".class" is inserted.
      template.addTextSegment(", ");
      template.addVariable("class", classExpression, classExpression, true);
      template.addTextSegment(".class");
    }

    TemplateManager.getInstance(project).startTemplate(editor, template);
    // The template state only exists once startTemplate has run, so the listener is attached
    // afterwards.
    TemplateState templateState = TemplateManagerImpl.getTemplateState(editor);
    templateState.addTemplateStateListener(new TemplateEditingAdapter() {
      public void beforeTemplateFinished(final TemplateState state, final Template template) {
        // Nothing happens when the user leaves the variable empty.
        TextResult textResult = state.getVariableValue("class");
        if (textResult.getText().length() > 0) {
          TextRange textRange = state.getVariableRange("class");
          // Looks up the PSI at the variable start. If the typed text does not parse as a class
          // literal, the listener returns quietly.
          PsiElement psiElement = file.findElementAt(textRange.getStartOffset());
          if (psiElement == null) {
            return;
          }
          PsiClassObjectAccessExpression classObjectAccessExpression = PsiTreeUtil.getParentOfType(psiElement, PsiClassObjectAccessExpression.class);
          if (classObjectAccessExpression == null) {
            return;
          }
          // The canonical text of the operand type is the name used to look up the class or create
          // it.
          PsiClassType classType = (PsiClassType)classObjectAccessExpression.getOperand().getType();
          PsiClass psiClass = ensureEntityListenerClassExists(project, file, classType.getCanonicalText());
          if (psiClass != null) {
            // When the typed name differs from the class's qualified name, the operand is replaced
            // with the resolved class's type. For example, typing "AuditListener" and creating it
            // in package com.acme yields com.acme.AuditListener.
            if (!classType.getCanonicalText().equals(psiClass.getQualifiedName())) {
              try {
                final PsiElementFactory psiElementFactory = JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory();
                classObjectAccessExpression.getOperand().replace(psiElementFactory.createTypeElement(psiElementFactory.createType(psiClass)));
              } catch (IncorrectOperationException e) {
                LOG.error(e);
              }
            }
          }
        }
      }
    });
  }

  @Nullable
  private PsiClass ensureEntityListenerClassExists(final Project project, final PsiFile file, String className) {
    if (className == null) {
      return null;
    }
    PsiClass psiTargetClass = JavaPsiFacade.getInstance(file.getProject()).findClass(className, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(ModuleUtil.findModuleForPsiElement(file)));
    if (psiTargetClass != null) {
      return psiTargetClass;
    }
    final String shortClassName = PsiNameHelper.getShortClassName(className);
    String targetPackageName;
    // A qualified name supplies its own package: "com.acme.AuditListener" gives the short name
    // "AuditListener" and, via lastIndexOf minus one for the dot, the package "com.acme". A bare
    // name uses the package of the current file's directory, or "" when there is none.
    if (shortClassName.length() < className.length()) {
      targetPackageName = className.substring(0, className.lastIndexOf(shortClassName) - 1);
    } else {
      PsiDirectory sourceDir = file.getContainingDirectory();
      PsiPackage aPackage = JavaDirectoryService.getInstance().getPackage(sourceDir);
      targetPackageName = aPackage != null ? aPackage.getQualifiedName() : "";
    }

    // The dialog is prefilled with the short name and package and tied to the file's module.
    final CreateClassDialog dialog =
        new CreateClassDialog(project, JpaMessages.message("dialog.title.new.typename", JpaMessages.message("persistence.entity.listener.type")),
                              shortClassName, targetPackageName, CreateClassKind.CLASS, false, ModuleUtil.findModuleForPsiElement(file));
    dialog.show();
    if (!dialog.isOK()) {
      return null;
    }

    // Without a chosen directory, no class is created.
    final PsiDirectory targetDirectory = dialog.getTargetDirectory();
    if (targetDirectory == null) {
      return null;
    }
    final PsiClass targetClass = ApplicationManager.getApplication().runWriteAction(new Computable<PsiClass>() {
      public PsiClass compute() {

        // Records the current place in the navigation history as a change place before the new
        // class is added.
        IdeDocumentHistory.getInstance(project).includeCurrentPlaceAsChangePlace();

        try {
          return JavaDirectoryService.getInstance().createClass(targetDirectory, dialog.getClassName());
        }
        catch (IncorrectOperationException e1) {
          // The error dialog is deferred with invokeLater instead of being shown inside the
          // running write action, and the compute then returns null.
          ApplicationManager.getApplication().invokeLater(new Runnable() {
            public void run() {
              Messages.showErrorDialog(project, IdeBundle.message("title.cannot.create.class"), StringUtil.getMessage(e1));
            }
          });

        }
        return null;
      }
    });
    if (targetClass == null) return null;
    // Opens the new class at its left brace and, if an editor opened, runs
    // GenerateEntityListenerMethods there to fill in listener methods.
    Editor positionEditor = CodeInsightUtil.positionCursor(project, targetClass.getContainingFile(), targetClass.getLBrace());
    if (positionEditor != null) {
      new GenerateEntityListenerMethods().actionPerformedImpl(project, positionEditor);
    }
    return targetClass;
  }

  /**
   * Returning false lets the dialog and the template run outside a write action; each PSI change
   * above takes its own write action instead.
   */
  public boolean startInWriteAction() {
    return false;
  }


}
