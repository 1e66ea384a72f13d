package com.jetbrains.python.console;

/**
 * The exchange with the interpreter behind a Python console.
 */
public class PydevConsoleCommunication {
}
