package com.intellij.javaee.util;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiAnnotation;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAnnotationAttributeMeta;

import com.intellij.ide.DeleteProvider;
import com.intellij.jam.view.tree.JamAbstractTreeBuilder;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.JamDeleteHandler;
import com.intellij.javaee.CommonModelManager;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.ModelMergerUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Helpers shared by the annotation (JAM) and descriptor (DOM) models.
 */
public class JamCommonUtil {
  private JamCommonUtil() {
  }

  /**
   * The root element of a deployment descriptor file, when the file is an XML file with that root.
   */
  @Nullable
  @SuppressWarnings("unchecked")
  public static <T> T getRootElement(@Nullable PsiFile file, Class<T> rootClass, @Nullable Module module) {
    // Non-XML files and root classes that are not DOM elements give null, so the unchecked casts
    // below hold.
    if (!(file instanceof XmlFile) || !DomElement.class.isAssignableFrom(rootClass)) return null;
    final DomFileElement<? extends DomElement> fileElement =
      DomManager.getDomManager(file.getProject()).getFileElement((XmlFile)file, (Class<? extends DomElement>)rootClass);
    // Null when the file has no DOM root of that class.
    return fileElement == null ? null : (T)fileElement.getRootElement();
  }

  /**
   * The class and its superclasses, nearest first, without java.lang.Object.
   */
  public static List<PsiClass> getSuperClassList(@Nullable PsiClass psiClass) {
    final List<PsiClass> result = new ArrayList<PsiClass>();
    // Stops at a class already seen, so a cyclic superclass chain cannot loop forever.
    for (PsiClass aClass = psiClass; aClass != null && !result.contains(aClass); aClass = aClass.getSuperClass()) {
      // Object ends the walk, so Object itself gives an empty list.
      if ("java.lang.Object".equals(aClass.getQualifiedName())) break;
      result.add(aClass);
    }
    return result;
  }

  /**
   * The tag of the descriptor element behind a model element, or null for a model element that comes from annotations only.
   */
  @Nullable
  public static XmlTag getXmlTag(@Nullable CommonModelElement element) {
    final DomElement domElement = CommonModelManager.getInstance().getDomElement(element);
    return domElement == null ? null : domElement.getXmlTag();
  }

  /**
   * The descriptor element of a tag, or null.
   */
  @Nullable
  public static Object getModelObject(@Nullable PsiElement element) {
    if (element instanceof XmlTag) {
      // Null for a tag that belongs to no DOM model.
      return DomManager.getDomManager(element.getProject()).getDomElement((XmlTag)element);
    }
    return null;
  }

  /**
   * The value of a constant expression: a literal's value, otherwise its text.
   */
  @Nullable
  public static Object computeMemberValue(@Nullable PsiElement element) {
    if (element == null) return null;
    // A literal gives its own value; anything else is evaluated as a constant.
    if (element instanceof PsiLiteralExpression) return ((PsiLiteralExpression)element).getValue();
    // Null when the expression is not a compile-time constant.
    return JavaPsiFacade.getInstance(element.getProject()).getConstantEvaluationHelper().computeConstantExpression(element);
  }

  @Nullable
  public static Module findModuleForPsiElement(@NotNull PsiElement element) {
    return ModuleUtil.findModuleForPsiElement(element);
  }

  /**
   * The module and all modules that depend on it, directly or not.
   */
  public static Module[] getAllDependentModules(@NotNull Module module) {
    // The module comes first, then its dependents in the order they are found.
    final Set<Module> result = new LinkedHashSet<Module>();
    result.add(module);
    final Module[] modules = ModuleManager.getInstance(module.getProject()).getModules();
    // Passes repeat until one adds nothing, so dependents of dependents are found too; a long
    // chain can take one pass per level.
    boolean changed = true;
    while (changed) {
      changed = false;
      for (Module candidate : modules) {
        if (result.contains(candidate)) continue;
        for (Module dependency : ModuleRootManager.getInstance(candidate).getDependencies()) {
          // A single dependency already in the set is enough, so the search moves on to the next
          // candidate.
          if (result.contains(dependency)) {
            result.add(candidate);
            changed = true;
            break;
          }
        }
      }
    }
    // The result always holds at least the module itself.
    return result.toArray(new Module[result.size()]);
  }

  /**
   * The module and all modules it depends on, directly or not.
   */
  public static Set<Module> getAllModuleDependencies(@NotNull Module module) {
    final Set<Module> result = new LinkedHashSet<Module>();
    // ModuleUtil fills the given set, whose insertion order is kept.
    ModuleUtil.getDependencies(module, result);
    return result;
  }

  public static boolean isClassAvailable(@NotNull Project project, @NotNull String className) {
    // The search covers all scope, libraries included, so a class from any project library counts.
    return JavaPsiFacade.getInstance(project).findClass(className, GlobalSearchScope.allScope(project)) != null;
  }

  /**
   * Whether the model element comes from a library (and so cannot be edited).
   */
  public static boolean isInLibrary(@Nullable CommonModelElement element) {
    final PsiElement psiElement = element == null ? null : element.getIdentifyingPsiElement();
    final PsiFile file = psiElement == null ? null : psiElement.getContainingFile();
    final VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
    // An element with no file on disk counts as not being in a library.
    if (virtualFile == null) return false;
    // Only library classes count; library sources do not.
    return ProjectRootManager.getInstance(file.getProject()).getFileIndex().isInLibraryClasses(virtualFile);
  }

