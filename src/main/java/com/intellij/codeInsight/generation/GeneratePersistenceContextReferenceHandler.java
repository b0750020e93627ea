/*
 * Inserts a JPA injection field, annotated with @PersistenceContext or @PersistenceUnit, into the
 * class around the caret as a live template. The module's persistence unit names supply the
 * optional unitName attribute. The field type is derived from the annotation that actually sits in
 * the document: EntityManagerFactory for PersistenceUnit, EntityManager otherwise. The field name
 * is then derived from that type. Insertion uses the offset computed by
 * GenerateEJBReferenceHandler.getInsertOffset, and the class lookup and checks mirror that
 * handler.
 */
package com.intellij.codeInsight.generation;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupItemUtil;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.impl.TemplateManagerImpl;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.codeStyle.SuggestedNameInfo;
import com.intellij.psi.codeStyle.VariableKind;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class GeneratePersistenceContextReferenceHandler implements CodeInsightActionHandler {

  /**
   * Template variable names; expressions read other variables' values and ranges by these names,
   * so each variable must be added to the template before any variable whose expression reads it.
   */
  @NonNls
  private static final String ANNO_VAR_NAME = "anno";
  @NonNls
  private static final String UNIT_VAR_NAME = "unit";
  @NonNls
  private static final String FIELD_VAR_NAME = "field";
  @NonNls
  private static final String TYPE_VAR_NAME = "type";

  public void invoke(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file) {
    // Nothing is inserted when the document cannot be made writable; the commit lets findElementAt
    // see current text.
    if (!FileDocumentManager.getInstance().requestWriting(editor.getDocument(), project)) {
      return;
    }
    PsiDocumentManager.getInstance(project).commitAllDocuments();

    final int offset = editor.getCaretModel().getOffset();
    PsiElement element = file.findElementAt(offset);
    // skip type parameters, they are PsiClass instances too
    element = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    while (element instanceof PsiTypeParameter) element = PsiTreeUtil.getParentOfType(element, PsiClass.class);

    final PsiClass aClass = (PsiClass)element;

    // A missing class or an interface cannot receive the private field.
    if (aClass == null || aClass.isInterface()) return;

    assert aClass.isValid();
    assert aClass.getContainingFile() != null;
    assert aClass.getContainingFile() == file;

    final Module module = ModuleUtil.findModuleForPsiElement(aClass);
    // mapNotNull drops persistence units whose name value is null, so unitNames holds only usable
    // names.
    final List<String> unitNames = ContainerUtil.mapNotNull(JpaUtil.getPersistenceUnits(module),
                                         new Function<PersistenceUnit, String>() {
                                           public String fun(PersistenceUnit unit) {
                                             return unit.getName().getValue();
                                           }
                                         });
    // Same order as unitNames, each shown with the persistence unit icon.
    final LookupElement[] unitLookupItems = ContainerUtil.map2Array(unitNames,
                                                                    LookupElement.class,
                                                                    new Function<String, LookupElement>() {
                                                                      public LookupElement fun(String unitName) {
                                                                        return LookupElementBuilder.create(unitName).setIcon(JavaeeIcons.PERSISTENCE_UNIT_ICON);
                                                                      }
                                                                    });

    final TemplateManager manager = TemplateManager.getInstance(project);
    final Template template = manager.createTemplate("", "");
    template.setToReformat(true);
    // Index 0, PersistenceContext, is the default annotation.
    final String[] annos = new String[]{ "javax.persistence.PersistenceContext", "javax.persistence.PersistenceUnit" };
    final LookupElement[] typeLookupItems = ContainerUtil.map2Array(annos, LookupElement.class, new Function<String, LookupElement>() {
      public LookupElement fun(String className) {
        // Each annotation name is turned into a class type resolved in all scopes so the popup
        // shows it as a class item.
        final PsiClassType psiClassType = JavaPsiFacade.getInstance(aClass.getProject()).getElementFactory().
          createTypeByFQClassName(className, GlobalSearchScope.allScope(aClass.getProject()));
        return LookupItemUtil.objectToLookupItem(psiClassType);
      }
    });

    final Expression annoExpression = new Expression() {
      public Result calculateResult(ExpressionContext context) {
        return new TextResult(annos[0]);
      }

      public Result calculateQuickResult(ExpressionContext context) {
        return calculateResult(context);
      }

      public LookupElement[] calculateLookupItems(ExpressionContext context) {
        return typeLookupItems;
      }
    };
    final Expression unitNameExpression = new Expression() {
      public Result calculateResult(ExpressionContext context) {
        // Reached only when the unit variable exists, and the template adds it only when unitNames
        // is non-empty, so index 0 is present.
        return new TextResult(unitNames.get(0));
      }

      public Result calculateQuickResult(ExpressionContext context) {
        return calculateResult(context);
      }

      public LookupElement[] calculateLookupItems(ExpressionContext context) {
        return unitLookupItems;
      }
    };

    final Expression typeExpression = new Expression() {
      public Result calculateResult(ExpressionContext context) {
        // The annotation is read from the PSI at the start of the anno variable, not from its
        // text, so only a PersistenceUnit reference resolving to that qualified name switches the
        // type; anything else, including an unresolved annotation, gives EntityManager.
        TextRange textRange = TemplateManagerImpl.getTemplateState(editor).getVariableRange(ANNO_VAR_NAME);
        PsiElement psiElement = file.findElementAt(textRange.getStartOffset());
        if (psiElement != null) {
          final PsiAnnotation psiAnnotation = PsiTreeUtil.getParentOfType(psiElement, PsiAnnotation.class);
          if (psiAnnotation != null && "javax.persistence.PersistenceUnit".equals(psiAnnotation.getQualifiedName())) {
            return new TextResult("javax.persistence.EntityManagerFactory");
          }
        }
        return new TextResult("javax.persistence.EntityManager");
      }

      public Result calculateQuickResult(ExpressionContext context) {
        return calculateResult(context);
      }

      public LookupElement[] calculateLookupItems(ExpressionContext context) {
        // No choices: the type is computed from the annotation, not picked.
        return null;
      }
    };


    final Expression fieldNameExpression = new Expression() {
      public Result calculateResult(ExpressionContext context) {
        final TextResult result = TemplateManagerImpl.getTemplateState(editor).getVariableValue(TYPE_VAR_NAME);
        // For example "javax.persistence.EntityManager" becomes "entityManager".
        return new TextResult(StringUtil.decapitalize(StringUtil.getShortName(result.getText())));
      }

      public Result calculateQuickResult(ExpressionContext context) {
        return calculateResult(context);
      }

      public LookupElement[] calculateLookupItems(ExpressionContext context) {
        TextRange textRange = TemplateManagerImpl.getTemplateState(editor).getVariableRange(TYPE_VAR_NAME);
        PsiElement psiElement = file.findElementAt(textRange.getStartOffset());

        // Suggestions need a Java code reference at the start of the inserted type; otherwise none
        // are offered.
        if (psiElement == null || !(psiElement.getParent() instanceof PsiJavaCodeReferenceElement)) return null;

        final PsiElementFactory elementFactory = JavaPsiFacade.getInstance(psiElement.getProject()).getElementFactory();
        final PsiClassType classType =
          elementFactory.createType((PsiJavaCodeReferenceElement)psiElement.getParent());
        final JavaCodeStyleManager codeStyleManager = JavaCodeStyleManager.getInstance(project);
        // Names are suggested from the type alone, then made unique at the element's position.
        final SuggestedNameInfo suggestedNameInfo = codeStyleManager.suggestVariableName(VariableKind.FIELD, null, null, classType);
        final SuggestedNameInfo suggestedNameInfo2 = codeStyleManager.suggestUniqueVariableName(suggestedNameInfo, psiElement, true);

        // One extra slot for the default short-class-name first; three suggestions give four
        // items.
        final LookupElement[] lookupItems = new LookupElement[suggestedNameInfo2.names.length + 1];
        int i = 0;
        final String defaultName = StringUtil.decapitalize(StringUtil.getShortName(classType.getClassName()));
        lookupItems[i++] = LookupElementBuilder.create(defaultName);
        for (String name : suggestedNameInfo2.names) {
          lookupItems[i++] = LookupElementBuilder.create(name);
        }
        return lookupItems;
      }
    };

    template.addTextSegment("\n@");
    template.addVariable(ANNO_VAR_NAME, annoExpression, annoExpression, true);
    // With no named units the annotation has no parentheses at all, e.g.
    // "@javax.persistence.PersistenceContext".
    if (unitNames.size() > 0) {
      template.addTextSegment("(");
      template.addTextSegment("unitName");
      template.addTextSegment("=\"");
      template.addVariable(UNIT_VAR_NAME, unitNameExpression, unitNameExpression, true);
      template.addTextSegment("\")");
    }
    template.addTextSegment("\n" +
                            "private ");
    // Not a stop point: tabbing skips the type, which is filled from typeExpression.
    template.addVariable(TYPE_VAR_NAME, typeExpression, typeExpression, false);
    template.addTextSegment(" ");
    template.addVariable(FIELD_VAR_NAME, fieldNameExpression, fieldNameExpression, true);
    template.addTextSegment(";\n");
    template.addEndVariable();

    // Field placement follows the same rule as the EJB handler.
    editor.getCaretModel().moveToOffset(GenerateEJBReferenceHandler.getInsertOffset(editor, file));

    manager.startTemplate(editor, template);
  }

  /**
   * invoke runs outside a write action; the template manager makes the edits itself.
   */
  public boolean startInWriteAction() {
    return false;
  }
}
