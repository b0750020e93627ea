package com.intellij.javaee.process.server;

import com.intellij.javaee.process.JavaeeProcessObject;
import com.intellij.javaee.process.common.JavaeeProcessUtilException;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Numbers the objects handed out to the other side, so that later requests can name them by id.
 * The same object keeps its id.
 */
public class TargetObjectRegistry {
  private final List<JavaeeProcessObject> myObjects = new ArrayList<JavaeeProcessObject>();
  /**
   * Keyed by identity, so objects that are equal but distinct get ids of their own.
   */
  private final Map<JavaeeProcessObject, Integer> myObject2Id = new IdentityHashMap<JavaeeProcessObject, Integer>();

  public synchronized int getId(JavaeeProcessObject object) {
    Integer id = myObject2Id.get(object);
    if (id == null) {
      // An id is the object's index in the list. The first object gets 0, the next 1. Objects are
      // never removed, so an id stays valid.
      id = myObjects.size();
      myObjects.add(object);
      myObject2Id.put(object, id);
    }
    return id;
  }

  public synchronized JavaeeProcessObject getObject(int id) throws JavaeeProcessUtilException {
    // Any id not handed out, negative ids included, is a protocol error.
    if (id < 0 || id >= myObjects.size()) {
      throw new JavaeeProcessUtilException("Unknown target object id: " + id);
    }
    return myObjects.get(id);
  }
}
