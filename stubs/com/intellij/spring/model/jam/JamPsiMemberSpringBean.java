// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.jam.JamPsiMemberSpringBean.
package com.intellij.spring.model.jam;

import com.intellij.jam.JamService;
import com.intellij.semantic.SemKey;

public interface JamPsiMemberSpringBean extends com.intellij.jam.JamElement {
  SemKey<JamPsiMemberSpringBean> PSI_MEMBER_SPRING_BEAN_JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("PsiMemberSpringBean");
}
