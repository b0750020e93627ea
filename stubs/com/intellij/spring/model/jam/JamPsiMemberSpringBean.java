// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.jam.JamPsiMemberSpringBean.
package com.intellij.spring.model.jam;

public interface JamPsiMemberSpringBean {
}
