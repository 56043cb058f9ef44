package com.security;

import java.io.IOException;
import java.io.OutputStream;

/** This class auto-throws IOExceptions when used after it has been
 *  closed.
 *
 */
public class ClosedOutputStream
extends OutputStream
  {
    /**
     * Once set, closed is never cleared, so close is final; calling close again does no harm.
     */
    private boolean closed= false;

    /** Mark this stream as closed. */
    @Override
public void close() {
      closed= true;
    }

    /**
     * Does nothing while the stream is open.
     *
     * @throws java.io.IOException
     *           if this stream has been closed.
     */
    @Override
public void flush()
      throws IOException
    {
      // An open stream has nothing to flush; every method only checks the closed flag.
      if (this.closed) throwClosed();
    }

    private static void throwClosed() throws IOException {
      throw new IOException("This OutputStream has been closed");
    }

   /**
    * Discards the bytes of the specified byte array.
    *
    * @param b
    *          the byte array
    * @throws java.io.IOException
    *           if this stream has been closed.
    */
    @Override
public void write(byte[] b)
      throws IOException
    {
      if (this.closed) throwClosed();
    }

    /**
     * Discards <code>len</code> bytes from the specified byte array starting at
     * offset <code>off</code>.
     *
     * @param b
     *          the byte array.
     * @param off
     *          the start offset in the data.
     * @param len
     *          the number of bytes.
     * @throws java.io.IOException
     *           if this stream has been closed.
     */
    @Override
public void write(byte[] b, int off, int len)
      throws IOException
    {
      if (this.closed) throwClosed();
    }

    /** Discards the specified byte. */
    @Override
public void write(int b)
      throws IOException
    {
      // Bytes written while open are simply dropped.
      if (this.closed) throwClosed();
    }

  }
