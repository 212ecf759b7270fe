package oracle.opensync.util;

/**
    Class for storing doubly-linked list information.
    <p>
    A node can belong to at most one LinkedList at a time.<p>
*/
public class LinkedNode
{
    /**
     * Owning list; null together with prev and nxt whenever the node is in no list.
     */
    LinkedList ls;
    LinkedNode prev, nxt;
    Object obj;

    public LinkedNode()
    {
        // Without data, the node is its own data object.
        obj = this;
    }

    public LinkedNode( Object data )
    {
        obj = data;
    }
    /**
        Returns the List object the current node is a member of or null.
    */
    public final LinkedList list()
    {
        return ls;
    }

    /**
        Returns the prior node to the current element or null.
    */
    public final LinkedNode prior()
    {
        return prev;
    }

    /**
        Returns the next node to the current element or null.
    */
    public final LinkedNode next()
    {
        return nxt;
    }

    /**
     *  Returns the data object associated with this node.
     */
    public final Object data()
    {
        return obj;
    }

    /**
        Removes the node from its List object, if any.
    */
    public final void removeList()
    {
        if ( ls != null )
            ls.remove( this );
    }
}
