/*
 * Keeps a growable list of object references in Buffer's Object[] storage, with append, index
 * access, lookup by equals and removal that shifts later elements left.
 */
package oracle.opensync.util;

public
class ObjectList extends Buffer
{
    
    public static final int DEFAULT_CAPACITY = 16;

    protected
    Object alloc(int size) {
        return new Object[size];
    }

    protected
    int getLength(Object ar) {
        return ((Object[])ar).length;
    }

    
    public
    ObjectList(int cap) {
        super(cap);
    }

    
    public
    ObjectList() {
        super(DEFAULT_CAPACITY);
    }

    
    public Object
    [] array() {
        return (Object[])b;
    }

    public Object
    [] toObjectArray() {
        return (Object[])toArray();
    }

    
    public void
    add(Object v) {
        int n = size();
        setSize(n + 1);
        array()[n] = v;
    }


    /**
     * Copies element by element through add, so this list grows one slot per element of ls.
     */
    public void
    addAll(ObjectList ls) {
        int n = ls.size();
        for(int i = 0;i < n;i++)
            add(ls.get(i));
    }


    public Object
    get(int i) {
        return array()[i];
    }

    public void
    set(int i, Object v) {
        array()[i] = v;
    }

    
    public int
    indexOf(Object o) {
       for(int i = 0;i < size(); i++) {
           if( get(i).equals( o ) )
               return i;
       }
       return -1;
    }

    
    /**
     * Removes only the first element equal to o: with [a, b, c] and o equal to b, i is 1, slot 1
     * takes c, and len drops from 3 to 2.
     */
    public boolean
    remove(Object o) {
        int i = indexOf(o);
        if(i == -1) return false;
        Debug.check(len != 0);
        for(;i < len - 1; i++) {
            set(i, get(i+1));
        }
        len--;
        return true;
    }
    
    
}
