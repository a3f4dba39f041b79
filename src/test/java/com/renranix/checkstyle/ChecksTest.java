package com.renranix.checkstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.puppycrawl.tools.checkstyle.Checker;
import com.puppycrawl.tools.checkstyle.DefaultConfiguration;
import com.puppycrawl.tools.checkstyle.api.AuditEvent;
import com.puppycrawl.tools.checkstyle.api.AuditListener;
import com.puppycrawl.tools.checkstyle.api.CheckstyleException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Runs each check as Checkstyle does: a Checker with a TreeWalker, the check named by its class
 * name and given its properties, over an input file under src/test/resources.
 */
public class ChecksTest
{
    private static final String INPUTS = "src/test/resources/com/renranix/checkstyle/";
    private static final String DATE = "Call System.currentTimeMillis() instead of new Date().getTime().";
    private static final String PARSE =
        "Number wrapper created only to be resolved at once: use the static parse or valueOf method instead.";
    private static final String RESOURCE = "Resource used inside a loop: use it once outside the loop.";

    /**
     * Audits the input with the check, its properties given as name, value pairs.
     * @return each violation as "line:column: message"
     */
    private static List<String> audit( Class<?> check, String input, String... properties )
        throws CheckstyleException
    {
        // Properties come in name, value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        DefaultConfiguration checkConfig = new DefaultConfiguration( check.getName() );
        for ( int i = 0; i < properties.length; i += 2 )
            checkConfig.addAttribute( properties[i], properties[i + 1] );
        DefaultConfiguration treeWalker = new DefaultConfiguration( "TreeWalker" );
        treeWalker.addChild( checkConfig );
        DefaultConfiguration checkerConfig = new DefaultConfiguration( "Checker" );
        checkerConfig.addChild( treeWalker );

        final List<String> violations = new ArrayList<String>();
        Checker checker = new Checker();
        // The check is named by its class name, so this loader must be able to load it.
        checker.setModuleClassLoader( Checker.class.getClassLoader() );
        checker.configure( checkerConfig );
        checker.addListener( new AuditListener()
        {
            public void auditStarted( AuditEvent event ) { }
            public void auditFinished( AuditEvent event ) { }
            public void fileStarted( AuditEvent event ) { }
            public void fileFinished( AuditEvent event ) { }
            public void addError( AuditEvent event )
            {
                // Columns are 1-based. For "        long t = new Date()" the 8 spaces and "long t
                // = " put new at column 18.
                violations.add( event.getLine() + ":" + event.getColumn() + ": " + event.getMessage() );
            }
            public void addException( AuditEvent event, Throwable throwable )
            {
                // Exceptions become entries rather than being dropped, so an equality assertion
                // shows them.
                violations.add( "exception: " + throwable );
            }
        } );
        // A relative path resolves against the working directory, so tests must run from the
        // project root.
        checker.process( Collections.singletonList( new File( INPUTS + input ) ) );
        checker.destroy();
        return violations;
    }

    /** Job 1: new Date() resolved at once through getTime(), with or without java.util. */
    @Test
    public void wastefulDateCreation() throws CheckstyleException
    {
        // Both columns point at new: "return t + " after 8 spaces puts it at 20.
        assertEquals( Arrays.asList( "10:18: " + DATE, "11:20: " + DATE ),
            audit( WastefulDateCreationCheck.class, "InputWastefulDateCreation.java" ) );
    }

    /** Job 2: a new wrapper resolved at once, with or without java.lang.; one passed on stays quiet. */
    @Test
    public void wastefulParseNum() throws CheckstyleException
    {
        assertEquals( Arrays.asList( "8:17: " + PARSE, "9:18: " + PARSE, "10:20: " + PARSE ),
            audit( WastefulParseNumCheck.class, "InputWastefulParseNum.java" ) );
    }

    /** Job 3: conn passed to a call inside each kind of loop; outside a loop, or called on, it stays quiet. */
    @Test
    public void resourcePassedInLoop() throws CheckstyleException
    {
        // Column 23 is conn as the first argument of dao.save, after 12 spaces and "dao.save( ".
        assertEquals( Arrays.asList( "21:23: " + RESOURCE, "28:23: " + RESOURCE, "33:23: " + RESOURCE ),
            audit( ResourceUseInLoopCheck.class, "InputResourceUseInLoop.java" ) );
    }

    /** Job 4: a method matching format called inside each kind of loop. */
    @Test
    public void resourceMethodInLoop() throws CheckstyleException
    {
        // Columns point at each call's opening parenthesis: "stmt.executeQuery" after 12 spaces
        // ends at 29, so 30. conn.commit() stays quiet because commit does not match.
        assertEquals( Arrays.asList( "22:30: " + RESOURCE, "29:31: " + RESOURCE, "34:25: " + RESOURCE ),
            audit( ResourceUseInLoopCheck.class, "InputResourceUseInLoop.java",
                "resourceIsParam", "false", "format", "execute.*" ) );
    }

    /** Job 4: a format that is no regular expression makes Checkstyle refuse the configuration. */
    @Test
    public void formatThatIsNoRegularExpressionIsRefused()
    {
        CheckstyleException refused = assertThrows( CheckstyleException.class,
            () -> audit( ResourceUseInLoopCheck.class, "InputResourceUseInLoop.java", "format", "execute(" ) );
        assertTrue( refused.getMessage(), refused.getMessage().contains( "'format'" ) );
    }
}
