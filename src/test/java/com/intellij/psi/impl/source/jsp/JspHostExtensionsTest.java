/*
 * Checks that each JSP helper is registered on the host extension point where the host looks for
 * it, and that each gives a neutral answer for inputs outside any page. Helpers are found by class
 * among all extensions of a point, so one point can hold several registrations, as the file
 * reference helper point does.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileEditor.impl.http.LocalFileFinder;
import com.intellij.openapi.paths.DynamicContextProvider;
import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceHelper;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JspDynamicContextProvider;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.WebFileReferenceHelper;
import com.intellij.psi.impl.source.jsp.el.impl.ELPropertyRenameHandler;
import com.intellij.psi.impl.source.tree.java.JspLocalVariableScopeEnlarger;
import com.intellij.jsf.providers.jam.WebFileReferenceHelperForPsiClasses;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.UseScopeEnlarger;
import com.intellij.refactoring.rename.RenameHandler;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The JSP jobs the host calls through its own extension points, reached as it reaches them. */
class JspHostExtensionsTest {
  @SuppressWarnings("unchecked")
  private static <T> T extension(String point, Class<? extends T> aClass) {
    // The point name is the given suffix with com.intellij. in front. The first extension that is
    // an instance of the class is returned, and a missing one fails with an AssertionError naming
    // both the class and the point.
    List<Object> extensions = Arrays.asList(ExtensionPointName.<Object>create("com.intellij." + point).getExtensions());
    return (T)extensions.stream().filter(aClass::isInstance).findFirst().orElseThrow(() -> new AssertionError(aClass + " not registered for " + point));
  }

  @Test
  void registeredWhereTheHostCallsThem() {
    RenameHandler rename = extension("renameHandler", ELPropertyRenameHandler.class);
    // A data context that answers null for every id offers nothing to rename, so the EL rename
    // handler declines.
    assertFalse(rename.isAvailableOnDataContext(dataId -> null));

    FileReferenceHelper helper = extension("psi.fileReferenceHelper", WebFileReferenceHelper.class);
    // The query and the fragment are both cut off: /pages/a.jsp?x=1#top becomes /pages/a.jsp.
    assertEquals("/pages/a.jsp", helper.trimUrl("/pages/a.jsp?x=1#top"));
    // Only the registration is checked here. The helper call throws if the class is absent.
    extension("psi.fileReferenceHelper", WebFileReferenceHelperForPsiClasses.class);

    Project project = (Project)Proxy.newProxyInstance(Project.class.getClassLoader(), new Class<?>[]{Project.class}, (p, m, a) -> null);
    LocalFileFinder finder = extension("http.localFileFinder", JavaeeLocalFileFinder.class);
    // With a project whose every call returns null, no local file is found even for a localhost
    // URL.
    assertNull(finder.findLocalFile("http://localhost:8080/app/index.jsp", project));

    // outside a page neither changes anything
    PsiElement element = (PsiElement)Proxy.newProxyInstance(PsiElement.class.getClassLoader(), new Class<?>[]{PsiElement.class}, (p, m, a) -> null);
    UseScopeEnlarger enlarger = extension("useScopeEnlarger", JspLocalVariableScopeEnlarger.class);
    assertNull(enlarger.getAdditionalUseScope(element));
    DynamicContextProvider provider = extension("dynamicContextProvider", JspDynamicContextProvider.class);
    // The offset comes back unchanged, so 5 stays 5 even though the text holds a ${x} expression.
    assertEquals(5, provider.getOffset(element, 5, "/a/${x}/b"));
  }
}
