// Stand-in for the host platform's SmartList: a list (the platform's is tuned for zero or one element).
package com.intellij.util;

import java.util.ArrayList;

public class SmartList<T> extends ArrayList<T> {
}
