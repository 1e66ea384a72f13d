/*
 * Persistent form of remote SDK settings. getValues flattens the SSH credentials and paths into an
 * ordered map from attribute name to string, turning nulls into empty strings. setValues reads
 * such a map back, so one key set drives copying, XML saving, loading and equality. Remote roots
 * are kept beside that map and stored as child elements. The object acts as its own credentials.
 */
package com.jetbrains.python.remote;

import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkAdditionalData;
import com.intellij.openapi.util.text.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public class PyRemoteSdkAdditionalData extends PyRemoteSdkAdditionalDataBase {
  /**
   * These strings are the XML attribute and element names of saved settings, so changing one stops
   * older settings from loading that value.
   */
  private static final String HOST = "HOST", PORT = "PORT", ANONYMOUS = "ANONYMOUS", USERNAME = "USERNAME", PASSWORD = "PASSWORD",
    STORE_PASSWORD = "STORE_PASSWORD", USE_KEY_PAIR = "USE_KEY_PAIR", PRIVATE_KEY_FILE = "PRIVATE_KEY_FILE",
    KNOWN_HOSTS_FILE = "MY_KNOWN_HOSTS_FILE", PASSPHRASE = "PASSPHRASE", STORE_PASSPHRASE = "STORE_PASSPHRASE",
    INTERPRETER_PATH = "INTERPRETER_PATH", HELPERS_PATH = "HELPERS_PATH", SKELETONS_PATH = "SKELETONS_PATH", REMOTE_ROOT = "REMOTE_ROOT";

  public PyRemoteSdkAdditionalData(String interpreterPath) {
    super(interpreterPath);
  }

  @NotNull
  public PyRemoteSdkCredentials getRemoteSdkCredentials(boolean allowSynchronousInteraction) throws InterruptedException {
    // Hands back this object itself; the flag plays no part.
    return this;
  }

  private Map<String, String> getValues() {
    // LinkedHashMap keeps insertion order, so attributes are written in this order and loadRemote
    // walks the same keys.
    Map<String, String> values = new LinkedHashMap<String, String>();
    values.put(HOST, getHost());
    values.put(PORT, String.valueOf(getPort()));
    values.put(ANONYMOUS, String.valueOf(isAnonymous()));
    values.put(USERNAME, getUserName());
    values.put(PASSWORD, getPassword());
    values.put(STORE_PASSWORD, String.valueOf(isStorePassword()));
    values.put(USE_KEY_PAIR, String.valueOf(isUseKeyPair()));
    values.put(PRIVATE_KEY_FILE, getPrivateKeyFile());
    values.put(KNOWN_HOSTS_FILE, getKnownHostsFile());
    values.put(PASSPHRASE, getPassphrase());
    values.put(STORE_PASSPHRASE, String.valueOf(isStorePassphrase()));
    values.put(INTERPRETER_PATH, getInterpreterPath());
    values.put(HELPERS_PATH, getHelpersPath());
    values.put(SKELETONS_PATH, getSkeletonsPath());
    // Nulls become "", so after a round trip a null value and "" compare equal.
    for (Map.Entry<String, String> entry : values.entrySet()) {
      entry.setValue(StringUtil.notNullize(entry.getValue(), ""));
    }
    return values;
  }

  private void setValues(Map<String, String> values) {
    setHost(values.get(HOST));
    // A missing or empty port defaults to 22; a value that is not a number throws
    // NumberFormatException.
    setPort(StringUtil.isEmpty(values.get(PORT)) ? 22 : Integer.parseInt(values.get(PORT)));
    // Boolean.parseBoolean gives false for null and for anything but "true" in any case.
    setAnonymous(Boolean.parseBoolean(values.get(ANONYMOUS)));
    setUserName(values.get(USERNAME));
    setPassword(values.get(PASSWORD));
    setStorePassword(Boolean.parseBoolean(values.get(STORE_PASSWORD)));
    setUseKeyPair(Boolean.parseBoolean(values.get(USE_KEY_PAIR)));
    setPrivateKeyFile(values.get(PRIVATE_KEY_FILE));
    setKnownHostsFile(values.get(KNOWN_HOSTS_FILE));
    setPassphrase(values.get(PASSPHRASE));
    setStorePassphrase(Boolean.parseBoolean(values.get(STORE_PASSPHRASE)));
    setInterpreterPath(values.get(INTERPRETER_PATH));
    setHelpersPath(values.get(HELPERS_PATH));
    setSkeletonsPath(values.get(SKELETONS_PATH));
  }

  public void copyTo(PyRemoteSdkAdditionalData data) {
    data.setValues(getValues());
    // Remote roots are replaced, not merged.
    data.clearRemoteRoots();
    data.getRemoteRoots().addAll(getRemoteRoots());
  }

  public void save(@NotNull Element element) {
    for (Map.Entry<String, String> entry : getValues().entrySet()) {
      // The password and passphrase are left out unless their store flags are set, so on load
      // those fields come back null.
      if ((entry.getKey().equals(PASSWORD) && !isStorePassword()) || (entry.getKey().equals(PASSPHRASE) && !isStorePassphrase())) continue;
      element.setAttribute(entry.getKey(), entry.getValue());
    }
    for (String root : getRemoteRoots()) {
      element.addContent(new Element(REMOTE_ROOT).setText(root));
    }
  }

  @NotNull
  public static SdkAdditionalData loadRemote(@NotNull Sdk sdk, @NotNull Element element) {
    // The interpreter path goes to the constructor and is set again through setValues.
    PyRemoteSdkAdditionalData data = new PyRemoteSdkAdditionalData(element.getAttributeValue(INTERPRETER_PATH));
    Map<String, String> values = new LinkedHashMap<String, String>();
    // A fresh instance's getValues supplies only the key set; a missing attribute yields null for
    // that key.
    for (String name : data.getValues().keySet()) {
      values.put(name, element.getAttributeValue(name));
    }
    data.setValues(values);
    for (Object root : element.getChildren(REMOTE_ROOT)) {
      // addRemoteRoot drops duplicate roots.
      data.addRemoteRoot(((Element)root).getText());
    }
    return data;
  }

  @Override
  public boolean equals(Object o) {
    // Compares the flattened values, so null and "" match, and the remote roots, in order.
    return o instanceof PyRemoteSdkAdditionalData && getValues().equals(((PyRemoteSdkAdditionalData)o).getValues()) &&
           getRemoteRoots().equals(((PyRemoteSdkAdditionalData)o).getRemoteRoots());
  }

  @Override
  public int hashCode() {
    // Leaves the remote roots out; this still fits equals, since equal objects have equal value
    // maps.
    return getValues().hashCode();
  }
}
