/*
 * Checks RegExpTester: validate needs the whole input to match, validateString lists every match
 * as a bracketed list, and passing true as the second argument lets a dot match a newline.
 */
package com.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegExpTesterTest 
{
    
    @Test
    public void validatesWholeInputAndListsEveryMatch()
    {
        RegExpTester digits = new RegExpTester("[a-z]\\d");
        assertTrue(digits.validate("a1"));
        assertFalse(digits.validate("a1b2"));
        // The result is compared as text, so finding nothing gives "[]".
        assertEquals("[a1, b2]", digits.validateString("a1 and b2"));
        assertEquals("[]", digits.validateString("none"));
    }
    
    @Test
    public void twoArgumentConstructorLetsDotCrossLines()
    {
        assertFalse(new RegExpTester("a.b").validate("a\nb"));
        assertTrue(new RegExpTester("a.b", true).validate("a\nb"));
    }
    
}
