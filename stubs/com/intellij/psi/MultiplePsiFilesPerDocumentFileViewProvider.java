// Stand-in for the host IDE (not rebuilt): com.intellij.psi.MultiplePsiFilesPerDocumentFileViewProvider.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.fileEditor.impl.LoadTextUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** A file seen as several trees, one per language, made on demand by {@link #createFile}. */
public abstract class MultiplePsiFilesPerDocumentFileViewProvider implements FileViewProvider {
  private final PsiManager myManager;
  private final VirtualFile myVirtualFile;
  private final boolean myPhysical;
  private final Map<Language, PsiFile> myRoots = new HashMap<>();

  protected MultiplePsiFilesPerDocumentFileViewProvider(PsiManager manager, VirtualFile virtualFile, boolean physical) {
    myManager = manager;
    myVirtualFile = virtualFile;
    myPhysical = physical;
  }

  public PsiManager getManager() { return myManager; }

  public VirtualFile getVirtualFile() { return myVirtualFile; }

  public boolean isPhysical() { return myPhysical; }

  public CharSequence getContents() { return myVirtualFile == null ? "" : LoadTextUtil.loadText(myVirtualFile); }

  public abstract Language getBaseLanguage();

  public abstract Set<Language> getLanguages();

  public synchronized PsiFile getPsi(Language target) {
    PsiFile file = myRoots.get(target);
    if (file == null && getLanguages().contains(target)) {
      file = createFile(target);
      if (file != null) myRoots.put(target, file);
    }
    return file;
  }

  protected abstract PsiFile createFile(Language lang);

  protected synchronized void removeFile(Language lang) {
    myRoots.remove(lang);
  }

  /** The text changed: the trees are made again when next asked for. */
  public synchronized void contentsSynchronized() {
    myRoots.clear();
  }

  protected abstract MultiplePsiFilesPerDocumentFileViewProvider cloneInner(VirtualFile copy);
}
