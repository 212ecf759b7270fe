/*
 * Mutable record of ids, two names, a definition buffer and a flags bitmask of READONLY and
 * CLIENT_WINS.
 */
package oracle.opensync.ose;

import oracle.opensync.util.ByteBuffer;

class TData
{
   final static int READONLY = 0x0001;
   final static int CLIENT_WINS = 0x0002;

   int snapId;
   int pubId;
   int crId;
   int flags;
   String pubName;
   String name;
   ByteBuffer def;
}
