/*
 * Turns selected text in a JSP tag file into a new attribute. It finds the references that resolve
 * to the tag file and sets the new attribute on each one that is an XmlTag, using the old text as
 * its value. It then replaces the selection in the editor with an expression for the attribute.
 * Finally it starts a live template near the file's directives so the attribute declaration can be
 * filled in. Protected hooks supply the substituted text, the template, its variables and the
 * insertion point.
 */
package com.intellij.refactoring.lang.jsp.introduceParameter;

import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.impl.TemplateSettings;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.xml.XmlTag;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.usageView.BaseUsageViewDescriptor;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Processor;
import com.intellij.util.containers.HashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class JspIntroduceParameterProcessor extends BaseRefactoringProcessor {
  protected final JspFile myTagFile;
  private final String myParameterName;
  /**
   * The selected text, written as the attribute value into every caller tag.
   */
  private final String myParameterValue;
  protected Editor myEditor;

  public JspIntroduceParameterProcessor(final JspFile tagFile,
                                        final Editor editor,
                                        final String parameterName,
                                        final String parameterValue) {
    super(tagFile.getProject());
    myTagFile = tagFile;
    myEditor = editor;
    myParameterName = parameterName;
    myParameterValue = parameterValue;
  }

  @NotNull
  protected UsageViewDescriptor createUsageViewDescriptor(UsageInfo[] usages) {
    return new BaseUsageViewDescriptor(new PsiElement[] { myTagFile });
  }

  @NotNull
  protected UsageInfo[] findUsages() {
    final List<UsageInfo> infos = Collections.synchronizedList(new ArrayList<UsageInfo>());
    ReferencesSearch.search(myTagFile).forEach(new Processor<PsiReference>() {
      @Override
      public boolean process(final PsiReference psiReference) {
        // Keeps only references that resolve to the tag file. Returning true lets the search run
        // to the end.
        if (psiReference.isReferenceTo(myTagFile)) {
          infos.add(new UsageInfo(psiReference));
        }
        return true;
      }
    });
    return infos.toArray(new UsageInfo[infos.size()]);
  }

  @Override
  protected void performRefactoring(UsageInfo[] usages) {
    for (UsageInfo usage : usages) {
      PsiElement element = usage.getElement();
      // Usages whose element is not an XmlTag are skipped and left unchanged.
      if (element instanceof XmlTag) {
        ((XmlTag)element).setAttribute(myParameterName, myParameterValue);
      }
    }

    ApplicationManager.getApplication().runWriteAction(new Runnable() {
      @Override
      public void run() {
        final Document document = myEditor.getDocument();
        int offset;
        final SelectionModel selectionModel = myEditor.getSelectionModel();
        if (selectionModel.hasSelection()) {
          // The start offset is read before deleting, so the substitution lands where the
          // selection began. For example, a selection from 40 to 45 becomes "${title}" inserted at
          // 40.
          offset = selectionModel.getSelectionStart();
          document.deleteString(selectionModel.getSelectionStart(), selectionModel.getSelectionEnd());
        }
        else {
          offset = myEditor.getCaretModel().getOffset();
        }
        document.insertString(offset, getSubstitution(myParameterName));
        // Commits so the PSI reflects the edit before getDeclarationOffset reads directive tags
        // from it.
        PsiDocumentManager.getInstance(myProject).commitDocument(document);
        final int declarationOffset = getDeclarationOffset();
        // The caret is moved here because the template below starts at the caret.
        myEditor.getCaretModel().moveToOffset(declarationOffset);
      }
    });

    final TemplateImpl template = getTemplate();
    template.setToReformat(true);
    template.setToIndent(true);
    final Map<String, String> variables = getTemplateProperties();
    // Starts the template at the declaration offset, with NAME preset to the parameter name.
    TemplateManager.getInstance(myProject).startTemplate(myEditor, template, true, variables, null);
  }

  protected String getSubstitution(final String parameterName) {
    // For example, "title" becomes "${title}".
    return "${" + parameterName + "}";
  }

  protected Map<String, String> getTemplateProperties() {
    Map<String, String> variables = new HashMap<String, String>();
    variables.put("NAME", myParameterName);
    return variables;
  }

  /**
   * Places the declaration after the last attribute directive. If there is none, it goes after the
   * last page directive, and otherwise at offset 0, the start of the file.
   */
  protected int getDeclarationOffset() {
    XmlTag anchor = ArrayUtil.getLastElement(myTagFile.getDirectiveTags(JspDirectiveKind.ATTRIBUTE, false));
    if (anchor == null) {
      anchor = ArrayUtil.getLastElement(myTagFile.getDirectiveTags(JspDirectiveKind.PAGE, false));
    }
    return anchor == null ? 0 : anchor.getTextRange().getEndOffset();
  }

  protected TemplateImpl getTemplate() {
    // Looks up the template with key "jspa" in the "JSP" group of the template settings.
    return TemplateSettings.getInstance().getTemplate("jspa", "JSP");
  }

  protected String getCommandName() {
    return "Introduce JSP parameter";
  }
}
