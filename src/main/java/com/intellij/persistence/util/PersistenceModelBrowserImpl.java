/*
 * Answers navigation questions over a persistence model: persistent objects of a class, their
 * inherited attributes, the other side of a relationship, entity listeners, and the facets and
 * persistence units a mapping belongs to. Most lookups return lazy Query objects built as
 * ExecutorsQuery over anonymous QueryExecutors, so nothing is computed until the caller iterates,
 * and a consumer returning false stops the walk. Classes are turned into model objects through
 * PersistenceCommonUtil.getPersistenceRoles, optionally narrowed by a role condition held on the
 * browser instance. Member-to-attribute maps are cached per class, and XML-file-to-unit maps are
 * cached per project, each as a CachedValue kept in user data. The queries build on one another:
 * attribute lookup walks the object hierarchy, other-side lookup scans the target's attributes,
 * and facet lookup for XML reuses unit lookup.
 */
package com.intellij.persistence.util;

import com.intellij.jam.JamElement;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Key;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.PersistentTransientAttribute;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ArrayQuery;
import com.intellij.util.EmptyQuery;
import com.intellij.util.ExecutorsQuery;
import com.intellij.util.Processor;
import com.intellij.util.Query;
import com.intellij.util.QueryExecutor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomUtil;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PersistenceModelBrowserImpl implements PersistenceModelBrowser {

    /**
     * Shared instance with no role filter. setRoleFilter asserts against it, so a filtered browser
     * has to be a separately created instance, and this one accepts every role.
     */
    public static final PersistenceModelBrowserImpl INSTANCE = new PersistenceModelBrowserImpl();

    /**
     * Null means every role is accepted. The query executors read this field when they run, not
     * when the query is built, so changing it affects later iterations of queries that already
     * exist.
     */
    private Condition<PersistenceClassRole> myFilter;

    /**
     * Sets the filter on this instance and returns it for chaining. With assertions enabled,
     * calling it on INSTANCE fails.
     */
    @NotNull
    public PersistenceModelBrowser setRoleFilter(Condition<PersistenceClassRole> filter) {
        assert this != INSTANCE;
        myFilter = filter;
        return this;
    }

    public boolean acceptsRole(PersistenceClassRole role) {
        return myFilter == null || myFilter.value(role);
    }


    /**
     * Yields obj first, then every persistent object (any role type, subject to the filter) of
     * each class that JamCommonUtil lists for the direct superclass of obj's class. If obj's class
     * does not resolve, only obj is produced.
     */
    @NotNull
    public Query<PersistentObject> queryPersistentObjectHierarchy(PersistentObject obj) {
        return new ExecutorsQuery<PersistentObject, PersistentObject>(obj, Collections.<QueryExecutor<PersistentObject, PersistentObject>>singletonList(new QueryExecutor<PersistentObject, PersistentObject>() {
            public boolean execute(@NotNull PersistentObject queryParameters, @NotNull Processor<PersistentObject> consumer) {
                PsiClass firstClass = queryParameters.getClazz().getValue();
                // An unresolved class still passes obj itself to the consumer, and that result
                // becomes the query's result.
                if (firstClass == null) return consumer.process(queryParameters);

                if (!consumer.process(queryParameters)) return false;
                for (PsiClass curClass : JamCommonUtil.getSuperClassList(firstClass.getSuperClass())) {
                    // Stops the walk if the superclass list comes back to the starting class, so a
                    // cyclic hierarchy cannot loop.
                    if (firstClass.equals(curClass)) break;
                    // forEach returns false when the consumer asked to stop, and that is passed up
                    // so the outer iteration ends too.
                    if (!queryPersistentObjects(curClass).forEach(consumer)) return false;
                }
                return true;
            }
        }));
    }

    /**
     * Yields the attributes of obj and then those of its persistent superclasses, in hierarchy
     * order. Subclass attributes come first, so the first occurrence of a name wins.
     */
    @NotNull
    public Query<PersistentAttribute> queryAttributes(PersistentObject obj) {
        final QueryExecutor<PersistentAttribute, PersistentObject> queryExecutor = new QueryExecutor<PersistentAttribute, PersistentObject>() {
            public boolean execute(@NotNull PersistentObject queryParameters, @NotNull final Processor<PersistentAttribute> consumer) {

                // Created per execution, so each iteration of the query starts with no names seen.
                // Only annotated method-backed attributes are recorded here.
                final THashSet<String> visitedNames = new THashSet<String>();

                return queryPersistentObjectHierarchy(queryParameters).forEach(new Processor<PersistentObject>() {
                    public boolean process(PersistentObject persistentObject) {
                        // Example: Sub has an annotated getName() and Super has an annotated
                        // getName() plus a field id. The query yields Sub's name, skips Super's
                        // name because add returns false for the repeat, then yields Super's id.
                        // Field-backed and non-JAM attributes are never skipped, even with equal
                        // names.
                        for (PersistentAttribute attribute : persistentObject.getObjectModelHelper().getAttributes()) {
                            // skip annotated methods whose name has already been seen
                            if (attribute instanceof JamElement
                                    && attribute.getPsiMember() instanceof PsiMethod
                                    && !visitedNames.add(attribute.getName().getValue())) {
                                continue;
                            }
                            if (!consumer.process(attribute)) return false;
                        }
                        return true;
                    }
                });

            }
        };
        return new ExecutorsQuery<PersistentAttribute, PersistentObject>(obj, Collections.singletonList(queryExecutor));
    }

    @NotNull
    public Query<PersistentObject> queryTargetPersistentObjects(PersistentRelationshipAttribute attribute) {
        // Resolves the attribute's target class and keeps only ENTITY-role objects. A null target
        // class gives an empty query through the null check in queryPersistentObjects.
        final Query<PersistentObject> result =
                queryPersistentObjects(PersistenceCommonUtil.getTargetClass(attribute),
                        PersistenceClassRoleEnum.ENTITY);
        return result;
    }

    @NotNull
    public Query<PersistentObject> queryTargetPersistentObjects(PersistentEmbeddedAttribute attribute) {
        // An attribute that is itself a PersistentEmbeddable is its own single target. Other
        // attributes resolve to EMBEDDABLE-role objects of the target class.
        if (attribute instanceof PersistentEmbeddable) {
            return new ArrayQuery<PersistentObject>((PersistentObject) attribute);
        }
        final Query<PersistentObject> result =
                queryPersistentObjects(PersistenceCommonUtil.getTargetClass(attribute),
                        PersistenceClassRoleEnum.EMBEDDABLE);
        return result;
    }

    @NotNull
    public Query<PersistenceListener> queryPersistenceListeners(PsiClass psiClass) {
        // A null class gives an empty query. A class with several roles can yield several
        // listeners, one per role that has a listener and passes the filter.
        if (psiClass == null) return EmptyQuery.getEmptyQuery();
        // as a result return an entity listener, if that class has been referred by one
        final Query<PersistenceListener> result = new ExecutorsQuery<PersistenceListener, PsiClass>(psiClass, Collections
                .<QueryExecutor<PersistenceListener, PsiClass>>singletonList(new QueryExecutor<PersistenceListener, PsiClass>() {
                    public boolean execute(@NotNull PsiClass queryParameters, @NotNull Processor<PersistenceListener> consumer) {
                        for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(queryParameters)) {
                            final PersistenceListener listener = role.getEntityListener();
                            // The null and filter checks come before the consumer call, so skipped
                            // roles never end the iteration.
                            if (listener != null && (myFilter == null || myFilter.value(role)) && !consumer.process(listener)) return false;
                        }
                        return true;
                    }
                }));
        return result;
    }

    @NotNull
    public Query<PersistentObject> queryPersistentObjects(PsiClass psiClass) {
        // A null type means roles of every type are accepted.
        final Query<PersistentObject> result = queryPersistentObjects(psiClass, null);
        return result;
    }

    @NotNull
    public Query<PersistentObject> queryPersistentObjects(PsiClass psiClass, final PersistenceClassRoleEnum type) {
        if (psiClass == null) return EmptyQuery.getEmptyQuery();
        final Query<PersistentObject> result = new ExecutorsQuery<PersistentObject, PsiClass>(psiClass, Collections
                .<QueryExecutor<PersistentObject, PsiClass>>singletonList(new QueryExecutor<PersistentObject, PsiClass>() {
                    // Roles are looked up again on each execution, so the results follow the
                    // current state of the model rather than the state when the query was created.
                    public boolean execute(@NotNull PsiClass queryParameters, @NotNull Processor<PersistentObject> consumer) {
                        for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(queryParameters)) {
                            final PersistentObject object = role.getPersistentObject();
                            // type is compared by identity with the role's enum value. An object
                            // is offered only when it exists, the role passes the filter, and the
                            // type matches.
                            if (object != null && (myFilter == null || myFilter.value(role)) && (type == null || type == role.getType()) && !consumer.process(object)) return false;
                        }
                        return true;
                    }
                }));
        return result;
    }

    /**
     * Finds relationship attributes on the target entities that map back to relationAttribute. The
     * target entities are enumerated now, at construction, and each gets its own executor that
     * delegates to the three-argument overload. No target entities means no executors, so the
     * query is empty.
     */
    @NotNull
    public Query<PersistentRelationshipAttribute> queryTheOtherSideAttributes(final PersistentRelationshipAttribute relationAttribute,
                                                                              final boolean inverseOnly) {
        final PsiMember thisMember = relationAttribute.getPsiMember();
        // A missing member or containing class gives an empty result before any target lookup.
        if (thisMember == null) return EmptyQuery.getEmptyQuery();

        final PsiClass thisClass = thisMember.getContainingClass();
        if (thisClass == null) return EmptyQuery.getEmptyQuery();

        SmartList<QueryExecutor<PersistentRelationshipAttribute, PersistentRelationshipAttribute>> queryExecutors =
                new SmartList<QueryExecutor<PersistentRelationshipAttribute, PersistentRelationshipAttribute>>();
        for (final PersistentObject object : queryTargetPersistentObjects(relationAttribute)) {
            final QueryExecutor<PersistentRelationshipAttribute, PersistentRelationshipAttribute> queryExecutor =
                    new QueryExecutor<PersistentRelationshipAttribute, PersistentRelationshipAttribute>() {
                        public boolean execute(
                                @NotNull PersistentRelationshipAttribute queryParameters,
                                @NotNull Processor<PersistentRelationshipAttribute> consumer) {
                            // Uses queryParameters, which is relationAttribute, because the query
                            // was built with it as its parameter.
                            return queryTheOtherSideAttributes(queryParameters, inverseOnly, object).forEach(consumer);
                        }
                    };
            queryExecutors.add(queryExecutor);
        }

        return new ExecutorsQuery<PersistentRelationshipAttribute, PersistentRelationshipAttribute>(relationAttribute,
                queryExecutors);
    }

    /**
     * Looks in targetEntity, including inherited attributes, for the relationship attribute that
     * forms the other half of relationAttribute. The two sides are linked by mappedBy in either
     * direction.
     */
    @NotNull
    public Query<PersistentRelationshipAttribute> queryTheOtherSideAttributes(
            final PersistentRelationshipAttribute relationAttribute, final boolean inverseOnly, final PersistentObject targetEntity) {

        boolean thisInverse = relationAttribute.getAttributeModelHelper().isInverseSide();
        // When only inverse counterparts are requested and this side is already inverse, no result
        // is possible, so the query is empty.
        if (inverseOnly && thisInverse) return EmptyQuery.getEmptyQuery();

        final PsiMember thisMember = relationAttribute.getPsiMember();
        if (thisMember == null) return EmptyQuery.getEmptyQuery();

        final PsiClass thisClass = thisMember.getContainingClass();
        if (thisClass == null) return EmptyQuery.getEmptyQuery();

        final String thisName = relationAttribute.getName().getValue();
        // May be null when this side declares no mappedBy. The match below accepts a link declared
        // on either side.
        final String thisMappedBy = relationAttribute.getAttributeModelHelper().getMappedByAttributeName();

        return new ExecutorsQuery<PersistentRelationshipAttribute, PersistentRelationshipAttribute>(relationAttribute,
                Collections.<QueryExecutor<PersistentRelationshipAttribute, PersistentRelationshipAttribute>>singletonList(
                new QueryExecutor<PersistentRelationshipAttribute, PersistentRelationshipAttribute>() {
                    public boolean execute(@NotNull PersistentRelationshipAttribute queryParameters,
                                           @NotNull final Processor<PersistentRelationshipAttribute> consumer) {
                        // A null target yields nothing but reports the iteration as finished.
                        if (targetEntity == null) return true;

                        queryAttributes(targetEntity).forEach(new Processor<PersistentAttribute>() {
                            public boolean process(PersistentAttribute attributeBase) {
                                if (attributeBase instanceof PersistentRelationshipAttribute) {
                                    final PersistentRelationshipAttribute targetAttribute = (PersistentRelationshipAttribute) attributeBase;

                                    // check target types - they must be equivalent
                                    final PsiClass targetTargetClass = targetAttribute.getTargetEntityClass().getValue();
                                    // A candidate must point back at this attribute's declaring
                                    // class. Returning true skips it and keeps scanning.
                                    if (!thisClass.getManager().areElementsEquivalent(thisClass, targetTargetClass)) return true;

                                    final boolean thatInverse = targetAttribute.getAttributeModelHelper().isInverseSide();
                                    if (inverseOnly && !thatInverse) return true; // ignore non-inverse attributes if requested

                                    final String thatMappedBy = targetAttribute.getAttributeModelHelper().getMappedByAttributeName();

                                    // Example: Item.order has no mappedBy, and Order.items is
                                    // inverse with mappedBy "order" and targets Item. Querying
                                    // from Item.order with target Order: thisClass Item matches
                                    // the target of items, thatMappedBy "order" equals thisName,
                                    // so Order.items is yielded.
                                    if ((thisMappedBy != null && thisMappedBy.equals(attributeBase.getName().getValue()))
                                            || (thatMappedBy != null && thatMappedBy.equals(thisName))) {
                                        if (!consumer.process(targetAttribute)) return false;
                                    }
                                }
                                return true;
                            }
                        });
                        return true;
                    }
                }));
    }

    /**
     * Cached per class. memberAttributes maps each PSI member to the non-transient attributes
     * backed by it across all the class's persistent objects, so one member can carry several
     * attributes. objectAttributes keeps each object's full attribute list, transient ones
     * included.
     */
    private static class AttributeInfo {
        Map<PsiMember, Collection<PersistentAttribute>> memberAttributes;
        Map<PersistentObject, Collection<? extends PersistentAttribute>> objectAttributes;
    }

    /**
     * Returns a new list of the member's non-transient attributes, taken from the cache of its
     * containing class. The result is empty for an invalid member, a class with no persistent
     * objects, or a member no attribute maps.
     */
    @NotNull
    public List<PersistentAttribute> getPersistenceAttributes(PsiMember psiMember) {
        if (psiMember == null || !psiMember.isValid()) return Collections.<PersistentAttribute>emptyList();

        final AttributeInfo attributeInfo = getAttributeInfo(psiMember.getContainingClass());
        if (attributeInfo == null) return Collections.emptyList();

        final Collection<PersistentAttribute> attributes = attributeInfo.memberAttributes.get(psiMember);
        return attributes == null ? Collections.<PersistentAttribute>emptyList() : new SmartList<PersistentAttribute>(attributes);
    }

    /**
     * Combines both keys. With both given, it returns the object's attributes that are also backed
     * by the member. With only the member, it returns all of the member's non-transient
     * attributes. With only the object, it returns all of the object's attributes, including
     * transient ones.
     */
    @NotNull
    public List<PersistentAttribute> getPersistenceAttributes(PersistentObject object, PsiMember psiMember) {
        // Returns empty only when neither argument is usable. One valid argument is enough to
        // continue.
        if ((object == null || !object.isValid()) && (psiMember == null || !psiMember.isValid()))
            return Collections.emptyList();

        // The member decides which class's cache is read. The object's class is used only when no
        // member is given.
        final PsiClass psiClass = psiMember != null ? psiMember.getContainingClass() : object.getClazz().getValue();
        final AttributeInfo attributeInfo = getAttributeInfo(psiClass);
        if (attributeInfo == null) return Collections.emptyList();

        final Collection<PersistentAttribute> attributes =
                psiMember == null ? null : attributeInfo.memberAttributes.get(psiMember);
        final Collection<? extends PersistentAttribute> attributes2 =
                object == null ? null : attributeInfo.objectAttributes.get(object);

        if (attributes == null) {
            // A member that was given but maps no attribute yields an empty result, even if the
            // object was found. Without a member, the object's list is copied.
            return attributes2 == null || psiMember != null ? Collections.<PersistentAttribute>emptyList()
                    : new ArrayList<PersistentAttribute>(attributes2);
        }
        if (attributes2 == null) {
            // Likewise, an object that was given but not found in the cache yields an empty
            // result, rather than the member's attributes.
            return object != null ? Collections.<PersistentAttribute>emptyList() :
                    new ArrayList<PersistentAttribute>(attributes);
        }
        ArrayList<PersistentAttribute> result = new ArrayList<PersistentAttribute>(attributes2);
        // Keeps the object's attribute order, dropping attributes not backed by the member.
        // Example: object attributes [a, b, c] with member attributes {b, c} gives [b, c].
        result.retainAll(attributes);
        return result;
    }

    private static final Key<CachedValue<AttributeInfo>> MEMBER_PERSISTENT_ATTRIBUTES_KEY =
            Key.create("MEMBER_PERSISTENT_ATTRIBUTES_KEY");

    @Nullable
    private static AttributeInfo getAttributeInfo(PsiClass aClass) {
        if (aClass == null || !aClass.isValid()) {
            return null;
        }
        // The cache is kept on the class's original element when there is one, so lookups through
        // aClass and through that element share one entry.
        final PsiClass originalClass = (PsiClass) aClass.getOriginalElement();
        final PsiClass containingClass = originalClass != null ? originalClass : aClass;
        CachedValue<AttributeInfo> data = containingClass.getUserData(MEMBER_PERSISTENT_ATTRIBUTES_KEY);
        if (data == null) {
            data = CachedValuesManager.getManager(containingClass.getProject()).createCachedValue(new CachedValueProvider<AttributeInfo>() {
                public Result<AttributeInfo> compute() {
                    final PersistenceClassRole[] classRoles = PersistenceCommonUtil.getPersistenceRoles(containingClass);
                    // A class with no roles caches null against the global PSI modification count,
                    // so any PSI change forces a recheck for newly added roles.
                    if (classRoles.length == 0) return new Result<AttributeInfo>(null, PsiModificationTracker.MODIFICATION_COUNT);

                    // The result depends on the class itself and on every contributing facet's
                    // modification tracker. A change to any of them recomputes the info.
                    HashSet<Object> dependencyItemsList = new HashSet<Object>();
                    dependencyItemsList.add(containingClass);
                    AttributeInfo info = null;

                    for (PersistenceClassRole classRole : classRoles) {
                        PersistentObject persistentObject = classRole.getPersistentObject();
                        if (persistentObject == null) continue;
                        // Created only when a role has a persistent object. If none has, info
                        // stays null and callers return empty lists.
                        if (info == null) {
                            info = new AttributeInfo();
                            info.memberAttributes = new THashMap<PsiMember, Collection<PersistentAttribute>>();
                            info.objectAttributes = new THashMap<PersistentObject, Collection<? extends PersistentAttribute>>();
                        }
                        final PersistenceFacet facet = classRole.getFacet();
                        dependencyItemsList.add(facet.getModificationTracker());


                        List<? extends PersistentAttribute> attributes = persistentObject.getObjectModelHelper().getAttributes();
                        // Stored before the transient filter below, which is why objectAttributes
                        // still contains transient attributes.
                        info.objectAttributes.put(persistentObject, attributes);
                        for (PersistentAttribute attributeBase : attributes) {
                            if (attributeBase instanceof PersistentTransientAttribute) continue; // ignore transient stuff

                            final PsiMember member = attributeBase.getPsiMember();
                            if (member == null) continue;

                            Collection<PersistentAttribute> attrs = info.memberAttributes.get(member);
                            if (attrs == null) {
                                // A set per member, so the same attribute reported twice for one
                                // member is kept once.
                                attrs = new THashSet<PersistentAttribute>();
                                info.memberAttributes.put(member, attrs);
                            }
                            attrs.add(attributeBase);

                        }
                    }

                    final Object[] dependencyItems = dependencyItemsList.toArray();
                    return new Result<AttributeInfo>(info, dependencyItems);
                }
            }, false);
            // Stored once per class. Later calls reuse this CachedValue, which recomputes itself
            // when its dependencies change.
            containingClass.putUserData(MEMBER_PERSISTENT_ATTRIBUTES_KEY, data);
        }
        return data.getValue();
    }

    @Override
    @NotNull
    public List<PersistenceFacet> getPersistenceFacets(@NotNull PersistencePackage unit) {
        final ArrayList<PersistenceFacet> result = new ArrayList<PersistenceFacet>();
        final Module module = unit.getModule();
        final List<PersistenceFacet> facets = module == null ?
                PersistenceCommonUtil.getAllPersistenceFacets(unit.getPsiManager().getProject()) :
                PersistenceCommonUtil.getAllPersistenceFacets(module);
        for (PersistenceFacet facet : facets) {
            if (facet.getPersistenceUnits().contains(unit)) {
                result.add(facet);
            }
        }
        return result;
    }

    /**
     * Project-level cache mapping each XML mapping file to the persistence units that use it.
     */
    private static final Key<CachedValue<Map<XmlFile, Collection<PersistencePackage>>>> PERSISTENCE_UNITS_KEY =
            Key.create("PERSISTENCE_UNITS_KEY");

    @Override
    @NotNull
    public List<PersistencePackage> getPersistenceUnits(PersistenceMappings mappings) {
        if (mappings instanceof JamElement) {
            // annotation model
            final Module module = mappings.getModule();
            final ArrayList<PersistencePackage> result = new ArrayList<PersistencePackage>();
            for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(module)) {
                if (facet.getAnnotationEntityMappings() != null) {
                    result.addAll(facet.getPersistenceUnits());
                }
            }
            return result;
        }
        else if (mappings instanceof DomElement) {
            // xml model
            XmlFile xmlFile = DomUtil.getFile((DomElement) mappings);
            if (!xmlFile.isValid()) return Collections.emptyList();

            // The cache keys are the files DomUtil reports for real mappings, so the lookup is
            // normalized to the original file to match them.
            xmlFile = (XmlFile) xmlFile.getOriginalFile();
            final Project project = xmlFile.getProject();
            // One CachedValue per project serves every mappings object. It depends only on the
            // facets' modification trackers.
            CachedValue<Map<XmlFile, Collection<PersistencePackage>>> value = project.getUserData(PERSISTENCE_UNITS_KEY);
            if (value == null) {
                value = CachedValuesManager.getManager(xmlFile.getProject()).createCachedValue(
                        new CachedValueProvider<Map<XmlFile, Collection<PersistencePackage>>>() {
                            public Result<Map<XmlFile, Collection<PersistencePackage>>> compute() {

                                if (project == null) return new Result<Map<XmlFile, Collection<PersistencePackage>>>(null);

                                final THashSet<Object> depSet = new THashSet<Object>();
                                // calculate all mappings across the project
                                final THashMap<XmlFile, Collection<PersistencePackage>> result =
                                        new THashMap<XmlFile, Collection<PersistencePackage>>();
                                // Scans every persistence facet in the project and records, for
                                // each DOM mapping file reachable from its units, which units use
                                // that file.
                                for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(project)) {
                                    depSet.add(facet.getModificationTracker());
                                    for (PersistencePackage unit : facet.getPersistenceUnits()) {
                                        for (PersistenceMappings mappings : PersistenceCommonUtil.getDomEntityMappings(PersistenceMappings.class, unit, facet)) {
                                            final XmlFile xmlFile = DomUtil.getFile((DomElement) mappings);
                                            Collection<PersistencePackage> persistenceUnits = result.get(xmlFile);
                                            if (persistenceUnits == null) {
                                                // A set, so a file shared by several units lists
                                                // each unit, and a unit reached twice for the same
                                                // file is stored once.
                                                persistenceUnits = new THashSet<PersistencePackage>();
                                                result.put(xmlFile, persistenceUnits);
                                            }
                                            persistenceUnits.add(unit);
                                        }
                                    }
                                }

                                final Object[] dependencyObjects = depSet.toArray();
                                return new Result<Map<XmlFile, Collection<PersistencePackage>>>(result, dependencyObjects);
                            }
                        }, false);
                project.putUserData(PERSISTENCE_UNITS_KEY, value);
            }
            final Map<XmlFile, Collection<PersistencePackage>> map = value.getValue();
            if (map == null) return Collections.emptyList();
            // A file that no unit references is absent from the map and gives an empty list.
            final Collection<PersistencePackage> units = map.get(xmlFile);
            if (units == null) return Collections.emptyList();
            return new ArrayList<PersistencePackage>(units);
        }
        else {
            throw new AssertionError();
        }
    }

    @NotNull
    public Query<PersistenceFacet> queryPersistenceFacets(final PsiElement element) {
        if (element == null) return EmptyQuery.getEmptyQuery();
        final Query<PersistenceFacet> result = new ExecutorsQuery<PersistenceFacet, PsiElement>(element, Collections
                .<QueryExecutor<PersistenceFacet, PsiElement>>singletonList(new QueryExecutor<PersistenceFacet, PsiElement>() {
                    public boolean execute(@NotNull PsiElement queryParameters, @NotNull Processor<PersistenceFacet> consumer) {
                        final PsiFile containingFile = element.getContainingFile();
                        if (containingFile instanceof XmlFile) {
                            for (PersistenceFacet curFacet : PersistenceCommonUtil.getAllPersistenceFacets(element.getProject())) {
                                for (ConfigFile configFile : curFacet.getDescriptors()) {
                                    // A facet is offered once for each descriptor that matches the
                                    // file, so repeats are possible.
                                    if (element.getManager().areElementsEquivalent(configFile.getPsiFile(), containingFile) && !consumer.process(curFacet)) return false;
                                }
                                for (PersistencePackage unit : curFacet.getPersistenceUnits()) {
                                    if (element.getManager().areElementsEquivalent(unit.getContainingFile(), containingFile)
                                            && !consumer.process(curFacet)) return false;
                                }
                            }
                            final DomFileElement<DomElement> fileElement =
                                    DomManager.getDomManager(element.getProject()).getFileElement((XmlFile) containingFile, DomElement.class);
                            if (fileElement != null) {
                                final DomElement rootElement = fileElement.getRootElement();
                                // Only a PersistenceMappings root links the file to units. Other
                                // DOM roots add nothing here.
                                if (rootElement instanceof PersistenceMappings) {
                                    List<PersistencePackage> units = getPersistenceUnits((PersistenceMappings) rootElement);
                                    for (PersistencePackage unit : units) {
                                        if (!ContainerUtil.process(getPersistenceFacets(unit), consumer)) return false;
                                    }
                                }
                            }
                        }
                        else if (element.getLanguage() == StdFileTypes.JAVA.getLanguage()){
                            // Uses the nearest enclosing class. An element outside any class
                            // contributes no role facets.
                            final PsiClass psiClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
                            if (psiClass != null) {
                                final PersistenceClassRole[] roles = PersistenceCommonUtil.getPersistenceRoles(psiClass);
                                for (PersistenceClassRole role : roles) {
                                    // Each role contributes its facet, so a class with several
                                    // roles can yield the same facet repeatedly.
                                    if (!consumer.process(role.getFacet())) return false;
                                }
                            }
                        }

                        // Runs for XML, Java and any other element alike. It adds all persistence
                        // facets of the element's module, and nothing when there is no module.
                        final Module module = ModuleUtil.findModuleForPsiElement(element);
                        if (module != null) {
                            final List<PersistenceFacet> facets = PersistenceCommonUtil.getAllPersistenceFacets(module);
                            return ContainerUtil.process(facets, consumer);
                        }
                        return true;
                    }
                }));
        return result;
    }
}
