package com.renranix.checkstyle;

import java.util.Date;

/** Input for WastefulDateCreationCheck: the first method's two lines are flagged, the rest stay quiet. */
public class InputWastefulDateCreation
{
    long flagged()
    {
        // ChecksTest expects this line and the next at the column of new.
        long t = new Date().getTime();
        return t + new java.util.Date().getTime();
    }

    String quiet()
    {
        // Kept in a variable before getTime, so quiet.
        Date d = new Date();
        long t = d.getTime();
        return new Date().toString() + String.valueOf( new Date() ) + t;
    }
}
