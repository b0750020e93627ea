/*
 * Lets the user choose which enterprise beans and bean members a given interceptor class is bound
 * to, and writes those choices back as ejb-jar XML bindings and @Interceptors annotations.
 * Existing bindings are read into a member-to-bean-name map and a "default interceptor" flag. The
 * panel and its tree table share that one map, so ticking a checkbox in the tree changes it
 * directly. applyInterceptorBindings then compares the map with the bindings that exist now. It
 * deletes the ones that no longer match and, inside one write command, creates only the missing
 * ones.
 */
package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.treetable.JamTreeTableView;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.InterceptorBinding;
import com.intellij.javaee.model.xml.ejb.AssemblyDescriptor;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.module.view.ejb.businessTree.EjbBusinessTreeModuleNodeDescriptor;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.util.AnnotationTextUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.peer.PeerFactory;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.ui.BooleanTableCellEditor;
import com.intellij.ui.BooleanTableCellRenderer;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.treeStructure.treetable.TreeColumnInfo;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PairProcessor;
import com.intellij.util.Processor;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.converters.AbstractMethodParams;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;

/**
 * Creating it builds the UI, loads the current bindings and fills the tree; the caller then calls
 * applyInterceptorBindings to save. Disposing it also disposes the tree view, which is registered
 * with Disposer as a child.
 */
public class InterceptorBindingsPanel implements Disposable {
  private JPanel myPanel;
  private JPanel myTreePanel;
  private JCheckBox myDefaultInterceptor;
  private final EjbFacet myEjbFacet;
  private final Project myProject;
  private final EjbBusinessTreeView myTreeView;
  /**
   * Selected binding targets (classes or methods) mapped to the name of the bean they are bound
   * for. The tree view holds this same instance and edits it in place.
   */
  private final HashMap<PsiMember,String> targetMembers = new HashMap<PsiMember, String>();
  /**
   * True when a binding with bean name "*" already exists; applying uses it so that a second
   * default binding is never added.
   */
  private boolean isDefaultInterceptor = false;
  private final String myInterceptorClass;

  public InterceptorBindingsPanel(Project project, EjbFacet ejbFacet, String interceptorClass) {
    // Must run first: setupControls later uses myPanel, myTreePanel and myDefaultInterceptor,
    // which are created here.
    setupUI();
    myInterceptorClass = interceptorClass;
    myEjbFacet = ejbFacet;
    myProject = project;
    // Runs before setupControls because that method copies isDefaultInterceptor into the checkbox.
    initInterceptorBindings();
    myTreeView = new EjbBusinessTreeView(myProject, ejbFacet, targetMembers);
    Disposer.register(this, myTreeView);
    setupControls();
    refreshControls();
  }

  /**
   * If a member is bound for several beans, each put overwrites the previous one, so only the last
   * bean name seen is kept.
   */
  private void initInterceptorBindings() {
    targetMembers.clear();
    processInterceptorBindings(new PairProcessor<InterceptorBinding, String>() {
      public boolean process(final InterceptorBinding binding, final String ejbName) {
        if (binding.getTargetMember() != null) targetMembers.put(binding.getTargetMember(), ejbName);
        else if ("*".equals(binding.getEjbName())) isDefaultInterceptor = true;
        return true;
      }
    });
  }

