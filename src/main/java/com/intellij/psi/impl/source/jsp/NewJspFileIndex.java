/*
 * Answers JSP include queries by walking the include graph held by a FileIncludeManager and
 * handing each related JSP file to the caller's JspFileProcessor. Both directions resolve virtual
 * files to PSI through the inherited PSI manager and skip any file that is not a BaseJspFile. They
 * check for cancellation once per file and stop as soon as the processor returns false.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.include.FileIncludeInfo;
import com.intellij.psi.impl.include.FileIncludeManager;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.util.Processor;

public class NewJspFileIndex extends JspFileIndexEx {
  /**
   * Holds the include relations; this class only reads them and adds no state of its own.
   */
  private final FileIncludeManager myIncludeManager;

  public NewJspFileIndex(PsiManager psiManager, FileIncludeManager includeManager, DumbService dumbService) {
    super(psiManager, dumbService);
    myIncludeManager = includeManager;
  }

  @Override
  public void processIncludingFiles(final PsiFile file, final JspFileProcessor jspFileProcessor) {
    myIncludeManager.processIncludingFiles(file, new Processor<Pair<VirtualFile, FileIncludeInfo>>() {
      @Override
      public boolean process(Pair<VirtualFile, FileIncludeInfo> pair) {
        // Cancellation is checked per file because a widely included file can have many includers.
        ProgressManager.checkCanceled();
        final PsiFile psiFile = myPsiManager.findFile(pair.first);
        if (psiFile instanceof BaseJspFile) {
          final BaseJspFile jspFile = (BaseJspFile)psiFile;
          // Including files are reported with the offset of their include directive and false as
          // the last flag. A false result from the processor ends the whole walk.
          if (!jspFileProcessor.process(jspFile, pair.second.offset, false)) return false;
        }
        return true;
      }
    });
  }

  @Override
  public boolean processIncludedFiles(BaseJspFile file, JspFileProcessor processor) {
    // Starts from the original file's virtual file, so a non-physical copy of a JSP resolves the
    // same includes as the file it was copied from.
    for (VirtualFile virtualFile : myIncludeManager.getIncludedFiles(file.getOriginalFile().getVirtualFile(), true)) {
      ProgressManager.checkCanceled();
      final PsiFile psiFile = myPsiManager.findFile(virtualFile);
      if (psiFile instanceof BaseJspFile) {
        final BaseJspFile jspFile = (BaseJspFile)psiFile;
        // Included files have no offset in the current file, so they are reported with offset 0
        // and true as the last flag.
        if (!processor.process(jspFile, 0, true)) return false;
      }
    }
    return true;
  }
}
