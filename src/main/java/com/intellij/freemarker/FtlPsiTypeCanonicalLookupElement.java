package com.intellij.freemarker;

public class FtlPsiTypeCanonicalLookupElement {
}
