// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.PsiSubstitutorImpl.
package com.intellij.psi.impl;

import com.intellij.psi.*;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class PsiSubstitutorImpl implements PsiSubstitutor {
  private final Map<PsiTypeParameter, PsiType> myMap;

  public PsiSubstitutorImpl(Map<PsiTypeParameter, PsiType> map) {
    myMap = Collections.unmodifiableMap(new LinkedHashMap<PsiTypeParameter, PsiType>(map));
  }

  /**
   * An unmapped parameter gives null here, while IntelliJ gives the parameter's own type.
   */
  public PsiType substitute(PsiTypeParameter typeParameter) {
    return myMap.containsKey(typeParameter) ? myMap.get(typeParameter) : null;
  }

  /**
   * Only a bare type parameter or an array of one is replaced; List<T> stays unchanged, unlike in
   * IntelliJ.
   */
  public PsiType substitute(PsiType type) {
    if (type instanceof PsiArrayType) {
      PsiType component = substitute(((PsiArrayType)type).getComponentType());
      return component == null ? null : component.createArrayType();
    }
    if (type instanceof PsiClassType) {
      PsiClass aClass = ((PsiClassType)type).resolve();
      if (aClass instanceof PsiTypeParameter && myMap.containsKey(aClass)) return myMap.get(aClass);
    }
    return type;
  }

  public PsiSubstitutor put(PsiTypeParameter classParameter, PsiType mapping) {
    Map<PsiTypeParameter, PsiType> map = new LinkedHashMap<PsiTypeParameter, PsiType>(myMap);
    map.put(classParameter, mapping);
    return new PsiSubstitutorImpl(map);
  }

  public PsiSubstitutor putAll(PsiClass parentClass, PsiType[] mappings) {
    Map<PsiTypeParameter, PsiType> map = new LinkedHashMap<PsiTypeParameter, PsiType>(myMap);
    PsiTypeParameter[] parameters = parentClass.getTypeParameters();
    for (int i = 0; i < parameters.length; i++) {
      map.put(parameters[i], mappings != null && i < mappings.length ? mappings[i] : null);
    }
    return new PsiSubstitutorImpl(map);
  }

  public Map<PsiTypeParameter, PsiType> getSubstitutionMap() {
    return myMap;
  }

  public boolean isValid() {
    return true;
  }
  public PsiSubstitutor putAll(PsiSubstitutor another) { Map<PsiTypeParameter, PsiType> map = new LinkedHashMap<PsiTypeParameter, PsiType>(myMap); map.putAll(another.getSubstitutionMap()); return new PsiSubstitutorImpl(map); }
}
