/*
 * Builds an in-memory tag library descriptor for a tag directory and remembers which real
 * directories it was built from. getImplicitTagLibForTagDir writes the TLD text: a short name and
 * a urn:jsptagdir: URI derived from the tagdir path, then one tag-file entry per .tag or .tagx
 * child of each backing directory. It parses that text as a file named __unnamed.tld and stores
 * pointers to the backing directories on the result. getTagFiles reads those pointers back, so it
 * returns null for any XmlFile that was not produced here.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.pointers.VirtualFilePointer;
import com.intellij.openapi.vfs.pointers.VirtualFilePointerManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.Function;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class TagdirSupport {
  @NonNls public static final String TAG_EXTENSION = "tag";
  @NonNls public static final String TAGX_EXTENSION = "tagx";
  @NonNls public static final String WEB_INF = "/WEB-INF/";
  /**
   * Holds pointers rather than VirtualFile objects; a pointer whose getFile returns null is
   * dropped by getTagFiles.
   */
  private static final Key<VirtualFilePointer[]> DIRECTORIES_KEY = Key.create("TagDirOriginalDirs");

  @Nullable
  public static XmlFile getImplicitTagLibForTagDir(String tagdir, PsiManager manager, WebDirectoryElement directoryElement) {
    final List<VirtualFile> files = directoryElement.getOriginalVirtualFiles();
    final StringBuilder buf = new StringBuilder();
    
    // tagdir must start with /WEB-INF/, or substring fails or cuts wrongly. For example,
    // '/WEB-INF/tags/util' gives the short name 'tags-util'.
    buf.append("<taglib>\n<tlib-version>1.0</tlib-version>\n<short-name>").append(tagdir.substring(WEB_INF.length()).replace('/','-'));
    buf.append("</short-name>\n");
    buf.append("<uri>").append("urn:jsptagdir:");
    buf.append(tagdir);
    buf.append("</uri>");
    // Only direct children of each backing directory are listed; subdirectories are not walked. A
    // directory backing the element more than once would list its tags twice.
    for (VirtualFile file : files) {
      VirtualFile[] children = file.getChildren();

      for (VirtualFile child : children) {
        String extension = child.getExtension();

        if (TAG_EXTENSION.equals(extension) || TAGX_EXTENSION.equals(extension)) {

          buf.append("  <tag-file>\n");
          buf.append("    <name>").append(child.getNameWithoutExtension()).append("</name>\n");
          // The tag path is the child's presentable URL, not a path relative to the web root.
          buf.append("    <path>").append(child.getPresentableUrl()).append("</path>\n");
          buf.append("  </tag-file>\n");
        }

      }
    }
    buf.append("</taglib>");
    // Every call creates a new non-physical PSI file; nothing is cached across calls.
    final PsiFile file = PsiFileFactory.getInstance(manager.getProject()).createFileFromText("__unnamed.tld", buf.toString());
    // If the factory does not yield an XmlFile, no pointers are stored and the caller gets null.
    if (file instanceof XmlFile) {
      file.putUserData(DIRECTORIES_KEY,
                       ContainerUtil.map2Array(files, VirtualFilePointer.class, new Function<VirtualFile, VirtualFilePointer>() {
                         public VirtualFilePointer fun(VirtualFile virtualFile) {
                           // Each pointer is tied to the TLD file's project and registers no
                           // listener.
                           return VirtualFilePointerManager.getInstance().create(virtualFile, file.getProject(), null);
                         }
                       })
      );
      return (XmlFile)file;
    }
    return null;
  }

  @Nullable
  public static List<VirtualFile> getTagFiles(XmlFile xmlFile) {
    final VirtualFilePointer[] pointers = xmlFile.getUserData(DIRECTORIES_KEY);
    // mapNotNull leaves out directories whose pointer no longer resolves, so the list can be
    // shorter than the one used to build the TLD.
    return pointers == null ? null : ContainerUtil.mapNotNull(pointers, new NullableFunction<VirtualFilePointer, VirtualFile>() {
      public VirtualFile fun(VirtualFilePointer virtualFilePointer) {
        return virtualFilePointer.getFile();
      }
    });
  }
}
