/*
 * Wraps one compiled regular expression and tests input against it, either as a whole-string match
 * or by collecting every match found.
 */
package com.utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegExpTester 
{
    private Pattern pattern;
    private Matcher matcher;

    public RegExpTester(String patterns){
          pattern = Pattern.compile(patterns);
    }
    
    /**
     * The flag is never read; this constructor always compiles with DOTALL, so "." also matches
     * line terminators.
     */
    public RegExpTester(String patterns,boolean mulitlyline){
          pattern = Pattern.compile(patterns,Pattern.DOTALL);
    }
    
    /**
     * Test  inputtester  is pattern or not;
     */
    public boolean validate(final String inputtester){
           matcher = pattern.matcher(inputtester);
           // The whole input must match, not just a part of it.
           return matcher.matches();
    }
    
    
    
    /**
     *   Test inputtester include pattern or not
     */
    public String validateString(final String inputtester)
    {
        
           matcher = pattern.matcher(inputtester);
           List<String> matchedstr = new ArrayList<String>();
           // Each find resumes after the previous match; with pattern "\\d+" on "a1b22" the result
           // is "[1, 22]", and no match gives "[]".
           while(matcher.find())
           {
               System.out.println(matcher.groupCount());
               matchedstr.add(matcher.group());
           }
           return matchedstr.toString();
    }
    
    
}
