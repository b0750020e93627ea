/*
 * Inserts an annotated resource field into the class around the caret by running a live template.
 * invoke finds that class and builds a template with the text "@javax.annotation.Resource" and
 * "private", a type variable and a field-name variable. It then moves the caret to the insertion
 * offset from GenerateEJBReferenceHandler and starts the template. The type variable offers the
 * resource type names allowed for the class. The field-name variable reads the type variable's
 * current text back from the editor's template state, so the two are linked only by the variable
 * name "type".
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
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.codeStyle.SuggestedNameInfo;
import com.intellij.psi.codeStyle.VariableKind;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class GenerateResourceReferenceHandler implements CodeInsightActionHandler {

  /**
   * Name of the template variable that holds the field name. The type variable is named by the
   * literal "type", and both expressions below look that name up.
   */
  @NonNls private static final String FIELD_VAR_NAME = "field";

  /**
   * Returns without changes when the document cannot be made writable, when the caret is not
   * inside a class, or when that class is an interface.
   */
  public void invoke(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file) {
    if (!FileDocumentManager.getInstance().requestWriting(editor.getDocument(), project)) {
      return;
    }
    // Commits pending edits so the PSI tree matches the document text before the caret offset is
    // looked up in it.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    int nCaretOffset = editor.getCaretModel().getOffset();
    PsiElement element = file.findElementAt(nCaretOffset);
    do {
      element = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    }
    while (element instanceof PsiTypeParameter); // Type parameters are PsiClasses too; skip them to reach the enclosing class
    final PsiClass aClass = (PsiClass)element;

    // getParentOfType yields null when the caret is outside every class, and interfaces are
    // refused as well.
    if (aClass == null || aClass.isInterface()) return;

    // These checks only run with Java assertions enabled.
    assert aClass.isValid();
    assert aClass.getContainingFile() != null;
    assert aClass.getContainingFile() == file;

    final TemplateManager manager = TemplateManager.getInstance(project);
    Template template = manager.createTemplate("", "");
    // Marks the inserted text to be reformatted after expansion.
    template.setToReformat(true);
    // Fully qualified resource type names allowed for the class. Both the type variable's default
    // and its popup come from this set.
    final Set<String> types = EjbUtil.getAllowedResourceTypeNames(aClass);
    // Each name is resolved to a class type in the project's whole scope and wrapped as a lookup
    // item, giving one popup entry per name in the set's iteration order.
    final LookupElement[] typeLookupItems = ContainerUtil.map2Array(types, LookupElement.class, new Function<String, LookupElement>() {
      public LookupElement fun(String s) {
        PsiClassType typeFromFqn = JavaPsiFacade.getInstance(aClass.getProject()).getElementFactory().createTypeByFQClassName(s, GlobalSearchScope.allScope(aClass.getProject()));
        return LookupItemUtil.objectToLookupItem(typeFromFqn);
      }
    });
    // The type variable's default is whichever name the set's iterator yields first, so the set
    // must hold at least one name because next() throws on an empty set. Its lookup list is the
    // same precomputed array on every call.
    Expression typeExpresion = new Expression() {
      public Result calculateResult(ExpressionContext context) {
        return new TextResult(types.iterator().next());
      }

      public Result calculateQuickResult(ExpressionContext context) {
        return calculateResult(context);
      }

      public LookupElement[] calculateLookupItems(ExpressionContext context) {
        return typeLookupItems;
      }
    };
    Expression fieldNameExpression = new Expression() {
      // Takes the short name after the last dot of the type variable's current text, appends "Ref"
      // and lowers the first letter. For example, javax.sql.DataSource gives DataSource, then
      // DataSourceRef, then dataSourceRef.
      public Result calculateResult(ExpressionContext context) {
        TextResult typeExpressionResult = TemplateManagerImpl.getTemplateState(editor).getVariableValue("type");
        return new TextResult(StringUtil.decapitalize(StringUtil.getShortName(typeExpressionResult.getText())+"Ref"));
      }

      public Result calculateQuickResult(ExpressionContext context) {
        return calculateResult(context);
      }

      // Reads the PSI at the start offset of the type variable's range. Suggestions are offered
      // only when the token there belongs to a Java code reference; otherwise null means no popup
      // list.
      public LookupElement[] calculateLookupItems(ExpressionContext context) {
        TextRange varRange = TemplateManagerImpl.getTemplateState(editor).getVariableRange("type");
        PsiElement fieldTypeElement = file.findElementAt(varRange.getStartOffset());
        if (fieldTypeElement != null && fieldTypeElement.getParent() instanceof PsiJavaCodeReferenceElement) {
          PsiJavaCodeReferenceElement refElement = (PsiJavaCodeReferenceElement)fieldTypeElement.getParent();
          PsiClassType fieldType = JavaPsiFacade.getInstance(fieldTypeElement.getProject()).getElementFactory().createType(refElement);
          JavaCodeStyleManager styleManager = JavaCodeStyleManager.getInstance(project);
          // Asks the code style for field names that fit the type, then passes them through the
          // unique-name check at the type element's position.
          SuggestedNameInfo nameInfo = styleManager.suggestVariableName(VariableKind.FIELD, null, null, fieldType);
          nameInfo = styleManager.suggestUniqueVariableName(nameInfo, fieldTypeElement, true);
          // The array has one slot more than the suggestions, for the "Ref" name placed first. For
          // example, three suggestions give an array of four with the Ref name at index 0.
          LookupElement[] lookups = new LookupElement[nameInfo.names.length+1];
          int lookupCount = 0;
          // Uses the same naming rule as calculateResult, but starts from the resolved type's
          // class name rather than the raw variable text.
          String refVarName = StringUtil.decapitalize(StringUtil.getShortName(fieldType.getClassName())+"Ref");
          lookups[lookupCount++] = LookupElementBuilder.create(refVarName);
          for (String name: nameInfo.names) {
            lookups[lookupCount++] = LookupElementBuilder.create(name);
          }
          return lookups;
        }
        return null;
      }
    };
    // The generated text is a newline, the annotation, a new line with "private ", the type, a
    // space, the field name, and ";" with a newline. The caret ends at the end variable after it.
    template.addTextSegment("\n@javax.annotation.Resource");
    template.addTextSegment("\nprivate ");
    // Each variable uses one expression both as its value and as its default. The true flag makes
    // the template stop at the type first, then at the field name.
    template.addVariable("type", typeExpresion, typeExpresion, true);
    template.addTextSegment(" ");
    template.addVariable(FIELD_VAR_NAME, fieldNameExpression, fieldNameExpression, true);
    template.addTextSegment(";\n");
    template.addEndVariable();
    // The template expands at the caret, so the caret must be moved to the insertion offset before
    // startTemplate.
    editor.getCaretModel().moveToOffset(GenerateEJBReferenceHandler.getInsertOffset(editor, file));
    manager.startTemplate(editor, template);
  }

  /**
   * False tells the caller not to wrap invoke in a write action. invoke requests document writing
   * itself and hands the insertion to the template manager.
   */
  public boolean startInWriteAction() {
    return false;
  }
}
