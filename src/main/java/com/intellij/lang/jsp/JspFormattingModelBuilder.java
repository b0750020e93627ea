/*
 * Builds the formatting model for a JSP file by choosing the root block from the file's template
 * data language. createModel wraps the file in a document model, asks createJspRoot for the root
 * block, and passes both to a PSI-based model. HTML, XHTML and XML templates get a JspBlock over
 * the JSP-language tree, each with its own policy. Other template languages reuse the root block
 * from their own registered formatter, or fall back to a read-only block when none is registered.
 */
package com.intellij.lang.jsp;

import com.intellij.formatting.Block;
import com.intellij.formatting.FormattingDocumentModel;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageFormatting;
import com.intellij.lang.StdLanguages;
import com.intellij.lang.jspx.JspFormattingPolicy;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.FormattingDocumentModelImpl;
import com.intellij.psi.formatter.xml.JspBlock;
import com.intellij.psi.formatter.xml.ReadOnlyBlock;
import com.intellij.psi.formatter.xml.XmlPolicy;
import com.intellij.psi.impl.source.SourceTreeToPsiMap;
import com.intellij.psi.impl.source.codeStyle.PsiBasedFormatterModelWithShiftIndentInside;
import com.intellij.psi.impl.source.jsp.jspXml.JspXmlRootTag;
import com.intellij.psi.xml.XmlTag;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JspFormattingModelBuilder implements FormattingModelBuilder {
  private static final Logger LOG = Logger.getInstance("#com.intellij.lang.jsp.NewJspLanguage");

  @NotNull
  public FormattingModel createModel(final PsiElement element, final CodeStyleSettings settings) {
    final PsiFile psiFile = element.getContainingFile();
    final FormattingDocumentModelImpl documentModel = FormattingDocumentModelImpl.createOn(psiFile);
    final Block rootBlock = createJspRoot(psiFile, settings, documentModel);
    return new PsiBasedFormatterModelWithShiftIndentInside(psiFile, rootBlock, documentModel);
  }

  /**
   * Returns null for every file and offset, so this builder never reports a range that affects
   * indentation.
   */
  public TextRange getRangeAffectingIndent(PsiFile file, int offset, ASTNode elementAtOffset) {
    return null;
  }

  /**
   * Only the file that contains element is used. Its template data language picks the root. HTML
   * and XHTML pair a JspBlock with JspFormattingPolicy, XML pairs the same kind of root with
   * XmlPolicyWithJspXmlTag, and any other language is delegated.
   */
  private static Block createJspRoot(final PsiElement element,
                                     final CodeStyleSettings settings,
                                     final FormattingDocumentModel documentModel) {

    final PsiFile file = element.getContainingFile();
    final Language baseLanguage = JspPsiUtil.getJspFile(file).getViewProvider().getTemplateDataLanguage();
    if (baseLanguage == StdLanguages.HTML || baseLanguage == StdLanguages.XHTML) {
      final Set<Language> psiRoots = file.getViewProvider().getLanguages();
      // The view provider is expected to hold exactly three languages here. Any other count is
      // reported through the logger's assertion.
      LOG.assertTrue(psiRoots.size() == 3);
      // Both markup branches format the tree built for the JSP language, not the template
      // language's own tree.
      final ASTNode rootNode = SourceTreeToPsiMap.psiElementToTree(file.getViewProvider().getPsi(NewJspLanguage.INSTANCE));
      return new JspBlock(rootNode, null, null,new JspFormattingPolicy(settings, documentModel), null, null);
    }
    else if (baseLanguage == StdLanguages.XML) {
      final Set<Language> psiRoots = file.getViewProvider().getLanguages();
      LOG.assertTrue(psiRoots.size() == 3);
      final ASTNode rootNode = SourceTreeToPsiMap.psiElementToTree(file.getViewProvider().getPsi(NewJspLanguage.INSTANCE));
      return new JspBlock(rootNode, null, null,new XmlPolicyWithJspXmlTag(settings, documentModel), null, null);
    }
    else {
      final FormattingModelBuilder builder = LanguageFormatting.INSTANCE.forLanguage(baseLanguage);
      // For a non-markup template language, this returns the root block of that language's own
      // model, built over that language's PSI tree. With no registered builder, the whole file
      // becomes a single read-only block.
      if (builder != null) return builder.createModel(file.getViewProvider().getPsi(baseLanguage),settings).getRootBlock();

      return new ReadOnlyBlock(file.getNode());
    }
  }

  /**
   * XML policy for JSP documents in XML syntax that keeps the JSP root element from adding an
   * indent level.
   */
  public static class XmlPolicyWithJspXmlTag extends XmlPolicy {
    public XmlPolicyWithJspXmlTag(CodeStyleSettings settings, FormattingDocumentModel documentModel) {
      super(settings, documentModel);
    }

    /**
     * Children of a JspXmlRootTag stay at the root's indentation, while every other tag indents
     * its children as the base policy does.
     */
    public boolean indentChildrenOf(XmlTag parentTag) {
      return !(parentTag instanceof JspXmlRootTag);
    }
  }
}
