/*
 * Builds and caches a project-wide index from each PsiClass to the persistence roles it plays, in
 * two variants. The XML variant reads the mapping files listed by each unit's model helper, and
 * the merged variant reads the entity mappings each facet returns for a unit. Both are held in
 * lazily computed CachedValues stored on the project, and are rebuilt after out-of-code-block PSI
 * changes. Each rebuild walks every persistence facet and unit and passes the mappings to
 * processMappings. That method records one role per entity, embeddable, mapped superclass and
 * listener in a fresh Info, and gathers named queries per facet. The getters read the current Info
 * and copy its lists into arrays.
 */
package com.intellij.persistence.roles;

import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentSuperclass;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.xml.GenericValue;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class PersistenceRoleHolderImpl extends PersistenceRoleHolder
{
	/**
	 * The getters fetch the cached values under these keys without a null check, so they rely on
	 * the constructor having stored both.
	 */
	private static final Key<CachedValue<Info>> XML_KEY = Key.create("PERSISTENCE_XML_ROLES");
	private static final Key<CachedValue<Info>> MERGED_KEY = Key.create("PERSISTENCE_MERGED_ROLES");

	private final Project myProject;

	public PersistenceRoleHolderImpl(final PsiManager manager)
	{
		myProject = manager.getProject();

		final CachedValue<Info> xmlValue = CachedValuesManager.getManager(manager.getProject()).createCachedValue(new CachedValueProvider<Info>()
		{
			@Override
			public Result<Info> compute()
			{
				// Depending on the out-of-code-block count means edits inside code blocks keep the
				// cached Info. Other PSI changes force a full recomputation on the next getValue.
				return new Result<Info>(calculateXmlRoles(myProject), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
			}
		}, false);
		myProject.putUserData(XML_KEY, xmlValue);

		final CachedValue<Info> mergedValue = CachedValuesManager.getManager(manager.getProject()).createCachedValue(new CachedValueProvider<Info>()
		{
			@Override
			public Result<Info> compute()
			{
				return new Result<Info>(calculateMergedRoles(myProject), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
			}
		}, false);
		myProject.putUserData(MERGED_KEY, mergedValue);
	}

	@NotNull
	public PersistenceClassRole[] getXmlRoles(PsiClass psiClass)
	{
		// A null class returns the shared empty array without touching or computing the cache.
		return psiClass == null ? PersistenceClassRole.EMPTY_ARRAY : getRoles(psiClass, myProject.getUserData(XML_KEY).getValue());
	}

	@NotNull
	public PersistenceClassRole[] getAllXmlRoles()
	{
		final List<PersistenceClassRole> roleList = myProject.getUserData(XML_KEY).getValue().allRoles;
		return roleList.toArray(new PersistenceClassRole[roleList.size()]);
	}

	@NotNull
	public PersistenceClassRole[] getMergedRoles(PsiClass psiClass)
	{
		return psiClass == null ? PersistenceClassRole.EMPTY_ARRAY : getRoles(psiClass, myProject.getUserData(MERGED_KEY).getValue());
	}

	@NotNull
	public PersistenceClassRole[] getAllMergedRoles()
	{
		final List<PersistenceClassRole> roleList = myProject.getUserData(MERGED_KEY).getValue().allRoles;
		return roleList.toArray(new PersistenceClassRole[roleList.size()]);
	}

	@NotNull
	public PersistenceQuery[] getAllMergedQueries(PersistenceFacet facet)
	{
		final List<PersistenceQuery> roleList = myProject.getUserData(MERGED_KEY).getValue().allQueries.get(facet);
		// A facet gets a list only once processMappings has run for it. An unknown facet yields
		// null here and a new empty array is returned.
		return roleList == null ? new PersistenceQuery[0] : roleList.toArray(new PersistenceQuery[roleList.size()]);
	}

	private static PersistenceClassRole[] getRoles(final PsiClass psiClass, final Info info)
	{
		// The map is keyed by the classes resolved from mapping clazz values, so the lookup uses
		// the class's original element rather than the element passed in.
		final List<PersistenceClassRole> roleList = info.map.get((PsiClass) psiClass.getOriginalElement());
		return roleList == null || roleList.isEmpty() ? PersistenceClassRole.EMPTY_ARRAY : roleList.toArray(new PersistenceClassRole[roleList.size()]);
	}

	private static Info calculateMergedRoles(final Project project)
	{
		final Info info = new Info();
		// The merged variant makes one processMappings call per unit, using the facet's combined
		// mappings for that unit.
		for(PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(project))
		{
			for(PersistencePackage unit : facet.getPersistenceUnits())
			{
				processMappings(info, facet, unit, facet.getEntityMappings(unit));
			}
		}
		return info;
	}

	private static Info calculateXmlRoles(final Project project)
	{
		final Info info = new Info();
		for(PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(project))
		{
			for(PersistencePackage unit : facet.getPersistenceUnits())
			{
				// The XML variant processes each mapping file of the unit separately, skipping
				// files whose root value is null.
				for(GenericValue<PersistenceMappings> value : unit.getModelHelper().getMappingFiles(PersistenceMappings.class))
				{
					final PersistenceMappings mappings = value.getValue();
					if(mappings != null) processMappings(info, facet, unit, mappings);
				}
			}
		}
		return info;
	}

	private static void processMappings(Info info, PersistenceFacet facet, PersistencePackage unit, PersistenceMappings mappings)
	{
		final PersistenceMappingsModelHelper mappingsModelHelper = mappings.getModelHelper();
		// One query list per facet is created on first use and shared by all its units and mapping
		// files. Queries from several units append to the same list, with no removal of
		// duplicates.
		List<PersistenceQuery> allQueries = info.allQueries.get(facet);
		if(allQueries == null)
		{
			info.allQueries.put(facet, allQueries = new ArrayList<PersistenceQuery>());
		}
		for(PersistentEntity entity : mappingsModelHelper.getPersistentEntities())
		{
			// The class value may be null when it does not resolve. processClass still adds such a
			// role to allRoles but leaves it out of the class map.
			processClass(info, entity.getClazz().getValue(), PersistenceClassRoleEnum.ENTITY, entity, unit, facet);
			// Named and native queries are collected from entities and mapped superclasses only;
			// embeddables contribute none.
			allQueries.addAll(entity.getObjectModelHelper().getNamedQueries());
			allQueries.addAll(entity.getObjectModelHelper().getNamedNativeQueries());
		}
		for(PersistentEmbeddable embeddable : mappingsModelHelper.getPersistentEmbeddables())
		{
			processClass(info, embeddable.getClazz().getValue(), PersistenceClassRoleEnum.EMBEDDABLE, embeddable, unit, facet);
		}
		for(PersistentSuperclass mappedSuperclass : mappingsModelHelper.getPersistentSuperclasses())
		{
			processClass(info, mappedSuperclass.getClazz().getValue(), PersistenceClassRoleEnum.MAPPED_SUPERCLASS, mappedSuperclass, unit, facet);
			allQueries.addAll(mappedSuperclass.getObjectModelHelper().getNamedQueries());
			allQueries.addAll(mappedSuperclass.getObjectModelHelper().getNamedNativeQueries());
		}
		for(PersistenceListener entityListener : mappingsModelHelper.getPersistentListeners())
		{
			processEntityListenerClass(info, entityListener.getClazz().getValue(), entityListener, unit, facet);
		}
		// Queries declared at mappings level are appended after those of the objects in the same
		// mappings.
		allQueries.addAll(mappingsModelHelper.getNamedQueries());
		allQueries.addAll(mappingsModelHelper.getNamedNativeQueries());
	}

	/**
	 * Wraps the listener in an ENTITY_LISTENER role and registers it like any other role.
	 */
	public static void processEntityListenerClass(Info info, PsiClass psiClass, PersistenceListener entityListener, PersistencePackage unit, PersistenceFacet facet)
	{
		processClass(info, psiClass, new PersistenceClassRoleImpl(PersistenceClassRoleEnum.ENTITY_LISTENER, facet, unit, entityListener));
	}

	private static void processClass(Info info, PsiClass psiClass, PersistenceClassRoleEnum classRoleEnum, PersistentObject persistentObject, PersistencePackage unit, PersistenceFacet facet)
	{
		processClass(info, psiClass, new PersistenceClassRoleImpl(classRoleEnum, facet, unit, persistentObject));
	}

	private static void processClass(Info info, PsiClass psiClass, PersistenceClassRole classRole)
	{
      // Lets a long recomputation stop when the current progress is canceled, by throwing out of
      // the cached value's compute call.
      ProgressManager.checkCanceled();
		// Added before the null check, so roles with an unresolved class still appear in
		// getAllXmlRoles and getAllMergedRoles.
		info.allRoles.add(classRole);

		if(psiClass == null) return;
		List<PersistenceClassRole> list = info.map.get(psiClass);
		if(list == null)
		{
			// Starts with room for one role; a class named by several mappings or units grows the
			// list, with roles kept in registration order.
			info.map.put(psiClass, list = new ArrayList<PersistenceClassRole>(1));

		}
		list.add(classRole);
	}

	/**
	 * Result of one recomputation: roles per class, every role in visit order, and named queries
	 * per facet. A new instance is filled per compute call and only read afterward.
	 */
	private static class Info
	{
		final Map<PsiClass, List<PersistenceClassRole>> map = new THashMap<PsiClass, List<PersistenceClassRole>>();
		final List<PersistenceClassRole> allRoles = new ArrayList<PersistenceClassRole>();
		final Map<PersistenceFacet, List<PersistenceQuery>> allQueries = new THashMap<PersistenceFacet, List<PersistenceQuery>>();
	}
}
