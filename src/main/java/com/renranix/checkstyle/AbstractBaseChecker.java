package com.renranix.checkstyle;

import com.puppycrawl.tools.checkstyle.api.Check;
import com.puppycrawl.tools.checkstyle.api.DetailAST;
import com.puppycrawl.tools.checkstyle.api.TokenTypes;

/**
 * This is the base class all checks should extend. It provides a few helper 
 * functions that most checks should need.
 */
public abstract class AbstractBaseChecker
extends Check
{
    /**
     * Gets the reference variable name when a method call is made
     * inline. For example this will get "map" for the following:
     * "Map map = Collections.unmodifiableMap(new HashMap());"
     */
    protected String getRefNameAssigned( DetailAST astNewBlock )
    {
        // Any enclosing declaration wins over a nearer assignment, because declarations are
        // searched up to the root before assignments are.
        DetailAST astRefOp = getParentType( astNewBlock, TokenTypes.VARIABLE_DEF );
        
        if ( astRefOp != null )
            return astRefOp.findFirstToken( TokenTypes.IDENT ).getText().trim();
        
        // it might be an assignment to an existing variable
        astRefOp = getParentType( astNewBlock, TokenTypes.ASSIGN );
        if ( astRefOp != null )
            return astRefOp.findFirstToken( TokenTypes.IDENT ).getText().trim();
        
        // Empty when neither a declaration nor an assignment encloses the node, so callers never
        // get null here.
        return "";
    }

    /** Go up to the root of this ast to find the given parent type. */
    protected DetailAST getParentType(DetailAST ast, int type)
    {
        // The start node is tested first, so a node of the requested type comes back as is. Null
        // when nothing up to the root matches.
        for (; ast != null; ast = ast.getParent())
            if (ast.getType() == type)
                break;

        return ast;
    }
    
    /**
     * Converts a DetailAST, likely containing an expression, to a String. This only works for
     * standard expressions, so you couldn't use this for a SLIST, for example. 
     */
    protected String toString( DetailAST ast )
    {
    	// Builds a dotted name. DOT joins both sides with '.', while call, new, cast and type
    	// nodes keep only their first child, so arguments vanish. For example, new
    	// Date().getTime() renders as "Date.getTime". Unhandled types give "".
    	String strRet;
    	
    	switch (ast.getType())
    	{
    	case TokenTypes.DOT:
    		strRet = toString_DOT( ast );
    		break;
    	case TokenTypes.IDENT:
    		strRet = toString_IDENT( ast );
    		break;
    	case TokenTypes.TYPECAST:
    		strRet = toString_TYPECAST( ast );
    		break;
    	case TokenTypes.METHOD_CALL:	// first child should be IDENT or DOT
    		strRet = toString_METHOD_CALL( ast );
    		break;
    	case TokenTypes.LITERAL_NEW:
    		strRet = toString_LITERAL_NEW( ast );
    		break;
    	case TokenTypes.TYPE:
    		strRet = toString_TYPE( ast );
    		break;
    	case TokenTypes.ELIST:
    		strRet = toString_ELIST( ast );
    		break;
    		
    	// primitives
    	case TokenTypes.LITERAL_VOID:
    		strRet = "void";
    		break;
    	case TokenTypes.LITERAL_BOOLEAN :
    		strRet = "boolean";
    		break;
    	case TokenTypes.LITERAL_BYTE:
    		strRet = "byte";
    		break;
    	case TokenTypes.LITERAL_CHAR:
    		strRet = "char";
    		break;
    	case TokenTypes.LITERAL_SHORT:
    		strRet = "short";
    		break;
    	case TokenTypes.LITERAL_INT:
    		strRet = "int";
    		break;
    	case TokenTypes.LITERAL_FLOAT:
    		strRet = "float";
    		break;
    	case TokenTypes.LITERAL_LONG:
    		strRet = "long";
    		break;
    	case TokenTypes.LITERAL_DOUBLE:
    		strRet = "double";
    		break;
    		
    	default:
    		strRet = "";
    	}	// switch
    	return strRet;
    }
    
    /** Is the Ast inside any kind of loop? */
    public boolean isInsideLoop( DetailAST ast )
    {
    	// Any for, do or while ancestor counts, however far up, including the node itself.
    	DetailAST astLoop;

    	astLoop = getParentType( ast, TokenTypes.LITERAL_FOR );
    	if (astLoop != null)
    		return true;
    	
    	astLoop = getParentType( ast, TokenTypes.LITERAL_DO );
    	if (astLoop != null)
    		return true;

    	astLoop = getParentType( ast, TokenTypes.LITERAL_WHILE );
    	if (astLoop != null)
    		return true;
    	
    	return false;
    }

    private String toString_DOT( DetailAST ast )
    {
    	DetailAST astChild1 = ast.getFirstChild();
    	DetailAST astChild2 = astChild1.getNextSibling();
    	return new StringBuffer(toString( astChild1 )).append( '.' ).append( toString( astChild2 ) ).toString();
    }
    private String toString_IDENT( DetailAST ast )
    {
    	return ast.getText();
    }
    private String toString_METHOD_CALL( DetailAST ast )
    {
    	return toString( ast.getFirstChild() );
    }
    private String toString_ELIST( DetailAST ast )
    {
    	// An argument list always renders as one space and its contents are never read.
    	return " ";
    }
    private String toString_LITERAL_NEW( DetailAST ast )
    {
    	return toString( ast.getFirstChild() );
    }
    private String toString_TYPECAST( DetailAST ast )
    {
    	return toString( ast.getFirstChild() );
    }
    private String toString_TYPE( DetailAST ast )
    {
    	return toString( ast.getFirstChild() );
    }
    
}