  /**
   * Finds the interceptor class in the facet's module scope and visits every binding held by its
   * interceptor roles. Each binding is paired with the name of a bean it applies to, and the walk
   * stops as soon as the processor returns false.
   */
  private void processInterceptorBindings(final PairProcessor<InterceptorBinding, String> processor) {
    final PsiClass aClass = JavaPsiFacade.getInstance(myProject).findClass(myInterceptorClass,
                       GlobalSearchScope.moduleScope(myEjbFacet.getModule()));
    for (final EjbClassRole role : OldEjbRolesUtil.getEjbRoles(aClass)) {
      if (role.getType() != EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS) continue;
      role.getInterceptor().processInterceptorBindings(new Processor<InterceptorBinding>() {
        public boolean process(final InterceptorBinding binding) {
          final PsiMember member = binding.getTargetMember();
          // A binding without a bean name is expanded into one call for each bean whose class role
          // covers the target, or the target's containing class if the target is a method.
          if (binding.getEjbName() == null) {
            //noinspection ConstantConditions
            if (member != null) {
              for (final EjbClassRole memberRole : OldEjbRolesUtil
                .getEjbRoles(member instanceof PsiClass ? (PsiClass)member : member.getContainingClass())) {
                if (memberRole.getEnterpriseBean() != null) {
                  if (!processor.process(binding, memberRole.getEnterpriseBean().getEjbName().getValue())) {
                    return false;
                  }
                }
              }
            }
          }
          else {
            // A binding with an explicit bean name, including the default "*", is passed through
            // once with that name.
            if (!processor.process(binding, binding.getEjbName())) {
              return false;
            }
          }

          return true;
        }
      });
    }
  }

  private void refreshControls() {
    updateOKAction();
  }

  public JComponent getPreferredFocusedComponent() {
    return myTreeView.getTreeTableView();
  }

  public void dispose() {
  }

  public JComponent getComponent() {
    return myPanel;
  }

  private void setupControls() {
    myDefaultInterceptor.setSelected(isDefaultInterceptor);
    // Default bindings live only in ejb-jar XML, so the checkbox is disabled when the facet has no
    // XML root.
    myDefaultInterceptor.setEnabled(myEjbFacet.getXmlRoot() != null);

    myTreePanel.setLayout(new BorderLayout());
    myTreePanel.add(myTreeView.getComponent(), BorderLayout.CENTER);

    myPanel.doLayout();
  }

  protected void updateOKAction() {

  }

  public boolean isOKActionEnabled() {
    return true;
  }

  public boolean isDataValid() {
    if (!isOKActionEnabled()) return false;
    return true;
  }

  /**
   * Commits open documents so the PSI matches the editor text before the existing bindings are
   * read. For example, take method m ticked for bean "A" while an existing binding ties m to "B".
   * The old binding goes into bindingsToRemove, m stays in newTargetElements, and a new m→"A"
   * binding is created. A binding that already ties m to "A" is kept, and m is dropped from the
   * new set.
   */
  public void applyInterceptorBindings() {
    PsiDocumentManager.getInstance(myProject).commitAllDocuments();

    final HashMap<PsiMember, String> newTargetElements = new HashMap<PsiMember, String>();
    newTargetElements.putAll(targetMembers);

    final ArrayList<InterceptorBinding> bindingsToRemove = new ArrayList<InterceptorBinding>();
    processInterceptorBindings(new PairProcessor<InterceptorBinding, String>() {
      public boolean process(final InterceptorBinding binding, final String ejbName) {
        final PsiMember member = binding.getTargetMember();
        if (member != null) {
          final String boundEjbName = targetMembers.get(member);
          if (!ejbName.equals(boundEjbName)) {
            bindingsToRemove.add(binding);
          }
          else {
            newTargetElements.remove(member);
          }
        }
        else if ("*".equals(binding.getEjbName())) {
          // A default binding is removed only if the checkbox has been unticked. Bindings with no
          // target and a bean name other than "*" are neither removed nor recreated.
          if (!myDefaultInterceptor.isSelected()) {
            bindingsToRemove.add(binding);
          }
        }

        return true;
      }
    });
    // Every element that will be changed is gathered here: the ejb-jar tag, the selected members
    // and the targets of the doomed bindings. If any of them cannot be made writable, nothing is
    // changed at all.
    final HashSet<PsiElement> allPsiElements = new HashSet<PsiElement>();
    final EjbJar ejbJar = myEjbFacet.getXmlRoot();
    if (ejbJar != null) {
      allPsiElements.add(ejbJar.getXmlTag());
    }
    allPsiElements.addAll(targetMembers.keySet());
    for (final InterceptorBinding interceptorBinding : bindingsToRemove) {
      if (interceptorBinding.getTargetMember() != null) {
        allPsiElements.add(interceptorBinding.getTargetMember());
      }
    }
    if (!CommonRefactoringUtil.checkReadOnlyStatusRecursively(myProject, allPsiElements)) return;

    new WriteCommandAction(myProject, J2EEBundle.message("command.apply.interceptor.bindings.command")) {
      protected void run(final Result result) throws Throwable {
        updateInterceptorBindings(bindingsToRemove, newTargetElements);
      }
    }.execute();
  }

