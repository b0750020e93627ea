package com.intellij.javaee;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiDirectory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * What a "create new" dialog collects for a new model element (a servlet, a filter, a listener, a bean): its name, its class
 * name, package and directory. Names must differ from those of the existing elements.
 */
public abstract class NewAbstractDataHolder {
  private final Module myModule;
  private final List<Object> myExistingObjects;
  private final String myDefaultName;
  private String myName;
  private String myClassName;
  private String myPackage;
  private PsiDirectory myClassDirectory;

  protected NewAbstractDataHolder(Module module, Collection<?> existingObjects, String defaultName) {
    myModule = module;
    // Copied, so later changes to the caller's collection don't affect the uniqueness checks.
    myExistingObjects = new ArrayList<Object>(existingObjects);
    myDefaultName = defaultName;
  }

  protected NewAbstractDataHolder(Module module) {
    // No existing elements and an empty default name, so getUniqueName returns "" at once.
    this(module, new ArrayList<Object>(), "");
  }

  /**
   * The name by which an existing element is compared with the new one.
   */
  protected abstract String getObjectName(Object object);

  public abstract String getNamePrefix(JavaeeCodeStyleSettings settings);

  public abstract String getNameSuffix(JavaeeCodeStyleSettings settings);

  protected String getDefaultName() {
    return myDefaultName;
  }

  /**
   * The default name, numbered (Name1, Name2, ...) when an element of that name exists already.
   */
  public String getUniqueName() {
    final String base = getDefaultName();
    String name = base;
    // Numbering starts at 1: with "Filter" and "Filter1" taken the result is "Filter2".
    for (int i = 1; !isUnique(name); i++) {
      name = base + i;
    }
    return name;
  }

  public boolean checkNameIsUnique() {
    // A null name counts as unique, since no existing name equals null.
    return isUnique(myName);
  }

  private boolean isUnique(String name) {
    for (Object object : myExistingObjects) {
      final String objectName = getObjectName(object);
      // Elements without a name never clash.
      if (objectName != null && objectName.equals(name)) return false;
    }
    return true;
  }

  public Module getModule() {
    return myModule;
  }

  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  public String getClassName() {
    return myClassName;
  }

  public void setClassName(String className) {
    myClassName = className;
  }

  public String getPackage() {
    return myPackage;
  }

  public void setPackage(String aPackage) {
    myPackage = aPackage;
  }

  public PsiDirectory getClassDirectory() {
    return myClassDirectory;
  }

  public void setClassDirectory(PsiDirectory classDirectory) {
    myClassDirectory = classDirectory;
  }
}
