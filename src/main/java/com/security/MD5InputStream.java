package com.security;

import com.brivonix.test.MD5;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A Filtered MD5InputStream.
 *
 */
public class MD5InputStream 
  extends FilterInputStream {

  /** The MD5 digest to use. */
  private MD5 digest;

  /**
   * Creates a stream that feeds every byte read into the given digest.
   *
   * @param in the underlying stream
   * @param digest the MD5 digest to update
   */
  public MD5InputStream(InputStream in, MD5 digest) {
    super(in);
    this.digest = digest;
  }

  /**
   * Returns the next byte in the stream. Returns -1 if there is no next
   * byte (i.e. the end of the Stream has been reached.)
   *
   * @return Returns the next byte in this stream. Returns -1 if there is no next byte (end of the stream has been reached).
   * @throws IOException If an I/O error has occurred.
   */
  @Override
public int read() throws IOException {
    // Bytes read singly go into the digest one at a time; end of stream passes through untouched.
    int c = in.read();
    if (c == -1) {
      return -1;
    }
    // A value outside 0..255 is reported on standard output and kept out of the digest, but is
    // still returned to the caller.
    if ((c & 0xFFFFFF00) != 0) {
      System.out.println("MD5InputStream.read() got character with (c & ~0xff) != 0)!");
    } else {
      digest.update((byte)c);
    }
    return c;
  }
  
  /**
   * Reads up to len bytes from this input stream. 
   *
   * <p> This kind of read is often more efficient than reading byte-wise.
   * @param b b
   * @param off offset
   * @param len length to be read
   * @throws IOException If an I/O error has occurred.
   *
   * @return Returns an integer specifying the actual number of bytes read, -1 if end of stream.
   */
  @Override
public int read(byte[] b, int off, int len) throws IOException {
    int result = in.read(b, off, len);
    if (result == -1) {
      return result;
    }
    // Only the result bytes actually read are digested, starting at off, so a short read leaves
    // the rest of b out of the hash.
    digest.update(b, off, result);
    return result;
  }
}
