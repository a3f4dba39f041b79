package com.renranix.checkstyle;

/** Input for WastefulParseNumCheck: the first method's three lines are flagged, the rest stay quiet. */
public class InputWastefulParseNum
{
    void flagged( String s )
    {
        // ChecksTest expects these three lines at the column of new.
        int i = new Integer( s ).intValue();
        long l = new java.lang.Long( s ).longValue();
        String t = new Double( s ).toString();
    }

    void quiet( String s )
    {
        // Wrappers kept or passed on are quiet.
        Integer i = new Integer( s );
        System.out.println( new Integer( s ) );
        int j = Integer.parseInt( s );
        // StringBuilder is not a number wrapper, so toString here is quiet.
        String u = new StringBuilder( s ).toString();
    }
}
