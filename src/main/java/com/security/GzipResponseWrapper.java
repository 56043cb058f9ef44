package com.security;

import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.WriteListener;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpServletResponseWrapper;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.zip.GZIPOutputStream;

/**
 * Response of GZipServletFilter: what the chain writes, through the stream or the writer, is
 * gzipped into the real response. The filter closes {@link #writer} and {@link #gzipStream} when
 * the chain is done; either stays null when the chain never asked for it.
 */
public class GzipResponseWrapper extends HttpServletResponseWrapper {

	public GzipServletOutputStream gzipStream;
	public PrintWriter writer;

	public GzipResponseWrapper(HttpServletResponse response) {
		super(response);
	}

	@Override
	public ServletOutputStream getOutputStream() throws IOException {
		// The servlet contract allows only one of the stream or the writer per response.
		if (writer != null) {
			throw new IllegalStateException("getWriter() has already been called");
		}
		if (gzipStream == null) {
			gzipStream = new GzipServletOutputStream(getResponse().getOutputStream());
		}
		return gzipStream;
	}

	@Override
	public PrintWriter getWriter() throws IOException {
		if (writer == null) {
			if (gzipStream != null) {
				throw new IllegalStateException("getOutputStream() has already been called");
			}
			// The writer also sets gzipStream, so the filter closes both through the same stream.
			gzipStream = new GzipServletOutputStream(getResponse().getOutputStream());
			// Encodes with the response's character encoding as it is when the writer is created;
			// a later change does not affect it.
			writer = new PrintWriter(new OutputStreamWriter(gzipStream, getResponse().getCharacterEncoding()));
		}
		return writer;
	}

	@Override
	public void flushBuffer() throws IOException {
		// The writer flushes first so its buffered characters reach the gzip stream before that
		// stream flushes.
		if (writer != null) {
			writer.flush();
		}
		if (gzipStream != null) {
			gzipStream.flush();
		}
		super.flushBuffer();
	}

	/**
	 * The length of the gzipped body is not known beforehand, so the chain's length is dropped, also when
	 * it comes as a header (Spring's message converters write it so).
	 */
	@Override
	public void setContentLength(int length) {
	}

	@Override
	public void setContentLengthLong(long length) {
	}

	@Override
	public void setHeader(String name, String value) {
		// Drops the length when it is set as a header, in any letter case.
		if (!"Content-Length".equalsIgnoreCase(name)) {
			super.setHeader(name, value);
		}
	}

	@Override
	public void addHeader(String name, String value) {
		if (!"Content-Length".equalsIgnoreCase(name)) {
			super.addHeader(name, value);
		}
	}

	/** Gzips into the servlet stream of the real response. */
	public static class GzipServletOutputStream extends ServletOutputStream {
		private final GZIPOutputStream gzip;
		private final ServletOutputStream target;
		private boolean closed;

		GzipServletOutputStream(ServletOutputStream target) throws IOException {
			this.target = target;
			// Built without sync flush, so flush passes on only what the deflater has already
			// emitted; the rest is written at close.
			this.gzip = new GZIPOutputStream(target);
		}

		@Override
		public void write(int b) throws IOException {
			gzip.write(b);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			gzip.write(b, off, len);
		}

		@Override
		public void flush() throws IOException {
			gzip.flush();
		}

		@Override
		public void close() throws IOException {
			if (!closed) {
				// Repeated closes are no-ops, so the filter may close the writer, which closes
				// this stream, and then this stream.
				closed = true;
				// Writes the gzip trailer and closes the real response stream.
				gzip.close();
			}
		}

		@Override
		public boolean isReady() {
			return target.isReady();
		}

		@Override
		public void setWriteListener(WriteListener listener) {
			target.setWriteListener(listener);
		}
	}
}
