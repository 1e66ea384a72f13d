// Stand-in for the host platform's ActionPlaces.
package com.intellij.openapi.actionSystem;

public class ActionPlaces {
  public static final String UNKNOWN = "unknown";
  public static final String MAIN_MENU = "MainMenu";
  public static final String PROJECT_VIEW_POPUP = "ProjectViewPopup";
  public static final String WELCOME_SCREEN = "WelcomeScreen";
}
