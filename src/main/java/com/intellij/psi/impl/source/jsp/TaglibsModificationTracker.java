/*
 * Counts changes that may affect which tag libraries a project sees, and exposes the total as a
 * ModificationTracker so that data cached against it can be recomputed. Two listeners share the
 * single myCount field and bump it when an event passes their own filter: one watches virtual-file
 * events, the other PSI tree edits. The constructor registers both with the project as parent
 * disposable, so they stay active for the project's lifetime.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileAdapter;
import com.intellij.openapi.vfs.VirtualFileCopyEvent;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileMoveEvent;
import com.intellij.openapi.vfs.VirtualFilePropertyEvent;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiTreeChangeAdapter;
import com.intellij.psi.PsiTreeChangeEvent;
import com.intellij.psi.PsiTreeChangeListener;

import org.jetbrains.annotations.NonNls;

class TaglibsModificationTracker implements ModificationTracker {
  @NonNls
  private static final String FACELETS_TAGLIB = ".taglib.xml";
  /**
   * Only ever increments, so any change in the returned value tells callers that their cached
   * taglib data is stale.
   */
  private long myCount;

  private final VirtualFileListener myFileListener = new VirtualFileAdapter() {
    // Creating any file bumps the count, whatever its name.
    public void fileCreated(VirtualFileEvent event) {
      myCount++;
    }

    public void fileDeleted(VirtualFileEvent event) {
      fileChanged(event);
    }

    public void fileMoved(VirtualFileMoveEvent event) {
      fileChanged(event);
    }

    public void propertyChanged(VirtualFilePropertyEvent event) {
      // Renaming any file counts, not only renaming a taglib file.
      if (event.getPropertyName().equals(VirtualFile.PROP_NAME)) myCount++;
    }

    public void fileCopied(VirtualFileCopyEvent event) {
      fileChanged(event);
    }

    // Deletes, moves and copies count only when the extension is exactly "tag": moving foo.tag
    // counts, while moving foo.tld does not.
    private void fileChanged(VirtualFileEvent event) {
      if ("tag".equals(event.getFile().getExtension())) {
        myCount++;
      }
    }

    public void contentsChanged(VirtualFileEvent event) {
      VirtualFile file = event.getFile();
      // Content edits count for names accepted by isTaglib and for any jar file, e.g. c.tld or
      // lib.jar.
      if (isTaglib(file.getName()) || "jar".equals(file.getExtension())) {
        myCount++;
      }
    }
  };

  private final PsiTreeChangeListener myPsiListener = new PsiTreeChangeAdapter() {
    public void childAdded(PsiTreeChangeEvent event) {
      processChange(event.getFile());
    }

    public void childRemoved(PsiTreeChangeEvent event) {
      processChange(event.getFile());
    }

    public void childReplaced(PsiTreeChangeEvent event) {
      processChange(event.getFile());
    }

    public void childMoved(PsiTreeChangeEvent event) {
      processChange(event.getFile());
    }

    // Events with no containing file are ignored, and so are PSI files that have no virtual file.
    private void processChange (PsiFile file){
      if (file == null) return;
      VirtualFile vfile = file.getVirtualFile();
      if (vfile != null && isTaglib(vfile.getName())) {
        myCount++;
      }
    }
    public void childrenChanged(PsiTreeChangeEvent event) {
      processChange(event.getFile());
    }
  };

  TaglibsModificationTracker(Project project) {
    PsiManager.getInstance(project).addPsiTreeChangeListener(myPsiListener, project);
    VirtualFileManager.getInstance().addVirtualFileListener(myFileListener, project);
  }

  /**
   * Plain suffix test: "core.tld", "my.taglib.xml" and "x.tag" match, "faces.xml" does not, and a
   * null name never matches.
   */
  private static boolean isTaglib(@NonNls String name) {
    return name != null && (name.endsWith(".tld") || name.endsWith(FACELETS_TAGLIB) || name.endsWith(".tag"));
  }

  public long getModificationCount() {
    return myCount;
  }
}
