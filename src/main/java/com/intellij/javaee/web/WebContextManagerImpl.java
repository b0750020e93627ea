/*
 * Keeps a per-project map from a file or directory URL to the URL of the web folder that acts as
 * its context, and resolves a PSI file to that folder as a web directory element. A lookup climbs
 * from the file through its parents, so one mapping covers a whole subtree. The URL map is the
 * only state. setContextFolder and setMappings write it, and getContextFolder and getMappings read
 * it. getState and loadState pass it to and from the platform's persistence through the nested
 * State bean.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StorageScheme;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.impl.PsiModificationTrackerImpl;
import com.intellij.psi.jsp.WebDirectoryElement;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@com.intellij.openapi.components.State(
  name = "WebContextManager",
  storages = {@Storage( file = "$PROJECT_FILE$"), @Storage(file = "$PROJECT_CONFIG_DIR$/webContexts.xml", scheme = StorageScheme.DIRECTORY_BASED)}
)
public class WebContextManagerImpl extends WebContextManager implements PersistentStateComponent<WebContextManagerImpl.State> {

    private final VirtualFileManager myVirtualFileManager;

    public WebContextManagerImpl() {
    myVirtualFileManager = VirtualFileManager.getInstance();
  }
  // Keys and values are VirtualFile URL strings rather than file objects, so an entry is kept even
  // while its file does not resolve.
  private Map<String,String> myFileToContextFolder = new HashMap<String, String>();

  // Returns null at the first step that fails. That happens when there is no virtual file, no
  // mapping up the tree, an unresolvable folder URL, a folder outside any web facet, or a web
  // element that is not a directory.
  @Nullable
  public PsiFileSystemItem getContextFolder(@NotNull final PsiFile file) {
    final VirtualFile virtualFile = getVirtualFile(file);
    if (virtualFile != null) {
      final String folderUrl = getContextFolder(virtualFile);
      if (folderUrl != null) {
        final VirtualFile folder = myVirtualFileManager.findFileByUrl(folderUrl);
        if (folder != null) {
          WebFacet webFacet = WebUtil.getWebFacet(folder, file.getProject());
          if (webFacet != null) {
              WebDirectoryElement webDir = WebUtil.getWebUtil().findWebDirectoryByFile(folder, webFacet);
              if (webDir != null && webDir.isDirectory())
                  return webDir;
          }
        }
      }
    }
    return null;
  }

  // The nearest mapped ancestor wins. With mappings for /p and /p/web, a query for /p/web/a/b.jsp
  // checks b.jsp, then a, then web, and returns the /p/web entry without reaching /p.
  @Nullable
  private String getContextFolder(final VirtualFile file) {
    VirtualFile cur = file;
    while(cur != null) {
      final String s = myFileToContextFolder.get(cur.getUrl());
      if (s != null) return s;
      cur = cur.getParent();
    }
    return null;
  }

  public void setContextFolder(@NotNull final PsiFileSystemItem target, @NotNull final PsiFileSystemItem contextFolder) {
    final VirtualFile virtualFile = target.getVirtualFile();
    final VirtualFile folderFile = contextFolder.getVirtualFile();
    if (virtualFile != null && folderFile != null) {
      // This replaces any earlier mapping for the same target. It then bumps the PSI modification
      // counter so that values cached against it are recomputed with the new context.
      myFileToContextFolder.put(virtualFile.getUrl(), folderFile.getUrl());
      ((PsiModificationTrackerImpl)target.getManager().getModificationTracker()).incCounter();
    }
  }

  // Goes through the original file, so a non-physical copy resolves through the file it was made
  // from.
  @Nullable
  private static VirtualFile getVirtualFile(final PsiFile file) {
      PsiFile originalFile = file.getOriginalFile();
      return originalFile.getVirtualFile();
  }

  // Builds a new map keyed by VirtualFile. Entries whose URL no longer resolves are left out.
  public Map<VirtualFile, String> getMappings() {
    HashMap<VirtualFile, String> result = new HashMap<VirtualFile, String>();
    VirtualFileManager manager = VirtualFileManager.getInstance();
    for (Map.Entry<String, String> entry : myFileToContextFolder.entrySet()) {
      VirtualFile file = manager.findFileByUrl(entry.getKey());
      if (file != null) {
        result.put(file, entry.getValue());
      }
    }
    return result;
  }

  @Override
  public void setMappings(Map<VirtualFile, String> mappings) {
    // Clearing first means any mapping absent from the argument is removed rather than kept.
    myFileToContextFolder.clear();
    for (Map.Entry<VirtualFile, String> entry : mappings.entrySet()) {
      String url = entry.getKey().getUrl();
      myFileToContextFolder.put(url, entry.getValue());
    }
  }

  public State getState() {
    State state = new State();
    // The bean holds the manager's own map, not a copy.
    state.setState(myFileToContextFolder);
    return state;
  }

  public void loadState(State state) {
    // The loaded map becomes the live one, replacing the previous map outright.
    myFileToContextFolder = state.getState();
  }

  public static class State {

    private Map<String, String> myState = new HashMap<String, String>();

    public Map<String, String> getState() {
      return myState;
    }

    public void setState(Map<String, String> state) {
      myState = state;
    }

  }

}
