/*
 * Answers managed-bean queries by asking the project's JAM service for the class elements that
 * match the managed-bean meta and annotation name within the given scope.
 */
package com.intellij.javaee.managedbean;

import com.intellij.jam.JamService;
import com.intellij.javaee.model.annotations.managedbean.ManagedBeanImpl;
import com.intellij.javaee.model.common.managedbean.ManagedBean;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.List;

/**
 * The managed beans of a project: the classes annotated with javax.annotation.ManagedBean, as the annotation model has them.
 */
public class ManagedBeanServiceImpl implements ManagedBeanService {
  /**
   * The project whose JAM service is queried; it is set once, at construction.
   */
  private final Project myProject;

  public ManagedBeanServiceImpl(Project project) {
    myProject = project;
  }

  public List<ManagedBean> getManagedBeans(GlobalSearchScope scope) {
    // Wraps the JAM result in a new ArrayList, so the caller gets a list it can change without
    // touching the service's result.
    return new ArrayList<ManagedBean>(JamService.getJamService(myProject).getJamClassElements(ManagedBeanImpl.MANAGED_BEAN_META,
                                                                                               ManagedBeanImpl.MANAGED_BEAN_ANNO_META.getAnnoName(), scope));
  }
}
