package oracle.opensync.util;

/**
 * Gives Buffer int[] storage through alloc and getLength; array() returns the backing array b
 * itself, while toIntArray goes through toArray().
 */
public class IntBuffer extends Buffer
{
  protected Object alloc( int size )
  {
    return new int[ size ];
  }
  
  protected int getLength( Object ar )
  {
    return ((int [])ar).length;
  }
   
  public IntBuffer( int cap )
  {
    super( cap );
  }
  
  public IntBuffer()
  {
  }
  
  public int [] array()
  {
    return (int [])b;
  }
  
  public int [] toIntArray()
  {
    return ( int [] )toArray();
  }
}
