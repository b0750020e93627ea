/*
 * Deletes an EJB interface class picked in a tree view, optionally together with its paired
 * interface, after the user confirms in a dialog. The provider keeps the class it was built for.
 * On delete it looks up the paired class through the bean's EJB role and titles the dialog from
 * that role. If the user confirms, it deletes inside an undoable command and a write action,
 * bracketed by a local history action.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.history.LocalHistory;
import com.intellij.history.LocalHistoryAction;
import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.J2EEAbstractDeleteProvider;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.util.IncorrectOperationException;

public class EjbClassDeleteProvider extends J2EEAbstractDeleteProvider {
  private static final Logger LOG = Logger.getInstance("#com.intellij.j2ee.ejb.actions.EjbClassDeleteProvider");
  /**
   * The class this provider deletes, fixed at construction; every lookup below starts from it.
   */
  private final PsiClass myClass;

  public EjbClassDeleteProvider(Project project, final PsiClass aClass, AbstractTreeBuilder builder) {
    super(project, builder);
    myClass = aClass;
  }

  /**
   * Maps an interface to the interface of the same kind on the other side: home and local home
   * swap, remote and local swap. It returns null when the class has no EJB role or its bean is not
   * an EjbWithHome, and also for the bean class or any other role.
   */
  private static PsiClass getSameRoleClass(PsiClass aClass) {
    final EjbClassRole role = OldEjbRolesUtil.getEjbRole(aClass);
    if(role == null) return null;
    final EnterpriseBean ejb = role.getEnterpriseBean();
    if(!(ejb instanceof EjbWithHome)) return null;
    final EjbWithHome elementWithHome = (EjbWithHome)ejb;
    switch(role.getType()){
      case EJB_CLASS_ROLE_HOME_INTERFACE: return elementWithHome.getLocalHome().getValue();
      case EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE: return elementWithHome.getHome().getValue();
      case EJB_CLASS_ROLE_LOCAL_INTERFACE: return elementWithHome.getRemote().getValue();
      case EJB_CLASS_ROLE_REMOTE_INTERFACE: return elementWithHome.getLocal().getValue();
      default: return null;
    }
  }

  /**
   * Maps an interface to its partner of the same locality: home and remote pair up, and so do
   * local home and local. For example, a local interface yields the local home. It returns null
   * for the bean class, for classes with no role and for beans without home interfaces, so then
   * only the selected class is deleted.
   */
  private static PsiClass getCompanionClass(PsiClass aClass) {
    final EjbClassRole role = OldEjbRolesUtil.getEjbRole(aClass);
    if(role == null) return null;
    final EnterpriseBean ejb = role.getEnterpriseBean();
    if(!(ejb instanceof EjbWithHome)) return null;
    final EjbWithHome elementWithHome = (EjbWithHome)ejb;
    switch(role.getType()){
      case EJB_CLASS_ROLE_HOME_INTERFACE: return elementWithHome.getRemote().getValue();
      case EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE: return elementWithHome.getLocal().getValue();
      case EJB_CLASS_ROLE_LOCAL_INTERFACE: return elementWithHome.getLocalHome().getValue();
      case EJB_CLASS_ROLE_REMOTE_INTERFACE: return elementWithHome.getHome().getValue();
      case EJB_CLASS_ROLE_EJB_CLASS: return null;
      default: return null;
    }
  }

  public void doDeleteElement(DataContext dataContext)
  {
    // Computed before the dialog opens so the dialog can show both classes that would be removed.
    final PsiClass companionClass = getCompanionClass(myClass);
    final DeleteEjbClassDialog dialog = new DeleteEjbClassDialog(myProject, myClass, companionClass, getText());
    dialog.show();
    // Cancelling leaves every class untouched and records no command.
    if (!dialog.isOK()) return;
    // The command makes the deletion one undoable step under a readable name, and the inner write
    // action is needed because deleting PSI changes the model.
    CommandProcessor.getInstance().executeCommand(myProject,
                                                  new Runnable() {
                                                    public void run() {
                                                      Runnable action = new Runnable() {
                                                        public void run() {
                                                          String name = J2EEBundle.message("local.vcs.label.name.deleting.ejb.class", new Object[]{myClass.getQualifiedName()});
                                                          // The history label carries the class's qualified
                                                          // name, and finishing it in the finally block closes
                                                          // the action even when deletion throws.
                                                          LocalHistoryAction a = LocalHistory.getInstance().startAction(name);
                                                          try {
                                                            // The dialog can be confirmed without choosing to
                                                            // delete classes, and then nothing is removed.
                                                            if(dialog.isDeleteClasses()) {
                                                              myClass.delete();
                                                              // The partner is deleted only after the main class,
                                                              // so if the first delete throws, the second never
                                                              // runs.
                                                              if(companionClass != null) companionClass.delete();
                                                            }
                                                          }
                                                          catch(IncorrectOperationException e) {
                                                            LOG.error(e);
                                                          }
                                                          finally{
                                                            a.finish();
                                                          }
                                                        }
                                                      };
                                                      ApplicationManager.getApplication().runWriteAction(action);
                                                    }
                                                  },
                                                  J2EEBundle.message("command.name.delete.ejb.class"),
                                                  null
    );
  }

  /**
   * Picks the dialog title from the class's role: home and remote interfaces get the remote title,
   * while local home, local and every other role get the local title. It returns null when the
   * class has no EJB role.
   */
  private String getText(){
    final EjbClassRole role = OldEjbRolesUtil.getEjbRole(myClass);
    if(role == null) return null;

    final String title = role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE
           || role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_REMOTE_INTERFACE
           ? J2EEBundle.message("dialog,title.remove.ejb.remote.interface")
           : J2EEBundle.message("dialog.title.remove.ejb.local.interface");
    return title;
  }
}
