/*
 * Provides a table editor for the EJB references of one JNDI environment group. A local flag,
 * fixed at construction, decides whether it edits local or remote references. The flag picks the
 * tag name passed to the superclass, the DOM class whose child descriptions back the columns, and
 * which home and component tags those columns read. Adding a reference opens a one-tab dialog
 * around a wrapper that creates the real element in the owner only when the dialog asks for it. A
 * confirmed dialog's created element becomes the added row.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbModuleUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.enums.EjbRefType;
import com.intellij.javaee.model.xml.EjbLocalRef;
import com.intellij.javaee.model.xml.EjbRef;
import com.intellij.javaee.model.xml.EjbReference;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.javaee.module.view.DescriptionChildColumnInfo;
import com.intellij.javaee.module.view.DomCollectionControlWithDeploymentDescriptor;
import com.intellij.javaee.module.view.ejb.moduleLevel.OneTabDialog;
import com.intellij.javaee.ui.NewElementWrapper;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.reflect.DomGenericInfo;
import com.intellij.util.xml.ui.ChildGenericValueColumnInfo;
import com.intellij.util.xml.ui.ComboTableCellEditor;
import com.intellij.util.xml.ui.PsiClassTableCellEditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class EjbReferencesView extends DomCollectionControlWithDeploymentDescriptor {

  /**
   * One text-field editor is shared by the name and link columns of this view instance.
   */
  private final DefaultCellEditor STRING_EDITOR = new DefaultCellEditor(new JTextField());

  /**
   * The group that new references are added to. It is also used to look up the EJB facet before an
   * addition.
   */
  private final JndiEnvironmentRefsGroup myEjbReferencesOwner;
  /**
   * True for ejb-local-ref entries; false for ejb-ref entries.
   */
  private final boolean myLocal;

  public EjbReferencesView(JndiEnvironmentRefsGroup ejbReferencesOwner, boolean local) {
    // The tag name must agree with the flag, so that the rows listed match the DOM class used in
    // createColumnInfos.
    super(ejbReferencesOwner, local ? "ejb-local-ref" : "ejb-ref");
    myEjbReferencesOwner = ejbReferencesOwner;
    myLocal = local;
  }

  protected String getHelpId() {
    return "j2ee.ejb.ejbEditor.references";
  }

  protected String getEmptyPaneText() {
    return J2EEBundle.message("message.text.no.ejb.references.configured");
  }

  protected ColumnInfo[] createColumnInfos(DomElement parent) {
    // Column descriptions come from EjbLocalRef or EjbRef, matching the tag chosen in the
    // constructor.
    final DomGenericInfo info = parent.getManager().getGenericInfo(myLocal ? EjbLocalRef.class : EjbRef.class);

    Project project = parent.getManager().getProject();
    GlobalSearchScope scope = parent.getResolveScope();
    // One class-picking editor is shared by the home and component columns. It resolves classes in
    // the parent element's resolve scope.
    TableCellEditor psiClassEditor = new PsiClassTableCellEditor(project, scope);


    // The columns are name, type, home, component, link and description. In local mode, home and
    // component map to local-home and local; in remote mode they map to home and remote.
    return new ColumnInfo[]{
      new ChildGenericValueColumnInfo(J2EEBundle.message("column.name.ejb.reference.name"), info.getFixedChildDescription("ejb-ref-name"), STRING_EDITOR),
      new ChildGenericValueColumnInfo(J2EEBundle.message("column.name.ejb.reference.type"),
                                      info.getFixedChildDescription("ejb-ref-type"),
                                      new ComboTableCellEditor(EjbRefType.class, false)),
      new ChildGenericValueColumnInfo(J2EEBundle.message("column.name.ejb.reference.home"), info.getFixedChildDescription(myLocal ? "local-home" : "home"), psiClassEditor),
      new ChildGenericValueColumnInfo(J2EEBundle.message("column.name.ejb.reference.component"), info.getFixedChildDescription(myLocal ? "local" : "remote"), psiClassEditor),
      new ChildGenericValueColumnInfo(J2EEBundle.message("column.name.ejb.reference.link"), info.getFixedChildDescription("ejb-link"), STRING_EDITOR),
      new DescriptionChildColumnInfo()
    };
  }

  protected AnAction[] createAdditionActions() {
    return new AnAction[]{new ControlAddAction() {
      // Holds the dialog from the most recent addition so its result can be read after show
      // returns.
      private OneTabDialog<? extends EjbReference> myDialog;

      protected DomElement performElementAddition() {
        final EjbFacet ejbFacet = EjbModuleUtil.getEjbFacet(myEjbReferencesOwner);

        // With no EJB facet, no dialog opens and null is returned, so nothing is added.
        if (ejbFacet == null) {
          return null;
        }

        // Both wrappers are built, but only the one matching the local flag is handed to the
        // dialog. Each adds its element to the owner only when createRealElement is called.
        final NewElementWrapper<EjbLocalRef> localWrapper = new NewElementWrapper<EjbLocalRef>(EjbLocalRef.class, ejbFacet) {
          protected EjbLocalRef createRealElement() {
            return myEjbReferencesOwner.addEjbLocalRef();
          }
        };
        final NewElementWrapper<EjbRef> remoteWrapper = new NewElementWrapper<EjbRef>(EjbRef.class, ejbFacet) {
          protected EjbRef createRealElement() {
            return myEjbReferencesOwner.addEjbRef();
          }
        };

        myDialog = myLocal ? new OneTabDialog<EjbLocalRef>(new CreateEjbReferenceTab(localWrapper, myEjbReferencesOwner)) : new OneTabDialog<EjbRef>(new CreateEjbReferenceTab(remoteWrapper, myEjbReferencesOwner));
        myDialog.show();

        // A cancelled dialog yields null, so no row is added.
        return myDialog.isOK() ? myDialog.getCreatedElement() : null;
      }
    }};

  }
}
