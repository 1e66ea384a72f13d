// Stand-in for the host platform's CodeStyleSettings: each language's common options and the providers' custom ones.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;

import java.util.HashMap;
import java.util.Map;

public class CodeStyleSettings {
  private final Map<Class<?>, CustomCodeStyleSettings> myCustomSettings = new HashMap<>();
  private final Map<Language, CommonCodeStyleSettings> myCommonSettings = new HashMap<>();

  public CodeStyleSettings() {
    for (CodeStyleSettingsProvider provider : CodeStyleSettingsProvider.EXTENSION_POINT_NAME.getExtensionList()) {
      CustomCodeStyleSettings settings = provider.createCustomSettings(this);
      if (settings != null) myCustomSettings.put(settings.getClass(), settings);
    }
  }

  public <T extends CustomCodeStyleSettings> T getCustomSettings(Class<T> aClass) {
    return aClass.cast(myCustomSettings.get(aClass));
  }

  public CommonCodeStyleSettings getCommonSettings(Language language) {
    return myCommonSettings.computeIfAbsent(language, l -> {
      LanguageCodeStyleSettingsProvider provider = LanguageCodeStyleSettingsProvider.forLanguage(l);
      CommonCodeStyleSettings defaults = provider != null ? provider.getDefaultCommonSettings() : null;
      return defaults != null ? defaults : new CommonCodeStyleSettings(l);
    });
  }
}
