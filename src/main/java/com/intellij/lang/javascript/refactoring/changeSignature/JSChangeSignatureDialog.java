/*
 * Drives the change-signature dialog for JavaScript-family functions. It sets up a parameter table
 * whose columns depend on the dialect (ActionScript, ECMAScript 6 or other). validateAndCommitData
 * checks the edited name, return type and rows, writing defaults, initializers and types back into
 * each JSParameterInfo. createRefactoringProcessor then hands that state to a
 * JSChangeSignatureProcessor. calculateSignature renders the preview text, using
 * calculateModifiers and buildParameterListText. setWarningText dereferences myWarningLabel, which
 * is only assigned in createCenterPanel.
 */
package com.intellij.lang.javascript.refactoring.changeSignature;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageNamesValidation;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.parsing.Parsing;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSElementFactory;
import com.intellij.lang.javascript.psi.JSExpressionCodeFragment;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.refactoring.JSVisibilityUtil;
import com.intellij.lang.javascript.refactoring.ui.JSEditorTextField;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.lang.javascript.ui.JSFormatUtil;
import com.intellij.lang.refactoring.NamesValidator;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiCodeFragment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.changeSignature.CallerChooserBase;
import com.intellij.refactoring.changeSignature.ChangeSignatureDialogBase;
import com.intellij.refactoring.changeSignature.MethodDescriptor;
import com.intellij.refactoring.changeSignature.ParameterTableModelBase;
import com.intellij.refactoring.changeSignature.ParameterTableModelItemBase;
import com.intellij.refactoring.ui.ComboBoxVisibilityPanel;
import com.intellij.refactoring.ui.MethodSignatureComponent;
import com.intellij.refactoring.ui.VisibilityPanelBase;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.Consumer;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nullable;

public class JSChangeSignatureDialog extends ChangeSignatureDialogBase<JSParameterInfo, JSFunction, JSMethodDescriptor> {
  /**
   * Warning shown under the main panel; it stays hidden unless setWarningText receives non-null
   * text.
   */
  private JLabel myWarningLabel;

  public JSChangeSignatureDialog(JSFunction method, boolean forceConstructor, PsiElement defaultValueContext) {
    this(new JSMethodDescriptor(method, forceConstructor), defaultValueContext);
    // The label becomes visible only when the method reports isReferencesArguments; otherwise it
    // is explicitly hidden.
    setWarningText(
      method.isReferencesArguments() ? JSBundle.message("change.signature.method.references.arguments") : null
    );
  }

  public JSChangeSignatureDialog(JSMethodDescriptor descriptor, PsiElement defaultValueContext) {
    super(defaultValueContext.getProject(), descriptor, false, defaultValueContext);
    setTitle(
      JSBundle.message(
        "change.signature.dialog.title",
        JSFormatUtil.formatMethod(
          descriptor.getMethod(),
          4353, 0, 0, null
        )
      )
    );
  }

  protected LanguageFileType getFileType() {
    return JavaScriptSupportLoader.JAVASCRIPT;
  }

  /**
   * The column flags come from the dialect checks below, and the default-value column title may be
   * null.
   */
  protected ParameterTableModelBase<JSParameterInfo> createParametersInfoModel(MethodDescriptor<JSParameterInfo> method) {
    return new JSParameterTableModel(
      ((JSMethodDescriptor)method).getMethod().getParameterList(),
      myDefaultValueContext,
      getDefaultValueColumnTitle(),
      isShowTypeColumn(),
      isShowInitializerColumn(),
      isShowOptionalColumn()
    );
  }

  /**
   * Column sets per dialect: ActionScript gets type and initializer columns, ES6 gets only the
   * initializer column, and every other dialect gets only the optional column.
   */
  private boolean isShowOptionalColumn() {
    return !myMethod.isActionScript() && !myMethod.isEcmaScript6();
  }

  private boolean isShowTypeColumn() {
    return (myMethod).isActionScript();
  }

  private boolean isShowInitializerColumn() {
    return (myMethod).isActionScript() || myMethod.isEcmaScript6();
  }

  @Nullable
  protected String getDefaultValueColumnTitle() {
    // A function expression that is not bound through a variable, an assignment or a property
    // yields a null title. validateAndCommitData reads null as "new parameters need no default
    // value".
    if (myMethod.getMethod() instanceof JSFunctionExpression) {
      PsiElement parent = myMethod.getMethod().getParent();
      if (!(parent instanceof JSVariable) &&
          !(parent instanceof JSAssignmentExpression) &&
          !(parent instanceof JSProperty)
        ) {
        return null;
      }
    }

    return (myMethod).isActionScript() || myMethod.isEcmaScript6()
           ? RefactoringBundle.message("column.name.default.value")
           : JSBundle.message("change.signature.value.column.title");
  }

