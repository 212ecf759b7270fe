/*
 * Writes XML text to an output stream by hand, keeping open element names on a stack so that end
 * tags and indentation follow the nesting. A start tag is left unterminated (inSE) so attributes
 * can be appended. The next content call closes it with '>', or writeEndElement turns it into an
 * empty element '/>'. setOutput must run, directly or through the stream constructor, before any
 * write; until then every write throws UNINITIALIZED_WRITER_STREAM. Names, text and attribute
 * values are entity-escaped, while CDATA and comment bodies are printed as given.
 */
package oracle.opensync.util;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Stack;

public class XMLWriter implements XMLExceptionConstants {
    private void checkHdl() throws XMLException {
        if (ps == null)
            throw new XMLException(UNINITIALIZED_WRITER_STREAM);
    }

    private void checkSE() {
        if (inSE) {
            ps.print('>');
            inSE = false;
        }
    }

    // we use spaces only, 4 for each level
    private void pad() {
        ps.println();
        // pad runs before the push in writeStartElement. A child opened while two elements are
        // already open therefore starts on a new line with 8 spaces.
        int n = stk.size() << 2;
        for (int i=0; i<n; i++) 
            ps.print(' ');
    }

    // possibly convert special chars to entity
    private void printText(String text) {
        // Escapes the five XML special characters, for example a<b becomes a&lt;b; every other
        // character is printed unchanged.
        int n = text.length();
        for (int i=0; i<n; i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<':
                    ps.print("&lt;");
                    break;
                case '>':
                    ps.print("&gt;");
                    break;
                case '&':
                    ps.print("&amp;");
                    break;
                case '\'':
                    ps.print("&apos;");
                    break;
                case '"':
                    ps.print("&quot;");
                    break;
                default:
                    ps.print(c);
            }
        }
    }

    // --------------------------------------------------

    private PrintStream ps;
    private Stack stk;
    /**
     * inSE is true while a start tag's closing '>' is still unwritten. sameLine is set by
     * writeText so that the matching end tag stays on the text's line.
     */
    boolean inSE;
    boolean sameLine;

    public XMLWriter() { // caller must call setOutput(stream) before writing
    }

    public XMLWriter(OutputStream out) {
        setOutput(out);
    }

    public void setOutput(OutputStream out) {
        // The stack and both flags are reset too, so a new stream starts with no open elements.
        ps = new PrintStream(out);
        stk = new Stack();
        inSE = false;
        sameLine = false;
    }

    public void close() {
        if (ps != null) {
            ps.close();
        }
    }

    public void writeStartDocument() throws XMLException {
        checkHdl();
        // No newline is written here; the pad in the next writeStartElement starts a new line.
        ps.print("<?xml version=\"1.0\"?>");
    }

    public void writeStartElement(String name) throws XMLException {
        checkHdl();
        // Closes the parent's pending start tag before the child tag begins.
        checkSE();
        pad();
        stk.push(name);
        ps.print('<');
        printText(name);
        inSE = true;
    }

    public void writeAttribute(String name, String val) throws XMLException {
        checkHdl();
        // Attributes are accepted only between writeStartElement and the first content or end
        // call.
        if (!inSE)
            throw new XMLException(WRITER_CALL_SEQUENCE, "writeAttribute");
        ps.print(' ');
        printText(name);
        ps.print("=\"");
        printText(val);
        ps.print('"');
    }

    public void writeText(String text) throws XMLException {
        checkHdl();
        checkSE();
        printText(text);
        sameLine = true;
    }

    public void writeCData(String data) throws XMLException {
        checkHdl();
        checkSE();
        // CDATA directly follows text already on the line; otherwise it starts a new indented
        // line.
        if (!sameLine)
            pad();
        ps.print("<![CDATA[");
        ps.print(data);
        ps.print("]]>");
    }

    public void writeComment(String com) throws XMLException {
        checkHdl();
        checkSE();
        if (!sameLine)
            pad();
        ps.print("<!--");
        ps.print(com);
        ps.print("-->");
    }

    public void writeEndElement() throws XMLException {
        checkHdl();
        if (stk.size() == 0)
            throw new XMLException(WRITER_CALL_SEQUENCE, "writeEndElement");
        String name = (String)stk.pop();
        if (inSE) {
            ps.print("/>");
            inSE = false;
        }
        else {
            // After writeText the end tag follows inline, giving <TEXT>msg</TEXT>. Clearing
            // sameLine sends the next end tag back to its own indented line.
            if (!sameLine)
                pad();
            sameLine = false;
            ps.print("</");
            printText(name);
            ps.print('>');
        }
    }

    public void writeEndDocument() throws XMLException {
        checkHdl();
        // Closes the elements that are still open, innermost first, before the final newline and
        // flush.
        while (stk.size() != 0)
            writeEndElement();
        ps.println();
        ps.flush();
    }

    public void writeElement(String name, String text) throws XMLException {
        checkHdl();
        writeStartElement(name);
        if (text != null)
            writeText(text);
        writeEndElement();
    }
}
