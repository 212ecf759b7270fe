/*
 * Checks the encrypting stream pair against the JDK's AES. Bytes written through
 * PaddingOutputStream and ConvAtOutputStream must equal AES/CBC/NoPadding of the zero-padded data
 * under the same key and IV, and ConvAtInputStream must read them back. A second test feeds in a
 * truncated stream and expects an EOF within the timeout.
 */
package oracle.opensync.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class ConvAtStreamsTest {

  @Test
  public void paddedStreamIsAesCbcAndReadsBack() throws Exception {
    byte[] key = "0123456789abcdef".getBytes("UTF-8");
    byte[] iv = { 'J', 'i', 'n', 'g', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    // 37 bytes is not a multiple of the block size. Padding to the next 16-byte boundary gives 48,
    // which is the length of the expected ciphertext.
    byte[] data = new byte[37];
    for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);

    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    OutputStream os = new PaddingOutputStream(new ConvAtOutputStream(bo, new SecureBinary(key), iv));
    // The data is written in two pieces, 5 bytes then 32, so the streams must join writes that
    // cross a block boundary.
    os.write(data, 0, 5);
    os.write(data, 5, 32);
    os.close();

    // Zero-filled from byte 37 on, which must match what the padding stream adds.
    byte[] padded = new byte[48];
    System.arraycopy(data, 0, padded, 0, data.length);
    Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
    c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
    assertArrayEquals(c.doFinal(padded), bo.toByteArray());

    DataInputStream in = new DataInputStream(new ConvAtInputStream(
        new ByteArrayInputStream(bo.toByteArray()), new SecureBinary(key), iv));
    byte[] back = new byte[48];
    in.readFully(back);
    assertArrayEquals(padded, back);
  }

  @Test(timeout = 10000)
  public void aCutStreamEndsInsteadOfSpinning() throws Exception {
    byte[] key = "0123456789abcdef".getBytes("UTF-8");
    DataInputStream in = new DataInputStream(new ConvAtInputStream(
        new ByteArrayInputStream(new byte[20]), new SecureBinary(key), new byte[16]));
    try {
      in.readFully(new byte[48]);
      fail();
    } catch (EOFException e) {
    }
  }
}
