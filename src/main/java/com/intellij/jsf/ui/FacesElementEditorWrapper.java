/*
 * Supplies the JSF-specific parts of a tree-style editor for a faces-config file: how to find the
 * root DOM element, how to sort the tree, which element classes to list in it, which form
 * component edits the selection, and the tab name. The constructor registers a default form editor
 * for JSF model elements before anything is shown. Structure view and background highlighting go
 * to the file's text editor and to a DOM highlighter built over the same root.
 */
package com.intellij.jsf.ui;

import com.intellij.codeHighlighting.BackgroundEditorHighlighter;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.JsfModelElement;
import com.intellij.jsf.model.xml.component.Component;
import com.intellij.jsf.model.xml.converter.JsfDomConverter;
import com.intellij.jsf.model.xml.managedBeans.ManagedBean;
import com.intellij.jsf.model.xml.navigationRules.NavigationRule;
import com.intellij.jsf.model.xml.referencedBeans.ReferencedBean;
import com.intellij.jsf.model.xml.renderKits.RenderKit;
import com.intellij.jsf.model.xml.renderKits.Renderer;
import com.intellij.jsf.model.xml.validator.Validator;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.jsf.ui.editors.BasicFacesEditor;
import com.intellij.jsf.utils.FacesConfigUtils;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.tree.AbstractDomElementNode;
import com.intellij.util.xml.ui.DomElementEditorsFactory;
import com.intellij.util.xml.ui.DomUIFactory;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacesElementEditorWrapper extends AbstractDomElementsEditorWrapper {
  /**
   * Orders tree nodes by display name, ignoring case, so "managedBean" sorts before
   * "NavigationRule" because m comes before n once case is ignored.
   */
  public static final Comparator<AbstractDomElementNode> DOM_NODES_COMPARATOR = new Comparator<AbstractDomElementNode>() {
    public int compare(AbstractDomElementNode o1, AbstractDomElementNode o2) {
      final String name1 = o1.getNodeName();
      final String name2 = o2.getNodeName();
      return name1.compareToIgnoreCase(name2);
    }
  };

  public FacesElementEditorWrapper(Project project, VirtualFile file) {
    super(project, file);
    // register editorBase
    final DomElementEditorsFactory editorsFactory = DomElementEditorsFactory.getDomElementEditorsFactory();
    // Runs on every construction, so each new editor registers BasicFacesEditor again as the form
    // for any JsfModelElement.
    editorsFactory.registerEditor(JsfModelElement.class, BasicFacesEditor.class);
  }


  @Nullable
  protected DomFileElement getRoot(final Project project, final VirtualFile virtualFile) {
    final FacesConfig facesConfig = FacesConfigUtils.getFacesConfig(project, virtualFile);
    // Null when the file holds no faces config; otherwise the DOM file element that owns the
    // FacesConfig root.
    return facesConfig == null ? null : (DomFileElement)DomUtil.getFileElement(facesConfig);
  }

  protected Comparator<AbstractDomElementNode> getNodesComparator() {
    return DOM_NODES_COMPARATOR;
  }

  protected DomElementsConfigComponent createDomElementsConfigComponent(final Project project, final DomFileElement<?> root) {
    return new FacesConfigEditorComponent(root);
  }

  protected Map<Class, Boolean> getTreeNodesHiders() {
    // Builds a new map on each call, holding eight element classes, each mapped to true.
    final HashMap<Class, Boolean> hiders = new HashMap<Class, Boolean>();
    
    hiders.put(ManagedBean.class, true);
    hiders.put(NavigationRule.class, true);

    hiders.put(Component.class, true);
    hiders.put(JsfDomConverter.class, true);
    hiders.put(RenderKit.class, true);
    hiders.put(Renderer.class, true);
    hiders.put(ReferencedBean.class, true);
    hiders.put(Validator.class, true);

    return hiders;
  }

  @NotNull
  public String getName() {
    return FacesBundle.message("editor.tab.faces.structure");
  }

  public StructureViewBuilder getStructureViewBuilder() {
    final FileEditorManager instance = FileEditorManager.getInstance(getProject());
    FileEditor[] fileEditors = instance.getEditors(getVirtualFile());
    // Reuses the structure view of the first text editor open on the same file, so both tabs show
    // one outline; with no text editor open, the base class builder is used.
    for (FileEditor fileEditor : fileEditors) {
      if (fileEditor instanceof TextEditor) {
        return fileEditor.getStructureViewBuilder();
      }
    }
    return super.getStructureViewBuilder();

  }

  public BackgroundEditorHighlighter getBackgroundHighlighter() {
    // Builds a new highlighter over this editor's root on each call.
    return DomUIFactory.getDomUIFactory().createDomHighlighter(getProject(), this, getRoot());
  }
}
