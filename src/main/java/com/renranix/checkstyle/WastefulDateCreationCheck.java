package com.renranix.checkstyle;

import com.puppycrawl.tools.checkstyle.api.DetailAST;
import com.puppycrawl.tools.checkstyle.api.TokenTypes;

/**
 * This is a check to dinger people who call: 
 *     Long startMillis=new Date().getTime();
 * And instead should be calling:
 *     Long startMillis=System.currentTimeMillis();
 * 
 * In general this is a micro optimization issue, but if you are writing into a heavily
 * optimized code base then this could catch something.
 */
public class WastefulDateCreationCheck 
extends AbstractBaseChecker
{
    /** @see com.puppycrawl.tools.checkstyle.api.Check */
    @Override
    public int[] getDefaultTokens() 
    {
        return new int[] { TokenTypes.LITERAL_NEW };
    }

    /** @see com.puppycrawl.tools.checkstyle.api.Check */
    @Override
    public int[] getAcceptableTokens() 
    {
        return getDefaultTokens();
    }

    /** @see com.puppycrawl.tools.checkstyle.api.Check */
    @Override
    public int[] getRequiredTokens() 
    {
        return getDefaultTokens();
    }

    /** @see com.puppycrawl.tools.checkstyle.api.Check */
    @Override
    public void visitToken( DetailAST ast )
    {        
    	String strUtilDate = toString( ast );
    	
    	// The name is compared as written, so a Date imported from another package also passes,
    	// while java.sql.Date written in full does not.
    	if (   ! ( "java.util.Date".equals( strUtilDate ) || "Date".equals( strUtilDate ) ) )
    		return;
    	
    	// now check to see if they are call getTime() on this new Date() call
        DetailAST astGetTimeMethod = getParentType( ast, TokenTypes.METHOD_CALL );
        if ( astGetTimeMethod==null )
        	return;
        
        // The nearest enclosing call must be named getTime. new Date().getTime() renders as
        // "Date.getTime", which leaves "getTime" after the last dot.
        String strGetTimeMethod = toString( astGetTimeMethod );
    	int iLastDot = strGetTimeMethod.lastIndexOf('.');
    	if ( iLastDot!=-1 )
    		strGetTimeMethod = strGetTimeMethod.substring( iLastDot + 1 );
    	
    	if ( !"getTime".equals( strGetTimeMethod ) )
    		return;
        	
		log( ast, "wastefulDateCreationCheck.useSystemMillis" );	 
    }
}
