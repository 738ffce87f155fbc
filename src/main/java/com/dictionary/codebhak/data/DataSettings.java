/*
 * Holds, statically, the language pair that picks which dictionary database asset is used.
 */
package com.dictionary.codebhak.data;

public class DataSettings {
    /** Names the dictionary, such as "am-en": its database asset is languagePair + ".db". */
    public static String languagePair;
}
