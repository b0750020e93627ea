/*
 * Supplies the standard JSF converters for a module, resolved against that module's classpath. A
 * static table holds one triple per converter: its id, its class name and its for-class name.
 * addJsfConverters builds one converter per triple through createConverter, keeps the set in a
 * CachedValue stored on the module, and copies it into the caller's set.
 */
package com.intellij.jsf.model.common;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Trinity;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.containers.HashSet;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JsfPredefinedConvertersDiscoverer implements JsfConvertersDiscoverer {
  /**
   * Each triple holds a converter id, a converter class name and a for-class name. Order does not
   * matter, because the results go into another set.
   */
  private static Set<Trinity<String, String, String>> set = new HashSet<Trinity<String, String, String>>();
  static {
    set.add(Trinity.create("javax.faces.BigDecimal", "javax.faces.convert.BigDecimalConverter", BigDecimal.class.getName()));
    set.add(Trinity.create("javax.faces.BigInteger", "javax.faces.convert.BigIntegerConverter", BigInteger.class.getName()));
    set.add(Trinity.create("javax.faces.Boolean", "javax.faces.convert.BooleanConverter", Boolean.class.getName()));
    set.add(Trinity.create("javax.faces.Byte", "javax.faces.convert.ByteConverter", Byte.class.getName()));
    set.add(Trinity.create("javax.faces.Character", "javax.faces.convert.CharacterConverter", Character.class.getName()));
    set.add(Trinity.create("javax.faces.DateTime", "javax.faces.convert.DateTimeConverter", ""));
    set.add(Trinity.create("javax.faces.Double", "javax.faces.convert.DoubleConverter", Double.class.getName()));
    set.add(Trinity.create("javax.faces.Enum",    "javax.faces.convert.EnumConverter", Enum.class.getName()));
    set.add(Trinity.create("javax.faces.Float", "javax.faces.convert.FloatConverter", Float.class.getName()));
    set.add(Trinity.create("javax.faces.Integer", "javax.faces.convert.IntegerConverter", Integer.class.getName()));
    set.add(Trinity.create("javax.faces.Long", "javax.faces.convert.LongConverter", Long.class.getName()));
    set.add(Trinity.create("javax.faces.Number", "javax.faces.convert.NumberConverter", Number.class.getName()));
    set.add(Trinity.create("javax.faces.Short", "javax.faces.convert.ShortConverter", Short.class.getName()));
  }

  /**
   * Module user-data key. Each module keeps its own cached set, so the class lookups in
   * createConverter run again only when the cache is stale.
   */
  private static final Key<CachedValue<Set<JsfCommonConverter>>> CONVERTERS_VARS = Key.create("jsf predefined converters");

  @Override
  public void addJsfConverters(@NotNull final Module module, @NotNull Set<JsfCommonConverter> result) {
    CachedValue<Set<JsfCommonConverter>> cachedVars = module.getUserData(CONVERTERS_VARS);
    // The first call for a module creates the cached value and attaches it to the module; later
    // calls reuse it.
    if (cachedVars == null) {
      cachedVars =
        CachedValuesManager.getManager(module.getProject()).createCachedValue(new CachedValueProvider<Set<JsfCommonConverter>>() {
          @Override
          public Result<Set<JsfCommonConverter>> compute() {
            Set<JsfCommonConverter> converterSet = new HashSet<JsfCommonConverter>();
            for (Trinity<String, String, String> entry : set) {
              converterSet.add(createConverter(entry.first, entry.second, entry.third, module));
            }
            // The computed set is discarded when project roots change or Java PSI changes outside
            // code blocks. Either change can alter which classes resolve.
            return Result.create(converterSet, ProjectRootManager.getInstance(module.getProject()),
                                 PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
          }
        }, false);
      module.putUserData(CONVERTERS_VARS, cachedVars);
    }
    // getValue recomputes the set if a dependency changed; otherwise it returns the stored set.
    // Its members are copied, so the caller's set is not the cache.
    result.addAll(cachedVars.getValue());
  }

  /**
   * Resolves both class names once, in the module scope plus its libraries. The results are
   * captured by an anonymous converter.
   */
  @NotNull
  private static JsfCommonConverter createConverter(@NotNull final String converterId,
                                                    @NotNull final String converterClass,
                                                    @NotNull final String converterForClass,
                                                    @NotNull final Module module) {
    final JavaPsiFacade facade = JavaPsiFacade.getInstance(module.getProject());
    final PsiClass converterPsiClass = facade.findClass(converterClass, GlobalSearchScope.moduleWithLibrariesScope(module));
    final PsiClass converterForPsiClass = facade.findClass(converterForClass, GlobalSearchScope.moduleWithLibrariesScope(module));
    final JsfCommonConverter converter = new JsfCommonConverter() {

      public String getConverterId() {
        return converterId;
      }

      public PsiType getForClass() {
        // The for-class name did not resolve in the module scope, so no type is reported.
        if (converterForPsiClass == null) return null;
        return facade.getElementFactory().createType(converterForPsiClass);
      }

      public PsiElement getIdentifyingElement() {
        // Null when the converter class is not on the module's classpath.
        return converterPsiClass;
      }
    };
    return converter;
  }
}
