/*
 * Resolves and repairs web-path file references against the web facet of the element's module: it
 * maps files to web directory elements, lists web roots and contexts, and offers quick fixes for
 * unresolved absolute paths. When the last segment of an absolute path fails, registerFixes calls
 * findWebRootCandidate. That method uses scan to search each content root a few directory levels
 * deep for a folder where every path segment exists. It then builds an AddWebRootIntentionAction,
 * which registers that folder as a new web root of the facet inside a write command.
 */
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.quickfix.QuickFixAction;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.UriUtil;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetImpl;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.impl.source.jsp.WebDirectoryUtil;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.util.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebFileReferenceHelper extends FileReferenceHelper {
  /**
   * Deepest recursion level scan will descend to: level 0 is the content root itself, so children
   * and grandchildren are searched but nothing below.
   */
  private static final int MAX_DEPTH = 2;

  @NotNull
  public String trimUrl(@NotNull String url){
    String s = WebUtil.trimURL(url);
    if (s == null) {
      // WebUtil.trimURL may return null, and this method's non-null contract turns that into an
      // immediate failure rather than passing null on.
      throw new IllegalStateException("@NotNull method com/intellij/psi/impl/source/resolve/reference/impl/providers/WebFileReferenceHelper.trimUrl must not return null");
    }
    return s;
  }

  public List<? extends LocalQuickFix> registerFixes(HighlightInfo info, FileReference ref) {
    List<LocalQuickFix> list = new ArrayList<LocalQuickFix>();

    FileReferenceSet set = ref.getFileReferenceSet();
    int refs = set.getAllReferences().length;
    WebFacet facet = getWebFacet(ref);
    // The web-root fix is offered only once, on the last reference of a non-empty absolute path
    // set, so a path such as /a/b/c.jsp gets it on the c.jsp segment alone.
    if (facet != null &&
        refs != 0 &&
        ref.getIndex() == refs - 1 &&
        set.isAbsolutePathReference()
        ) {

      Pair<VirtualFile, String> pair = findWebRootCandidate(set.getPathString(), facet);
      if (pair != null) {
        list.add(doRegisterFix(pair, facet, info));
      }
    }
    if (facet != null) {
      // Context-folder fixes are tried for every reference with a facet, independent of the
      // absolute-path test above; each is both returned and attached to the highlight.
      final SetContextFolderFix[] fixes = SetContextFolderFix.create(ref, facet);
      if (fixes != null) {
        for (SetContextFolderFix fix : fixes) {
          list.add(fix);
          QuickFixAction.registerQuickFixAction(info, fix);
        }
      }
    }
    return list;
  }

  public WebDirectoryElement getPsiFileSystemItem(final Project project, @NotNull final VirtualFile file){
    final WebFacet facet = WebUtil.getWebFacet(file, project);
    if (facet == null) return null;
    // Null when the file belongs to no web facet.
    return WebDirectoryUtil.getWebDirectoryUtil(project).findWebDirectoryByFile(file, facet);
  }

  public PsiFileSystemItem findRoot(final Project project, @NotNull final VirtualFile file) {
    final WebFacet facet = WebUtil.getWebFacet(file, project);
    if (facet == null) return null;

    // Every file of a facet shares the same root, the facet's "/" web directory.
    return WebDirectoryUtil.getWebDirectoryUtil(project).findWebDirectoryElementByPath("/", facet);
  }

  @NotNull
  public Collection<PsiFileSystemItem> getRoots(@NotNull final Module thisModule){
    final WebDirectoryUtil util = WebDirectoryUtil.getWebDirectoryUtil(thisModule.getProject());
    final List<PsiFileSystemItem> list = new ArrayList<PsiFileSystemItem>();

    // Collects the "/" directory of every web facet visited in the module; facets without one are
    // left out, so the result may be empty.
    WebUtil.getWebUtil().visitAllFacets(thisModule, new Consumer<WebFacet>() {
      public void consume(WebFacet webFacet) {
        final WebDirectoryElement element = util.findWebDirectoryElementByPath("/",webFacet);
        if (element != null) {
          list.add(element);
        }
      }
    });

    return list;
  }

  @NotNull
  public Collection<PsiFileSystemItem> getContexts(final Project project, @NotNull final VirtualFile file){
    final WebDirectoryElement parent = getPsiFileSystemItem(project, file);

    if (parent != null) {
      // Contexts are looked up by the path of the directory that contains the file's web element;
      // a file with no web element or no parent, or outside any module, yields an empty list.
      final WebDirectoryElement webDirectory = parent.getParent();
      if (webDirectory != null) {
        final Module module = ModuleUtil.findModuleForFile(file, project);
        if (module != null) {
          final String path = webDirectory.getPath();
          return WebUtil.getWebUtil().getContextsByPath(path, module);
        }
      }
    }
    return Collections.emptyList();
  }

  public boolean isMine(final Project project, @NotNull final VirtualFile file){
    return WebUtil.isInsideWebRoots(file,project);
  }

  @Nullable
  protected Pair<VirtualFile, String> findWebRootCandidate(String pathString, final WebFacet facet) {
    final List<WebRoot> webRoots = facet.getWebRoots();
    final Module module = facet.getModule();
    final ModuleRootManager rootManager = ModuleRootManager.getInstance(module);
    final ContentEntry[] entries = rootManager.getContentEntries();

    for (final ContentEntry entry : entries) {
      final VirtualFile contentRoot = entry.getFile();
      if (contentRoot != null) {
        // Only the first content entry whose scan finds a directory is used; later entries are not
        // tried.
        VirtualFile file = scan(contentRoot, pathString.split("/"), entry, webRoots, 0);

        if (file != null) {
          final VirtualFile webRootCandidate = file;
          VirtualFile candidate = file;
          // mapTo begins as "/" and grows one path segment for each web root already mapped at the
          // current prefix. Example: for "/a/b/c.jsp" with an existing root at "/", the search
          // starts at index 1, finds the slash at 2, and makes mapTo "/a", with candidate being
          // "/a" under the found folder.
          String mapTo = "/";
          int mapToStart = 0;
          for (WebRoot root : webRoots) {
            if (root.getRelativePath().equals(mapTo)) {
              int i = pathString.indexOf('/',mapToStart + 1);
              // A path with no further slash, such as "/a", leaves no segment to map, so no
              // candidate is offered.
              if (i == -1) return null;
              mapTo = pathString.substring(0, i);
              mapToStart = i;
              candidate = UriUtil.findRelativeFile(mapTo, webRootCandidate);
              // Web roots are walked once in list order, so a root at a longer prefix only matches
              // if it comes after the root that produced that prefix.
              if (candidate == null) return null;
            }
          }
          return Pair.create(candidate, mapTo);
        }
      }
    }
    return null;
  }

  @Nullable
  protected WebFacet getWebFacet(FileReference ref) {
    final PsiElement element = ref.getElement();

    final Module module = ModuleUtil.findModuleForPsiElement(element);
    if (module == null) return null;

    final Collection<WebFacet> collection = WebFacet.getInstances(module);
    final Iterator<WebFacet> i = collection.iterator();
    // Only the first facet of the module is used; null when the module has none.
    return (i.hasNext()) ? i.next() : null;
  }

  protected LocalQuickFix doRegisterFix(Pair<VirtualFile, String> pair, WebFacet facet, final HighlightInfo info) {
    final AddWebRootIntentionAction action = new AddWebRootIntentionAction(pair.first, pair.second, facet);
    // The action is attached to the highlight and also returned so inspections can use it as a
    // LocalQuickFix.
    QuickFixAction.registerQuickFixAction(info, action);
    return action;
  }

  @Nullable
  private static VirtualFile scan(@NotNull VirtualFile file, String[] path, ContentEntry entry, List<WebRoot> webRoots, int level) {
    if (!file.isDirectory()) return null;
    boolean skip = false;
    for (WebRoot root : webRoots) {
      final VirtualFile rootFile = root.getFile();
      // A directory that already is a web root is rejected together with its whole subtree, since
      // the method returns before recursing.
      if (file == rootFile) return null;
      // A directory that contains an existing web root cannot become a candidate itself, but its
      // children are still searched.
      if (rootFile != null && VfsUtil.isAncestor(file, rootFile, false)) {
        skip = true;
        break;
      }
    }

    if (!skip &&
        findRelativeFile(path, file) != null
        ) {
      boolean ok = true;
      // The candidate is rejected if any excluded folder of the content entry lies within it.
      for (VirtualFile virtualFile : entry.getExcludeFolderFiles()) {
        if (VfsUtil.isAncestor(file, virtualFile, false)) {
          ok = false;
          break;
        }
      }
      if (ok) return file;
    }
    // Depth-first search: the first matching descendant in child order wins.
    if (level < MAX_DEPTH) {
      final VirtualFile[] virtualFiles = file.getChildren();
      for (final VirtualFile virtualFile : virtualFiles) {
        final VirtualFile vFile = scan(virtualFile, path, entry, webRoots, level + 1);
        if (vFile != null) return vFile;
      }
    }
    return null; // didn't find path in this root
  }

  /**
   * Returns the starting directory, not the resolved file, when every segment exists. Empty
   * segments, such as the one before a leading slash, are skipped.
   */
  private static VirtualFile findRelativeFile(@NotNull String[] path, @NotNull VirtualFile file) {
    VirtualFile current = file;
    for (String aPath : path) {
      if (aPath.length() == 0) continue;
      current = current.findChild(aPath);
      if (current == null) return null;
    }
    return file;
  }

  /**
   * Quick fix that records the found directory and the URL prefix it should serve as the facet's
   * new web root.
   */
  private static class AddWebRootIntentionAction implements IntentionAction, LocalQuickFix {
    private final VirtualFile myWebRootCandidate;
    private final String myMapTo;
    private final WebFacet myWebFacet;

    public AddWebRootIntentionAction(@NotNull VirtualFile webRootCandidate, @NotNull String mapTo, @NotNull WebFacet webFacet) {
      myWebRootCandidate = webRootCandidate;
      myMapTo = mapTo;
      myWebFacet = webFacet;
    }

    @NotNull
    public String getText() {
      String s = J2EEBundle.message("add.web.root", myWebRootCandidate.getPath());
      if (s == null) {
        throw new IllegalStateException(
          "@NotNull method com/intellij/psi/impl/source/resolve/reference/impl/providers/WebFileReferenceHelper$AddWebRootIntentionAction.getText must not return null");
      }
      return s;
    }

    @NotNull
    public String getName() {
      final String text = getText();
      if (text == null) {
        throw new IllegalStateException(
          "@NotNull method com/intellij/psi/impl/source/resolve/reference/impl/providers/WebFileReferenceHelper$AddWebRootIntentionAction.getName must not return null");
      }
      return text;
    }

    @NotNull
    public String getFamilyName() {
      String s = J2EEBundle.message("web.root.family");
      if (s == null) {
        throw new IllegalStateException(
          "@NotNull method com/intellij/psi/impl/source/resolve/reference/impl/providers/WebFileReferenceHelper$AddWebRootIntentionAction.getFamilyName must not return null");
      }
      return s;
    }

    public void applyFix(@NotNull final Project project, @NotNull ProblemDescriptor descriptor) {
      // The fix needs no editor or file, so invoke is given nulls.
      invoke(project,null,null);
    }

    public boolean isAvailable(@NotNull final Project project, final Editor editor, final PsiFile file) {
      return true;
    }

    public final void invoke(@NotNull final Project project, final Editor editor, final PsiFile file) {
      // The facet is cast to WebFacetImpl, so this action only works with facets of that class.
      new WriteCommandAction.Simple(project) {
        protected void run() throws Throwable {
          ((WebFacetImpl)myWebFacet).addWebRoot(myWebRootCandidate, myMapTo);
        }
      }.execute();
    }

    /**
     * False because invoke opens its own write command.
     */
    public boolean startInWriteAction() {
      return false;
    }
  }
}
