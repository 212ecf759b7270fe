package oracle.opensync.util;

/**
* MessageBundle provides a way to localize messages with
* parameters, like "Unable to connect to {0} at port {1}".
* Bundles are looked up as classes in the oracle.opensync.i18n package.
*/


public 
class MessageBundle
{
    protected
    static class Element
    {
        int code;
        String msg;
        
        
        public Element( int code, String msg ) {
            this.code = code;
            this.msg  = msg;
        }
    }
    
    
    private static MessageBundle mb;
    private static MessageBundle mainB;
  
    protected String[][] m_contents;

    
    /**
    * If the MessageBundle for the localized locale cannot be found, 
    * it checks for the MessageBundle with the specified name and returns the MessageBundle.
    * @param name name of the MessageBundle
    * @param loc The locale name of the Message Bundle
    * @exception Exception any exception that occurs
    * @return The MessageBundle associated with the locale if the locale and name
              of the message bundle are supported. Otherwise it returns the MessageBundle
              with the specified name.
    */
    public
    static MessageBundle getBundle( String name, String loc ) throws Exception
    {
        // Once the static mb is set, it is returned for every name and locale. Otherwise a new
        // instance is made on each call.
        if( mb == null )
        {
            Class c;
            try
            {
                // The locale-specific class "name_loc" is tried first, then "name_lang". When
                // both are missing, the class with no locale suffix is used.
                c = Class.forName( "oracle.opensync.i18n." + name + "_" + loc );
            }
            catch( ClassNotFoundException ex ) 
            {
                try
                {
                    int i = loc.indexOf( '_' );
                    c = Class.forName( "oracle.opensync.i18n." + name + "_" + ( i > 0 ? loc.substring( 0, i ) : loc ) );
                }
                catch( ClassNotFoundException ex2 )
                {
                    c = Class.forName( "oracle.opensync.i18n." + name );
                }
            }
            return (MessageBundle)c.newInstance();      
        }
        else 
        {
            return mb;
        }
    }

    
    
    /**
    * @param name name of the MessageBundle
    * @exception Exception any exception that occurs
    * @return The MessageBundle associated with the locale if the locale and name
              of the message bundle are supported. Otherwise it returns the MessageBundle
              with the specified name.
    */
    public static MessageBundle getBundle(String name)
        throws Exception
    {
        return getBundle( name, PlatformFactory.getInstance().getDefaultLocale() );
    }

    
    
    public static 
    MessageBundle getMainBundle()
    {
        // The main bundle is cached after the first successful load. A failure is turned into an
        // unchecked error.
        if( mainB != null )return mainB;
        try
        {
            mainB = getBundle( "MainBundle" );
            return mainB;
        }
        catch( Exception e )
        {
            throw Debug.error(e);
        }
    }
    

    /**
    *  Looks up through the array of contents to see if one of them has an
    *  id with the same value that you passed and returns the corresponding message
    *  string for that id.
    *
    *  <d>If this method does not find the id in the array, 
    *     it returns NULL.<d>
    *
    *  @param code the id for which a message string needs to be obtained.
    *  @return String corresponding to the passed id.
    */

    public
    String getString( int code )
    {
        String[] el;

        for( int i=0; i<m_contents.length; i++ )
        {
            el = m_contents[i];
            // Every entry's first element must parse as an int, or NumberFormatException is
            // thrown. The search is linear and returns the first match, or null.
            if( Integer.parseInt(el[0]) == code )
                return el[1];
        }
        return null;
    }

}