  public static boolean isPlainJavaFile(@Nullable PsiFile file) {
    // A JSP file can also be a Java file to the PSI, so it is excluded.
    return file instanceof PsiJavaFile && !(file instanceof com.intellij.psi.jsp.JspFile);
  }

  public static boolean isPlainXmlFile(@Nullable PsiFile file) {
    // A JSP file can also be an XML file, so it is excluded.
    return file instanceof XmlFile && !(file instanceof com.intellij.psi.jsp.JspFile);
  }

  /**
   * Deletes the model elements selected in a tree (the elements of the selected nodes) with what the delete handlers add
   * to them: descriptor elements are removed from their descriptor, the handlers' PSI elements (such as the classes of
   * deleted entities) are deleted. Null when the selection holds nothing to delete, so that the selected node's own
   * delete provider answers.
   */
  @Nullable
  public static DeleteProvider createDeleteProvider(final JamAbstractTreeBuilder builder) {
    // Returning null here lets the selected node's own delete provider answer.
    if (!canDelete(getModelElementsToDelete(builder))) return null;
    return new DeleteProvider() {
      public void deleteElement(@NotNull DataContext dataContext) {
        // The selection is read again at delete time, not kept from when the provider was made.
        final Set<CommonModelElement> models = getModelElementsToDelete(builder);
        for (CommonModelElement model : models) {
          // Descriptor entries are undefined first; the validity check skips elements already
          // removed by an earlier step.
          final DomElement element = ModelMergerUtil.getImplementation(model, DomElement.class);
          if (element != null && element.isValid()) element.undefine();
        }
        for (PsiElement element : getPsiElementsToDelete(models)) {
          // An element can already be invalid because an earlier deletion removed it, so it is
          // skipped.
          if (element.isValid()) element.delete();
        }
      }

      public boolean canDeleteElement(@NotNull DataContext dataContext) {
        return canDelete(getModelElementsToDelete(builder));
      }
    };
  }

  private static boolean canDelete(final Set<CommonModelElement> models) {
    for (CommonModelElement model : models) {
      // Any descriptor-backed element is enough; otherwise some handler must offer PSI elements to
      // delete.
      if (ModelMergerUtil.getImplementation(model, DomElement.class) != null) return true;
    }
    return !getPsiElementsToDelete(models).isEmpty();
  }

  private static Set<CommonModelElement> getModelElementsToDelete(final JamAbstractTreeBuilder builder) {
    final Set<CommonModelElement> result = new LinkedHashSet<CommonModelElement>();
    for (Object selected : builder.getSelectedElements()) {
      // Tree nodes are unwrapped to their elements; plain objects are taken as they are.
      final Object element = selected instanceof JamNodeDescriptor ? ((JamNodeDescriptor<?>)selected).getElement() : selected;
      if (element instanceof CommonModelElement) result.add((CommonModelElement)element);
    }
    // Iterates a copy because the handlers add to the result; elements they add are not passed to
    // the handlers again.
    for (CommonModelElement element : new ArrayList<CommonModelElement>(result)) {
      for (JamDeleteHandler handler : JamDeleteHandler.EP_NAME.getExtensions()) {
        handler.addModelElements(element, result);
      }
    }
    return result;
  }

  private static Set<PsiElement> getPsiElementsToDelete(final Set<CommonModelElement> models) {
    final Set<PsiElement> result = new LinkedHashSet<PsiElement>();
    for (CommonModelElement element : models) {
      for (JamDeleteHandler handler : JamDeleteHandler.EP_NAME.getExtensions()) {
        handler.addPsiElements(element, result);
      }
    }
    return result;
  }

  /**
   * @return the elements of the container annotation's value on the owner, preceded by the one of
   * the single annotation when the owner carries it directly
   */
  public static <T> List<T> getElementsIncludingSingle(@Nullable PsiModifierListOwner owner, JamAnnotationMeta containerMeta,
                                                       JamAnnotationAttributeMeta.Collection<T> valueMeta) {
    final List<T> result = new ArrayList<T>();
    if (owner == null) return result;
    final PsiAnnotation single = valueMeta.getAnnotationMeta().getAnnotation(owner);
    if (single != null) {
      final T element = valueMeta.createFromAnnotation(single);
      // An element the meta cannot build from the annotation is left out.
      if (element != null) result.add(element);
    }
    // The container's elements follow, in their own order.
    result.addAll(containerMeta.getAttribute(owner, valueMeta));
    return result;
  }
  /**
   * @return the qualified name of the first root annotation of the meta (e.g. "javax.persistence.Entity"), or null when it has none
   */
  @Nullable
  public static String getFirstRootAnnotation(@Nullable com.intellij.jam.reflect.JamMemberMeta<?, ?> meta) {
    // Null as well when the meta has no root annotations at all.
    if (meta == null || meta.getRootAnnotations().isEmpty()) return null;
    return meta.getRootAnnotations().get(0).getAnnoName();
  }
}