  /**
   * Deletes first, then adds. The default binding is added only when it is newly ticked. Each new
   * target gets an XML binding when an ejb-jar root exists, and always gets an annotation.
   */
  private void updateInterceptorBindings(final ArrayList<InterceptorBinding> bindingsToRemove, final HashMap<PsiMember, String> newTargetElements) throws IncorrectOperationException {
    for (final InterceptorBinding interceptorBinding : bindingsToRemove) {
      interceptorBinding.delete();
    }
    if (myEjbFacet.getXmlRoot() != null) {
      final boolean addDefault = myDefaultInterceptor.isSelected() && !isDefaultInterceptor;
      createInterceptorXmlMetadata(myEjbFacet.getXmlRoot(), myInterceptorClass, newTargetElements, addDefault);
    }
    createInterceptorAnnotations(myInterceptorClass, newTargetElements);
  }

  /**
   * Adds one assembly-descriptor binding per map entry, plus a "*" binding when addDefault is
   * true. A method target also records its parameter types in order, so overloads are told apart.
   * A class target records only the bean name.
   */
  public static void createInterceptorXmlMetadata(final EjbJar ejbJar, final String interceptorClassName,
                                                  final Map<PsiMember, String> memberToEjbNameMap,
                                                  final boolean addDefault) {
    final AssemblyDescriptor assemblyDescriptor = ejbJar.getAssemblyDescriptor();
    if (addDefault) {
      final com.intellij.javaee.model.xml.ejb.InterceptorBinding binding = assemblyDescriptor.addInterceptorBinding();
      binding.addInterceptorClass().setStringValue(interceptorClassName);
      binding.getEnterpriseBean().setStringValue("*");
    }
    for (final Map.Entry<PsiMember, String> entry : memberToEjbNameMap.entrySet()) {
      final String ejbName = entry.getValue();
      final PsiMember member = entry.getKey();
      final com.intellij.javaee.model.xml.ejb.InterceptorBinding binding = assemblyDescriptor.addInterceptorBinding();
      binding.addInterceptorClass().setStringValue(interceptorClassName);
      binding.getEnterpriseBean().setStringValue(ejbName);
      if (member instanceof PsiMethod) {
        final PsiMethod psiMethod = (PsiMethod)member;
        binding.getMethod().getMethod().setValue(psiMethod);
        final AbstractMethodParams methodParams = binding.getMethod().getMethodParams();
        for (final PsiParameter psiParameter : psiMethod.getParameterList().getParameters()) {
          methodParams.addMethodParam().setValue(psiParameter.getType());
        }
      }
    }
  }

  public static void createInterceptorAnnotations(final String interceptorClassName,
                                                  final Map<PsiMember, String> memberToEjbNameMap) throws IncorrectOperationException {
    for (final Map.Entry<PsiMember, String> entry : memberToEjbNameMap.entrySet()) {
      final PsiMember member = entry.getKey();
      createInterceptorAnnotation(member, interceptorClassName);
    }
  }

