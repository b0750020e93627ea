/*
 * Represents a path inside a web facet's web root as a PSI element with no text of its own, mapped
 * to zero or more real files through WebFacetContextEvaluationService.getOutputFiles. The path is
 * normalized once at construction, and the parent, validity and relative-path lookups go through
 * WebDirectoryUtil, keyed by that path and the facet. Children come from the service's
 * WebDirectoryProcessor callback. getChildren and getSubDirectories build new elements from them,
 * while the PsiElementProcessor variant of processChildren reuses one mutable element. Rename,
 * delete and writability checks act on the backing virtual files. Text-related PSI methods return
 * null, -1, false or empty, and structural edits throw IncorrectOperationException.
 */
package com.intellij.psi.impl.source.jsp.impl;

import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.module.view.web.WebRootFileUrl;
import com.intellij.javaee.module.view.web.WebView;
import com.intellij.javaee.web.artifact.WebFacetContextEvaluationService;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.deployment.DeploymentUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.CompilerModuleExtension;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.CheckUtil;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.impl.source.jsp.WebDirectoryUtil;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.search.PsiFileSystemItemProcessor;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PathUtil;

import gnu.trove.THashSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebDirectoryElementImpl extends PsiElementBase implements WebDirectoryElement {
  private static final Logger LOG = Logger.getInstance("#com.intellij.psi.impl.source.jsp.impl.WebDirectoryElementImpl");

  private final PsiManager myManager;
  private final WebFacet myWebFacet;
  /**
   * Web-root path produced by DeploymentUtil.appendToPath("/", ...), used as the key for every
   * lookup and by equals and hashCode; not final because processChildren rewrites it on its shared
   * element.
   */
  private String myPath;
  /**
   * Not final for the same reason as myPath: the reused element in processChildren gets each
   * child's kind assigned here.
   */
  private boolean myIsDirectory;
  private final WebFacetContextEvaluationService myWebFacetContextService;

  /**
   * The path is canonicalized first; when PathUtil.getCanonicalPath returns null, the raw path is
   * kept as given before the "/" prefix is added.
   */
  public WebDirectoryElementImpl(WebFacet webFacet, @NotNull String path, boolean isDirectory) {
    myWebFacet = webFacet;
    String outerPath = PathUtil.getCanonicalPath(path);
    if (outerPath == null) {
      outerPath = path;
    }
    myPath = DeploymentUtil.appendToPath("/", outerPath);
    myManager = PsiManager.getInstance(webFacet.getModule().getProject());
    myIsDirectory = isDirectory;
    myWebFacetContextService = WebFacetContextEvaluationService.getInstance(myManager.getProject());
  }

  @NotNull
  public String getPath() {
    return myPath;
  }

  public boolean isDirectory() {
    return myIsDirectory;
  }

  /**
   * Yields an empty list once the module is disposed, so isWritable, delete and setName then see
   * no files at all.
   */
  @NotNull
  public List<VirtualFile> getOriginalVirtualFiles() {
    Module module = myWebFacet.getModule();
    if (module.isDisposed()) return Collections.emptyList();
    return myWebFacetContextService.getOutputFiles(myWebFacet, myPath);
  }

  /**
   * Several output files can map to one web path; only the first one is used here, and null when
   * there are none.
   */
  public VirtualFile getOriginalVirtualFile() {
    final List<VirtualFile> allFiles = getOriginalVirtualFiles();
    return allFiles.size() >= 1 ? allFiles.get(0) : null;
  }

  public PsiFile getOriginalFile() {
    VirtualFile vf = getOriginalVirtualFile();
    if (vf == null) return null;

    return myManager.findFile(vf);
  }

  /**
   * The root "/" has no parent; any other path is resolved again through WebDirectoryUtil, so the
   * result can still be null if the parent path is not found.
   */
  @Nullable
  public WebDirectoryElement getParent() {
    return "/".equals(getPath()) ? null : WebDirectoryUtil.getWebDirectoryUtil(myManager.getProject())
      .findWebDirectoryElementByPath(getParentPath(), myWebFacet);
  }

  public WebDirectoryElement getParentDirectory() {
    return getParent();
  }

  /**
   * Takes the text after the last slash: "/WEB-INF/web.xml" gives "web.xml", and the root "/"
   * gives an empty name.
   */
  @NotNull
  public String getName() {
    final int slashIndex = getPath().lastIndexOf('/');
    if (slashIndex >= 0) {
      return getPath().substring(slashIndex + 1);
    }
    return getPath();
  }

  /**
   * Cuts at the last slash: "/WEB-INF/lib" gives "/WEB-INF", while a top-level path such as
   * "/WEB-INF" gives an empty string rather than "/".
   */
  @Nullable
  private String getParentPath() {
    return getPath().equals("/") ? null : getPath().substring(0, getPath().lastIndexOf('/'));
  }

  /**
   * With no backing files, for example after the module is disposed, the loop never runs and the
   * element counts as writable.
   */
  public boolean isWritable() {
    List<VirtualFile> files = getOriginalVirtualFiles();
    for (VirtualFile file : files) {
      if (!file.isWritable()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Does nothing, so visitors never receive callbacks for this element.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
  }

  /**
   * The element stays valid only while WebDirectoryUtil still resolves this path in the facet;
   * createElement relies on this to drop directories that do not resolve.
   */
  public boolean isValid() {
    return myManager != null && WebDirectoryUtil.getWebDirectoryUtil(myManager.getProject()).findWebDirectoryElementByPath(getPath(), myWebFacet) != null;
  }

  @Nullable
  public VirtualFile getVirtualFile() {
    return getOriginalVirtualFile();
  }

  /**
   * checkSetName runs over all backing directories before any rename, so a rejected name stops the
   * operation before anything changes. Backing files without a PsiDirectory are skipped. The
   * result is looked up anew: "/css/old" renamed to "new" gives parent "/css" and resolves
   * "/css/new".
   */
  @Nullable
  public PsiElement setName(@NotNull String newName) throws IncorrectOperationException {
    checkSetName(newName);
    final List<VirtualFile> allFiles = getOriginalVirtualFiles();
    for (VirtualFile file : allFiles) {
      PsiDirectory directory = myManager.findDirectory(file);
      if (directory != null) directory.setName(newName);
    }

    final String oldPath = getParentPath();
    String newPath = (oldPath == null) ? newName : DeploymentUtil.appendToPath(oldPath, newName);
    newPath = DeploymentUtil.appendToPath("/", newPath);
    return WebDirectoryUtil.resolveAbsolutePath(newPath, myWebFacet);
  }

  public void checkSetName(String name) throws IncorrectOperationException {
    final List<VirtualFile> allFiles = getOriginalVirtualFiles();
    for (VirtualFile file : allFiles) {
      PsiDirectory directory = myManager.findDirectory(file);
      if (directory != null) {
        directory.checkSetName(name);
      }
    }
  }

  @NotNull
  public Language getLanguage() {
    return StdFileTypes.JAVA.getLanguage();
  }

  public PsiManager getManager() {
    return myManager;
  }

  /**
   * Files have no children. The set collapses children that are equal by path, manager and facet.
   */
  @NotNull
  public WebDirectoryElement[] getChildren() {
    if (!isDirectory()) return WebDirectoryElement.EMPTY_ARRAY;

    final Set<WebDirectoryElement> children = new THashSet<WebDirectoryElement>();

    processChildren(
      new WebDirectoryProcessor() {
        public boolean execute(String name, boolean isDirectory) throws Exception {
          addChild(name, isDirectory, children);
          return true;
        }
      }
    );
    return children.toArray(new WebDirectoryElement[children.size()]);
  }

  /**
   * The one element is mutated for each child, so a processor must not keep a reference to it
   * after execute returns. A PsiFileSystemItemProcessor that rejects an item only skips it,
   * because returning true keeps the walk going. Unlike getChildren, ignored file names and
   * unresolved directories are not filtered here.
   */
  public boolean processChildren(final PsiElementProcessor<PsiFileSystemItem> processor) {
    // one element instance is reused for every child passed to the processor
    final WebDirectoryElementImpl element = new WebDirectoryElementImpl(myWebFacet, "",false);

    return processChildren(
      new WebDirectoryProcessor() {
        public boolean execute(String name, boolean isDirectory) throws Exception {
          if (processor instanceof PsiFileSystemItemProcessor) {
            if (!((PsiFileSystemItemProcessor) processor).acceptItem(name, isDirectory)) return true;
          }

          element.myIsDirectory = isDirectory;
          // Child path is this path plus the name, canonicalized and prefixed with "/", for
          // example "/img" and "a.png" give "/img/a.png".
          element.myPath = DeploymentUtil.appendToPath("/",
                                                       PathUtil.getCanonicalPath(DeploymentUtil.appendToPath(getPath(), name)));
          return processor.execute(element);
        }
      }
    );
  }

  /**
   * Runtime exceptions propagate, except IncorrectOperationException, which is caught first and
   * logged. Checked exceptions from the processor are logged too. After a logged failure the
   * method returns true, as if the walk had not been stopped.
   */
  public boolean processChildren(@NotNull final WebDirectoryProcessor processor) {
    try {
      return myWebFacetContextService.processChildren(myWebFacet, myPath, processor);
    } catch (IncorrectOperationException e) {
      LOG.error(e);
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      LOG.error(e);
    }
    return true;
  }

  /**
   * createElement may return null, and such names are not added.
   */
  private void addChild(String name, boolean isDirectory, Collection<WebDirectoryElement> children) {
    final WebDirectoryElement child = createElement(name, isDirectory);
    if (child != null) {
      children.add(child);
    }
  }

  /**
   * Returns null for names FileTypeManager ignores, and for directories whose new path fails
   * isValid. Files are not checked for validity.
   */
  public WebDirectoryElement createElement(final String name, boolean isDirectory) {
    if (FileTypeManager.getInstance().isFileIgnored(name)) {
      return null;
    }

    final WebDirectoryElement newElement = new WebDirectoryElementImpl(myWebFacet, DeploymentUtil.appendToPath(getPath(), name), isDirectory);
    if (isDirectory && !newElement.isValid()) {
      return null;
    }
    return newElement;
  }


  /**
   * Unlike getChildren, the results go into a list, so no duplicates are removed.
   */
  @NotNull
  public WebDirectoryElement[] getSubDirectories() {
    if (!isDirectory()) return WebDirectoryElement.EMPTY_ARRAY;

    final List<WebDirectoryElement> result = new ArrayList<WebDirectoryElement>();
    processChildren(
      new WebDirectoryProcessor() {
        public boolean execute(String name, boolean isDirectory) throws Exception {
          if (isDirectory) {
            addChild(name, isDirectory, result);
          }
          return true;
        }
      }
    );
    return result.toArray(new WebDirectoryElement[result.size()]);
  }

  /**
   * Absolute paths are looked up as given. Relative ones are joined to this path and
   * canonicalized, so "/pages" with "../img/a.png" becomes "/img/a.png". If canonicalization
   * fails, the method returns null.
   */
  public PsiElement resolveRelative(final String relativePath) {
    final WebDirectoryUtil webDirectoryUtil = WebDirectoryUtil.getWebDirectoryUtil(myManager.getProject());
    if (StringUtil.startsWithChar(relativePath, '/')) {
      return webDirectoryUtil.findFileByPath(relativePath, myWebFacet);
    }

    final String normalizedPath = PathUtil.getCanonicalPath(DeploymentUtil.appendToPath(getPath(), relativePath));
    if (normalizedPath == null) return null;
    return webDirectoryUtil.findFileByPath(DeploymentUtil.appendToPath("/", normalizedPath), myWebFacet);
  }

  /**
   * Maps each output directory back to sources: its path relative to the compiler output is tried
   * under every source root. Output "out/com/foo" gives "com/foo", and a root "src" gives
   * "src/com/foo". Files outside the output path are skipped, and the list is empty for files or
   * when no output path is set.
   */
  @NotNull
  public List<PsiDirectory> getSourcePsiDirectories() {
    final List<PsiDirectory> result = new ArrayList<PsiDirectory>();
    if (isDirectory()) {
      final List<VirtualFile> allOriginalFiles = getOriginalVirtualFiles();
      final Module module = myWebFacet.getModule();

      final PsiManager psiManager = PsiManager.getInstance(module.getProject());
      final ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
      final VirtualFile outputDirectiory = CompilerModuleExtension.getInstance(module).getCompilerOutputPath();
      final VirtualFile[] sourceRoots = moduleRootManager.getSourceRoots();

      if (outputDirectiory != null) {
        for (VirtualFile originalFile : allOriginalFiles) {
          String relativeName = VfsUtilCore.getRelativePath(originalFile, outputDirectiory, '/');
          if (relativeName == null) continue;
          for (VirtualFile root : sourceRoots) {
            VirtualFile sourceDir = root.findFileByRelativePath(relativeName);

            final PsiDirectory sourcePsiDirectory = sourceDir == null ? null : psiManager.findDirectory(sourceDir);
            if (sourcePsiDirectory != null) {
              result.add(sourcePsiDirectory);
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * This method and the following ones through textMatches describe an element with no text or
   * AST: they return null, -1, false or an empty array.
   */
  public PsiFile getContainingFile() {
    return null;
  }

  public ASTNode getNode() {
    return null;
  }

  public TextRange getTextRange() {
    return null;
  }

  public int getStartOffsetInParent() {
    return -1;
  }

  public int getTextLength() {
    return -1;
  }

  public PsiElement findElementAt(int offset) {
    return null;
  }

  public int getTextOffset() {
    return -1;
  }

  public String getText() {
    return null;
  }

  @NotNull
  public char[] textToCharArray() {
    return ArrayUtil.EMPTY_CHAR_ARRAY;
  }

  public boolean textMatches(@NotNull CharSequence text) {
    return false;
  }

  public boolean textMatches(@NotNull PsiElement element) {
    return false;
  }

  /**
   * Copying is not supported: an error is logged and null is returned.
   */
  public PsiElement copy() {
    LOG.error("method not implemented");
    return null;
  }

  /**
   * add, addBefore, addAfter, checkAdd and replace always throw, so nothing can be inserted into
   * or replace this element.
   */
  public PsiElement add(@NotNull PsiElement element) throws IncorrectOperationException {
    throw new IncorrectOperationException();
  }

  public PsiElement addBefore(@NotNull PsiElement element, PsiElement anchor) throws IncorrectOperationException {
    throw new IncorrectOperationException();
  }

  public PsiElement addAfter(@NotNull PsiElement element, PsiElement anchor) throws IncorrectOperationException {
    throw new IncorrectOperationException();
  }

  public void checkAdd(@NotNull PsiElement element) throws IncorrectOperationException {
    throw new IncorrectOperationException();
  }

  /**
   * checkDelete covers every file before the first deletion. A later IOException is rethrown as
   * IncorrectOperationException, but files already deleted stay deleted.
   */
  public void delete() throws IncorrectOperationException {
    checkDelete();

    final List<VirtualFile> allOriginalFiles = getOriginalVirtualFiles();
    for (VirtualFile originalFile : allOriginalFiles) {
      try {
        originalFile.delete(myManager);
      } catch (IOException e) {
        throw new IncorrectOperationException(e.getMessage(), e);
      }
    }
  }

  public void checkDelete() throws IncorrectOperationException {
    final List<VirtualFile> allOriginalFiles = getOriginalVirtualFiles();
    for (VirtualFile originalFile : allOriginalFiles) {
      CheckUtil.checkDelete(originalFile);
    }
  }

  public PsiElement replace(@NotNull PsiElement newElement) throws IncorrectOperationException {
    throw new IncorrectOperationException();
  }

  /**
   * Registers itself as the declaration holder, then offers each child: directories as themselves,
   * files as their PsiFile. Files with no PsiFile are skipped, and the walk stops as soon as the
   * processor returns false.
   */
  public boolean processDeclarations(@NotNull final PsiScopeProcessor processor,
                                     @NotNull final ResolveState state,
                                     final PsiElement lastParent,
                                     @NotNull final PsiElement place) {
    processor.handleEvent(PsiScopeProcessor.Event.SET_DECLARATION_HOLDER, this);
    final WebDirectoryElement[] packs = getChildren();
    for (WebDirectoryElement element : packs) {
      final PsiElement toProcess = element.isDirectory() ? element : element.getOriginalFile();
      if (toProcess != null && !processor.execute(toProcess, state)) return false;
    }
    return true;
  }

  /**
   * Falls back to this element when no backing PsiFile exists, so the result is never null.
   */
  @NotNull
  public PsiElement getNavigationElement() {
    final PsiFile originalFile = getOriginalFile();
    return originalFile == null ? this : originalFile;
  }

  /**
   * Directories can always navigate; files use the base class's answer.
   */
  public boolean canNavigate() {
    return isDirectory() || super.canNavigate();
  }

  /**
   * Files use the default navigation. A directory targets the PsiDirectory of its first output
   * file, or else that file's PsiFile, and is then selected in the web view. Nothing happens when
   * neither target exists.
   */
  public void navigate(boolean requestFocus) {
    if (!isDirectory()) {
      super.navigate(requestFocus);
      return;
    }

    PsiElement target = null;
    final VirtualFile vDir = getOriginalVirtualFile();
    if (vDir != null && vDir.isDirectory()) {
      PsiDirectory dir = PsiManager.getInstance(getProject()).findDirectory(vDir);
      if (dir != null) target = dir;
    }

    final PsiFile file = getOriginalFile();
    if (target == null && file != null) {
      target = file;
    }

    if (target == null) return;

    Object[] path = WebRootFileUrl.getPath(target);
    WebView.select(getProject(), path, requestFocus);
  }

  /**
   * Shows the web path as the text and the facet name in parentheses as the location, with no
   * icon.
   */
  public ItemPresentation getPresentation() {
    return new ItemPresentation() {
      public String getPresentableText() {
        return getPath();
      }

      public String getLocationString() {
        return "(" + myWebFacet.getName() + ")";
      }

      public Icon getIcon(boolean open) {
        return null;
      }
    };
  }

  public boolean isPhysical() {
    return true;
  }

  /**
   * Uses only the path, which stays consistent with equals because equals also requires equal
   * paths.
   */
  public int hashCode() {
    return getPath().hashCode();
  }

  /**
   * Two elements are equal only when path, PsiManager and facet all match, so the same path in
   * another facet is a different element.
   */
  public boolean equals(Object o) {
    return o instanceof WebDirectoryElementImpl &&
           ((WebDirectoryElementImpl) o).getPath().equals(getPath()) &&
           ((WebDirectoryElementImpl) o).myManager.equals(myManager) &&
           ((WebDirectoryElementImpl) o).myWebFacet.equals(myWebFacet);
  }

  public String toString() {
    return "Web directory '" + getPath() + "' in Web facet '" + JavaeeUtil.getFacetWithModuleName(myWebFacet) + "'";
  }
}
