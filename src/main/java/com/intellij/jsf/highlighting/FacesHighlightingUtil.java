package com.intellij.jsf.highlighting;

import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.application.Application;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.xml.GenericDomValue;

public class FacesHighlightingUtil {
  private FacesHighlightingUtil() {
  }

  /**
   * Whether a faces config of the element's module names a view handler of its own: then views
   * may live anywhere, so paths to them are not checked.
   */
  public static boolean hasCustomViewHandler(PsiElement element) {
    final Module module = ModuleUtil.findModuleForPsiElement(element);
    // An element outside any module counts as having no custom handler, so its paths are still
    // checked.
    if (module == null) return false;
    for (FacesDomModel model : JsfCommonUtils.getAllFacesModels(module)) {
      final Application application = model.getFacesConfig().getApplication();
      for (GenericDomValue<String> viewHandler : application.getViewHandlers()) {
        final String name = viewHandler.getStringValue();
        // Blank or whitespace-only entries don't count. The first non-blank one in any model
        // decides.
        if (name != null && name.trim().length() > 0) return true;
      }
    }
    return false;
  }
}
