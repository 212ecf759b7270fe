/*
 * Supplies random bytes from a java.security.SecureRandom. The generator is seeded with the given
 * bytes when a seed is passed and seeds itself otherwise; getBytes fills the whole buffer.
 */
package oracle.opensync.util.android;

import java.security.SecureRandom;

import oracle.opensync.util.CryptoRandom;

class AndroidCryptoRandom implements CryptoRandom {
    // --------------------------------------------------
    SecureRandom sr;

    AndroidCryptoRandom(byte[] seed) {
        sr = seed == null ? new SecureRandom() : new SecureRandom(seed);
    }

    public void getBytes(byte[] buf) {
        sr.nextBytes(buf);
    }
}
