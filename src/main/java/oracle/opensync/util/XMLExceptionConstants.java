/*
 * Negative error codes shared by XMLElement, XMLWriter and XMLException, which implement this
 * interface so they can use the names unqualified; the values run from -10200 to -10227, with
 * gaps.
 */
package oracle.opensync.util;

public interface XMLExceptionConstants {
    final static int ATTR_NOT_FOUND = -10200;
    final static int END_ELEMENT_MISMATCH = -10206;
    final static int UNEXPECTED_ELEMENT = -10210;
    final static int INVALID_ATTR_VAL = -10220;
    final static int UNEXPECTED_TEXT = -10221;
    final static int INVALID_ELEMENT = -10222;
    final static int WRITER_CALL_SEQUENCE = -10223;
    final static int UNINITIALIZED_WRITER_STREAM = -10224;
    final static int INVALID_TEXT = -10225;
    final static int PARSER_ERROR = -10226;
    final static int CREATE_READER_ERROR = -10227;
}
