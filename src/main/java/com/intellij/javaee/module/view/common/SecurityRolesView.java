/*
 * Table editor for the security-role children of a deployment descriptor element. The private
 * constructor binds the control to the parent's "security-role" collection, and the static factory
 * is the only way to create one. The add action presets each new role's name. Two columns are
 * shown: an editable role name and a description.
 */
package com.intellij.javaee.module.view.common;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.module.view.DescriptionChildColumnInfo;
import com.intellij.javaee.module.view.DomCollectionControlWithDeploymentDescriptor;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ui.ChildGenericValueColumnInfo;
import com.intellij.util.xml.ui.DomCollectionControl;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class SecurityRolesView extends DomCollectionControlWithDeploymentDescriptor<SecurityRole>
{
	private final String myHelpID;

	/**
	 * Private so that instances come only from createSecurityRolesViewForDeploymentDescriptor.
	 */
	private SecurityRolesView(final DomElement parent, String helpID)
	{
		super(parent, "security-role");
		myHelpID = helpID;
	}

	public static SecurityRolesView createSecurityRolesViewForDeploymentDescriptor(final DomElement securityRoleParent, String helpID)
	{
		return new SecurityRolesView(securityRoleParent, helpID);
	}

	protected String getHelpId()
	{
		return myHelpID;
	}

	protected String getEmptyPaneText()
	{
		// Text shown in place of the table when the collection holds no roles.
		return J2EEBundle.message("label.text.module.edutor.no.security.roles.configured");
	}

	@NotNull
	@Override
	protected AnAction[] createAdditionActions()
	{
		// Every new role gets the placeholder name "name", so two adds without edits give two
		// roles with that same name.
		final DomCollectionControl.ControlAddAction addAction = new ControlAddAction()
		{
			@Override
			protected void tuneNewValue(final SecurityRole value)
			{
				value.getRoleName().setValue("name");
			}
		};
		return new AnAction[]{addAction};
	}

	protected ColumnInfo[] createColumnInfos(DomElement parent)
	{
		// The role-name column is tied to the "role-name" fixed child that the DOM manager's
		// generic info reports for SecurityRole, and it is edited with a plain text field.
		return new ColumnInfo[]{
				new ChildGenericValueColumnInfo<SecurityRole>(J2EEBundle.message("column.name.module.editor.security.roles.role.name"), parent.getManager().getGenericInfo(SecurityRole.class).getFixedChildDescription("role-name"),
										   new DefaultCellEditor(new JTextField())),
				new DescriptionChildColumnInfo<SecurityRole>()
		};
	}
}
