/*
 * Shows a table of parameter name/value elements under a parent DOM element and uses the help id
 * supplied by the caller. The name and value columns share one plain text-field editor and show
 * the unnamed-element text when empty, and a third column holds the description. The single add
 * action fills each new entry with a placeholder name and value.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.JamMessages;
import com.intellij.javaee.model.xml.ParamValue;
import com.intellij.javaee.module.view.DescriptionChildColumnInfo;
import com.intellij.javaee.module.view.DomCollectionControlWithDeploymentDescriptor;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.reflect.DomGenericInfo;
import com.intellij.util.xml.ui.ChildGenericValueColumnInfo;
import com.intellij.util.xml.ui.DomCollectionControl;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ParamView extends DomCollectionControlWithDeploymentDescriptor<ParamValue> {

  private final String myHelpID;

  public ParamView(DomElement parent, @NonNls String tagName, String helpID) {
    super(parent, tagName);
    myHelpID = helpID;
  }

  protected String getHelpId() {
    return myHelpID;
  }

  protected String getEmptyPaneText() {
    return J2EEBundle.message("message.text.no.parameters.configured");
  }

  protected ColumnInfo[] createColumnInfos(DomElement parent) {
    final DomGenericInfo info = parent.getManager().getGenericInfo(ParamValue.class);
    // One editor instance is shared by the name and value columns.
    final DefaultCellEditor editor = new DefaultCellEditor(new JTextField());
    return new ColumnInfo[]{
      new ChildGenericValueColumnInfo<ParamValue>(J2EEBundle.message("column.name.edit.parameters.param.name"), info.getFixedChildDescription("param-name"), editor) {
        @Override
        protected String getEmptyValuePresentation(final ParamValue object) {
          return JamMessages.message("unnamed.element.presentable.name");
        }
      },
      new ChildGenericValueColumnInfo<ParamValue>(J2EEBundle.message("column.name.edit.parameters.param.value"), info.getFixedChildDescription("param-value"), editor) {
        @Override
        protected String getEmptyValuePresentation(final ParamValue object) {
          return JamMessages.message("unnamed.element.presentable.name");
        }
      },
      new DescriptionChildColumnInfo<ParamValue>()
    };
  }

  @NotNull
  protected AnAction[] createAdditionActions() {
    return new AnAction[]{
      new ControlAddAction(this) {
        @Override
        protected void tuneNewValue(final ParamValue value) {
          // New rows start with the name "myName" and the value "value" instead of empty tags.
          value.getParamName().setValue("myName");
          value.getParamValue().setValue("value");
        }
      }
    };
  }
}
