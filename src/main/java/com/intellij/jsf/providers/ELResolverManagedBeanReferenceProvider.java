package com.intellij.jsf.providers;

import com.intellij.jsf.model.jam.JsfJamManagedBean;
import com.intellij.jsf.model.jam.JsfJamModel;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.managedBeans.ManagedBean;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A string literal passed as the property to an ELResolver method names a managed bean, declared
 * in a faces config or by annotation.
 */
public class ELResolverManagedBeanReferenceProvider extends PsiReferenceProvider {
  /**
   * The ELResolver methods whose property argument names a managed bean.
   */
  public static final String[] METHODS = {"getValue", "setValue", "getType", "isReadOnly"};

  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    // Non-literals and non-string literals get no references.
    if (!(element instanceof PsiLiteralExpression)) return PsiReference.EMPTY_ARRAY;
    final Object value = ((PsiLiteralExpression)element).getValue();
    if (!(value instanceof String)) return PsiReference.EMPTY_ARRAY;
    final String name = (String)value;
    // Range starts at 1 to skip the opening quote: for "foo" it covers offsets 1 to 4. A soft
    // reference is not reported when it stays unresolved.
    return new PsiReference[]{new PsiReferenceBase<PsiElement>(element, TextRange.from(1, name.length()), true) {
      public PsiElement resolve() {
        // The module is looked up again on every resolve, from the element.
        return findManagedBean(ModuleUtil.findModuleForPsiElement(getElement()), name);
      }
    }};
  }

  /**
   * The declaration of the managed bean with the name: the name element of a faces config bean,
   * otherwise the class of an annotated bean; null when the module has none.
   */
  @Nullable
  static PsiElement findManagedBean(@Nullable Module module, String name) {
    if (module == null) return null;
    for (FacesDomModel model : JsfCommonUtils.getAllFacesModels(module)) {
      for (ManagedBean bean : model.getFacesConfig().getManagedBeans()) {
        // Faces config beans are searched before annotated ones, so they win on a shared name. The
        // result is the name tag's XML element.
        if (name.equals(bean.getManagedBeanName().getStringValue())) return bean.getManagedBeanName().getXmlElement();
      }
    }
    for (JsfJamManagedBean bean : JsfJamModel.getModel(module).getManagedBeans(true)) {
      // An annotated bean resolves to its own element, which is the bean class.
      if (name.equals(bean.getName())) return bean.getPsiElement();
    }
    return null;
  }
}
