package com.intellij.freemarker.psi;

public class FtlXmlTag {
}
