/*
 * A single shared node provider that adds inter-type members to the structure view. When the tree
 * asks for a node's children, it looks for a class element that wraps a valid aspect and turns
 * each valid inter-type class, field or method declaration into the matching tree element. The
 * checkbox text, the toggle label and the icon come from the AspectJ bundle and icons, and the ID
 * is returned as the provider's name.
 */
package com.intellij.lang.aspectj.structure;

import com.google.common.collect.Lists;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.impl.java.JavaClassTreeElement;
import com.intellij.ide.util.FileStructureNodeProvider;
import com.intellij.ide.util.treeView.smartTree.ActionPresentation;
import com.intellij.ide.util.treeView.smartTree.ActionPresentationData;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.AspectJIcons;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeClass;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.lang.aspectj.psi.PsiInterTypeField;
import com.intellij.lang.aspectj.psi.PsiInterTypeMethod;
import com.intellij.lang.aspectj.structure.nodes.InterTypeClassTreeElement;
import com.intellij.lang.aspectj.structure.nodes.InterTypeFieldTreeElement;
import com.intellij.lang.aspectj.structure.nodes.InterTypeMethodTreeElement;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.psi.PsiClass;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class InterTypeMembersProvider implements FileStructureNodeProvider {
  private static final InterTypeMembersProvider INSTANCE = new InterTypeMembersProvider();
  /**
   * Returned by getName as this provider's identifier.
   */
  @NonNls public static final String ID = "SHOW_INTER_TYPE";

  public static InterTypeMembersProvider getInstance() {
    return INSTANCE;
  }

  public String getCheckBoxText() {
    return AspectJBundle.message("structure.view.toggle.show.inter-type");
  }

  public Shortcut[] getShortcut() {
    // An empty array means the toggle has no keyboard shortcut.
    return new Shortcut[0];
  }

  /**
   * Only JavaClassTreeElement nodes can produce children here, and every other node gets an empty
   * list.
   */
  public Collection provideNodes(final TreeElement node) {
    if (node instanceof JavaClassTreeElement) {
      final PsiClass aClass = (PsiClass)((JavaClassTreeElement)node).getValue();
      // Declarations are read only from a still-valid aspect; a plain class or an invalid element
      // falls through to the empty list.
      if (aClass.isValid() && aClass instanceof PsiAspect) {
        final List<PsiInterTypeDeclaration> children = ((PsiAspect)aClass).getInterTypeDeclarations();
        final List<StructureViewTreeElement> nodes = Lists.newArrayListWithExpectedSize(children.size());
        // Keeps the aspect's declaration order, so the tree lists the members in the order
        // returned by getInterTypeDeclarations.
        for (PsiInterTypeDeclaration child : children) {
          // Invalid declarations are skipped rather than wrapped.
          if (!child.isValid())
            continue;

          // Each kind gets its own tree element; a declaration that is none of these three kinds
          // is left out without notice.
          if (child instanceof PsiInterTypeClass) {
            nodes.add(new InterTypeClassTreeElement((PsiInterTypeClass)child));
          }
          else if (child instanceof PsiInterTypeField) {
            nodes.add(new InterTypeFieldTreeElement((PsiInterTypeField)child));
          }
          else if (child instanceof PsiInterTypeMethod) {
            nodes.add(new InterTypeMethodTreeElement((PsiInterTypeMethod)child));
          }
        }
        return nodes;
      }
    }

    return Collections.emptyList();
  }

  @NotNull
  public ActionPresentation getPresentation() {
    // The description is null, so only the label and the inter-type icon are shown.
    final ActionPresentationData data = new ActionPresentationData(
      AspectJBundle.message("structure.view.action.show.inter-type"),
      null,
      AspectJIcons.INTER_TYPES_ICON
    );
    return data;
  }

  @NotNull
  public String getName() {
    return ID;
  }
}
