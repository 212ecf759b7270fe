/*
 * Backs Buffer with a long[]: alloc creates the array, getLength measures it, and array() returns
 * the field b cast to long[].
 */
package oracle.opensync.util;

public
class LongBuffer extends Buffer
{
    @Override
    protected
    Object alloc( int size ) 
    {
        return new long[ size ];
    }
    
    
    @Override
    protected
    int getLength( Object ar ) 
    {
        return ( (long[]) ar ).length;
    }
    
    
    public
    LongBuffer( int cap ) {
        super( cap );
    }
    
    public
    LongBuffer() {
    }
    
    public long
    [] array() {
        return (long[])b;
    }
    
        
}
