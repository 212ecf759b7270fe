/*
 * Pairs an int pubId with a long trId; the constructor sets both fields.
 */
package oracle.opensync.ose;

class TransAck
{
   int pubId;
   long trId;

   TransAck(int pubId, long trId)
   {
      this.pubId = pubId;
      this.trId = trId;
   }
}
