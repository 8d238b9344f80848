package com.raltadex.accentz2.util;

public class RegularConstants {
    public static final String HTML_IN_XML = "&lt;/*\\w+&gt;";//转义的标签  &l t;/b&g t;
    /**
     * Matches any literal tag, e.g. "<b>" or "</p>".
     */
    public static final String HTML = "<[^>]*>";
}
