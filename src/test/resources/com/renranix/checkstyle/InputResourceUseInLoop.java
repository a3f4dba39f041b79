/*
 * Puts the same calls outside and then inside a for-each, a while and a do-while loop, so each
 * check mode reports one line per loop and nothing before them.
 */
package com.renranix.checkstyle;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/** Input for ResourceUseInLoopCheck in both modes: the same calls outside and inside each kind of loop. */
public class InputResourceUseInLoop
{
    interface Dao
    {
        void save( Connection conn, String row );
    }

    void each( Dao dao, Connection conn, Statement stmt, String sql, String[] rows ) throws SQLException
    {
        // Outside any loop, so this call and the next are not reported.
        dao.save( conn, "outside" );
        stmt.executeQuery( sql );
        for ( String row : rows )
        {
            dao.save( conn, row );
            stmt.executeQuery( sql );
            // Here conn is called on, not passed, and commit does not match execute.*, so neither
            // mode reports it.
            conn.commit();
        }
        int i = 0;
        while ( i < rows.length )
        {
            dao.save( conn, rows[i++] );
            stmt.executeUpdate( sql );
        }
        do
        {
            dao.save( conn, "again" );
            stmt.execute( sql );
        }
        while ( i-- > 0 );
    }
}