  protected JSChangeSignatureProcessor createRefactoringProcessor() {
    // getVisibility returns an AccessType enum name, because createVisibilityControl uses enum
    // names as item values, so valueOf can parse it. A missing return-type fragment becomes "",
    // and a missing propagation set becomes an empty set.
    final List<JSParameterInfo> param = getParameters();
    return new JSChangeSignatureProcessor(
      myMethod.getMethod(),
      JSAttributeList.AccessType.valueOf(getVisibility()),
      getMethodName(),
      myReturnTypeCodeFragment != null ? myReturnTypeCodeFragment.getText() : "",
      param.toArray(new JSParameterInfo[param.size()]),
      myMethodsToPropagateParameters != null ? myMethodsToPropagateParameters : Collections.<JSFunction>emptySet()
    );
  }

  protected PsiCodeFragment createReturnTypeCodeFragment() {
    return createReturnTypeCodeFragment(myMethod.getReturnType(), myMethod.getMethod());
  }

  /**
   * Builds an ECMA_SCRIPT_L4 expression fragment parsed in type context, with project-wide scope,
   * so the return-type editor can complete type names relative to the given context.
   */
  public static JSExpressionCodeFragment createReturnTypeCodeFragment(String type, PsiElement context) {
    return JSElementFactory.createExpressionCodeFragment(
      context.getProject(),
      type,
      context,
      true,
      JavaScriptSupportLoader.ECMA_SCRIPT_L4,
      ProjectScope.getAllScope(context.getProject()),
      JSElementFactory.TopLevelCompletion.YES,
      Parsing.ForceContext.Type
    );
  }

  @Override
  protected EditorTextField createReturnTypeTextField(Document document) {
    return new JSEditorTextField(myProject, document);
  }

  protected CallerChooserBase<JSFunction> createCallerChooser(String title, Tree treeToReuse, final Consumer<Set<JSFunction>> callback) {
    return new JSCallerChooser(myMethod.getMethod(), myProject, title, treeToReuse, callback);
  }

