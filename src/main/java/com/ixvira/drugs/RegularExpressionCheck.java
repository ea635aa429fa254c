package com.ixvira.drugs;

/**
 * Prepares database text for Html.fromHtml: trims it and keeps its line breaks as &lt;br/&gt;.
 */
public class RegularExpressionCheck {

    public static String cleanString(String text) {
        if (text == null) {
            return null;
        }
        return text.trim().replaceAll("\r\n|\r|\n", "<br/>");
    }
}
