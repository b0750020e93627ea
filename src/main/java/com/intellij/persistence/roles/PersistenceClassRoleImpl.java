/*
 * Holds one persistence role that a class plays: its kind, the facet and persistence unit it
 * belongs to, and either a persistent object or an entity listener. Each constructor sets one of
 * those two and leaves the other null, and the title and icon come from whichever one is set.
 */
package com.intellij.persistence.roles;

import com.intellij.openapi.module.Module;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.util.xml.ElementPresentationManager;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public class PersistenceClassRoleImpl implements PersistenceClassRole
{
	private final PersistenceClassRoleEnum myType;
	private final PersistenceListener myEntityListener;
	private final PersistenceFacet myFacet;
	private final PersistentObject myObject;
	private final PersistencePackage myUnit;

	/**
	 * Used for entities, embeddables and mapped superclasses; the listener stays null, so
	 * getPersistentObject is the non-null accessor for roles built this way.
	 */
	public PersistenceClassRoleImpl(PersistenceClassRoleEnum type, PersistenceFacet facet, PersistencePackage unit, PersistentObject object)
	{
		myFacet = facet;
		myUnit = unit;
		myType = type;
		myObject = object;
		myEntityListener = null;
	}
	/**
	 * Used for entity listener roles; the object stays null, so getTitle and getIcon take the
	 * listener branch.
	 */
	public PersistenceClassRoleImpl(PersistenceClassRoleEnum type, PersistenceFacet facet, PersistencePackage unit, PersistenceListener entityListener)
	{
		myFacet = facet;
		myUnit = unit;
		myType = type;
		myEntityListener = entityListener;
		myObject = null;
	}

	@Override
	public PersistenceClassRoleEnum getType()
	{
		return myType;
	}

	public String getTitle()
	{
		// Picks the object when present and otherwise the listener, so a listener role gets the
		// listener's type name.
		return ElementPresentationManager.getTypeNameForObject(myObject == null ? myEntityListener : myObject);
	}

	public Icon getIcon()
	{
		return ElementPresentationManager.getIcon(myObject == null ? myEntityListener : myObject);
	}

	public Module getModule()
	{
		// Reads the module through the facet on each call, so the facet passed to the constructor
		// must not be null.
		return myFacet.getModule();
	}

	@Override
	public PersistenceFacet getFacet()
	{
		return myFacet;
	}

	@Override
	public PersistencePackage getPersistenceUnit()
	{
		return myUnit;
	}

	@Override
	@Nullable
	public PersistentObject getPersistentObject()
	{
		return myObject;
	}

	@Override
	@Nullable
	public PersistenceListener getEntityListener()
	{
		return myEntityListener;
	}

}
