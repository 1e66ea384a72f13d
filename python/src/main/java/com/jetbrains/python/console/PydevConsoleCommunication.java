/*
 * Class with no members, taken as a constructor argument by the console process handler.
 */
package com.jetbrains.python.console;

public class PydevConsoleCommunication {
}
