/*
 * Dialog that picks which accessor methods of an entity bean go into a new transfer object class.
 * It also collects the class name and optional getter and setter names to add to the bean's
 * interface. The south panel, built during init, holds the name field and two checkboxes. Toggling
 * a checkbox refilters the member list through checkBoxChanged, and any edit rechecks OK through
 * updateOKButton. The class name is the code style prefix, then the typed text, then the suffix.
 * The accessor fields follow the class name while they still hold their suggested values. OK
 * requires a selection and a class that can be created in the bean class's directory.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.codeInsight.generation.ClassMember;
import com.intellij.codeInsight.generation.PsiMethodMember;
import com.intellij.ide.util.MemberChooser;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.JavaeeCodeStyleSettings;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.ex.MultiLineLabel;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.refactoring.util.RefactoringMessageUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateTransferObjectDialog extends MemberChooser<PsiMethodMember> {

  private final Project myProject;
  @NotNull private final EntityBean myEjb;
  /**
   * Set in doOKAction to the directory holding the bean class file; null until OK is pressed.
   */
  private PsiDirectory myTargetDirectory;

  private JTextField myFldClassName;
  private JCheckBox myIsGenGetter;
  private JCheckBox myIsGenSetter;
  private JTextField myGetterName;
  private JTextField mySetterName;
  /**
   * The last full class name seen. classNameChanged uses it to tell whether the accessor fields
   * still hold their suggested names.
   */
  private String oldName;
  /**
   * The unfiltered methods. checkBoxChanged rebuilds the list from these each time, so members
   * dropped earlier can come back.
   */
  private final Object[] myAllElements;
  private final JavaeeCodeStyleSettings myCodeStyleSettings;


  public CreateTransferObjectDialog(Project project, EntityBean ejb, PsiMethod[] fields) {
    super(ContainerUtil.map2Array(fields, PsiMethodMember.class, new Function<PsiMethod, PsiMethodMember>() {
      public PsiMethodMember fun(PsiMethod s) {
        return new PsiMethodMember(s);
      }
    }), false, true, project);
    myProject = project;
    myEjb = ejb;
    myAllElements = fields;
    myCodeStyleSettings =
      CodeStyleSettingsManager.getSettings(myProject).getCustomSettings(JavaeeCodeStyleSettings.class);
    // With an empty prefix, suffix VO and bean name Order, oldName starts as "OrderVO".
    oldName = myCodeStyleSettings.ENTITY_VO_PREFIX +
              getEjbName(ejb) +
              myCodeStyleSettings.ENTITY_VO_SUFFIX;

    // init() builds the south panel, which creates the fields and checkboxes used by the calls
    // below; those calls would hit null fields if run earlier.
    init();
    setTitle(J2EEBundle.message("dialog.title.select.accessors.of.fields.to.include.in.transfer.object"));
    // The accessor fields are seeded from oldName first, so classNameChanged treats them as
    // suggested defaults and keeps them in step with the class name.
    mySetterName.setText(suggestAccessorName("set", oldName));
    myGetterName.setText(suggestAccessorName("get", oldName));
    myFldClassName.setText(getEjbName(ejb));
    classNameChanged();
    checkBoxChanged();
  }

  @Nullable
  private static String getEjbName(EntityBean ejb) {
    return ejb.getEjbName().getValue();
  }

  protected Action[] createActions() {
    return new Action[]{getOKAction(), getCancelAction(), getHelpAction()};
  }

  protected void doHelpAction() {
    HelpManager.getInstance().invokeHelp("j2ee.unknown");
  }

  public JComponent getPreferredFocusedComponent() {
    return myFldClassName;
  }

  @Nullable
  protected JComponent createSouthPanel() {
    if (myEjb == null) return null;
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints gb = new GridBagConstraints();
    gb.gridy = 0;
    gb.gridx = 0;
    gb.insets = new Insets(4, 8, 4, 8);
    gb.weightx = 0;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.anchor = GridBagConstraints.WEST;
    gb.gridwidth = 1;

    // The hint pattern puts stars around the bean name; with an empty prefix, suffix VO and bean
    // Order it reads "*Order*VO".
    String pattern = myCodeStyleSettings.ENTITY_VO_PREFIX +
                     "*" +
                     getEjbName(myEjb) +
                     "*" +
                     myCodeStyleSettings.ENTITY_VO_SUFFIX;

    MultiLineLabel label1 = new MultiLineLabel(J2EEBundle.message(
    "message.text.recommended.transfer.object.class.agrees.with.pattern",
      pattern));
    JPanel label1Panel = new JPanel(new BorderLayout());
    label1Panel.add(label1, BorderLayout.CENTER);
    panel.add(label1Panel, gb);
    gb.gridy++;
    gb.gridx = 0;

    gb.weightx = 0;
    panel.add(new JLabel(J2EEBundle.message("label.create.transfer.object.transfer.object.class.name")), gb);
    JPanel clsNamePanel = new JPanel(new BorderLayout());
    gb.gridx++;
    gb.gridwidth = GridBagConstraints.REMAINDER;
    gb.weightx = 1;
    myFldClassName = new JTextField();
    myFldClassName.getDocument().addDocumentListener(new DocumentAdapter() {
      public void textChanged(DocumentEvent event) {
        classNameChanged();
      }
    });

    String voPrefix = myCodeStyleSettings.ENTITY_VO_PREFIX;
    // The prefix and suffix appear as fixed labels around the field because getClassName adds
    // them; the field holds only the middle part.
    if (!voPrefix.equals("")) {
      clsNamePanel.add(new JLabel(voPrefix), BorderLayout.WEST);
    }
    clsNamePanel.add(myFldClassName);
    String voSuffix = myCodeStyleSettings.ENTITY_VO_SUFFIX;
    if (!voSuffix.equals("")) {
      clsNamePanel.add(new JLabel(voSuffix), BorderLayout.EAST);
    }
    panel.add(clsNamePanel, gb);

    gb.gridx = 0;
    gb.gridy++;
    gb.weightx = 0;
    gb.gridwidth = 1;
    myIsGenGetter = new JCheckBox(J2EEBundle.message("checkbox.create.transfer.object.generate.getter.in.interface",
      getEjbName(myEjb)),
      true);
    panel.add(myIsGenGetter, gb);
    myIsGenGetter.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // A cleared checkbox disables its name field, and updateOKButton then skips validating
        // that name.
        myGetterName.setEnabled(myIsGenGetter.isSelected());
        checkBoxChanged();
      }
    });

    gb.gridx++;
    gb.weightx = 1;
    gb.gridwidth = GridBagConstraints.REMAINDER;
    myGetterName = new JTextField();
    panel.add(myGetterName, gb);
    gb.gridx = 0;
    gb.gridy++;
    gb.weightx = 0;
    gb.gridwidth = 1;
    myIsGenSetter = new JCheckBox(J2EEBundle.message("checkbox.create.transfer.object.generate.setter.in.interface", getEjbName(myEjb)),
                                  true);
    panel.add(myIsGenSetter, gb);
    myIsGenSetter.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mySetterName.setEnabled(myIsGenSetter.isSelected());
        checkBoxChanged();
      }
    });
    gb.gridx++;
    gb.weightx = 1;
    gb.gridwidth = GridBagConstraints.REMAINDER;
    mySetterName = new JTextField();
    panel.add(mySetterName, gb);
    gb.gridx = 0;
    gb.gridy++;
    gb.weightx = 1;
    gb.gridwidth = GridBagConstraints.REMAINDER;
    // The chooser's own south panel, with its buttons, fills the last row across every column.
    panel.add(super.createSouthPanel(), gb);

    DocumentAdapter listener = new DocumentAdapter() {
      public void textChanged(DocumentEvent event) {
        updateOKButton();
      }
    };
    // Editing an accessor name only rechecks the OK state; it does not refilter the members.
    myGetterName.getDocument().addDocumentListener(listener);
    mySetterName.getDocument().addDocumentListener(listener);
    return panel;
  }

  private void checkBoxChanged() {
    List<PsiMethodMember> list = new ArrayList<PsiMethodMember>();
    boolean isGetter = isGenGetter();
    boolean isSetter = isGenSetter();
    // Methods with no EJB field name are dropped. With the getter box on, only simple getters
    // stay, and if the setter box is also on, the containing class needs a public setter for that
    // property. With only the setter box on, simple setters stay. With neither box on, nothing
    // stays. Example: getName whose setName is not public is dropped when both boxes are ticked.
    for (final Object myAllElement : myAllElements) {
      PsiMethod element = (PsiMethod) myAllElement;
      String propertyName = EjbUtil.getEjbFieldNameByAccessor(element);
      if (propertyName != null) {
        if (isGetter) {
          if (!PropertyUtil.isSimplePropertyGetter(element)) continue;
          if (isSetter) {
            PsiMethod setter = PropertyUtil.findPropertySetter(element.getContainingClass(), propertyName, false, true);
            if (setter == null || !setter.hasModifierProperty(PsiModifier.PUBLIC)) continue;
          }
        }
        else {
          if (!isSetter || !PropertyUtil.isSimplePropertySetter(element)) continue;
        }
        list.add(new PsiMethodMember(element));
      }
    }
    PsiMethodMember[] arr = list.toArray(new PsiMethodMember[list.size()]);
    // The filtered list replaces the chooser's contents and is then selected in full.
    resetElements(arr);
    updateOKButton();
    selectElements(arr);
  }

  private void updateOKButton() {
    PsiNameHelper nameHelper = JavaPsiFacade.getInstance(myProject).getNameHelper();
    // OK needs at least one ticked box, a valid identifier as the full class name, and a valid
    // identifier for each ticked accessor. An empty field with an empty prefix and suffix gives
    // "", so OK is disabled.
    boolean isOK = (isGenGetter() || isGenSetter()) && nameHelper.isIdentifier(getClassName());
    if (isGenGetter() && !nameHelper.isIdentifier(getGetterName())) {
      isOK = false;
    }
    if (isGenSetter() && !nameHelper.isIdentifier(getSetterName())) {
      isOK = false;
    }
    setOKActionEnabled(isOK);
  }

  protected void doOKAction() {
    if (!areElementsSelected()) {
      Messages.showMessageDialog(J2EEBundle.message("message.text.select.field.to.include.in.transfer.object"),
                                 J2EEBundle.message("message.title.no.fields.selected"), Messages.getErrorIcon());
      return;
    }

    // A one-element array lets the anonymous runnables pass the check result back out.
    final String[] errorString = new String[1];
    CommandProcessor.getInstance().executeCommand(myProject, new Runnable() {
      public void run() {
        ApplicationManager.getApplication().runWriteAction(new Runnable() {
          public void run() {
            myTargetDirectory = myEjb.getEjbClass().getValue().getContainingFile().getContainingDirectory();
            // checkCanCreateClass returns null when the class can be created there, otherwise a
            // message.
            errorString[0] = RefactoringMessageUtil.checkCanCreateClass(myTargetDirectory, getClassName());
            if (errorString[0] != null) {
              return;
            }
          }
        });
      }
    }, J2EEBundle.message("command.name.create.directory"), null);

    if (errorString[0] != null) {
      // An empty message cancels OK silently; a non-empty one is shown first.
      if (errorString[0].length() > 0) {
        Messages
          .showMessageDialog(myProject, errorString[0], J2EEBundle.message("message.title.error"), Messages.getErrorIcon());
      }
      return;
    }
    super.doOKAction();
  }

  private void classNameChanged() {
    // Only names the user has not edited, still equal to the suggestion for the previous class
    // name, are replaced. With oldName "OrderVO", typing Item turns "setOrderVO" into "setItemVO",
    // but a custom "setData" stays.
    if (getSetterName().equals(suggestAccessorName("set", oldName))) {
      mySetterName.setText(suggestAccessorName("set", getClassName()));
    }
    if (getGetterName().equals(suggestAccessorName("get", oldName))) {
      myGetterName.setText(suggestAccessorName("get", getClassName()));
    }
    oldName = getClassName();
    updateOKButton();
  }

  private static String suggestAccessorName(@NonNls String prefix, @NonNls String className) {
    // Capitalizes the first character, so ("get", "orderVO") gives "getOrderVO"; a null or empty
    // name gives "".
    if (className != null && className.length() > 0) {
      return prefix + Character.toUpperCase(className.charAt(0)) + className.substring(1);
    }
    else {
      return "";
    }
  }

  public boolean isGenGetter() {
    return myIsGenGetter.isSelected();
  }

  public boolean isGenSetter() {
    return myIsGenSetter.isSelected();
  }

  public String getGetterName() {
    return myGetterName.getText();
  }

  public String getSetterName() {
    return mySetterName.getText();
  }

  public String getClassName() {
    return myCodeStyleSettings.ENTITY_VO_PREFIX + myFldClassName.getText() + myCodeStyleSettings.ENTITY_VO_SUFFIX;
  }

  protected String getDimensionServiceKey() {
    // DialogWrapper stores the dialog's size and location under this key.
    return "#com.intellij.javaee.module.view.ejb.CreateTransferObjectDialog";
  }
}
