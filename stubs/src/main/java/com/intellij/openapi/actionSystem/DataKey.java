// Stand-in for the host platform's DataKey.
package com.intellij.openapi.actionSystem;

public class DataKey<T> {
  private final String myName;

  private DataKey(String name) {
    myName = name;
  }

  /**
   * Each call makes a new key, where the platform returns one shared key per name.
   */
  public static <T> DataKey<T> create(String name) {
    return new DataKey<T>(name);
  }

  public boolean is(String dataId) {
    return myName.equals(dataId);
  }

  @SuppressWarnings("unchecked")
  public T getData(DataContext dataContext) {
    return (T)dataContext.getData(myName);
  }
}
