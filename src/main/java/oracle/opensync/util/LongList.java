/*
 * Grows a long array one value at a time: add raises the size by one through setSize, then stores
 * the value in the new last slot.
 */
package oracle.opensync.util;

public
class LongList extends LongBuffer
{
    
    public static final int DEFAULT_CAPACITY = 16;

    public
    LongList(int cap) {
        super(cap);
    }

    public
    LongList() {
        super(DEFAULT_CAPACITY);
    }

    public void
    add(long v) {
        int n = size();
        setSize(n + 1);
        array()[n] = v;
    }

    public long
    get(int i) {
        return array()[i];
    }

    public void
    set(int i, long v) {
        array()[i] = v;
    }

}
