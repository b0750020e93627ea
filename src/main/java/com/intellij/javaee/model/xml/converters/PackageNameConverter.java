package com.intellij.javaee.model.xml.converters;

import com.intellij.psi.PsiPackage;
import com.intellij.util.xml.Converter;

/**
 * Converts the package of an ORM descriptor to the package it names. The implementation lives in
 * the JPA support.
 */
public abstract class PackageNameConverter extends Converter<PsiPackage> {
}
