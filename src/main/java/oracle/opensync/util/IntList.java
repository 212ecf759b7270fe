package oracle.opensync.util;

/*
A List (array) of primative 'int's.
This is effectively the same as an int []
array but will automatically resize as needed
when new elements are added.
*/
public class IntList extends IntBuffer
{
  public static final int DEFAULT_CAPACITY = 16;
  
  public IntList( int cap )
  {
    super( cap );
  }
  
  public IntList()
  {
    super( DEFAULT_CAPACITY );
  }
  
  public void add( int v )
  {
    int n = size();
    // Grows the size before storing, so the backing array is enlarged first if full.
    setSize( n + 1 );
    array()[n] = v;
  }
  
  public int get( int i )
  {
    // Bounds are checked only against the backing array, so an index at or above size() but below
    // capacity does not throw.
    return array()[i];
  }
    
  public void set( int i, int v )
  {
    array()[i] = v;
  }
}
