package com.renranix.checkstyle;

import com.puppycrawl.tools.checkstyle.api.DetailAST;
import com.puppycrawl.tools.checkstyle.api.TokenTypes;
import com.puppycrawl.tools.checkstyle.api.Utils;

import java.util.regex.Pattern;

/**
 * Flags uses of a resource whose name matches a configurable pattern
 * when they happen inside a loop.
 */
public class ResourceUseInLoopCheck 
extends AbstractBaseChecker
{
    /** The default regular expression format. */
    public final String DEFAULT_RESOURCE_FORMAT = "conn.*";

    /** The regular expression to check method calls on. */
    private Pattern mRegexp;

    /** The format string of the regular expression. */
    private String mFormat;
    
	/** Controls how we go about detecting a resource use... either as a method call or as a parameter */
	private boolean resourceIsParam = true;
    
    /** Creates a new <code>ResourceUseInLoopCheck</code> instance. */
    public ResourceUseInLoopCheck()
    {
        // Compiling the default here means getRegexp never returns null, even when no format is
        // configured.
        setFormat( DEFAULT_RESOURCE_FORMAT );
    }

    /**
     * Set the format for the specified regular expression.
     * @param aFormat a <code>String</code> value
     */
    public void setFormat(final String aFormat)
    {
        // The pattern is compiled before mFormat is stored, so if compiling throws, the old
        // pattern and format are both kept.
        mRegexp = Utils.getPattern(aFormat);
        mFormat = aFormat;
    }

    // The methods to support configuration
    

    /**
     * Return the regexp to match against.
     * @return a <code>Pattern</code>
     */
    public Pattern getRegexp()
    {
        return mRegexp;
    }

    /**
     * Returns the format of the regular expression.
     * @return a <code>String</code>
     */
    public String getFormat()
    {
        return mFormat;
    }

    /** @see com.puppycrawl.tools.checkstyle.api.Check */
    @Override
    public int[] getDefaultTokens() 
    {
    	// The flag picks which tokens get registered, so it must be set before registration.
    	// visitToken dispatches on the token type, not on the flag.
    	if ( resourceIsParam )
    		return new int[] { TokenTypes.IDENT };
    	return new int[] { TokenTypes.METHOD_CALL };
    }

    /** @see com.puppycrawl.tools.checkstyle.api.Check */
    @Override
    public int[] getAcceptableTokens() 
    {
        // Same as the defaults, so only one mode's token is active at a time.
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
    public void visitToken(DetailAST ast) 
    {    
    	switch ( ast.getType() )
    	{
    	case TokenTypes.IDENT:
    		visitToken_PARAMETERS( ast );
    		return;
    	case TokenTypes.METHOD_CALL:
    		visitToken_METHOD( ast );
    		return;
    	}
    }
    
    /** Handles a matching resource passed as a parameter to a method call inside a loop. */
    private void visitToken_PARAMETERS( DetailAST ast )
    {
        // The call must enclose the expression. That holds for conn in run(conn), but not for the
        // receiver in a plain conn.close(); statement.
        DetailAST astExpr = getParentType( ast, TokenTypes.EXPR );
        if ( astExpr==null )
        	return;
        DetailAST astMeth = getParentType( astExpr, TokenTypes.METHOD_CALL );
        if ( astMeth==null )
        	return;
    
        String strParams = toString( ast );

        int indx = strParams.lastIndexOf('.');
        if ( indx!=-1 )
        	strParams = strParams.substring(indx+1);
        
        // matches() needs the whole name to fit, so with conn.* the identifier must start with
        // "conn".
        if ( !getRegexp().matcher( strParams ).matches() )
        	return;
        
        if ( isInsideLoop( ast ) )
        	log( ast, "resourceUseInLoopCheck" );
    }
    
    /** Handles a matching method call made inside a loop. */
    private void visitToken_METHOD( DetailAST ast )
    {
        // A call renders as receiver.method, e.g. conn.prepareStatement. Only the part after the
        // last dot is tested, so this mode matches method names, not receivers.
        String strMethodCall = toString( ast );

        int indx = strMethodCall.lastIndexOf('.');
        if ( indx!=-1 )
        	strMethodCall = strMethodCall.substring(indx+1);
        
        if ( !getRegexp().matcher( strMethodCall ).matches() )
        	return;
        
        if ( isInsideLoop( ast ) )
        	log( ast, "resourceUseInLoopCheck" );
    }

	/**
	 * @return the resourceIsParam
	 */
	public boolean isResourceIsParam() {
		return resourceIsParam;
	}

	/**
	 * @param resourceIsParam the resourceIsParam to set
	 */
	public void setResourceIsParam(boolean resourceIsParam) {
		this.resourceIsParam = resourceIsParam;
	}
}
