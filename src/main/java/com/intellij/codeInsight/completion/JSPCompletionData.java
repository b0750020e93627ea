/*
 * Extends JSPX completion with JSP directive names after "<%@", and matches case-insensitively.
 * The names offered depend on whether the original file has the "tag" extension. After a directive
 * name is inserted, the handler commits the document, looks up the directive's descriptor, and
 * starts a template that fills in any required attributes still missing. It appends "%>" when the
 * directive is not yet closed. Without a descriptor, Tab only adjusts the caret and selection, and
 * any other completion character inserts "%>".
 */
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.TailType;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.MacroCallNode;
import com.intellij.codeInsight.template.macro.MacroFactory;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.filters.ContextGetter;
import com.intellij.psi.filters.TextFilter;
import com.intellij.psi.filters.TrueFilter;
import com.intellij.psi.filters.position.LeftNeighbour;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirective;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class JSPCompletionData extends JspxCompletionData {
  private static final Logger LOG = Logger.getInstance("#com.intellij.codeInsight.completion.JSPCompletionData");

  public JSPCompletionData() {
    // Case-insensitivity is set here and also reported by the override below, so both ways of
    // asking give true.
    setCaseInsensitive(true);
    CompletionVariant variant = new CompletionVariant( new LeftNeighbour(new TextFilter("<%@")) );
    variant.includeScopeClass(JspDirective.class, true);
    // TailType.NONE keeps any tail character from being appended after the directive name.
    variant.addCompletionFilter(TrueFilter.INSTANCE, TailType.NONE);
    variant.addCompletion(new JspDirectivesGetter());
    variant.setInsertHandler(new DirectiveInsertHandler());
    registerVariant(variant);
  }

  protected boolean isCaseInsensitive() {
    return true;
  }

  private static class JspDirectivesGetter implements ContextGetter {
    @NonNls private static final String TAG_FILE_EXTENSION = "tag";
    @NonNls private static final String[] TAG_FILE_DIRECTIVES = {"tag", "taglib", "include", "variable", "attribute"};
    @NonNls private static final String[] PAGE_FILE_DIRECTIVES = {"page", "taglib", "include"};

    public Object[] get(PsiElement context, CompletionContext completionContext) {
      PsiFile containingFile = context.getContainingFile();
      PsiFile originalFile = containingFile.getOriginalFile();
      VirtualFile virtualFile = originalFile.getVirtualFile();
      // For example, "x.tag" gets tag, taglib, include, variable and attribute, while "x.jsp" gets
      // page, taglib and include. A file with no virtual file also gets the page list.
      return virtualFile != null && TAG_FILE_EXTENSION.equals(virtualFile.getExtension()) ? TAG_FILE_DIRECTIVES : PAGE_FILE_DIRECTIVES;
    }
  }

  private static class DirectiveInsertHandler extends BasicInsertHandler{
    public void handleInsert(InsertionContext context,LookupElement item){
      super.handleInsert(context, item);
      Project project = context.getProject();
      Editor editor = context.getEditor();

      int caretOffset = editor.getCaretModel().getOffset();
      // Looking one character before the caret finds the last character of the just-inserted name,
      // which lies inside the directive.
      PsiElement currentElement = context.getFile().findElementAt(caretOffset-1);
      JspDirective tag = PsiTreeUtil.getParentOfType(currentElement,JspDirective.class);
      XmlElementDescriptor meta = null;
      if( tag == null ) return;

      // A descriptor is looked up only for plain string lookup objects; any other object falls
      // through to the Tab or "%>" branches.
      if (item.getObject() instanceof String){
        String name = (String)item.getObject();
        JspManager jspManager = JspManager.getInstance ( project );
        if(jspManager != null ) {
          meta = jspManager.getDirectiveDescriptorByName(name, context.getFile());
        }
      }

      // The commit must happen before attributes and the directive end are read, or the PSI would
      // not reflect the inserted name.
      PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
      if( meta !=null ){
        TemplateManager templateManager = TemplateManager.getInstance(project);
        Template template = templateManager.createTemplate("","");
        XmlAttributeDescriptor[] attributes = meta.getAttributesDescriptors( tag );
        XmlAttribute[] existingAttributes = tag.getAttributes();

        // Each required attribute is searched for by name among the existing attributes, and index
        // equal to count means it was not found. A missing required attribute x adds ` x="…"` with
        // its own completion variable.
        for (XmlAttributeDescriptor attribute : attributes) {
          if (attribute.isRequired()) {
            XmlAttribute[] attrs = existingAttributes;
            int count = attrs.length;
            int index = 0;
            for(; index < count; index++) {
              XmlAttribute existingAttribute = attrs[index];
              if (attribute.getName().equals(existingAttribute.getName())) break;
            }
            // required attribute not present yet
            if (index == count) {
              template.addTextSegment(" ");
              template.addTextSegment(attribute.getName());
              template.addTextSegment("=\"");
              Expression expression = new MacroCallNode(MacroFactory.createMacro("complete"));
              template.addVariable(attribute.getName(),expression,expression,true);
              template.addTextSegment("\"");
            }
          }
        }

        // The end variable puts the caret after the filled attributes when the template finishes.
        // "%>" is added only when the directive has no end token yet.
        if (attributes.length > 0) template.addEndVariable();
        if (getDirectiveEnd(tag) == null) template.addTextSegment("%>");
        templateManager.startTemplate(editor, template);
      } else if (context.getCompletionChar() == '\t'){
        PsiElement endTagStart = getDirectiveEnd( tag );

        if( endTagStart != null ) {
          PsiElement sibling = endTagStart.getNextSibling();
          if ( sibling.getNode() == XmlTokenType.XML_NAME ) {
            int sOffset = sibling.getTextRange().getStartOffset();
            int eOffset = sibling.getTextRange().getEndOffset();
            editor.getDocument().deleteString(sOffset, eOffset);
            editor.getDocument().insertString(sOffset, tag.getName());
          }
        }
        // With Tab and no descriptor, the caret moves one character past where it was, the view
        // scrolls to it, and the selection is cleared.
        editor.getCaretModel().moveToOffset( caretOffset + 1 );
        editor.getScrollingModel().scrollToCaret(ScrollType.RELATIVE);
        editor.getSelectionModel().removeSelection();
      }
      else {
        // Any other completion character closes the directive by inserting "%>" at the caret.
        editor.getDocument().insertString(caretOffset,"%>");
        editor.getCaretModel().moveToOffset(caretOffset + 1);
      }
    }
  }

  @Nullable
  private static PsiElement getDirectiveEnd(PsiElement tag) {
    final ASTNode child = tag.getNode().findChildByType(XmlTokenType.XML_EMPTY_ELEMENT_END);
    return child != null ? child.getPsi() : null;
  }

}
