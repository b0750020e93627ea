/*
 * Models a class marked with Spring-WS's Endpoint annotation as a Spring stereotype bean, and
 * exposes its PayloadRoot-annotated methods. The class meta's key is a subkey of the member-bean
 * key, and the static block attaches a children query so JAM can find those methods as
 * SpringWebServicePayloadRoot elements.
 */
package com.intellij.spring.ws.jam;

import com.intellij.jam.reflect.JamChildrenQuery;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;
import com.intellij.spring.model.jam.JamPsiMemberSpringBean;
import com.intellij.spring.model.jam.stereotype.SpringStereotypeElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class SpringWebServiceEndpoint extends SpringStereotypeElement {

  public final static JamClassMeta<SpringWebServiceEndpoint> META =
    new JamClassMeta<SpringWebServiceEndpoint>(null, SpringWebServiceEndpoint.class,
                                               JamPsiMemberSpringBean.PSI_MEMBER_SPRING_BEAN_JAM_KEY.subKey("SpringWebServiceEndpoint"));

  private static final JamChildrenQuery<SpringWebServicePayloadRoot> PAYLOAD_ROOTS_QUERY = 
    JamChildrenQuery.annotatedMethods(SpringWebServicePayloadRoot.ANNOTATION_META, SpringWebServicePayloadRoot.METHOD_META);

  static {
    META.addChildrenQuery(PAYLOAD_ROOTS_QUERY);
  }

  public SpringWebServiceEndpoint(@NotNull final PsiClass psiClass) {
    super("org.springframework.ws.server.endpoint.annotation.Endpoint");
  }

  /**
   * Runs the same query registered on META against the real class PSI, giving one PayloadRoot
   * element per annotated method of this class.
   */
  public List<SpringWebServicePayloadRoot> getPayloadRoots() {
    return PAYLOAD_ROOTS_QUERY.findChildren(PsiElementRef.real(getPsiElement()));
  }
}
