// Stand-in for the host platform's Language: a language with an id, each one findable by its id once created.
package com.intellij.lang;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Language {
  private static final Map<String, Language> ourRegisteredLanguages = new ConcurrentHashMap<String, Language>();
  private final String myID;

  protected Language(String id) {
    myID = id;
    ourRegisteredLanguages.put(id, this);
  }

  public static Language findLanguageByID(String id) {
    return ourRegisteredLanguages.get(id);
  }

  public String getID() {
    return myID;
  }

  @Override
  public String toString() {
    return "Language: " + myID;
  }
}
