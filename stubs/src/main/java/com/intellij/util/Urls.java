// Stand-in for the host platform's Urls: parses "scheme://authority/path?query" and plain local paths into Url.
package com.intellij.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Urls {
  @Nullable
  public static Url parseFromIdea(@NotNull CharSequence text) {
    String url = text.toString().trim();
    if (url.isEmpty()) return null;
    int schemeEnd = url.indexOf("://");
    if (schemeEnd < 0) return new UrlImpl("file", null, url.replace('\\', '/'), "");
    String scheme = url.substring(0, schemeEnd);
    String rest = url.substring(schemeEnd + 3);
    String authority = null;
    if (!scheme.equals("file")) {
      int pathStart = rest.length();
      for (char c : new char[]{'/', '?', '#'}) {
        if (rest.indexOf(c) >= 0) pathStart = Math.min(pathStart, rest.indexOf(c));
      }
      authority = rest.substring(0, pathStart);
      rest = rest.substring(pathStart);
    }
    int parametersStart = rest.length();
    for (char c : new char[]{'?', '#'}) {
      if (rest.indexOf(c) >= 0) parametersStart = Math.min(parametersStart, rest.indexOf(c));
    }
    return new UrlImpl(scheme, authority, rest.substring(0, parametersStart), rest.substring(parametersStart));
  }

  private static final class UrlImpl implements Url {
    private final String myScheme;
    private final String myAuthority;
    private final String myPath;
    private final String myParameters;

    UrlImpl(String scheme, String authority, String path, String parameters) {
      myScheme = scheme;
      myAuthority = authority;
      myPath = path;
      myParameters = parameters;
    }

    @NotNull
    public String getPath() {
      return myPath;
    }

    public boolean isInLocalFileSystem() {
      return "file".equals(myScheme);
    }

    public String getAuthority() {
      return myAuthority;
    }

    public String toDecodedForm() {
      try {
        return myScheme + "://" + (myAuthority == null ? "" : myAuthority) + URLDecoder.decode(myPath.replace("+", "%2B"), "UTF-8") + myParameters;
      }
      catch (UnsupportedEncodingException e) {
        throw new IllegalStateException(e);
      }
    }

    @NotNull
    public String toExternalForm() {
      return myScheme + "://" + (myAuthority == null ? "" : myAuthority) + myPath + myParameters;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof Url && toExternalForm().equals(((Url)o).toExternalForm());
    }

    @Override
    public int hashCode() {
      return toExternalForm().hashCode();
    }

    @Override
    public String toString() {
      return toExternalForm();
    }
  }
}