  public static void createInterceptorAnnotation(PsiMember member, final String interceptorClassName) throws IncorrectOperationException {
    final PsiAnnotation curAnnotation = member.getModifierList().findAnnotation("javax.interceptor.Interceptors");
    final String text = AnnotationTextUtil.createAnnotationText(member, "javax.interceptor.Interceptors", true, curAnnotation, new
      String[]{"value",
      AnnotationTextUtil.createStringArrayInitializer(Collections.singletonList(interceptorClassName), new String[]{null, ".class"}), null});
    final PsiAnnotation psiNewAnnotation = JavaPsiFacade.getInstance(member.getProject()).getElementFactory().createAnnotationFromText(
      text, member);
    PsiElement element;
    if (curAnnotation != null) {
      element = curAnnotation.replace(psiNewAnnotation);
    }
    else {
      element = member.getModifierList().addAfter(psiNewAnnotation, null);
    }
    JavaCodeStyleManager.getInstance(member.getProject()).shortenClassReferences(element);
  }

  /**
   * Tree table of the module's beans and their members, with a second boolean "intercept" column
   * that reads and writes the shared map passed in.
   */
  public static class EjbBusinessTreeView extends JamTreeTableView {
    private final EjbFacet myEjbFacet;
    private final Map<PsiMember,String> myTargetMembers;

    public EjbBusinessTreeView(final Project project, final EjbFacet ejbFacet, final Map<PsiMember,String> targetMembers) {
      super(project, new EjbBusinessTreeModuleNodeDescriptor(ejbFacet, new J2EEModuleParameters(true) , false));
      myEjbFacet = ejbFacet;
      myTargetMembers = targetMembers;

      getTreeTableView().setShowVerticalLines(true);
      getTreeTableView().setIntercellSpacing(new Dimension(1, 0));
      init();
      PeerFactory.getInstance().getUIHelper().installTreeTableSpeedSearch(getTreeTableView());
    }

    protected boolean isShowTree() {
      // When the module has no beans, the tree is not shown and getEmptyPaneText supplies the
      // message.
      return !EjbCommonModelUtil.getAllEjbs(getProject(), null, myEjbFacet).isEmpty();
    }

    @NotNull
    protected String getEmptyPaneText() {
      String s = J2EEBundle.message("message.text.no.ejbs.in.this.module.no.interceptors");
      // The method is declared @NotNull, so a missing bundle message is reported as an
      // IllegalStateException rather than returned.
      if (s == null) {
        throw new IllegalStateException(
          "@NotNull method com/intellij/javaee/module/view/ejb/ejbLevel/InterceptorBindingsPanel$EjbBusinessTreeView.getEmptyPaneText must not return null");
      }
      return s;
    }

