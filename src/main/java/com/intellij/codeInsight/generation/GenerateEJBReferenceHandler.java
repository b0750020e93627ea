/*
 * Inserts a field annotated with @javax.ejb.EJB into the class around the caret, as a live
 * template the user fills in. Session and entity bean names from the EJB facet's merged model
 * become the choices for the beanName variable. The beanInterface choices and the field name
 * suggestions are computed lazily from the current beanName value and the PSI of the inserted
 * interface text, both read back from the running template state. The caret is moved to
 * getInsertOffset, which the persistence handler also uses, before the template starts.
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
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EnterpriseBeanSet;
import com.intellij.javaee.module.view.ejb.nodes.EjbNodeDescriptor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.codeStyle.SuggestedNameInfo;
import com.intellij.psi.codeStyle.VariableKind;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class GenerateEJBReferenceHandler implements CodeInsightActionHandler {
  @NonNls
  private static final String FIELD_VAR_NAME = "field";

  public void invoke(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file) {
    // If the document cannot be made writable nothing is inserted; committing afterwards makes the
    // PSI match the editor text before findElementAt uses the caret offset.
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

    // No enclosing class or an interface means there is nowhere to add a private field.
    if (aClass == null || aClass.isInterface()) return;

    // Later offsets are resolved against this file, so the class must be live and belong to it.
    assert aClass.isValid();
    assert aClass.getContainingFile() != null;
    assert aClass.getContainingFile() == file;

    final TemplateManager manager = TemplateManager.getInstance(project);
    // An unnamed template built segment by segment below; reformatting lays out the inserted
    // annotation and field.
    final Template template = manager.createTemplate("", "");
    template.setToReformat(true);

    // Insertion order keeps session beans listed before entity beans in the popup.
    final Set<LookupElement> ejbLookupSet = new LinkedHashSet<LookupElement>();
    final EjbFacet ejbFacet = EjbUtil.getEjbFacet(file);
    EnterpriseBeanSet beanSet = ejbFacet.getMergedRoot().getEnterpriseBeans();
    final Function<EnterpriseBean, LookupElement> mapper = new Function<EnterpriseBean, LookupElement>() {
      public LookupElement fun(EnterpriseBean ejb) {
        return LookupElementBuilder.create(ejb.getEjbName().getValue()).setIcon(EjbNodeDescriptor.getEjbIcon(ejb));
      }
    };
    ejbLookupSet.addAll(ContainerUtil.map2Set(beanSet.getSessions(), mapper));
    ejbLookupSet.addAll(ContainerUtil.map2Set(beanSet.getEntities(), mapper));

    final LookupElement[] ejbLookupItems = ejbLookupSet.toArray(new LookupElement[ejbLookupSet.size()]);

    final Expression ejbNameExpression = new Expression() {
      public Result calculateResult(ExpressionContext context) {
        // The default bean is the first lookup item, i.e. the first session bean, or the first
        // entity bean when there are no sessions.
        return new TextResult(ejbLookupItems[0].getLookupString());
      }

      public Result calculateQuickResult(ExpressionContext context) {
        return calculateResult(context);
      }

      public LookupElement[] calculateLookupItems(ExpressionContext context) {
        return ejbLookupItems;
      }
    };
    final Expression ejbInterfaceExpression = new Expression() {
      public Result calculateResult(ExpressionContext context) {
        // Until the user picks an interface the reference is typed as java.lang.Object.
        return new TextResult("java.lang.Object");
      }

      public Result calculateQuickResult(ExpressionContext context) {
        return calculateResult(context);
      }

      public LookupElement[] calculateLookupItems(ExpressionContext context) {
        PsiClass objectClass = JavaPsiFacade.getInstance(context.getProject()).
          findClass("java.lang.Object", GlobalSearchScope.allScope(context.getProject()));
        // The choices depend on whichever bean name is currently typed, so they follow the user's
        // edit of the beanName variable.
        final TextResult result = TemplateManagerImpl.getTemplateState(editor).getVariableValue("beanName");
        final List<EnterpriseBean> list = EjbUtil.findEjbsByLink(ejbFacet, null, result.getText());
        // Returning null when no bean matches the name gives no popup list for this variable.
        if (list.isEmpty()) return null;
        final LinkedHashSet<LookupElement> items = new LinkedHashSet<LookupElement>();
        // Object is offered first, followed by the classes of every matching bean.
        items.add(LookupItemUtil.objectToLookupItem(objectClass));
        for (EnterpriseBean ejb : list) {
          for (PsiClass psiClass : EjbCommonModelUtil.getEjbClasses(ejb, false, false, true)) {
            items.add(LookupItemUtil.objectToLookupItem(psiClass));
          }
        }
        return items.toArray(new LookupElement[items.size()]);
      }
    };

    final Expression fieldNameExpression = new Expression() {
      public Result calculateResult(ExpressionContext context) {
        final TextResult result = TemplateManagerImpl.getTemplateState(editor).getVariableValue("beanName");
        // For example beanName "OrderService" gives "orderServiceRef".
        return new TextResult(StringUtil.decapitalize(result.getText() + "Ref"));
      }

      public Result calculateQuickResult(ExpressionContext context) {
        return calculateResult(context);
      }

      public LookupElement[] calculateLookupItems(ExpressionContext context) {
        final TextResult result = TemplateManagerImpl.getTemplateState(editor).getVariableValue("beanName");

        // The type for name suggestions is taken from the PSI at the start of the inserted
        // beanInterface text; without a Java code reference there no suggestions are offered.
        TextRange textRange = TemplateManagerImpl.getTemplateState(editor).getVariableRange("beanInterface");
        PsiElement psiElement = file.findElementAt(textRange.getStartOffset());

        if (psiElement == null || !(psiElement.getParent() instanceof PsiJavaCodeReferenceElement)) return null;

        final PsiClassType classType = JavaPsiFacade.getInstance(psiElement.getProject()).getElementFactory()
          .createType((PsiJavaCodeReferenceElement)psiElement.getParent());
        final JavaCodeStyleManager codeStyleManager = JavaCodeStyleManager.getInstance(project);
        final SuggestedNameInfo suggestedNameInfo = codeStyleManager.suggestVariableName(VariableKind.FIELD, result.getText(), null, classType);
        // Suggestions use both the bean name and the interface type, then are made unique against
        // names visible at that element.
        final SuggestedNameInfo suggestedNameInfo2 = codeStyleManager.suggestUniqueVariableName(suggestedNameInfo, psiElement, true);

        // One extra slot because the default "<bean>Ref" name goes first; two suggestions give
        // three items with the default at index 0.
        final LookupElement[] lookupItems = new LookupElement[suggestedNameInfo2.names.length + 1];
        int i = 0;
        final String defaultName = StringUtil.decapitalize(result.getText() + "Ref");
        lookupItems[i++] = LookupElementBuilder.create(defaultName);
        for (String name : suggestedNameInfo2.names) {
          lookupItems[i++] = LookupElementBuilder.create(name);
        }
        return lookupItems;
      }
    };

    // Yields e.g. "@javax.ejb.EJB(beanName="Order", beanInterface=java.lang.Object.class) private
    // java.lang.Object orderRef;". Variables are added in dependency order, since beanInterface
    // and field read beanName and field reads the beanInterface range.
    template.addTextSegment("\n@javax.ejb.EJB(beanName=\"");
    template.addVariable("beanName", ejbNameExpression, ejbNameExpression, true);
    template.addTextSegment("\", beanInterface=");
    template.addVariable("beanInterface", ejbInterfaceExpression, ejbInterfaceExpression, true);
    template.addTextSegment(".class)\n" +
                            "private ");
    // Repeats the beanInterface value as the field type, so annotation and declaration stay in
    // step.
    template.addVariableSegment("beanInterface");
    template.addTextSegment(" ");
    template.addVariable(FIELD_VAR_NAME, fieldNameExpression, fieldNameExpression, true);
    template.addTextSegment(";\n");
    template.addEndVariable();

    // The template is inserted at the caret, so the caret must be placed first.
    editor.getCaretModel().moveToOffset(getInsertOffset(editor, file));

    manager.startTemplate(editor, template);
  }

  /**
   * Returns the end offset of a field at the caret, or of one that ends just before caret
   * whitespace; otherwise the end of the class's first field, or of its opening brace when it has
   * no fields.
   */
  static int getInsertOffset(final Editor editor, final PsiFile psiFile) {
    final int offset = editor.getCaretModel().getOffset();
    PsiElement element = psiFile.findElementAt(offset);
    // A caret in the gap after a field lands on whitespace; its previous sibling is that field.
    if (element instanceof PsiWhiteSpace) element = element.getPrevSibling();
    if (!(element instanceof PsiField)) {
      final PsiClass psiClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
      final PsiField[] psiFields = psiClass.getFields();
      if (psiFields.length > 0) {
        element = psiFields[0];
      } else {
        element = psiClass.getLBrace();
      }
    }
    return element.getTextRange().getEndOffset();
  }

  /**
   * invoke runs outside a write action; the template manager performs the document changes itself.
   */
  public boolean startInWriteAction() {
    return false;
  }
}
