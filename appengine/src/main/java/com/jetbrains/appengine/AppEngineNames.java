/*
 * Holds the qualified names of the App Engine datastore model base classes, for both the db and
 * the ndb libraries.
 */
package com.jetbrains.appengine;

import java.util.Arrays;
import java.util.Collection;

public class AppEngineNames {
  /**
   * Arrays.asList gives a fixed-size list, so adding or removing names throws.
   */
  public static final Collection<String> APP_ENGINE_MODELS = Arrays.asList(
    "google.appengine.ext.db.Model",
    "google.appengine.ext.db.Expando",
    "google.appengine.ext.db.polymodel.PolyModel",
    "google.appengine.ext.ndb.Model",
    "google.appengine.ext.ndb.Expando",
    "google.appengine.ext.ndb.polymodel.PolyModel");
}
