/*
 * Describes JSP elements that are allowed only in certain kinds of file: tag files (.tag or
 * .tagx), JSP pages, and standard or XML syntax. isAcceptableInContext decides whether the element
 * fits a given file. validate runs the base schema checks, then adds an error when the element
 * sits on the wrong side of the tag-file boundary. Whether a file is a tag file is decided by the
 * extension of its original virtual file.
 */
package com.intellij.jsp.impl;

import com.intellij.codeInsight.daemon.Validator;
import com.intellij.jsp.JspBundle;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.impl.schema.XmlElementDescriptorImpl;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FileSubtypeSpecificElementDescriptor extends XmlElementDescriptorImpl implements Validator<XmlTag>, FileSubtypeSpecificDescriptor {
  private final boolean mySpecificOnlyToTagAndTagxFile;
  private final boolean mySpecificOnlyToJspAndJspxFile;
  private final boolean mySpecificOnlyToXmlSyntax;
  @NonNls public static final String TAG_FILE_EXTENSION = "tag";
  @NonNls public static final String TAGX_FILE_EXTENSION = "tagx";

  /**
   * The parameter order is the tag-file flag, then the JSP flag, then the XML-syntax flag.
   * declaration must be an XmlTag.
   */
  FileSubtypeSpecificElementDescriptor(
    boolean _specificOnlyToTagAndTagxFile,
    boolean _specificOnlyToJspAndJspxFile,
    boolean _specificOnlyToXmlSyntax,
    PsiElement declaration
  ){
    super((XmlTag)declaration);
    mySpecificOnlyToJspAndJspxFile = _specificOnlyToJspAndJspxFile;
    mySpecificOnlyToTagAndTagxFile = _specificOnlyToTagAndTagxFile;
    mySpecificOnlyToXmlSyntax = _specificOnlyToXmlSyntax;
  }

  public void validate(@NotNull final XmlTag context, @NotNull final Validator.ValidationHost host) {
    super.validate(context, host);

    boolean isTagFileSpecificExtension = isInTagFile(context);

    // Only the two file-kind flags are checked here; the XML-syntax flag plays no part. When the
    // tag-file flag is set, the tag-file message is used.
    if (
      mySpecificOnlyToTagAndTagxFile && !isTagFileSpecificExtension ||
      mySpecificOnlyToJspAndJspxFile && isTagFileSpecificExtension
    ) {
      String message;

      if (mySpecificOnlyToTagAndTagxFile) {
        message = JspBundle.message("tag.should.be.used.in.tag.file.error.message");
      } else {
        message = JspBundle.message("tag.should.not.be.used.in.tag.file.error.message");
      }
      host.addMessage(context, message, 1);
    }
  }

  public static boolean isInTagFile(PsiElement context) {
    // Uses the original file, so a non-physical copy is judged by the file it was made from. A
    // file with no virtual file is never a tag file.
    PsiFile containingFile = context.getContainingFile().getOriginalFile();
    String extension =
      containingFile.getVirtualFile() != null? containingFile.getVirtualFile().getExtension() : null;

    // The extension is compared case-sensitively, so "a.TAG" does not count.
    return TAG_FILE_EXTENSION.equals(extension) || TAGX_FILE_EXTENSION.equals(extension);
  }

  private static boolean isJspFileSpecific(PsiElement context) {
    PsiFile containingFile = context.getContainingFile().getOriginalFile();
    return containingFile.getFileType() == StdFileTypes.JSP;
  }

  public boolean isAcceptableInContext(final PsiFile file) {

    boolean contextIsJspFile = isJspFileSpecific(file);
    boolean contextIsJspxFile = file.getFileType() == StdFileTypes.JSPX;
    boolean contextIsTagFile = isInTagFile(file);

    // JSP-only elements need a .jsp file with the XML flag off, or a .jspx file with it on, and
    // never a tag file. Tag-file elements need a tag file. Unrestricted elements pass when the XML
    // flag equals "not a JSP file"; for example, with the XML flag set, a .jspx file passes and a
    // .jsp file fails.
    return
      mySpecificOnlyToJspAndJspxFile && (contextIsJspFile && !mySpecificOnlyToXmlSyntax ||
      contextIsJspxFile && mySpecificOnlyToXmlSyntax) && !contextIsTagFile ||
      mySpecificOnlyToTagAndTagxFile && contextIsTagFile ||
      !mySpecificOnlyToTagAndTagxFile && !mySpecificOnlyToJspAndJspxFile && mySpecificOnlyToXmlSyntax == !contextIsJspFile;
  }

  /**
   * Children from any namespace are allowed.
   */
  public boolean allowElementsFromNamespace(final String namespace, final XmlTag context) {
    return true;
  }
}
