package oracle.opensync.util;

import java.util.NoSuchElementException;

/**
    Class for managing circular doubly-linked lists.<p>

    Nodes added to a linked list must not already belong to a list.<p>
*/
public final class LinkedList implements UtilExceptionConstants
{
    private LinkedNode head;
    private int cnt;

    /**
        Returns the first element in the list or null.
    */
    public LinkedNode first()
    {
        return head;
    }

    /**
        Returns the last element in the list or null.
    */
    public LinkedNode last()
    {
        return ( head != null ? head.prev : null );
    }

    /**
        Returns the number of elements in the list.
    */
    public int size()
    {
        return cnt;
    }

    /**
        Returns true iff the list is empty.
    */
    public boolean isEmpty()
    {
        return cnt == 0;
    }

    /**
        Adds a given element before another element in the list.
        If 'before' is null, the new element is added to the
        beginning of the list.
    */
    public void addBefore( LinkedNode before, LinkedNode n )
    {
        // reject nodes that are already in a list
        if ( n == null || n.nxt != null || n.prev != null || n.ls != null )
            throw new IllegalArgumentException( "oracle.opensync.util.LinkedList.addBefore()" );
        if ( head == null )
        {
            head = n;
            // point it at itself
            n.nxt = n;
            n.prev = n;
        }
        else
        {
            if ( before == null )
                before = head;
            n.nxt = before;
            n.prev = before.prev;
            before.prev.nxt = n;
            before.prev = n;
            if ( before == head )
                head = n;
        }
        cnt++;
        n.ls = this;
    }

    /**
        Adds a given element after another element in the list.
        If 'after' is null, the new element is added to the
        end of the list.
    */
    public void addAfter( LinkedNode after, LinkedNode n )
    {
        // reject nodes that are already in a list
        if ( n == null || n.nxt != null || n.prev != null || n.ls != null )
            throw new IllegalArgumentException( "oracle.opensync.util.LinkedList.addAfter()" );
        if ( head == null )
        {
            head = n;
            // point it at itself
            n.nxt = n;
            n.prev = n;
        }
        else
        {
            if ( after == null )
                after = last();
            n.prev = after;
            n.nxt = after.nxt;
            after.nxt.prev = n;
            after.nxt = n;
        }
        cnt++;
        n.ls = this;
    }

    /**
        Adds a given element to the beginning of the list.
    */
    public void addFirst( LinkedNode n )
    {
        addBefore( head, n );
    }

    /**
        Adds a given element to the end of the list.
    */
    public void addLast( LinkedNode n )
    {
        addAfter( last(), n );
    }

    /**
        Returns true iff the given element is in the list.
    */
    public boolean contains( LinkedNode n )
    {
        // Relies on the owner field set when adding, so the check is constant time.
        return n.ls == this;
    }

    /**
        Removes a given element from the list.
        If the element is not in the list, an exception is thrown.
    */
    public void remove( LinkedNode n )
    {
        // reject nodes that are not in the list
        if ( n == null || n.nxt == null || n.prev == null || n.ls != this )
            throw new NoSuchElementException( "oracle.opensync.util.LinkedList.remove()" );

        // unlink the node
        n.nxt.prev = n.prev;
        n.prev.nxt = n.nxt;
        // Removing the only node leaves the list empty; removing the head moves the head to the
        // next node.
        if ( n == head )
            head = ( n.nxt == n ? null : n.nxt );
        cnt--;
        // Clearing the links and the owner lets the node be added to a list again.
        n.nxt = null;
        n.prev = null;
        n.ls = null;
    }

    /**
     * Moves an existing member to the head; it must already be in this list or remove() throws.
     */
    public void toFront( LinkedNode n )
    {
        if ( n != head )
        {
            remove( n );
            addFirst( n );
        }
    }

    /**
        Removes the first element from the list and returns it.
        If the list is empty, an exception is thrown.
    */
    public LinkedNode removeFirst()
    {
        // On an empty list first() is null, so remove() throws NoSuchElementException.
        LinkedNode n = first();
        remove( n );
        return n;
    }

    /**
        Removes the last element from the list and returns it.
        If the list is empty, an exception is thrown.
    */
    public LinkedNode removeLast()
    {
        LinkedNode n = last();
        remove( n );
        return n;
    }

    /**
     * Returns a copy of this list, in new nodes holding the same data.
     * 
     * @return Copy of this list.
     */
    public LinkedList copy()
    {
        LinkedList ls = new LinkedList();
        LinkedIterator it = iterator();
        while ( it.hasNext() )
            ls.addLast( new LinkedNode( it.next().data() ) );
        return ls;
    }

    /**
        Removes all of the elements from this list.
    */
    public void clear()
    {
        while ( cnt != 0 )
            removeFirst();
    }
    
    public LinkedIterator iterator()
    {
        return new LinkedIterator( this );
    }
}
