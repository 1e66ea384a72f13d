// Stand-in for the host platform's Language: an id and the language it is a dialect of.
package com.intellij.lang;

public class Language {
  private final Language myBase;
  private final String myId;

  protected Language(String id) {
    this(null, id);
  }

  protected Language(Language base, String id) {
    myBase = base;
    myId = id;
  }

  public String getID() {
    return myId;
  }

  public Language getBaseLanguage() {
    return myBase;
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
