// Stand-in for the host platform's Language: an id, the language it is a dialect of, each findable by its id.
package com.intellij.lang;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Language {
  private static final Map<String, Language> ourRegisteredLanguages = new ConcurrentHashMap<String, Language>();
  private final Language myBase;
  private final String myId;

  protected Language(String id) {
    this(null, id);
  }

  protected Language(Language base, String id) {
    myBase = base;
    myId = id;
    ourRegisteredLanguages.put(id, this);
  }

  public static Language findLanguageByID(String id) {
    return ourRegisteredLanguages.get(id);
  }

  public boolean isKindOf(Language another) {
    for (Language language = this; language != null; language = language.myBase) {
      if (language == another) return true;
    }
    return false;
  }

  @Override
  public String toString() {
    return "Language: " + myId;
  }
}
