/*
 * Models a message-driven bean as a JAM class element recognized by @MessageDriven, built on the
 * non-entity bean model. It reads the messageListenerInterface and activationConfig attributes
 * from that annotation. When messageListenerInterface is absent, the listener interface falls back
 * to the class's default business interface. That interface is also reported as the bean's only
 * business interface.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.openapi.util.NullableFactory;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.ref.AnnotationChildLink;
import com.intellij.util.xml.GenericValue;

import java.util.Collections;
import java.util.List;

public abstract class MessageDrivenBeanImpl extends NonEntityBeanImpl implements MessageDrivenBean {
  public static final JamAttributeMeta<List<ActivationConfigPropertyImpl>> ACTIVATION_CONFIG_PARAMETER_META = JamAttributeMeta.annoCollection("activationConfig", ActivationConfigPropertyImpl.ACTIVATION_CONFIG_META, ActivationConfigPropertyImpl.class);
  public static final JamClassAttributeMeta.Single MESSAGE_LISTENER_META = JamAttributeMeta.singleClass("messageListenerInterface");

  /**
   * Adds the listener interface and activation config attributes to the name meta passed into the
   * annotation meta.
   */
  private static final JamAnnotationMeta MESSAGE_DRIVEN_META = new JamAnnotationMeta("javax.ejb.MessageDriven", EJB_ANNO_NAME_META).
    addAttribute(MESSAGE_LISTENER_META).
    addAttribute(ACTIVATION_CONFIG_PARAMETER_META);

  public static final JamClassMeta<MessageDrivenBeanImpl> MDB_META =
    new JamClassMeta<MessageDrivenBeanImpl>(EJB_META_ARCHETYPE, MessageDrivenBeanImpl.class, JAVAEE_ENVIRONMENT_KEY.subKey("@MessageDriven")).
      addAnnotation(MESSAGE_DRIVEN_META);

  public MessageDrivenBeanImpl(PsiClass aPsiClass) {
    super(aPsiClass);
  }

  protected JamClassMeta<?> getClassMeta() {
    return MDB_META;
  }

  protected PsiElementRef<PsiAnnotation> getAnnoRef() {
    // Links to the @MessageDriven annotation on the class by its qualified name.
    return AnnotationChildLink.createRef(getPsiClass(), "javax.ejb.MessageDriven");
  }

  
  public GenericValue<PsiClass> getMessageListenerInterface() {
    // The factory runs getDefaultBusinessInterface on the bean class when the attribute is absent.
    return MESSAGE_LISTENER_META.getJam(MESSAGE_DRIVEN_META.getAnnotationRef(getPsiClass()), new NullableFactory<PsiClass>() {
      public PsiClass create() {
        return getDefaultBusinessInterface(getPsiClass());
      }
    });
  }

  public List<ActivationConfigPropertyImpl> getActivationConfigProperties() {
    return MESSAGE_DRIVEN_META.getAttribute(getPsiClass(), ACTIVATION_CONFIG_PARAMETER_META);
  }

  public List<GenericValue<PsiClass>> getBusinessInterfaces() {
    // Always a single-element list, so the listener interface is the bean's only business
    // interface here.
    return Collections.singletonList(getMessageListenerInterface());
  }

}