  @Nullable
  protected String validateAndCommitData() {
    // Returns null on success and a message on failure. It returns "" (non-null, so still a
    // failure) when the user declines a confirmation dialog. Row values are written into the
    // parameter infos as they pass their checks, so earlier rows are already committed when a
    // later row fails.
    String name = getMethodName();

    // Function expressions skip this identifier check, so an empty or non-identifier name is
    // accepted for them.
    if (!LanguageNamesValidation.INSTANCE.forLanguage(
      myMethod.getMethod().getContainingFile().getLanguage()
    ).isIdentifier(name, myProject) && !(myMethod.getMethod() instanceof JSFunctionExpression)) {
      return JSBundle.message("invalid.identifier.value.0", name);
    }

    // Only the syntax of a non-empty, editable return type is checked here; whether it resolves is
    // confirmed with the user after the parameter loop.
    if (myMethod.canChangeReturnType() == MethodDescriptor.ReadWriteOption.ReadWrite) {
      String returnTypeText = myReturnTypeCodeFragment.getText();

      if (returnTypeText.length() > 0) {
        PsiElement type = JSRefactoringUtil.createTypeElement(myProject, returnTypeText);

        if (type == null) {
          return JSBundle.message("invalid.return.type.expression", returnTypeText);
        }
      }
    }

    final List<ParameterTableModelItemBase<JSParameterInfo>> items = myParametersTableModel.getItems();

    // A setter must keep exactly one parameter, and a getter may not return void. The getter check
    // reads the text field rather than the code fragment.
    if (items.size() != 1 && myMethod.getMethod().isSetProperty()) {
      return JSBundle.message("javascript.validation.message.set.method.should.have.one.parameter");
    }
    if (myMethod.getMethod().isGetProperty() && "void".equals(myReturnTypeField.getText())) {
      return JSBundle.message("javascript.validation.message.get.method.should.be.valid.type", "void");
    }

    // initializerFound records that an earlier row had an initializer, so a later required row is
    // rejected. initializerUsed records that an earlier new row has no default value. For example,
    // new rows a (initializer 1, empty default) then b (default 2) fail at b with
    // default.value.not.allowed.
    boolean initializerFound = false;
    boolean initializerUsed = false;

    for (int i = 0; i < items.size(); ++i) {
      JSParameterTableModel.Item item = (JSParameterTableModel.Item)items.get(i);

      if (!LanguageNamesValidation.INSTANCE.forLanguage(
        myMethod.getMethod().getContainingFile().getLanguage()
      ).isIdentifier(item.parameter.getName(), myProject)) {
        return JSBundle.message("invalid.identifier.value.0", item.parameter.getName());
      }
      // A rest parameter must be the last row: with three rows, an ellipsis row at index 1 fails.
      if (item.isEllipsisType() && i != items.size() -1) {
        return JSBundle.message("changeSignature.vararg.not.last");
      }

      String initializer = item.initializerCodeFragment.getText();
      if (item.parameter.getOldIndex() < 0) {
        // newly added parameter

        String defaultValueText = item.defaultValueCodeFragment.getText().trim();
        if (!item.isEllipsisType()) {

          if (StringUtil.isEmpty(defaultValueText)) {
            // An empty default is allowed when the column is hidden (null title) or the row has
            // its own initializer.
            if (getDefaultValueColumnTitle() != null && StringUtil.isEmpty(initializer)) {
              return JSBundle.message("changeSignature.no.default.value", item.parameter.getName());
            }
            initializerUsed = true;
          }
          else {
            if (initializerUsed) {
              return JSBundle.message("changeSignature.default.value.not.allowed", item.parameter.getName());
            }

            // check expression validness
            try {
              // The tree is built only to validate the expression; the parser's message is
              // returned unchanged on failure.
              JSChangeUtil.createJSTreeFromText(myProject, defaultValueText, JavaScriptSupportLoader.ECMA_SCRIPT_L4);
            }
            catch(IncorrectOperationException ex) {
              return ex.getMessage();
            }
          }
        }
        item.parameter.setDefaultValue(defaultValueText);
      }

      // Ellipsis rows are exempt from the ordering rule: (a, b=1, c) fails at c, while (a, b=1,
      // ...rest) passes.
      if (StringUtil.isNotEmpty(initializer)) {
        initializerFound = true;
      }
      else if (initializerFound && !item.isEllipsisType()) {
        return JSBundle.message(
          "required.parameters.are.not.permitted.after.optional.parameters"
        );
      }

      // Ellipsis rows skip the type syntax check; for the others, only non-empty type text is
      // parsed.
      if (!item.isEllipsisType()) {
        String typeText = item.typeCodeFragment.getText();
        if (typeText.length() > 0) {
          PsiElement type = JSRefactoringUtil.createTypeElement(myProject, typeText);

          if (type == null) {
            return JSBundle.message("invalid.parameter.type.expression", typeText);
          }
        }
      }

      // The initializer is committed only after every check for this row has passed.
      item.parameter.setInitializer(initializer);
    }

    if (myMethod.canChangeReturnType() == MethodDescriptor.ReadWriteOption.ReadWrite) {
      String returnTypeText = myReturnTypeCodeFragment.getText();
      // An unresolved return type is allowed only if the user confirms; declining returns "" to
      // keep the dialog from proceeding.
      if (!JSRefactoringUtil.isResolvableType(returnTypeText,myMethod.getMethod(),true,false) &&
          Messages.showYesNoDialog(
            myProject,
            JSBundle.message("return.type.is.not.resolved", returnTypeText),
            RefactoringBundle.message("changeSignature.refactoring.name"),
            Messages.getQuestionIcon()
          ) != Messages.OK
        ) {
        return "";
      }
    }

    // Only shown when the type column is visible (ActionScript). Each missing or unresolvable type
    // needs confirmation, and the type text is committed only after the row is accepted.
    if (isShowTypeColumn()) {
      for (ParameterTableModelItemBase<JSParameterInfo> item : items) {
        String typeText = item.typeCodeFragment.getText();
        if (StringUtil.isEmpty(typeText)) {
          int result = Messages.showYesNoDialog(
            myProject,
            JSBundle.message("parameter.type.is.not.specified", item.parameter.getName()),
            RefactoringBundle.message("changeSignature.refactoring.name"),
            Messages.getQuestionIcon()
          );
          if (result != Messages.OK) return "";
        } else if (!JSRefactoringUtil.isResolvableType(
          typeText,
          myMethod.getMethod(),
          false,
          true
        ) && Messages.showYesNoDialog(
          myProject,
          RefactoringBundle.message(
            "changeSignature.cannot.resolve.parameter.type",
            new Object[]{typeText, item.parameter.getName()}
          ),
          RefactoringBundle.message("changeSignature.refactoring.name"),
          Messages.getQuestionIcon()
        ) != Messages.OK) {
          return "";
        }

        item.parameter.setTypeText(((JSParameterTableModel.Item)item).typeCodeFragment.getText());
      }
    }
    return null;
  }

