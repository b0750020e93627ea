// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.UserDataCache.
package com.intellij.openapi.util;

/** A value computed once per owner (from a parameter) and kept in the owner's user data. */
public abstract class UserDataCache<T, Owner extends UserDataHolder, Param> {
  private final Key<T> myKey;

  public UserDataCache() {
    this("user data cache");
  }

  public UserDataCache(String keyName) {
    myKey = Key.create(keyName);
  }

  protected abstract T compute(Owner owner, Param p);

  public T get(Owner owner, Param p) {
    return get(myKey, owner, p);
  }

  public T get(Key<T> key, Owner owner, Param p) {
    T value = owner.getUserData(key);
    if (value == null) {
      value = compute(owner, p);
      owner.putUserData(key, value);
    }
    return value;
  }
}
