/*
 * Fixed aliases for four platform locales: simplified Chinese, traditional Chinese, English and
 * Japanese, each a Locale constant.
 */
package com.zenmelia.body.finals;

import java.util.Locale;

public final class EmptyLocale {
    public static final Locale SIMPLE = Locale.SIMPLIFIED_CHINESE;
    
    public static final Locale TRADITION = Locale.TRADITIONAL_CHINESE;
    
    public static final Locale ENGLISH = Locale.ENGLISH;
    
    public static final Locale JAPAN = Locale.JAPANESE;
}
