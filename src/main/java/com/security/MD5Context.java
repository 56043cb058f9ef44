package com.security;

/**
 * Holds the state of an MD5 computation.
 *
 */
public class MD5Context {

  /**
   * 4 chars == 1 word (4 * 1 byte == 4 bytes), this is a buffer of words.
   */

  public int[] state;

  /**
   * This is the buffer of bytes. As we load the chunks in at a time of 512 bits
   * (64 bytes). The buffer will never be larger than this.
   */
  public byte[] buffer;

  /**
   * Number of bytes we have processed.
   */

  public long count;

  /** Constructor. */
  public MD5Context() {

    // One 64-byte block, the MD5 block size of 512 bits.
    buffer = new byte[64];
    count = 0;

    // These four words are the standard MD5 starting values for A, B, C and D.
    state = new int[4];
    state[0] = 0x67452301;
    state[1] = 0xefcdab89;
    state[2] = 0x98badcfe;
    state[3] = 0x10325476;
  }
}
