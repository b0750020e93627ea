/*
 * DOM-bound text control for editing a web path, with a browse button next to the field. Browsing
 * collects the web roots of the element's web facet, opens a file chooser limited to them and
 * preselects the file the current value resolves to. It then writes back the chosen file as a root
 * URI plus a relative path. The facet comes from the parent model element when there is one, and
 * otherwise from the DOM element's containing file.
 */
package com.intellij.javaee.web.ui;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDialog;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.fileTypes.FileTypes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PlainTextTokenTypes;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.impl.source.PsiCodeFragmentImpl;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.ReferenceEditorWithBrowseButton;
import com.intellij.util.Function;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.ui.DomWrapper;
import com.intellij.util.xml.ui.EditorTextFieldControl;
import com.intellij.util.xml.ui.WebPathPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebPathControl extends EditorTextFieldControl<WebPathPanel> {
  public WebPathControl(final DomWrapper<String> domWrapper) {
    super(domWrapper);
  }

  public WebPathControl(final DomWrapper<String> domWrapper, final boolean commitOnEveryChange) {
    super(domWrapper, commitOnEveryChange);
  }

  protected EditorTextField getEditorTextField(@NotNull final WebPathPanel webPathPanel) {
    // Relies on `createMainComponent` having made the browse editor the panel's first and only
    // child.
    return ((ReferenceEditorWithBrowseButton)webPathPanel.getComponent(0)).getEditorTextField();
  }

  @Override
  protected WebPathPanel createMainComponent(WebPathPanel boundedComponent, final Project project) {
    if (boundedComponent == null) boundedComponent = new WebPathPanel();
    // Clearing a reused panel before adding the new editor keeps the editor at child index 0,
    // which `getEditorTextField` reads.
    boundedComponent.removeAll();
    final Function<String, Document> factory = new Function<String, Document>() {
      public @Nullable Document fun(final String s) {
        // Each document is backed by a plain-text code fragment named `web_path.txt` holding the
        // given text. The factory is used for the initial empty document and is also handed to the
        // browse editor.
        return PsiDocumentManager.getInstance(project).getDocument(new PsiCodeFragmentImpl(project, PlainTextTokenTypes.PLAIN_TEXT, true, "web_path.txt", s));
      }
    };
    final ReferenceEditorWithBrowseButton textComponent = new ReferenceEditorWithBrowseButton(null, new EditorTextField(factory.fun(""), project, FileTypes.PLAIN_TEXT), factory);
    final ActionListener listener = createListener(project);
    textComponent.addActionListener(listener);
    boundedComponent.add(textComponent);
    return boundedComponent;
  }

  private ActionListener createListener(final Project project) {
    return new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Roots are recomputed on every click, so facet changes made since the control was built
        // are picked up.
        final List<WebRoot> webRoots = findWebRoots();
        final FileChooserDescriptor descriptor = new WebPathChooserDescriptor(true, false, false, false, false, false, webRoots);
        // The chooser only shows the web roots' directories.
        descriptor.setRoots(ContainerUtil.map(webRoots, new NullableFunction<WebRoot, VirtualFile>() {
          public VirtualFile fun(final WebRoot root) {
            return root.getFile();
          }
        }));
        final FileChooserDialog fileChooser = FileChooserFactory.getInstance().createFileChooser(descriptor, project);
        // The current text is resolved to a file first, so the chooser opens at the already chosen
        // path when it exists.
        final VirtualFile[] files = fileChooser.choose(getFileByRelativePath(), project);
        if (files.length > 0) {
          // Only the first selected file is used. A file outside every web root sets the value to
          // an empty string.
          setValue(getRelativePath(findWebRoots(), files[0]));
        }
      }

      private List<WebRoot> findWebRoots() {
        // Without a DOM element, module or web facet there are no roots, so the chooser gets no
        // roots and any pick maps to "".
        if (getDomElement() == null || getDomElement().getModule() == null) {
          return Collections.emptyList();
        }
        final WebFacet webFacet = getWebFacet();
        if (webFacet == null) {
          return Collections.emptyList();
        }
        return webFacet.getWebRoots(true);
      }

      // Uses the first root whose directory contains the file (or is the file). For example, root
      // URI "/app" with directory `/p/web` and file `/p/web/css/a.css` yields "/app/css/a.css";
      // root URI "/" yields "/css/a.css".
      private String getRelativePath(final List<WebRoot> webRoots, final VirtualFile file) {
        for (WebRoot webRoot : webRoots) {
          final VirtualFile rootFile = webRoot.getFile();
          if (rootFile != null && VfsUtilCore.isAncestor(rootFile, file, false)) {
            final StringBuilder uri = new StringBuilder(webRoot.getURI());
            // A slash is added only when the URI is empty or lacks a trailing one, so "/" never
            // becomes "//".
            if (uri.length() == 0 || uri.charAt(uri.length() - 1) != '/') {
              uri.append('/');
            }
            uri.append(VfsUtilCore.getRelativePath(file, webRoot.getFile(), '/'));
            return uri.toString();
          }
        }
        return "";
      }

      private
      @Nullable
      VirtualFile getFileByRelativePath() {
        if (getDomElement() == null || getDomElement().getModule() == null) {
          return null;
        }
        final String webPath = getValue();
        // A blank value gives no initial selection.
        if (webPath.trim().length() == 0) {
          return null;
        }
        final WebFacet webFacet = getWebFacet();
        if (webFacet == null) {
          return null;
        }
        final List<WebRoot> list = webFacet.getWebRoots(true);
        // Roots are tried in order and the first that contains the path wins; roots without a
        // directory are skipped.
        for (WebRoot webRoot : list) {
          final VirtualFile webRootDir = webRoot.getFile();
          if (webRootDir == null) continue;
          final VirtualFile virtualFile = webRootDir.findFileByRelativePath(formatPath(webPath));
          if (virtualFile != null) {
            return virtualFile;
          }
        }
        return null;
      }

      // Normalises a typed path for `findFileByRelativePath`: platform separators become '/', the
      // path is trimmed and one leading slash is dropped. On Windows `\css\a.css` becomes
      // `css/a.css`.
      private String formatPath(String relativePath) {
        relativePath = relativePath.replace(File.separatorChar, '/').trim();
        if (StringUtil.startsWithChar(relativePath, '/')) {
          relativePath = relativePath.substring(1, relativePath.length());
        }
        return relativePath;
      }
    };
  }

  private
  @Nullable
  WebFacet getWebFacet() {
    final DomElement element = getDomElement();
    if (element == null) return null;
    final DomElement parent = element.getParent();
    // Elements nested in a Java EE model element get the facet through that parent; any other
    // element falls back to the facet of its containing file.
    return (!(parent instanceof JavaeeModelElement))? WebUtil.getWebFacet(DomUtil.getFile(element)) : WebUtil.getWebFacet((JavaeeModelElement)parent);
  }
}
