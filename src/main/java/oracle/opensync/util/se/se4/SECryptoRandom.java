package oracle.opensync.util.se.se4;

import java.security.SecureRandom;

import oracle.opensync.util.CryptoRandom;

/**
 * The se implementation of {@link oracle.opensync.util.CryptoRandom}.
 */
class SECryptoRandom implements CryptoRandom
{
    // -- Fields
    SecureRandom random;

    // -- Constructor
    /**
     * Constructs a se specific random number generator implementation.
     *
     * @param  seed  the seed to use. null means use default (best effort) seed.
     */
    SECryptoRandom(byte [] seed)
    {
        // A null seed lets SecureRandom seed itself; otherwise the given bytes go to its
        // constructor.
        random = (seed != null) ? new SecureRandom(seed) : new SecureRandom();
    }

    /**
     * Constructs a se specific random number generator implementation.
     */
    SECryptoRandom()
    {
        this(null);
    }

    // -- Public Methods
    /**
     * Gets as many random bytes as are the length of the provided array.
     *
     * @param  buffer  the buffer to fill in with random numbers
     */
    public void getBytes(byte [] buffer)
    {
        // Fills the whole array; an empty array receives nothing.
        random.nextBytes(buffer);
	}
}
