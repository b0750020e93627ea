/*
 * A tree node for a PSI directory. It caches the directory's virtual file when it is built and
 * drops that cache once the file becomes invalid; from then on its text and tooltip come back
 * null. Its children come from walking the virtual file's children and wrapping each one that
 * resolves to a PSI directory or PSI file in a new directory or file node. For the "IDEView" data
 * id it hands out an IDE view. Selecting through that view pushes a root-first element path into
 * the web view and opens elements that are not directories in an editor.
 */
package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.DeleteProvider;
import com.intellij.ide.IdeView;
import com.intellij.ide.util.DirectoryChooserUtil;
import com.intellij.ide.util.EditorHelper;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.module.view.web.WebView;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PlatformIcons;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class DirectoryNodeDescriptor extends PsiNamedElementNodeDescriptor<PsiDirectory> {
  /**
   * Set in the constructor and cleared to null by getNewNodeText once the file is no longer valid,
   * so getNewTooltip also returns null after that.
   */
  private VirtualFile myVirtualFile;

  public DirectoryNodeDescriptor(@NotNull final PsiDirectory element, NodeDescriptor parentDescriptor, final Object parameters) {
    super(element, parentDescriptor, parameters);
    myVirtualFile = element.getVirtualFile();
  }

  /**
   * A missing or invalid file gives null text, and the cache is reset so the tooltip agrees.
   */
  public String getNewNodeText() {
    if(myVirtualFile == null ||!myVirtualFile.isValid()){
      myVirtualFile = null;
      return null;
    }
    return getElement().getName();
  }

  public JavaeeNodeDescriptor[] getChildren() {
    return getChildrenFileDescriptors(getElement(), this, getParameters());
  }

  /**
   * Static so that other nodes can list a directory's contents with their own parent descriptor.
   * Each child directory becomes a DirectoryNodeDescriptor and each other child becomes a
   * FileNodeDescriptor, in the order the virtual file lists them. A child that the PsiManager
   * cannot resolve is skipped.
   */
  public static JavaeeNodeDescriptor[] getChildrenFileDescriptors(final PsiDirectory rootFile,
                                                                  final JavaeeNodeDescriptor parentDescriptor,
                                                                  final Object parameters) {
    final List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();
    // A null root gives the shared empty array instead of an allocated one.
    if (rootFile == null) return JavaeeNodeDescriptor.EMPTY_ARRAY;
    final PsiManager manager = rootFile.getManager();
    for (VirtualFile child : rootFile.getVirtualFile().getChildren()) {
      if (child.isDirectory()) {
        final PsiDirectory directory = manager.findDirectory(child);
        if (directory != null) {
          result.add(new DirectoryNodeDescriptor(directory, parentDescriptor, parameters));
        }
      }
      else {
        final PsiFile psiFile = manager.findFile(child);
        if (psiFile != null) {
          result.add(new FileNodeDescriptor(psiFile, parentDescriptor, parameters));
        }
      }
    }
    return result.toArray(new JavaeeNodeDescriptor[result.size()]);
  }

  public String getNewTooltip() {
    return myVirtualFile == null ? null :myVirtualFile.getPresentableUrl();
  }

  /**
   * No delete provider is offered for directory nodes.
   */
  public DeleteProvider getDeleteProvider() {
    return null;
  }

  public Object getData(final String dataId) {
    if ("IDEView".equals(dataId)) {
      return new IdeView() {

        public void selectElement(final PsiElement element) {
          ArrayList path = new ArrayList();
          ContainerUtil.addIfNotNull(element, path);
          // Appends this node's element and then each ancestor's element after the selected
          // element, so the list runs from leaf to root. For example, selecting file F under this
          // directory D under root R builds [F, D, R], and reversing it passes [R, D, F] to
          // WebView.select. With a null element the path simply starts at D.
          for (SimpleNode i = DirectoryNodeDescriptor.this; i != null; i = i.getParent()) {
            path.add(i.getElement());
          }
          WebView.select(myProject, ArrayUtil.reverseArray(path.toArray()), true);
          if (element != null) {
            // Directories are only selected in the tree; any other element is also opened, and the
            // editor component is activated only when an editor actually opened.
            boolean openInEditor = !(element instanceof PsiDirectory);
            if (openInEditor) {
              final Editor editor = EditorHelper.openInEditor(element);
              if (editor != null) {
                ToolWindowManager.getInstance(myProject).activateEditorComponent();
              }
            }
          }
        }

        public PsiDirectory[] getDirectories() {
          // The view's single directory is this node's element, and getOrChooseDirectory hands
          // this view to DirectoryChooserUtil.
          return new PsiDirectory[] {getElement()};
        }

        public PsiDirectory getOrChooseDirectory() {
          return DirectoryChooserUtil.getOrChooseDirectory(this);
        }
      };
    }
    return super.getData(dataId);
  }

  /**
   * Fixed directory icons replace the element-based icon from the base class.
   */
  @Override
  public Icon getNewOpenIcon() {
    return PlatformIcons.DIRECTORY_OPEN_ICON;
  }

  @Override
  public Icon getNewClosedIcon() {
    return PlatformIcons.DIRECTORY_CLOSED_ICON;
  }
}
