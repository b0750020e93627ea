package com.intellij.freemarker;

public interface FtlReferenceContributor {
}
