package oracle.opensync.util;

/**
* LogWriter consists of a list of LogHandlers and
* provides methods that generate the appropriate {@link oracle.opensync.util.LogMessage}
* and call the LogHandler(s) to process the message or event. Each call to the write
* method of LogHandlers is allowed finish before methods for the next one starts.
*/
public
final class LogWriter
{

    private String           name;
    private MessageBundle    mb;
    private LinkedList       ls;
    private boolean          traceOn;
    public static final int  TRACE_ID   = 12014;

    /**
    * Constructor that creates a LogWriter with the passed MessageBundle.
    * @param name Name of this LogWriter
    * @param mb MessageBundle
    * @exception Exception if the operation failed 
    */
    public
    LogWriter( String name, MessageBundle mb ) throws Exception
    {
        // The bundle is kept as given. Writes by id call it directly, so it must not be null.
        this.name = name;
        this.mb = mb;
        this.ls = new LinkedList();
    }
    
    
    /**
    * Constructor that creates a LogWriter with the specified message bundle name.
    * @param name Name of this LogWriter
    * @param bundleName Name of the message bundle to be used for the LogWriter
    * @exception Exception if the operation failed 
    */
    public
    LogWriter( String name, String bundleName ) throws Exception
    {
        this( name, MessageBundle.getBundle( bundleName,
                                             PlatformFactory.getInstance().getDefaultLocale() ) );
    }
    
    
    /**
    * Constructor that creates a LogWriter with the default message bundle.
    * @param name Name of this LogWriter
    * @exception Exception if the operation failed 
    */
    public
    LogWriter( String name ) throws Exception
    {
        this( name, "MainBundle" );
    }
    
    
    /**
    * Constructor that creates a LogWriter with the default LogWriter name
    * ("default") and the default message bundle.
    * @exception Exception if the operation failed 
    */
    public
    LogWriter() throws Exception
    {
        this( "default" );
    }


    
    /**
    * Returns the name of this LogWriter.
    * @return the name of this LogWriter
    */
    public String
    getName()
    {
        return name;
    }
    

    
    /**
    * Appends the specified LogHandler to the end of the list of LogHandlers. 
    * @param h LogHandler to be added
    */
    public synchronized void
    addHandler( LogHandler h )
    {
        ls.addLast( new LinkedNode( h ) );
    }
    
    
    
    
    /**
    * Remove the specified LogHandler from the list of LogHandlers. 
    * @param h LogHandler to be removed
    */
    public synchronized void
    removeHandler( LogHandler h )
    {
        LinkedIterator it = ls.iterator();
        while( it.hasNext() )
        {
            LinkedNode n = it.next();
            // Matching is by identity and only the first occurrence is removed, so a handler added
            // twice stays registered once.
            if( n.data() == h )
            {
                it.remove();
                break;
            }
        }
    }
    
    
    
    /**
    * Removes all of the LogHandlers.
    */
    public synchronized void
    removeAllHandlers() 
    {
        ls.clear();
    }


    
     /**
    * Passes the specified LogMessage to each LogHandler for handling.
    * @param m LogMessage to be passed to the LogHandlers
    */
    public synchronized void
    write( LogMessage m )
    {
        // Handlers run in the order they were added. The lock makes each message finish with all
        // handlers before the next one starts.
        LinkedIterator it = ls.iterator();
        for( ; it.hasNext();  )
        {
            LogHandler h = (LogHandler)it.next().data();
            h.handleLogMessage( m );
        }

    }

    
    
    public void
    write( int type, int id, String msg, Throwable e )
    {
        LogMessage m = new LogMessage( getName(), type, id, msg, e );
        write( m );
    }



    public void
    write( int type, int id, Object[] args, Throwable e )
    {
        PlatformFactory pf = PlatformFactory.getInstance();
        String s = mb.getString( id );
        // With null args, the raw bundle text is used and no formatting happens. The text itself
        // is null when the id is absent.
        String s2 = args != null ? pf.formatString( s, args ) : s;
        write( type, id, s2, e );
    }

    
    
    public void
    write( int type, int id, Object[] args )
    {
        write( type, id, args, null );
    }
    
    
    
    /**
    * @param type type of the message
    * @param id message identifier
    */
    public void
    write( int type, int id )
    {
        write( type, id, (Object[])null );
    }
    
    
    
    
    public void
    write( int type, int id, Object arg )
    {
        write( type, id, new Object[] { arg } );
    }

    
    
    
    public void
    write( int type, int id, Object arg1, Object arg2 )
    {
        write( type, id, new Object[] { arg1, arg2 } );
    }

    

    public void
    write( int type, int id, Object arg1, Object arg2, Object arg3 )
    {
        write( type, id, new Object[] { arg1, arg2, arg3 } );
    }

    
    
    
    public void
    write( Throwable e, int id, Object[] args )
    {
        // Exception overloads always write with type ERROR.
        write( LogMessage.ERROR, id, args, e );
    }

    
    
    
    public void
    write( Throwable e, int id )
    {
        write( e, id, (Object[])null );
    }
    

    
    
    public void
    write( Throwable e, int id, Object arg )
    {
        write( e, id, new Object[] { arg } );
    }

    
    
    
    public void
    write( Throwable e, int id, Object arg1, Object arg2 )
    {
        write( e, id, new Object[] { arg1, arg2 } );
    }
    
    
    
    
    public void
    write( Throwable e, int id, Object arg1, Object arg2, Object arg3 )
    {
        write( e, id, new Object[] { arg1, arg2, arg3 } );
    }

    
    
    
    public void
    setTraceOn(boolean on)
    {
        this.traceOn = on;
    }
    
    
    
    
    public void
    trace( String msg )
    {
        // traceOn is not volatile or synchronized, so a change from another thread may not be seen
        // at once.
        if( traceOn )
            write( LogMessage.INFO, TRACE_ID, msg );
    }
    
}
