package com.intellij.jsf.providers;

public class ELResolverManagedBeanReferenceProvider {
}
