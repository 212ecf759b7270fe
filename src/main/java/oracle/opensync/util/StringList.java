/*
 * ObjectList that holds Strings, with typed add, get and set wrappers that cast on read.
 */
package oracle.opensync.util;

public final class StringList extends ObjectList {

    public StringList(int cap) { super(cap); }

    public StringList() {}

    public void addString(String s) {
        add(s);
    }

    public void addAllStrings(StringList ls) {
        addAll(ls);
    }

    public String getString(int i) {
        return (String)get(i);
    }

    public void setString(int i, String s) {
        set(i, s);
    }

    /**
     * Copies the first len entries into a new array, len being the count kept by ObjectList.
     */
    public String[] toStringArray() {
        String[] a = new String[len];
        for (int i=0; i<len; i++)
            a[i] = getString(i);
        return a;
    }
}
