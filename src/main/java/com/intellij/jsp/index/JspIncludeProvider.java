/*
 * Extracts include directives from JSP, JSPX and XHTML files for the file include index under the
 * id "jsp". Each file's text is run through a JspDirectiveProcessor. Every include directive that
 * has a file attribute becomes a FileIncludeInfo holding the path and the directive's offset.
 */
package com.intellij.jsp.index;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.include.FileIncludeInfo;
import com.intellij.psi.impl.include.FileIncludeProvider;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.FileContentImpl;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JspIncludeProvider extends FileIncludeProvider {
  @NotNull
  public String getId() {
    return "jsp";
  }

  public boolean acceptFile(VirtualFile file) {
    final FileType fileType = file.getFileType();
    return fileType == StdFileTypes.JSP || fileType == StdFileTypes.JSPX || fileType == StdFileTypes.XHTML;
  }

  @NotNull
  public FileIncludeInfo[] getIncludeInfos(FileContent content) {
    // The project comes from the FileContentImpl cast, so content must be that implementation.
    // When it has no project, the default project supplies the PsiManager.
    Project project = ((FileContentImpl)content).getProject();
    if (project == null) project = ProjectManager.getInstance().getDefaultProject();

    final PsiManager psiManager = PsiManager.getInstance(project);
    final List<FileIncludeInfo> list = new ArrayList<FileIncludeInfo>();

    // The flag passed to the processor is true for every accepted type except JSP.
    new JspDirectiveProcessor(psiManager, !content.getFileType().equals(StdFileTypes.JSP)){
      public void processDirective(XmlTag tag, JspDirectiveKind kind, int tagOffset) {
        // Matches any directive whose name ends in "include". A directive without a file attribute
        // is skipped.
        if(tag.getName().endsWith("include")) {
          final String value = tag.getAttributeValue("file");

          if(value != null) list.add(new FileIncludeInfo(value, tagOffset));
        }
      }
    }.processDirectives(content.getContentAsText());

    // Entries keep the order in which the processor reported the directives.
    return list.toArray(new FileIncludeInfo[list.size()]);
  }
}
