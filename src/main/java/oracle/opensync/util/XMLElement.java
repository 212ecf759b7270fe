/*
 * Wraps one parsed XML element: its name, its text, its attribute table and its child elements,
 * all filled once by the package-private constructor from an XMLBuilder.Info record. Callers read
 * the text or attributes either raw or converted to long, int or boolean. The strict getters throw
 * an XMLException that names this element, while the soft variants return null or a
 * caller-supplied default. Children keep the builder's list order and can be searched by name with
 * getFirstElement.
 */
package oracle.opensync.util;

import java.util.Hashtable;

public final class XMLElement implements XMLExceptionConstants {
    /**
     * Parses an attribute value as a decimal long. On failure the exception lists the bad value,
     * the attribute name and this element's name, and it keeps the NumberFormatException as its
     * cause.
     */
    private long av2long(String aName, String av) throws XMLException {
        try {
            return Long.parseLong(av);
        } catch (NumberFormatException e) {
            throw new XMLException(INVALID_ATTR_VAL, new Object[] { av, aName, eName }, e);
        }
    }

    /**
     * Matching ignores case, so "yes", "True" and "ON" all give true. Null and every other string,
     * including "1", give false.
     */
    private boolean str2boolean(String s) {
        return s != null && (s.equalsIgnoreCase("YES") ||
            s.equalsIgnoreCase("TRUE") || s.equalsIgnoreCase("ON"));
    }

    // --------------------------------------------------
    private String eName;
    private String text;
    private Hashtable attrs;
    private XMLElement[] els;

    XMLElement(XMLBuilder.Info info) { // package access, called by XMLBuilder
        eName = info.name;
        // A missing text buffer becomes the empty string, so getText never returns null.
        text = info.sb == null ? "" : info.sb.toString();
        attrs = info.attrs;
        // With no children, els stays null rather than an empty array, and getElements passes that
        // null on.
        int cnt = info.v == null ? 0 : info.v.size();
        if (cnt != 0) {
            els = new XMLElement[cnt];
            for (int i=0; i<cnt; i++)
                els[i] = (XMLElement)info.v.get(i);
        }
    }

    public String getName() {
        return eName;
    }

    public void checkName(String name) throws XMLException {
        if (!eName.equals(name))
            throw new XMLException(UNEXPECTED_ELEMENT, eName, name);
    }

    public String getText() {
        return text;
    }

    public long getTextAsLong() throws XMLException {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            // Empty text, which is what a missing text buffer turns into, also ends up here.
            throw new XMLException(INVALID_TEXT, text, eName);
        }
    }

    public int getTextAsInt() throws XMLException {
        // The narrowing cast keeps only the low 32 bits, so the value 4294967297 becomes 1 instead
        // of failing.
        return (int)getTextAsLong();
    }

    public boolean getTextAsBoolean() {
        return str2boolean(text);
    }

    public boolean hasAttribute(String name) {
        return attrs != null && attrs.containsKey(name);
    }

    // return null if not found, otherwise, the value
    public String getAttrSoft(String name) {
        return attrs == null ? null : (String)attrs.get(name);
    }

    public String getAttr(String name) throws XMLException {
        String v = getAttrSoft(name);
        if (v == null)
            throw new XMLException(ATTR_NOT_FOUND, name, eName);
        return v;
    }

    public long getAttrAsLong(String name) throws XMLException {
        return av2long(name, getAttr(name));
    }

    public long getAttrAsLong(String name, long def) throws XMLException {
        String v = getAttrSoft(name);
        // The default is used only when the attribute is absent; a value that is present but not
        // numeric still throws.
        return v == null ? def : av2long(name, v);
    }

    public int getAttrAsInt(String name) throws XMLException {
        return (int)getAttrAsLong(name);
    }

    public int getAttrAsInt(String name, int def) throws XMLException {
        return (int)getAttrAsLong(name, def);
    }

    public boolean getAttrAsBoolean(String name) {
        return str2boolean(getAttrSoft(name));
    }

    //
    // return null if no child elements
    //
    public XMLElement[] getElements() {
        return els;
    }

    //
    // return null if not found
    //
    public XMLElement getFirstElement(String name) {
        if (els != null) {
            for (int i=0; i<els.length; i++) {
                XMLElement el = els[i];
                // Returns the first match in child order, so later children with the same name are
                // reachable only through getElements.
                if (name.equals(el.eName)) {
                    return el;
                }
            }
        }
        return null;
    }
}
