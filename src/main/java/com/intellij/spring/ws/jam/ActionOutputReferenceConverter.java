package com.intellij.spring.ws.jam;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiElement;
import com.intellij.spring.ws.util.SpringWebServicesUtil;

import java.util.Map;

/**
 * The output action of a WS-Addressing annotation refers to the output action declared in the module's WSDL files.
 */
public class ActionOutputReferenceConverter extends ActionInputReferenceConverter {

  protected Map<String, PsiElement> collectActions(Module module) {
    return SpringWebServicesUtil.collectWebServiceAddressingOutputActions(module);
  }
}