  protected VisibilityPanelBase createVisibilityControl() {
    // Constructors offer only public and internal. Item values are AccessType names so valueOf can
    // map them back, and the second array holds the keywords displayed.
    if (myMethod.isConstructor()) {
      return new ComboBoxVisibilityPanel(
        new String[] {JSAttributeList.AccessType.PUBLIC.name(), JSAttributeList.AccessType.PACKAGE_LOCAL.name()},
        new String[] {"public", "internal"}
      );
    }
    return new ComboBoxVisibilityPanel(
      new String[] {
        JSAttributeList.AccessType.PRIVATE.name(),
        JSAttributeList.AccessType.PACKAGE_LOCAL.name(),
        JSAttributeList.AccessType.PROTECTED.name(),
        JSAttributeList.AccessType.PUBLIC.name()
      },
      new String[] {
        "private",
        "internal",
        "protected",
        "public"
      }
    );
  }

  protected String calculateSignature() {
    // Each row's type and initializer text is copied into its parameter info first, so the preview
    // reflects the current edits.
    final List<ParameterTableModelItemBase<JSParameterInfo>> items = myParametersTableModel.getItems();

    for (ParameterTableModelItemBase<JSParameterInfo> item : items) {
      JSParameterTableModel.Item i = (JSParameterTableModel.Item)item;
      i.parameter.setTypeText(i.typeCodeFragment.getText());
      i.parameter.setInitializer(i.initializerCodeFragment.getText());
    }

    IElementType arrow;

    // isArrowFunction yields the arrow token type, or null when the function is not an arrow
    // function. For ES6 arrow functions the preview is an assignment. For example, parent variable
    // f in a var statement and one untyped parameter a give the statement's first child text (such
    // as its keyword), then " f = (\n    a\n) => ".
    if(
      myMethod.isEcmaScript6() &&
      ((arrow = JSChangeSignatureProcessor.isArrowFunction(myMethod.getMethod())) != null)
    ) {
      StringBuilder buffer = new StringBuilder();
      PsiElement parent = myMethod.getMethod().getParent();

      if (parent instanceof JSVariable) {
        PsiElement grandParent = parent.getParent();
        if (grandParent instanceof JSVarStatement) {
          buffer.append(grandParent.getFirstChild().getText());
        }
      }

      String methodName = getMethodName();

      if (StringUtil.isNotEmpty(methodName)) {
        if (buffer.length() > 0) buffer.append(" ");
        buffer.append(methodName);
      }

      buffer.append(" = ");
      buildParameterListText(getParameters(), buffer);

      // EQGT produces " =>"; any other arrow token produces " ->".
      buffer.append(arrow == JSTokenTypes.EQGT ? " =" : " -").append("> ");
      return buffer.toString();
    }

    String modifiers = calculateModifiers();
    StringBuilder buffer = new StringBuilder();

    buffer.append(modifiers);
    // A separating space is added only when the modifiers are non-empty and do not already end in
    // a newline, carriage return or space.
    if (modifiers.length() > 0 && !StringUtil.endsWithChar(modifiers, '\n') && !StringUtil.endsWithChar(modifiers, '\r') &&
        !StringUtil.endsWithChar(modifiers, ' ')) buffer.append(" ");
    // Example: modifiers "public", name foo, parameter a: int and return type void give "public
    // function foo(\n    a: int\n): void".
    buffer.append("function");

    if (myMethod.getMethod().isGetProperty()) {
      buffer.append(" get");
    } else if (myMethod.getMethod().isSetProperty()) {
      buffer.append(" set");
    }

    String methodName = getMethodName();

    if (StringUtil.isNotEmpty(methodName)) buffer.append(" ").append(methodName);

    buildParameterListText(getParameters(), buffer);

    if (myReturnTypeCodeFragment != null && myReturnTypeCodeFragment.getText().length() > 0) {
      buffer.append(": ");
      buffer.append(myReturnTypeCodeFragment.getText());
    }
    return buffer.toString();
  }

