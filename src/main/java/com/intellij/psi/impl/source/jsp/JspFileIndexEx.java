/*
 * Builds the include queries of JspFileIndex on two walks left to subclasses,
 * processIncludingFiles and processIncludedFiles, by passing them small callbacks that collect
 * every file, record the first one or stop at once. findIncludedFilesWithOffsets gives subclasses
 * the raw include list of one file as JspIncludeInfo entries. traverseIncludesGraph combines both
 * walks into a traversal guarded by a visited set. Some queries return empty or null while
 * DumbService reports dumb mode.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.javaee.web.WebUtil;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.jsp.JstlUtil;
import com.intellij.psi.xml.XmlTag;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JspFileIndexEx extends JspFileIndex{
  protected final PsiManager myPsiManager;
  private final DumbService myDumbService;

  public JspFileIndexEx(PsiManager psiManager, DumbService dumbService) {
    myPsiManager = psiManager;
    myDumbService = dumbService;
  }

  /**
   * Entries come in a fixed order: preludes at offset 0, codas at the file's text length, then
   * include directives and JSTL import tags at their tag start offsets. Invalid tags are skipped,
   * and an entry whose target neither resolves nor yields a path is dropped.
   */
  protected static List<JspIncludeInfo> findIncludedFilesWithOffsets(@NotNull BaseJspFile jspxFile) {
    List<JspIncludeInfo> pairs = new ArrayList<>();

    for (PathReference path : WebUtil.getPreludes(jspxFile)) {
      pairs.add(JspIncludeInfo.createFromWebPath(path, 0));
    }

    for (PathReference path : WebUtil.getCodas(jspxFile)) {
      pairs.add(JspIncludeInfo.createFromWebPath(path, jspxFile.getTextLength()));
    }

    for (XmlTag fileTag : jspxFile.getDirectiveTags(JspDirectiveKind.INCLUDE, false)) {
      if (!fileTag.isValid()) continue;
      JspIncludeInfo pair = JspIncludeInfo.createFromIncludeDirective(fileTag);
      if (pair != null) pairs.add(pair);
    }

    for (XmlTag importTag : JstlUtil.getImportTags(jspxFile)) {
      if (!importTag.isValid()) continue;
      JspIncludeInfo pair = JspIncludeInfo.createFromImportTag(importTag);
      if (pair != null) pairs.add(pair);
    }

    return pairs;
  }

  @Override
  public BaseJspFile[] getIncludingFiles(@NotNull PsiFile vFile, Set<? extends BaseJspFile> visitedJspFiles) {
    // In dumb mode the indexes cannot be queried, so no including files are reported.
    if (myDumbService.isDumb()) return BaseJspFile.EMPTY_ARRAY;
    JspFileCollector collector = new JspFileCollector();
    processIncludingFiles(vFile, collector);
    return collector.getResult();
  }

  public BaseJspFile[] getIncludingFiles(@NotNull PsiFile vFile) {
    return getIncludingFiles(vFile, new HashSet<BaseJspFile>());
  }

  @Nullable
  public BaseJspFile getFirstIncludingFile(@NotNull PsiFile vFile) {
    if (myDumbService.isDumb()) {
      return null;
    }
    // The one-element array lets the callback store its result; returning false stops after the
    // first including file, and null remains if none is reported.
    final BaseJspFile[] includingFile = new BaseJspFile[]{null};
    processIncludingFiles(vFile, new JspFileProcessor() {
      public boolean process(@NotNull BaseJspFile jspFile, int includeDirectiveOffset, boolean isTopLevel) {
        includingFile[0] = jspFile;
        return false;
      }
    });
    return includingFile[0];
  }

  public Pair<BaseJspFile, Integer>[] getIncludingFilesWithIncludeDirectiveOffsets(@NotNull final BaseJspFile jspFile) {
    final List<Pair<BaseJspFile, Integer>> list = new ArrayList<>();
    processIncludingFiles(jspFile, new JspFileProcessor() {
      public boolean process(@NotNull BaseJspFile jspxFile, int includeDirectiveOffset, boolean isTopLevel) {
        final Pair<BaseJspFile, Integer> pair = Pair.create(jspxFile, includeDirectiveOffset);
        list.add(pair);
        return true;
      }
    });
    //noinspection unchecked
    return list.toArray(new Pair[list.size()]);
  }

  /**
   * Keeps the smallest offset among entries of jspFile that resolve to file. A prelude at 0 and a
   * directive at 120 both naming file give 0; no match leaves Integer.MAX_VALUE, reported as -1.
   */
  public int getFirstIncludeElementForFile(BaseJspFile jspFile, BaseJspFile file) {
    int minOffs = Integer.MAX_VALUE;

    for (JspIncludeInfo pair : findIncludedFilesWithOffsets(jspFile)) {
      PsiFile refdFile = pair.getFile();
      if (refdFile == null || !file.equals(refdFile)) continue;
      int curValue = pair.getOffset();

      if (minOffs > curValue) minOffs = curValue;
    }

    return (minOffs == Integer.MAX_VALUE) ? -1 : minOffs;
  }

  public BaseJspFile[] getIncludedFiles(@NotNull BaseJspFile jspx) {
    JspFileCollector processor = new JspFileCollector();
    processIncludedFiles(jspx, processor);
    return processor.getResult();
  }

  public boolean isIncluded(@NotNull VirtualFile vFile) {
    PsiFile psiFile = myPsiManager.findFile(vFile);
    final Ref<Boolean> ref = Ref.create(false);

    // The callback flags a hit and stops, so the walk ends at the first including file found.
    JspFileProcessor processor = new JspFileProcessor() {
      public boolean process(@NotNull BaseJspFile jspFile, int includeDirectiveOffset, boolean isTopLevel) {
        ref.set(true);
        return false;
      }
    };

    processIncludingFiles(psiFile, processor);
    return ref.get();
  }

  public boolean isIncludingAnything(@NotNull VirtualFile file) {
    final PsiFile psiFile = myPsiManager.findFile(file);
    // A non-JSP file gives false; otherwise the result is the negation of processIncludedFiles
    // under a callback that asks to stop at its first file.
    return psiFile instanceof BaseJspFile && !processIncludedFiles((BaseJspFile)psiFile, new JspFileProcessor() {
      public boolean process(@NotNull BaseJspFile jspFile, int includeDirectiveOffset, boolean isTopLevel) {
        return false;
      }
    });
  }

  /**
   * One include point: a resolved PsiFile with no name, or, when resolution fails, only the last
   * path segment with no file, plus the include's offset in the including file's text.
   */
  protected static class JspIncludeInfo {
    @Nullable private PsiFile myFile;
    private final int myOffset;
    @Nullable private String myFileName;

    private JspIncludeInfo(PsiFile file, int expressionOffset) {
      myFile = file;
      myOffset = expressionOffset;
    }

    public JspIncludeInfo(@NotNull String fileName, int expressionOffset){
      // Keeps the part after the last slash or backslash: "WEB-INF/jsp/header.jspf" gives
      // "header.jspf"; with no separator the index is -1 and the whole name is kept.
      int index = Math.max(fileName.lastIndexOf('\\'), fileName.lastIndexOf('/'));
      myFileName = fileName.substring(index + 1);
      myOffset = expressionOffset;
    }

    @Nullable
    public PsiFile getFile() {
      return myFile;
    }

    public int getOffset() {
      return myOffset;
    }

    @Nullable
    public String getFileName() {
      return myFileName;
    }

    @NotNull
    private static JspIncludeInfo createFromWebPath(PathReference reference, int offset){
      final PsiElement element = reference.resolve();

      if(element instanceof PsiFile){
        return new JspIncludeInfo((PsiFile)element, offset);
      }
      return new JspIncludeInfo(reference.getTrimmedPath(), offset);
    }

    @Nullable
    private static JspIncludeInfo createFromIncludeDirective(XmlTag includeDirective) {
      final PsiFile file = JspUtil.resolveFileInclude(includeDirective);
      int expressionOffset = includeDirective.getTextRange().getStartOffset();

      // A resolved target comes first; otherwise the raw included path is kept, and null is
      // returned when there is none.
      if (file != null) return new JspIncludeInfo(file, expressionOffset);

      String url = JspUtil.getIncludedFilePath(includeDirective);
      return (url != null) ? new JspIncludeInfo(url, expressionOffset) : null;
    }

    @Nullable
    private static JspIncludeInfo createFromImportTag(XmlTag importTag) {
      final PsiFile file = JstlUtil.resolveImportTag(importTag);
      int expressionOffset = importTag.getTextRange().getStartOffset();

      if (file != null) return new JspIncludeInfo(file, expressionOffset);

      String url = JstlUtil.getImportFilePath(importTag);
      return (url != null) ? new JspIncludeInfo(url, expressionOffset) : null;
    }
  }

  public void traverseIncludesGraph(final BaseJspFile jspFile, final JspFileProcessor processor, final boolean includesOnly) {
    // Seeding the set with the start file keeps it from being reported when a walk leads back to
    // it.
    final Set<BaseJspFile> visited = new HashSet<>();
    visited.add(jspFile);

    final JspFileProcessor recursiveProcessor = new JspFileProcessor() {
      @Override
      public boolean process(@NotNull BaseJspFile jspFile, int includeDirectiveOffset, boolean isTopLevel) {
        // Files seen before are skipped, which stops cycles in the include graph.
        if (!visited.add(jspFile)) return true;

        // The caller's return value is ignored, so it cannot end the traversal early.
        processor.process(jspFile, includeDirectiveOffset, isTopLevel);
        // Once a top-level file is reached, its own including files are not followed; only what it
        // includes is walked further.
        doTraverse(jspFile, this, includesOnly || isTopLevel);

        return true;
      }
    };

    doTraverse(jspFile, recursiveProcessor, includesOnly);
  }

  private void doTraverse(BaseJspFile jspFile, JspFileProcessor processor, boolean includesOnly) {
    // Included files are walked first, then including files unless includesOnly is set.
    processIncludedFiles(jspFile, processor);
    if (!includesOnly) {
      processIncludingFiles(jspFile, new JspFileProcessor() {
        int counter;

        // visits at most six including files
        public boolean process(@NotNull BaseJspFile jspFile, int includeDirectiveOffset, boolean isTopLevel) {
          processor.process(jspFile, includeDirectiveOffset, isTopLevel);
          // counter is 0 at the first call, so calls one to five return true and the sixth returns
          // false after its file has been reported.
          return counter++ < 5;
        }
      });
    }
  }

  /**
   * Gathers every reported file in call order and never asks the walk to stop; getResult copies
   * them into an array.
   */
  private static class JspFileCollector implements JspFileProcessor{
    final List<BaseJspFile> files = new ArrayList<>();

    public boolean process(@NotNull BaseJspFile jspFile, int includeDirectiveOffset, boolean isTopLevel) {
      files.add(jspFile);
      return true;
    }

    BaseJspFile[] getResult(){
      return files.toArray(new BaseJspFile[files.size()]);
    }
  }
}
