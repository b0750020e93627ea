/*
 * Builds two quick fixes for composite components, each returning null whenever a step cannot find
 * what it needs. The first creates a component file named after an unknown tag's local name,
 * placed in the first writable directory under the resources folder. Its text comes from the
 * "composite_component.xhtml" template filled with the tag's attribute names. The second adds a
 * declaration for an unknown attribute to the interface tag of the component file behind the tag's
 * descriptor.
 */
package com.intellij.jsf.composite;

import com.intellij.codeInsight.daemon.quickFix.CreateFileFix;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import com.intellij.xml.XmlElementDescriptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompositeComponentQuickFixProvider {
  @NonNls
  public static final String COMPOSITE_COMPONENT_TEMPLATE_NAME = "composite_component.xhtml";
  private static String INTERFACE_NAME_VAR = "INTERFACE_NAME";
  /**
   * Template variable that receives the list of the tag's attribute local names.
   */
  private static String ATTRIBUTES_VAR = "ATTRIBUTES";

  private CompositeComponentQuickFixProvider() {
  }

  @Nullable
  public static IntentionAction createCompositeComponentFileQuickFix(@NotNull final XmlTag tag, final String resourcesFolderPath) {
    final PsiFile psiFile = tag.getContainingFile();
    if (psiFile == null) {
      return null;
    }

    final Module module = ModuleUtil.findModuleForPsiElement(tag);
    if (module == null) return null;

    final PsiDirectory directory = getDirectory(module, resourcesFolderPath);
    if (directory == null) return null;

    // The local name drops the prefix, so the tag <cc:panel> gives "panel.xhtml".
    final String newFileName = tag.getLocalName() + ".xhtml";

    Map<String, Object> props = new HashMap<String, Object>();
    props.put(ATTRIBUTES_VAR, getAttributes(tag));
    final String compositeText = getCompositeText(props);
    // A template that cannot be read yields no fix rather than an empty file.
    if (compositeText == null) return null;
    try {
      // The fix is offered only if the directory reports the file can be created; a refusal
      // returns null instead of a fix that would fail when applied.
      directory.checkCreateFile(newFileName);
    } catch (IncorrectOperationException e) {
      return null;
    }
    // The anonymous subclass replaces the text and family name with bundle messages that include
    // the new file name.
    return new CreateFileFix(false, newFileName, directory, compositeText, "Create Composite Component File") {
      @NotNull
      public String getText() {
        return FacesBundle.message("create.composite.component.file", newFileName);
      }

      @NotNull
      public String getFamilyName() {
        return FacesBundle.message("composite.component.quick.fixes");
      }
    };
  }

  @Nullable
  static String getCompositeText(Map<String, Object> props) {
    try {
      final FileTemplate template = FileTemplateManager.getInstance().getJ2eeTemplate(COMPOSITE_COMPONENT_TEMPLATE_NAME);
      final Properties defaultProperties = FileTemplateManager.getInstance().getDefaultProperties();
      final Map<String,Object> map = new HashMap<String, Object>();
      // Default template properties are copied first and the caller's props are put over them, so
      // a caller key replaces a default with the same name.
      for (final Object key : defaultProperties.keySet()) {
        map.put((String)key, defaultProperties.getProperty((String)key));
      }
      map.putAll(props);
      return template.getText(map);
    } catch (IOException e) {
      return null;
    }
  }

  private static ArrayList<String> getAttributes(XmlTag tag) {
    final ArrayList<String> list = new ArrayList<String>();
    for (XmlAttribute attribute : tag.getAttributes()) {
      // Local names drop any namespace prefix, so "f:id" contributes "id".
      list.add(attribute.getLocalName());
    }
    return list;
  }

  private static PsiDirectory getDirectory(Module module, String resourcesFolderPath) {
    final Set<PsiDirectory> result = JsfCommonUtils.collectDirectories(module, resourcesFolderPath);
    // The first writable directory in the set's iteration order is used; with none writable the
    // whole fix is cancelled.
    for (PsiDirectory dir : result) {
      if (dir.isWritable()) return dir;
    }
    return null;
  }

  public static IntentionAction createCompositeComponentAttributeQuickFix(final XmlAttribute attribute, String resourcesFolderPath) {
    final XmlTag tag = PsiTreeUtil.getParentOfType(attribute, XmlTag.class, false);
    if (tag == null) return null;
    final XmlElementDescriptor descriptor = tag.getDescriptor();
    // Only tags resolved to a composite component descriptor qualify, because its declaration is
    // the component file.
    if (!(descriptor instanceof CompositeComponentDescriptor)) return null;
    final PsiElement compositeComponent = descriptor.getDeclaration();

    if (!(compositeComponent instanceof XmlFile)) return null;

    // The interface tag is found once when the fix is built and captured, so invoke edits that
    // same tag later.
    final XmlTag interfaceTag = CompositeUtil.findInterfaceTag((XmlFile)compositeComponent);
    if (interfaceTag == null) return null;

    return new IntentionAction() {
      @NotNull
      public String getText() {
        return FacesBundle.message("create.composite.component.attribute", attribute.getLocalName());
      }

      @NotNull
      public String getFamilyName() {
        return FacesBundle.message("composite.component.quick.fixes");
      }

      public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
        return true;
      }

      public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
        // Builds an attribute declaration in the interface tag's namespace with the unknown
        // attribute's local name, required="true" and an empty targets, then reformats the whole
        // component file.
        final XmlTag attributeTag = interfaceTag.createChildTag(CompositeUtil.ATTRIBUTE_TAG_NAME, interfaceTag.getNamespace(), null, false);
        attributeTag.setAttribute("name", attribute.getLocalName());
        attributeTag.setAttribute("required", "true");
        attributeTag.setAttribute("targets", "");
        interfaceTag.add(attributeTag);
        CodeStyleManager.getInstance(project).reformat(compositeComponent);
      }

      // Starting in a write action is required because invoke modifies the component file's PSI.
      public boolean startInWriteAction() {
        return true;
      }
    };
  }
}
