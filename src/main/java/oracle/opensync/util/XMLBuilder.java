/*
 * Parses an XML stream with a SAX reader into a tree of XMLElement objects. The Handler keeps a
 * stack of Info records. startElement pushes one, characters appends text to the top one, and
 * endElement pops it, checks its name and turns it into an XMLElement. That element goes to its
 * parent, or becomes the root when the stack is empty. One reader and one handler are reused, and
 * each parse resets the handler first, so a builder parses one stream at a time.
 */
package oracle.opensync.util;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public final class XMLBuilder implements XMLExceptionConstants {
    private XMLReader rd;
    private Handler h;

    /**
     * Element being built: its name, collected text, attributes and finished children; text and
     * children are made on first use, and attrs is null when there are none.
     */
    static final class Info {
        String name;
        StringBuffer sb;
        Hashtable attrs;
        ObjectList v;

        Info(String name, Hashtable attrs) {
            this.name = name;
            this.attrs = attrs;
        }

        /**
         * SAX may deliver an element's text in several chunks, so each chunk is appended; text
         * between child elements lands here as well.
         */
        void addChars(char[] ch, int start, int len) {
            if (sb==null)
                sb = new StringBuffer(256);
            sb.append(ch, start, len);
        }

        void addElement(XMLElement el) {
            if (v==null)
                v = new ObjectList(4);
            v.add(el);
        }
    }

    private static class Handler extends DefaultHandler
        implements XMLExceptionConstants
    {
        private XMLElement root;
        private Stack s = new Stack();

        /**
         * Keys are local names, so two attributes with the same local name in different namespaces
         * overwrite each other; returns null when there are no attributes.
         */
        private static Hashtable attrs2hash(Attributes a) {
            int cnt = a != null ? a.getLength() : 0;
            if (cnt != 0){
                Hashtable h = new Hashtable(cnt);
                for(int i=0; i<cnt; i++) {
                    h.put(a.getLocalName(i), a.getValue(i));
                }
                return h;
            }
            return null;
        }

        Handler() {}

        /**
         * Clears whatever a failed earlier parse left on the stack.
         */
        final void reset() {
            root = null;
            s.setSize(0);
        }

        XMLElement getTree() {
            // After a complete document every start has been matched by an end, so the stack is
            // empty.
            Debug.check(s.empty());
            return root;
        }

        public void startElement(String uri, String localName,
            String qName, Attributes a) throws SAXException
        {
            // An empty qName falls back to the local name; endElement does the same, so both sides
            // compare names alike.
            if (qName.length()==0)
                qName = localName;
            s.push(new Info(qName, attrs2hash(a)));
        }

        public void characters(char[] ch, int start, int len)
            throws SAXException
        {
            Debug.check(!s.empty());
            Info info = (Info)s.peek();
            info.addChars(ch, start, len);
        }

        public void endElement(String uri, String localName,
            String qName) throws SAXException
        {
            Debug.check(!s.empty());
            Info info = (Info)s.pop();
            if (qName.equals(""))
                qName = localName;
            // Checks that the end event matches the last element started; the mismatch is wrapped
            // so that parse reports it as PARSER_ERROR.
            if (!info.name.equals(qName))
                throw new SAXException(new XMLException(END_ELEMENT_MISMATCH,
                    qName, info.name)
                );
            if (s.empty())
                root = new XMLElement(info);
            else {
                Info parent = (Info)s.peek();
                parent.addElement(new XMLElement(info));
            }
        }
    }

    /**
     * A failure to get a reader is reported as CREATE_READER_ERROR.
     */
    public XMLBuilder() throws XMLException {
        try {
            rd = PlatformFactory.getInstance().getXMLReader();
        }
        catch (Exception e) { throw new XMLException(CREATE_READER_ERROR, e); }
        // keep external entities from being resolved; readers that
        // do not know these features are left as they are
        try { rd.setFeature("http://xml.org/sax/features/external-general-entities", false); }
        catch (Exception e) { }
        try { rd.setFeature("http://xml.org/sax/features/external-parameter-entities", false); }
        catch (Exception e) { }
        h = new Handler();
        rd.setContentHandler(h);
        // The handler is also the error handler; DefaultHandler ignores warnings and recoverable
        // errors and throws on fatal ones.
        rd.setErrorHandler(h);
    }

    public XMLElement parse(InputStream is) throws XMLException {
        h.reset();
        // Any reader or handler failure, including a name mismatch, comes back as PARSER_ERROR
        // with the cause attached.
        try { rd.parse(new InputSource(is)); }
        catch(Exception e) { throw new XMLException(PARSER_ERROR, e); }
        return h.getTree();
    }
}
