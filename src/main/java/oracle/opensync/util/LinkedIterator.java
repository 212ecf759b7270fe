/*
 * Walks a LinkedList from its first node, counting visited nodes against size() because the
 * circular list has no null end.
 */
package oracle.opensync.util;

import java.util.NoSuchElementException;

/**
 * Iterator class for linked lists.
 */
public final class LinkedIterator
{
    private LinkedList ls;
    private int off;
    private LinkedNode n;

    LinkedIterator( LinkedList ls )
    {
        this.ls = ls;
    }

    public boolean hasNext()
    {
        return off < ls.size();
    }

    public LinkedNode next()
    {
        if ( !hasNext() )
            throw new NoSuchElementException( "oracle.opensync.util.LinkedIterator.next()" );
        n = ( n != null ? n.next() : ls.first() );
        off++;
        return n;
    }

    public void remove()
    {
        if ( n == null )
            throw new IllegalStateException( "oracle.opensync.util.LinkedIterator.remove()" );
        Debug.check( off > 0 );
        // Steps back to the prior node so that next() continues at the removed node's successor;
        // removing the first node leaves n null, so next() restarts at first().
        LinkedNode p = ( off > 1 ? n.prior() : null );
        ls.remove( n );
        off--;
        n = p;
    }
}