  protected String calculateModifiers() {
    // Replaces the first occurrence of the old visibility keyword in the attribute-list text with
    // the new one. For example, "private static" with new keyword public becomes "public static".
    JSAttributeList modifierList = myMethod.getMethod().getAttributeList();
    String modifiers = modifierList != null ? modifierList.getText():"";
    final String oldModifier = modifierList != null ?
                               JSVisibilityUtil.getVisibilityKeyword(modifierList.getAccessType()) : "";
    final JSAttributeList.AccessType newAccessType = JSAttributeList.AccessType.valueOf(getVisibility());
    // The keyword is dropped when it cannot change, or when a constructor is made internal
    // (PACKAGE_LOCAL).
    String newModifier =
      newAccessType == JSAttributeList.AccessType.PACKAGE_LOCAL && myMethod.isConstructor() ||
      !myMethod.canChangeVisibility()
      ? ""
      : JSVisibilityUtil.getVisibilityKeyword(newAccessType);

    if (!newModifier.equals(oldModifier)) {
      // With no attribute list, oldModifier is "" and indexOf returns 0. For example, new keyword
      // public gives "" replaced at 0..0, resulting in "public".
      int index = modifiers.indexOf(oldModifier);

      if (index >= 0) {
        StringBuilder buf = new StringBuilder(modifiers);
        // When the new keyword is empty, one extra character after the old keyword is removed as
        // well, so "private static" becomes "static".
        buf.replace(index, index + oldModifier.length() + ("".equals(newModifier) ? 1 : 0), newModifier);
        modifiers = buf.toString();
      } else {
        // This branch runs only if the old keyword text is absent; the new keyword is then
        // prepended with a trailing space, or nothing is added when it is empty.
        if (!"".equals(newModifier)) {
          newModifier = newModifier + " ";
        }
        modifiers = newModifier + modifiers;
      }
    }
    return modifiers;
  }

  /**
   * Each parameter goes on its own line with a four-space indent, and a comma precedes every
   * parameter but the first. An empty list gives "()". For example, a: int and b with initializer
   * 1 give "(\n    a: int,\n    b=1\n)".
   */
  public static void buildParameterListText(List<JSParameterInfo> items, StringBuilder buffer) {
    buffer.append("(");
    String indent = "    ";

    for (int i = 0; i < items.size(); i++) {
      JSParameterInfo item = items.get(i);

      if (i > 0) buffer.append(",");
      buffer.append("\n");
      buffer.append(indent);
      String type = item.getTypeText();

      // A rest parameter is printed as its type text directly followed by its name, without an
      // annotation or initializer.
      if (JSRefactoringUtil.isEllipsisType(type)) {
        buffer.append(type);
        buffer.append(item.getName());
      } else {
        buffer.append(item.getName());
        if (StringUtil.isNotEmpty(type)) {
          buffer.append(": ");
          buffer.append(type);
        }
        String initializer = item.getInitializer();
        if (StringUtil.isNotEmpty(initializer)) {
          buffer.append("=").append(initializer);
        }
      }
    }

    if (items.size() > 0) buffer.append("\n");
    buffer.append(")");
  }

  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    // The base panel goes in the center and the initially hidden warning label goes south. The
    // propagate-parameters button is forced visible.
    panel.add(super.createCenterPanel(), BorderLayout.CENTER);
    myWarningLabel = new JLabel();
    myWarningLabel.setIcon(UIUtil.getBalloonWarningIcon());
    myWarningLabel.setVisible(false);
    panel.add(myWarningLabel, BorderLayout.SOUTH);
    myPropagateParamChangesButton.setVisible(true);
    return panel;
  }

  private void setWarningText(String text) {
    if (text != null) {
      myWarningLabel.setText(text);
      myWarningLabel.setVisible(true);
    } else {
      myWarningLabel.setVisible(false);
    }
  }

  protected String getHelpId() {
    // The help topic depends only on whether the method is ActionScript.
    return (myMethod).isActionScript() ? "Change_Signature_Dialog_for_ActionScript" :"Change_Signature_Dialog_for_JavaScript";
  }

  protected MethodSignatureComponent createSignaturePreviewComponent() {
    // The preview starts from the current calculateSignature text. Its file name takes the
    // extension of the edited function's language: the dialect's own extension, or otherwise the
    // default extension of the language's file type.
    return new MethodSignatureComponent(calculateSignature(), getProject(), JavaScriptSupportLoader.JAVASCRIPT) {
      protected String getFileName() {
        Language language = myMethod.getMethod().getContainingFile().getLanguage();
        String extension;
        if (language instanceof JSLanguageDialect) {
          extension = ((JSLanguageDialect)language).getFileExtension();
        }
        else {
          extension = language.getAssociatedFileType().getDefaultExtension();
        }

        return "dummy." + extension;
      }
    };
  }

}
