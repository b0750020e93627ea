/*
 * Stub index that maps short class names to inter-type class PSI. It is reached through one shared
 * instance, and its get narrows any caller scope to AspectJ source before querying the inherited
 * string index.
 */
package com.intellij.lang.aspectj.index.stub;

import com.intellij.lang.aspectj.psi.PsiInterTypeClass;
import com.intellij.lang.aspectj.search.AspectJSourceFilterScope;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class AjShortClassNameIndex extends StringStubIndexExtension<PsiInterTypeClass> {
  /**
   * Stubs are stored and looked up under this key, so its string must stay unique among stub
   * indexes and unchanged for data already built.
   */
  public static final StubIndexKey<String, PsiInterTypeClass> KEY = StubIndexKey.createIndexKey("aj.class.short.name");
  private final static AjShortClassNameIndex ourInstance = new AjShortClassNameIndex();

  public static AjShortClassNameIndex getInstance() {
    return ourInstance;
  }

  @Override
  @NotNull
  public StubIndexKey<String, PsiInterTypeClass> getKey() {
    return KEY;
  }

  /**
   * Wraps the given scope in AspectJSourceFilterScope, so only elements that filter admits come
   * back, then delegates to the inherited lookup by name.
   */
  public Collection<PsiInterTypeClass> get(final String s, final Project project, final GlobalSearchScope scope) {
    return super.get(s, project, new AspectJSourceFilterScope(scope, project));
  }
}
