/*
 * Keeps the running DatabaseInitializer reachable statically, so it can be rerun through reInit.
 */
package com.dictionary.codebhak.init;

public class AppState {
    public static DatabaseInitializer dbInitializer;
}
