/*
 * Keeps a project-level map from a JSP file's URL to the URL of the JSP chosen as its context,
 * persists it in the workspace file and uses it to resolve declarations across includes. A file's
 * context is the configured one when that URL still resolves to a JspFile, otherwise the first
 * including file reported by the JSP index. processContextElements walks the chain of contexts
 * upward, feeding the declarations visible at each include point to a scope processor. A listener
 * registered on project open rewrites or drops map entries when files change URL or are deleted.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.lang.StdLanguages;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileUrlChangeAdapter;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.PsiModificationTrackerImpl;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.scope.util.PsiScopesUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.BidirectionalMap;
import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Property;
import com.intellij.util.xmlb.annotations.Tag;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
name = JspContextManagerImpl.COMPONENT_NAME,
storages = {
@Storage(file = "$WORKSPACE_FILE$")
}
)
public class JspContextManagerImpl extends JspContextManager implements ProjectComponent, PersistentStateComponent<JspContextManagerImpl.JspContextManagerState> {
  @NonNls public static final String COMPONENT_NAME = "JspContextManager";

  private final PsiManager myPsiManager;
  private final VirtualFileManager myVirtualFileManager;
  private final JspFileIndex myJspFileIndex;

  // Key is the included file's URL, value its context's URL; several files may share one context,
  // and the reverse lookup finds them all when that context is renamed or deleted.
  private final BidirectionalMap<String, String> myFileUrlToContextUrl = new BidirectionalMap<String, String>();
  
  public JspContextManagerImpl(PsiManager psiManager, VirtualFileManager virtualFileManager,
                               JspFileIndex jspFileIndex){
    myPsiManager = psiManager;
    myVirtualFileManager = virtualFileManager;
    myJspFileIndex = jspFileIndex;
  }

  public static JspContextManagerImpl getInstance(Project project) {
    // The cast requires the component registered under JspContextManager to be this class; the
    // assertion fails if none is registered.
    JspContextManagerImpl instance = (JspContextManagerImpl)project.getComponent(JspContextManager.class);
    assert instance != null;
    return instance;
  }

  public void projectOpened(){
    // The project is passed as parent disposable, so the listener is detached when the project is
    // disposed and projectClosed has nothing to undo.
    myVirtualFileManager.addVirtualFileListener(new MyVirtualFileListener(), myPsiManager.getProject());
  }

  public void projectClosed(){}

  @NonNls
  @NotNull
  public String getComponentName() {
    return COMPONENT_NAME;
  }

  public void initComponent() { }

  public void disposeComponent() {
  }

  public void clearState() {
    myFileUrlToContextUrl.clear();
  }

  // Entries are added to the existing map without clearing it first; a mapping missing either URL
  // is skipped.
  public void loadState(final JspContextManagerState element) {
    for (JspContextMappingState mappingState : element.getMappings()) {
      final String fileUrl = mappingState.getAFileUrl();
      if (fileUrl != null) {
        final String contextUrl = mappingState.getContextFileUrl();
        if (contextUrl != null) {
          myFileUrlToContextUrl.put(fileUrl, contextUrl);
        }
      }
    }
  }

  public JspContextManagerState getState() {
    final JspContextManagerState result = new JspContextManagerState();

    for (Map.Entry<String, String> entry : myFileUrlToContextUrl.entrySet()) {
      final String fileUrl = entry.getKey();
      final String contextUrl = entry.getValue();

      writeFile(result, fileUrl, contextUrl);
    }

    return result;
  }

  private void writeFile(final JspContextManagerState result, final String fileUrl, @Nullable final String contextUrl) {
    // A pair is saved only if both URLs still resolve to files, so stale entries are left out of
    // the workspace while remaining in the in-memory map.
    if (myVirtualFileManager.findFileByUrl(fileUrl) == null || contextUrl == null || myVirtualFileManager.findFileByUrl(contextUrl) == null) {
      return;
    }

    final JspContextMappingState mappingElement = new JspContextMappingState();
    mappingElement.setAFileUrl(fileUrl);
    mappingElement.setContextFileUrl(contextUrl);
    result.getMappings().add(mappingElement);
  }

  @Nullable
  private BaseJspFile findAndSetFirstSuitableContext(PsiFile file){
    final BaseJspFile contextFile = myJspFileIndex.getFirstIncludingFile(file);
    return contextFile;
  }

  @Nullable
  public JspFile getConfiguredContextFile(@NotNull PsiFile file){
    VirtualFile virtualFile = getVirtualFile(file);
    if (virtualFile != null){
      String fileUrl = virtualFile.getUrl();
      String contextFileUrl = myFileUrlToContextUrl.get(fileUrl);
      if (contextFileUrl != null){
        VirtualFile contextVirtualFile = myVirtualFileManager.findFileByUrl(contextFileUrl);
        if (contextVirtualFile != null){
          PsiFile contextPSIFile = myPsiManager.findFile(contextVirtualFile);
          if (contextPSIFile instanceof JspFile){
            return (JspFile)contextPSIFile;
          }
        }
      }
    }
    return null;
  }

  @Nullable
  private static VirtualFile getVirtualFile(PsiFile file){
    // For a file that is not a copy, getOriginalFile returns the file itself.
    PsiFile fileForVirtualFile = file.getOriginalFile();
    return fileForVirtualFile.getVirtualFile();
  }

  // The map is updated before resolve caches are dropped and the modification counter is bumped,
  // so anything recomputed afterwards sees the new context.
  public void setContextFile(@NotNull PsiFile file, @Nullable BaseJspFile contextFile){
    setContextInternal(file, contextFile);
    myPsiManager.dropResolveCaches();

    ((PsiModificationTrackerImpl)myPsiManager.getModificationTracker()).incCounter();
  }

  // Unlike getConfiguredContextFile this keys on the file's own virtual file; a null context
  // removes the mapping, while a context without a virtual file leaves any existing mapping
  // untouched.
  private void setContextInternal(@NotNull PsiFile file, @Nullable BaseJspFile contextFile) {
    VirtualFile virtualFile = file.getVirtualFile();
    if (virtualFile != null){
      String fileUrl = virtualFile.getUrl();
      if (contextFile != null){
        VirtualFile virtualContextFile = contextFile.getVirtualFile();
        if (virtualContextFile != null){
          myFileUrlToContextUrl.put(fileUrl, virtualContextFile.getUrl());
        }
      }
      else{
        myFileUrlToContextUrl.remove(fileUrl);
      }
    }
  }

  @Nullable
  public BaseJspFile getContextFile(@NotNull PsiFile file){
    BaseJspFile contextFile = getConfiguredContextFile(file);
    if (contextFile == null){
      contextFile = findAndSetFirstSuitableContext(file);
    }
    return contextFile;
  }

  // The file itself is removed from its including files so it is never offered as its own context;
  // only its first occurrence is removed.
  public BaseJspFile[] getSuitableContextFiles(@NotNull PsiFile file) {
    BaseJspFile[] files = myJspFileIndex.getIncludingFiles(file);
    int fileIndex = ArrayUtil.find(files, file);
    if (fileIndex != -1) {
      files = ArrayUtil.remove(files, fileIndex);
    }
    return files;
  }

  // Per-thread set of files whose context walk is in progress: if processing a context re-enters
  // processContextElements for the same file on the same thread, the inner call returns true at
  // once instead of recursing.
  private static final ThreadLocal<THashSet<PsiFile>> myProcessedContexts
    = new ThreadLocal<THashSet<PsiFile>>() {
    protected THashSet<PsiFile> initialValue() {
      return new THashSet<PsiFile>();
    }
  };

  // Returns false as soon as the processor stops. Example: a.jsp included by b.jsp, which is
  // included by c.jsp, processes b's declarations at its include of a, then c's at its include of
  // b, and ends when c has no context.
  public boolean processContextElements(@NotNull FileViewProvider fileViewProvider, PsiScopeProcessor processor) {
    // A null base-language PSI leaves nothing to process, which counts as success.
    JspFile myPsiFile = (JspFile)fileViewProvider.getPsi(fileViewProvider.getBaseLanguage());
    if(myPsiFile == null){
      return true;
    }

    final THashSet<PsiFile> processedContexts = myProcessedContexts.get();
    if (processedContexts.contains(myPsiFile)) {
      return true;
    }

    // The guard holds the file as received, not its original, so the finally block removes exactly
    // the object it added.
    final JspFile realInitialFile = myPsiFile;
    processedContexts.add(realInitialFile);
    try {
      myPsiFile = (JspFile)myPsiFile.getOriginalFile();

      // Tracks files already visited in this walk; if a includes b and b includes a, the walk
      // stops once it returns to a.
      final Set<BaseJspFile> processedFiles = new THashSet<BaseJspFile>(4);
      BaseJspFile file = myPsiFile;

      while (true) {
        processedFiles.add(file);

        BaseJspFile contextFile = getContextFile(file);
        PsiElement includeElement = findFirstIncludeElementForFile(contextFile, file);
         
        // With no anchor element in the chosen context (for example a null or invalid file), the
        // configured context and then the index's first including file are tried in turn.
        if (includeElement == null) {
          contextFile = getConfiguredContextFile(file);
          includeElement = findFirstIncludeElementForFile(contextFile, file);
          if (includeElement == null){
            contextFile = findAndSetFirstSuitableContext(file);
            includeElement = findFirstIncludeElementForFile(contextFile, file);
          }
        }

        if (contextFile == null) break;
        if (includeElement == null) break;

        // Walks up from the include element as far as the context's Java class, so names in scope
        // at the include point are offered to the processor.
        if (contextFile instanceof JspFile && !PsiScopesUtil.treeWalkUp(processor, includeElement, ((JspFile)contextFile).getJavaClass())) {
          return false;
        }

        PsiFile contextPsiFile = contextFile.getViewProvider().getPsi(StdLanguages.JAVA);
        if (contextPsiFile != null){
          // The context's Java view then offers its own declarations, with the current file as
          // last parent and the include element as place.
          if (!contextPsiFile.processDeclarations(processor, ResolveState.initial(), file, includeElement)) {
            return false;
          }
        }

        // Moves one level up the include chain.
        file = contextFile;
        
        if (processedFiles.contains(file)) {
          break; // context already processed => avoid cyclic context by ignoring the cycle
        }
      }
      return true;
    } finally {
      processedContexts.remove(realInitialFile);
    }
  }

  @Nullable
  private PsiElement findFirstIncludeElementForFile(@Nullable BaseJspFile file, @NotNull BaseJspFile referencedFile) {
    if (file == null || !file.isValid()) return null;

    int offset = myJspFileIndex.getFirstIncludeElementForFile(file, referencedFile);
    // With no recorded include, the anchor falls on the context's last character, e.g. offset 119
    // for a 120-character file, so the whole context precedes the included file.
    if (offset == -1) {
      final VirtualFile vfile = referencedFile.getVirtualFile();
      if (vfile == null) return null;
      offset = file.getTextLength() - 1;
    }

    return file.getViewProvider().findElementAt(offset, StdLanguages.JAVA);
  }

  // On a rename, the file's own entry moves to the new key and every file that used the old URL as
  // its context is repointed: if a.jsp had ctx.jsp as context and ctx.jsp becomes main.jsp, a.jsp
  // now maps to main.jsp.
  private void changeContext(final String oldUrl, final String newUrl) {
    final String value = myFileUrlToContextUrl.get(oldUrl);
    if (value != null) {
      myFileUrlToContextUrl.remove(oldUrl);
      myFileUrlToContextUrl.put(newUrl,value);
    }

    final List<String> lst = myFileUrlToContextUrl.getKeysByValue(oldUrl);
    if (lst != null) {
      // Keys are copied to an array before the loop because each put changes the map while its
      // reverse lookup is being read.
      final String[] values = ArrayUtil.toStringArray(lst);
      for (String value2 : values) {
        myFileUrlToContextUrl.put(value2, newUrl);
      }
    }
  }

  private class MyVirtualFileListener extends VirtualFileUrlChangeAdapter {
    /**
     * Drops the deleted file's own mapping and the mappings of every file that used it as context,
     * so those files fall back to the index.
     */
    public void fileDeleted(VirtualFileEvent event) {
      final String url = event.getFile().getUrl();
      myFileUrlToContextUrl.remove(url);

      final List<String> lst = myFileUrlToContextUrl.getKeysByValue(url);
      if (lst != null) {
        final String[] values = ArrayUtil.toStringArray(lst);
        for (String value : values) myFileUrlToContextUrl.remove(value);
      }
    }

    protected void fileUrlChanged(final String oldUrl, final String newUrl) {
      changeContext(oldUrl, newUrl);
    }
  }

  // Serialized as a jsp-to-context element whose jsp-file and context-file attributes hold the two
  // URLs.
  @Tag("jsp-to-context")
  public static class JspContextMappingState {
    private String myAFileUrl;
    private String myContextFileUrl;

    @Attribute("jsp-file")
    public String getAFileUrl() {
      return myAFileUrl;
    }

    public void setAFileUrl(final String AFileUrl) {
      myAFileUrl = AFileUrl;
    }

    @Attribute("context-file")
    public String getContextFileUrl() {
      return myContextFileUrl;
    }

    public void setContextFileUrl(final String contextFileUrl) {
      myContextFileUrl = contextFileUrl;
    }
  }

  public static class JspContextManagerState {
    private List<JspContextMappingState> myMappings = new ArrayList<JspContextMappingState>();

    /**
     * Mapping elements are written directly under the component element, with no wrapping tag for
     * the property or the list.
     */
    @Property(surroundWithTag = false)
    @AbstractCollection(surroundWithTag = false)
    public List<JspContextMappingState> getMappings() {
      return myMappings;
    }

    public void setMappings(final List<JspContextMappingState> mappings) {
      myMappings = mappings;
    }
  }
}
