/*
 * String-keyed stub index for inter-type methods, kept as one shared instance. It answers name
 * lookups by first wrapping the requested scope in the AspectJ source filter and then using the
 * inherited stub index query. Entries appear only when method stubs are indexed under this key.
 */
package com.intellij.lang.aspectj.index.stub;

import com.intellij.lang.aspectj.psi.PsiInterTypeMethod;
import com.intellij.lang.aspectj.search.AspectJSourceFilterScope;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Index of Java method defined by ITD declarations and found in AJ source.
 */
public class AspectJInterTypeMethodIndex extends StringStubIndexExtension<PsiInterTypeMethod> {
  /**
   * Key for the method index, kept apart from the class and field keys so that a name lookup only
   * yields methods.
   */
  public static final StubIndexKey<String, PsiInterTypeMethod> KEY = StubIndexKey.createIndexKey("aj.itd.method");
  private final static AspectJInterTypeMethodIndex ourInstance = new AspectJInterTypeMethodIndex();

  public static AspectJInterTypeMethodIndex getInstance() {
    return ourInstance;
  }

  @Override
  @NotNull
  public StubIndexKey<String, PsiInterTypeMethod> getKey() {
    return KEY;
  }

  public Collection<PsiInterTypeMethod> get(final String s, final Project project, final GlobalSearchScope scope) {
    // The scope is filtered to AspectJ source first, so results are only methods found in files
    // that AspectJ source filter accepts.
    return super.get(s, project, new AspectJSourceFilterScope(scope, project));
  }
}
