package com.renranix.checkstyle;

import com.puppycrawl.tools.checkstyle.api.DetailAST;
import com.puppycrawl.tools.checkstyle.api.TokenTypes;

/**
 * Flags a newly created number wrapper that is immediately resolved
 * through one of its value methods.
 */
public class WastefulParseNumCheck 
extends AbstractBaseChecker
{
	private static final String PKG_JAVA_LANG = "java.lang.";
	/**
	 * These codes double as indexes into WRAPPERTYPES and WRAPPERMETHODS, so both arrays must keep
	 * this order. NOTWRAPPER is never used as an index.
	 */
	private static final short NOTWRAPPER	= -1;
	private static final short LONG			= 0;
	private static final short SHORT		= 1;
	private static final short INTEGER		= 2;
	private static final short DOUBLE		= 3;
	private static final short FLOAT		= 4;
	private static final short BYTE			= 5;
	/**
	 * STRING indexes only WRAPPERMETHODS, since WRAPPERTYPES has six entries.
	 */
	private static final short STRING		= 6;
	
	/** Types of wrappers we know about */
	private static final String [] WRAPPERTYPES = new String [] {
		"Long", "Short", "Integer", "Double", "Float", "Byte"
	};
	/** Wrapper resolution methods we know about */
	private static final String [] WRAPPERMETHODS = new String [] {
		"longValue", "shortValue", "intValue", "doubleValue", "floatValue", "byteValue", "toString"
	};
	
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

	/**
	 * Returns a short representing if the given string is one of the below:
	 * 		java.lang.Integer
	 * 		java.lang.Double
	 * 		java.lang.Float
     *		java.lang.Long
     *		java.lang.Short
     *		java.lang.Byte
     * Or the same without the java.lang
     * Otherwise, NOTWRAPPER is returned.
	 */
	private short getWrapperType( String strType )
	{
		// they may have included the full package, let's remove it
		if ( strType.indexOf(PKG_JAVA_LANG) == 0 )
			strType = strType.substring( PKG_JAVA_LANG.length() );
		
		// The java.lang. prefix is stripped only at the start, so "java.lang.Long" becomes "Long"
		// and names from other packages never match.
		if ( WRAPPERTYPES[LONG].equals(strType) )
			return LONG;
		if ( WRAPPERTYPES[SHORT].equals(strType) )
			return SHORT;
		if ( WRAPPERTYPES[INTEGER].equals(strType) )
			return INTEGER;
		if ( WRAPPERTYPES[DOUBLE].equals(strType) )
			return DOUBLE;
		if ( WRAPPERTYPES[FLOAT].equals(strType) )
			return FLOAT;
		if ( WRAPPERTYPES[BYTE].equals(strType) )
			return BYTE;

		return NOTWRAPPER;
	}
	/** Given a method call, is it a known wrapper method call? */
	private short getWrapperMethod( String strMethod )
	{
    	// Only the last segment counts, e.g. "Integer.intValue" gives "intValue".
    	int iLastDot = strMethod.lastIndexOf('.');
    	if ( iLastDot!=-1 )
    		strMethod = strMethod.substring( iLastDot + 1 );

    	if ( WRAPPERMETHODS[LONG].equals(strMethod) )
			return LONG;
		if ( WRAPPERMETHODS[SHORT].equals(strMethod) )
			return SHORT;
		if ( WRAPPERMETHODS[INTEGER].equals(strMethod) )
			return INTEGER;
		if ( WRAPPERMETHODS[DOUBLE].equals(strMethod) )
			return DOUBLE;
		if ( WRAPPERMETHODS[FLOAT].equals(strMethod) )
			return FLOAT;
		if ( WRAPPERMETHODS[BYTE].equals(strMethod) )
			return BYTE;
		if ( WRAPPERMETHODS[STRING].equals(strMethod) )
			return STRING;

		return NOTWRAPPER;
	}
	
    /** @see com.puppycrawl.tools.checkstyle.api.Check */
	@Override
	public void visitToken( DetailAST ast )
	{
    	String strType = toString( ast );
    	// is this newed one of our wrapper classes?
    	short shtType = getWrapperType(strType);
    	if ( NOTWRAPPER == shtType )
    		return;

        // Nearest enclosing call, however far up, so the new wrapper need not be its direct
        // receiver.
        DetailAST astWrapperMeth = getParentType( ast, TokenTypes.METHOD_CALL );
        if ( astWrapperMeth==null )
        	return;
        
        String strMethod = toString( astWrapperMeth );
        // The method kind is only checked against NOTWRAPPER, not against the wrapper kind. So new
        // Long(s).intValue() and new Long(s).toString() are flagged like longValue().
        short shtMethod = getWrapperMethod(strMethod);
        if ( NOTWRAPPER == shtMethod )
        	return;
        
        log( ast, "wastefulParseNumCheck" );
	}
}
