/*
 * Builds quick fixes for custom JSP tags that are backed by tag files. One fix creates a missing
 * tag file, and the other adds a missing attribute directive to an existing one. Both first
 * resolve the tag's namespace descriptor through getTagDirDescriptorFile and give up unless that
 * yields a file. The file fix writes its text into the first directory listed for that descriptor,
 * while the attribute fix edits the file that declares the tag.
 */
package com.intellij.codeInsight.daemon.quickFix;

import com.intellij.codeInsight.CodeInsightUtilBase;
import com.intellij.codeInsight.daemon.XmlErrorMessages;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.jsp.impl.TldDescriptor;
import com.intellij.jsp.impl.TldTagFileDescriptor;
import com.intellij.lang.Language;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.jsp.TagdirSupport;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.util.XmlUtil;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TagFileQuickFixProvider {
  @NonNls private static final String TAGX_EXTENSION = ".tagx";
  @NonNls private static final String TAG_EXTENSION = ".tag";

  private TagFileQuickFixProvider() {}

  /**
   * Returns the descriptor file for the tag's namespace only when the containing file is in JSP,
   * the descriptor is a TldDescriptor, and its file exists but is not physical. Every other case
   * gives null, which makes both quick fixes unavailable.
   */
  @Nullable
  private static XmlFile getTagDirDescriptorFile(@NotNull final XmlTag tag, @NotNull final PsiFile file) {
    if(!JspPsiUtil.isInJspFile(file)) return null;

    final XmlNSDescriptor nsDescriptor = tag.getNSDescriptor(tag.getNamespace(), true);

    if(!(nsDescriptor instanceof TldDescriptor)) return null;

    final XmlFile xmlFile = nsDescriptor.getDescriptorFile();

    if(xmlFile == null || xmlFile.isPhysical()) return null;

    return xmlFile;
  }

  @Nullable
  public static IntentionAction createTagFileReferenceQuickFix(@NotNull final XmlTag element) {
    final PsiFile psiFile = element.getContainingFile();
    if (psiFile == null) return null;

    final XmlFile xmlFile = getTagDirDescriptorFile(element,psiFile);

    if(xmlFile == null) return null;

    final List<VirtualFile> data = TagdirSupport.getTagFiles(xmlFile);
    // Only the first tag-file location is used as the target directory. A null or empty list
    // leaves nowhere to create the file.
    if (data != null && !data.isEmpty()) {
      final PsiDirectory directory = element.getManager().findDirectory(data.get(0));
      if (directory != null && directory.isWritable()) {
        // The new file is named after the tag's local name. For <my:hello name="x"> in JSP syntax
        // this gives hello.tag with the line <%@ attribute name="name" %>, while XML syntax gives
        // hello.tagx wrapped in jsp:root.
        final String fileNameWithoutExtension = XmlUtil.findLocalNameByQualifiedName(element.getName());
        final Language language = psiFile.getViewProvider().getBaseLanguage();
        // The syntax of the new file follows the page's base language, so any page whose base
        // language is not JSP gets the .tagx layout.
        final boolean jspSyntax = language == StdLanguages.JSP;
        String text = jspSyntax ? "" : "<jsp:root xmlns:jsp=\"http://java.sun.com/JSP/Page\" version=\"2.0\">\n";
        for (XmlAttribute attribute : element.getAttributes()) {
          text += createAttributeString(jspSyntax, attribute);
        }

        if (!jspSyntax) text += "</jsp:root>";
        final String newFileName = fileNameWithoutExtension + (jspSyntax ? TAG_EXTENSION : TAGX_EXTENSION);
        // checkCreateFile throws when this name cannot be created in the directory, and the fix is
        // then withheld instead of failing when run.
        try {
          directory.checkCreateFile(newFileName);
        }
        catch (IncorrectOperationException e) {
          return null;
        }

        return new CreateFileFix(false, newFileName, directory, text, "create.tagfile.text");
      }
    }

    return null;
  }

  @NonNls
  private static String createAttributeString(final boolean jspSyntax, final XmlAttribute attribute) {
    return (jspSyntax ? "<%@ attribute name=\"" + attribute.getName() + "\" %>" : "<jsp:directive.attribute name=\"" + attribute.getName() + "\" />") +
           "\n";
  }

  @Nullable
  public static IntentionAction createTagFileAttributeReferenceQuickFix(XmlAttribute attribute) {
    XmlTag element = PsiTreeUtil.getParentOfType(attribute, XmlTag.class, false);
    if (element == null) return null;
    final XmlElementDescriptor descriptor = element.getDescriptor();
    final PsiFile psiFile = element.getContainingFile();
    if(psiFile == null) return null;
    final XmlFile xmlFile = getTagDirDescriptorFile(element,psiFile);

    // The descriptor captured here is reused in invoke, which casts it to TldTagFileDescriptor to
    // reach the tag's real declaration.
    if (descriptor instanceof TldTagFileDescriptor && xmlFile != null) {
      return new IntentionAction() {
        @NotNull
        public String getText() {
          final String s = XmlErrorMessages.message("create.tagfile.attribute.text", attribute.getName());

          return s;
        }

        @NotNull
        public String getFamilyName() {
          final String s = XmlErrorMessages.message("create.tagfile.attribute.family");

          return s;
        }

        // Checked again at invocation time, because the tag may have become invalid or the
        // attribute may have been declared since the fix was offered.
        public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
          final XmlElementDescriptor descriptor = element.isValid() ? element.getDescriptor():null;
          return descriptor != null && descriptor.getAttributeDescriptor(attribute) == null;
        }

        public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
          // Both the current file and the declaring tag file must be made writable, and a refusal
          // for either one aborts without changes.
          if (!CodeInsightUtilBase.prepareFileForWrite(file)) return;
          final XmlTag declaration = (((TldTagFileDescriptor)descriptor).getRealDeclaration());
          final PsiFile descriptorFile = declaration.getContainingFile();
          if(!CodeInsightUtilBase.prepareFileForWrite(descriptorFile)) return;
          final XmlDocument document = ((XmlFile)descriptorFile).getDocument();
          assert document != null;
          XmlTag rootTag = document.getRootTag();
          // The declaring file is treated as a JSP file so it can build an attribute directive in
          // its own syntax. The directive is then appended as the last child of the root tag.
          XmlTag tag = ((JspFile)descriptorFile).createDirective(rootTag, JspDirectiveKind.ATTRIBUTE);
          tag.setAttribute("name",attribute.getName());
          assert rootTag != null;
          rootTag.add(tag);
        }

        // Returning true has the platform run invoke inside a write action, which the PSI edits
        // below need.
        public boolean startInWriteAction() {
          return true;
        }
      };
    }

    return null;
  }
}
