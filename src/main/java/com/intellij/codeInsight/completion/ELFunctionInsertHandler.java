/*
 * Finishes an EL completion after the base handler has inserted the chosen text, choosing one of
 * two actions by what the inserted token's grandparent is. Inside a function call, it looks the
 * function up in the tag library descriptor of the enclosing tag's namespace and starts a live
 * template with one argument slot per parameter. Outside a call, if the inserted name is a prefix
 * bound to a non-empty namespace, it appends ":" so the user can go on typing the function name.
 */
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.MacroCallNode;
import com.intellij.codeInsight.template.macro.MacroFactory;
import com.intellij.jsp.impl.FunctionDescriptor;
import com.intellij.jsp.impl.TldDescriptor;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.jsp.el.ELFunctionCallExpression;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlNSDescriptor;

class ELFunctionInsertHandler extends BasicInsertHandler{
  public void handleInsert(InsertionContext context, LookupElement item) {
    super.handleInsert(context, item);

    // The base handler has already run, so the element at the start offset is the newly inserted
    // name.
    PsiElement current = context.getFile().findElementAt( context.getStartOffset() );
    if (current == null) return;
    // A token sits two levels below a function call expression, so the grandparent decides the
    // branch; current is assumed to have a parent.
    PsiElement grandParent = current.getParent().getParent();

    if (grandParent instanceof ELFunctionCallExpression) {
      ELVariable namespace = ((ELFunctionCallExpression)grandParent).getNamespace();
      final XmlTag tag = PsiTreeUtil.getParentOfType(current, XmlTag.class);
      if (tag == null) return;
      // A call with no namespace part is resolved with an empty prefix instead of being skipped.
      final String namespaceByPrefix = tag.getNamespaceByPrefix(namespace != null ? namespace.getText() : "");
      XmlNSDescriptor nsDescriptor = tag.getNSDescriptor(namespaceByPrefix, true);
      if (nsDescriptor instanceof TldDescriptor) {
        FunctionDescriptor functionDescriptor = ((TldDescriptor)nsDescriptor)
          .getFunctionDescriptor(((ELFunctionCallExpression)grandParent).getMethod().getText());

        TemplateManager templateManager = TemplateManager.getInstance(context.getProject());
        Template template = templateManager.createTemplate("","");

        // Template variables are named "0", "1", and so on, each backed by the "complete" macro. A
        // function with three parameters yields "(a, b, c)" with three tab stops; an unknown
        // function yields only "()".
        int index = 0;
        template.addTextSegment("(");
        if (functionDescriptor != null) {
          for(int i = 0; i < functionDescriptor.getParameterCount(); ++i) {
            if (i != 0) template.addTextSegment(", ");
            Expression expression = new MacroCallNode(MacroFactory.createMacro("complete"));
            template.addVariable(Integer.toString(index++),expression,expression,true);
          }
        }
        template.addTextSegment(")");
        templateManager.startTemplate(context.getEditor(), template);
      }
    }
    else {
      // inserting ':'
      final XmlTag tag = PsiTreeUtil.getParentOfType(current, XmlTag.class);
      if (tag == null) return;
      String namespaceByPrefix = tag.getNamespaceByPrefix(current.getText());

      // A colon is added only for a prefix that maps to a non-empty namespace, and the caret moves
      // past it so typing continues after the colon.
      if (namespaceByPrefix != null && namespaceByPrefix.length() > 0) {
        Editor editor = context.getEditor();
        final CaretModel caretModel = editor.getCaretModel();
        editor.getDocument().insertString(caretModel.getOffset(), ":");
        caretModel.moveToOffset(caretModel.getOffset() + 1);
      }
    }
  }
}