    protected ColumnInfo[] createColumnInfos() {
      return new ColumnInfo[]{new TreeColumnInfo(J2EEBundle.message("column.name.ejb.business.tree.name")),
                              new ColumnInfo<JamNodeDescriptor, Boolean>(
                                J2EEBundle.message("column.name.ejb.business.tree.intercept")) {

                                // Only nodes backed by a PSI element get a checkbox; other nodes
                                // cannot be edited and get no editor or renderer.
                                public boolean isCellEditable(final JamNodeDescriptor jamNodeDescriptor) {
                                  final Object element = jamNodeDescriptor.getElement();
                                  return element instanceof PsiElement;
                                }

                                public TableCellEditor getEditor(final JamNodeDescriptor jamNodeDescriptor) {
                                  final Object element = jamNodeDescriptor.getElement();
                                  return element instanceof PsiElement ? new BooleanTableCellEditor() : null;
                                }

                                public TableCellRenderer getRenderer(final JamNodeDescriptor jamNodeDescriptor) {
                                  final Object element = jamNodeDescriptor.getElement();
                                  return element instanceof PsiElement ? new BooleanTableCellRenderer() : null;
                                }

                                // Ticking a node stores it under the name of its nearest bean
                                // ancestor, for example a method under bean "OrderBean" maps to
                                // "OrderBean". Unticking removes the member whatever bean it was
                                // stored for.
                                public void setValue(final JamNodeDescriptor jamNodeDescriptor, final Boolean aBoolean) {
                                  final String ejbName = getEjbNameForNodeDescriptor(jamNodeDescriptor);
                                  final Object element = jamNodeDescriptor.getElement();
                                  assert element instanceof PsiMember;
                                  final PsiMember member = (PsiMember)element;
                                  if (Boolean.TRUE.equals(aBoolean)){
                                    myTargetMembers.put(member, ejbName);
                                  } else {
                                    myTargetMembers.remove(member);
                                  }
                                }

                                public Boolean valueOf(final JamNodeDescriptor jamNodeDescriptor) {
                                  final Object element = jamNodeDescriptor.getElement();
                                  // Bean nodes return null, so they show no tick state of their
                                  // own.
                                  if (element instanceof EnterpriseBean){
                                    return null;
                                  } else {
                                    assert element instanceof PsiMember;
                                    final PsiMember member = (PsiMember)element;
                                    return myTargetMembers.containsKey(member);
                                  }
                                }

                                // Walks up the parent descriptors until it reaches an
                                // EnterpriseBean and returns its name. A node with no bean
                                // ancestor trips the assertion, or returns null when assertions
                                // are off.
                                private String getEjbNameForNodeDescriptor(final JamNodeDescriptor jamNodeDescriptor) {
                                  JamNodeDescriptor nodeDescriptor = jamNodeDescriptor;
                                  while (nodeDescriptor != null){
                                    final Object element = nodeDescriptor.getElement();
                                    if (element instanceof EnterpriseBean){
                                      final EnterpriseBean ejb = (EnterpriseBean)element;
                                      return ejb.getEjbName().getValue();
                                    }
                                    nodeDescriptor = (JamNodeDescriptor)nodeDescriptor.getParentDescriptor();
                                  }
                                  assert false;
                                  return null;
                                }
                              }};
    }
  }
  /**
   * Builds a grid of two rows: the titled tree container in row 0, which stretches, and the
   * default-interceptor checkbox in row 1. Both labels come from the messages/J2EEBundle resource
   * bundle.
   */
  private void setupUI() {
    final JPanel rootPanel;
    rootPanel = new JPanel();
    myPanel = rootPanel;
    rootPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JPanel treePanel;
    treePanel = new JPanel();
    myTreePanel = treePanel;
    treePanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    treePanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    final GridConstraints treeConstraints;
    treeConstraints = new GridConstraints();
    treeConstraints.setRow(0);
    treeConstraints.setColumn(0);
    treeConstraints.setRowSpan(1);
    treeConstraints.setColSpan(1);
    treeConstraints.setAnchor(0);
    treeConstraints.setFill(3);
    treeConstraints.setHSizePolicy(3);
    treeConstraints.setVSizePolicy(3);
    rootPanel.add(treePanel, treeConstraints);
    treePanel.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("messages/J2EEBundle").getString("border.interceptor.binding"), 0, 0, null, null));
    final JCheckBox defaultCheckBox;
    defaultCheckBox = new JCheckBox();
    myDefaultInterceptor = defaultCheckBox;
    loadButtonText(defaultCheckBox, ResourceBundle.getBundle("messages/J2EEBundle").getString("checkbox.default.interceptor"));
    final GridConstraints checkBoxConstraints;
    checkBoxConstraints = new GridConstraints();
    checkBoxConstraints.setRow(1);
    checkBoxConstraints.setColumn(0);
    checkBoxConstraints.setRowSpan(1);
    checkBoxConstraints.setColSpan(1);
    checkBoxConstraints.setAnchor(8);
    checkBoxConstraints.setFill(0);
    checkBoxConstraints.setHSizePolicy(3);
    checkBoxConstraints.setVSizePolicy(0);
    rootPanel.add(defaultCheckBox, checkBoxConstraints);
  }
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }
  /**
   * Strips '&' markers from a label and uses the first marked character as the mnemonic. For
   * example, "&Default interceptor" becomes "Default interceptor" with mnemonic 'D' at index 0.
   * "&&" yields a literal '&' and sets no mnemonic, and a trailing '&' is dropped.
   */
  private void loadButtonText(final AbstractButton component, final String text) {
    final StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for(int i=0; i<text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) {
          break;
        }
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

}
