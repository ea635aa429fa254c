/*
 * Covers null, plain text, surrounding whitespace and each line-break form; "\r\n" must become one
 * <br/>, not two, as the expected output for "a\r\nb" shows.
 */
package com.ixvira.drugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RegularExpressionCheckTest {

    @Test
    public void cleanStringTrimsAndKeepsLineBreaks() {
        assertNull(RegularExpressionCheck.cleanString(null));
        assertEquals("A", RegularExpressionCheck.cleanString("A"));
        assertEquals("a b", RegularExpressionCheck.cleanString(" \ta b\n "));
        assertEquals("a<br/>b<br/>c<br/>d", RegularExpressionCheck.cleanString("a\r\nb\rc\nd"));
    }
}
