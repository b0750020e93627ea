/*
 * Decides whether a file can open in a JavaEE DOM editor, and builds that editor. A file qualifies
 * when it is a facet-backed file whose facet has the configured type id and the subclass returns
 * an element for it. It also qualifies when a facet of that type owns it and it parses as XML
 * whose DOM root maps to the configured class. accept and the stable-value factory in createEditor
 * both run the same private lookup, so the editor's element is found the same way acceptance was
 * decided. Subclasses supply the element for facet-backed files and build the concrete editor.
 */
package com.intellij.javaee.module.view;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFile;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NullableFactory;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.ui.PerspectiveFileEditor;
import com.intellij.util.xml.ui.PerspectiveFileEditorProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractJavaeeFileEditorProvider<T extends JavaeeDomModelElement, F extends JavaeeFacet> extends PerspectiveFileEditorProvider {

  /**
   * DOM root class requested from DomManager when the file is reached through the general facet
   * lookup rather than as a facet-backed file.
   */
  private final Class<T> myClass;
  private final FacetTypeId<F> myFacetTypeId;

  protected AbstractJavaeeFileEditorProvider(Class<T> aClass, FacetTypeId<F> facetType) {
    myClass = aClass;
    myFacetTypeId = facetType;
  }

  @Nullable
  protected abstract T getEditedElement(@NotNull F facet, VirtualFile file);

  /**
   * Returns null for invalid files. A facet-backed file whose facet type matches is answered only
   * by the abstract overload; any other file falls through to the facet lookup and XML parsing
   * below.
   */
  @Nullable
  private T getEditedElement(@NotNull final Project project, @NotNull final VirtualFile file) {
    if (!file.isValid()) return null;
    if (file instanceof FacetAsVirtualFile) {
      Facet facet = ((FacetAsVirtualFile)file).findFacet();
      if (facet != null && facet.getTypeId().equals(myFacetTypeId)) {
        // The unchecked cast is backed by the type-id comparison on the line above.
        return getEditedElement((F)facet, file);
      }
    }

    final F facet = JavaeeFacetUtil.getInstance().getJavaeeFacet(file, myFacetTypeId, project);
    if (facet == null) return null;

    final PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    // A missing or non-XML PSI file yields null, and so does an XML file with no DOM file element
    // for myClass.
    if (psiFile instanceof XmlFile) {
      final XmlFile xmlFile = (XmlFile)psiFile;
      final DomFileElement<T> fileElement = DomManager.getDomManager(project).getFileElement(xmlFile, myClass);
      if (fileElement != null) {
        return fileElement.getRootElement();
      }
    }
    return null;
  }

  public boolean accept(@NotNull Project project, @NotNull VirtualFile file) {
    return getEditedElement(project, file) != null;
  }

  @NotNull
  protected abstract PerspectiveFileEditor createEditor(@NotNull T element, @NotNull F facet);

  @Override
  @NotNull
  public PerspectiveFileEditor createEditor(@NotNull final Project project, @NotNull final VirtualFile file) {
    // The element is wrapped in a stable value whose factory repeats the acceptance lookup, while
    // the facet is resolved once, here, when the editor is created.
    return createEditor(DomManager.getDomManager(project).createStableValue(new NullableFactory<T>() {
      public T create() {
        return getEditedElement(project, file);
      }
    }), getFacet(project, file));
  }

  @NotNull
  private F getFacet(Project project, VirtualFile file) {
    if (file instanceof FacetAsVirtualFile) {
      final F facet = (F)ObjectUtils.assertNotNull(((FacetAsVirtualFile)file).findFacet());
      if (facet != null) return facet;
    }
    else {
      final F facet = ObjectUtils.assertNotNull(JavaeeFacetUtil.getInstance().getJavaeeFacet(file, myFacetTypeId, project));
      if (facet != null) return facet;
    }
    throw new IllegalStateException();
  }
}
