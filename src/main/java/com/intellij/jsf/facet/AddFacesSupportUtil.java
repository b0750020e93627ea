package com.intellij.jsf.facet;

public class AddFacesSupportUtil {
}
