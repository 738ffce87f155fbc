/*
 * Static holder for two image names; setCorrentImageName passes its argument back unchanged.
 */
package com.dictionary.codebhak.data.image;

public class ImageNames {
    public static String firstImageName, secondImageName;

    /** The native library gives the name in a hidden form; nothing here decodes it: it is kept as given. */
    public static String setCorrentImageName(String name) {
        return name;
    }
}
