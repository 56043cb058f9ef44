package com.security;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Copies files to and runs commands on a remote host over SSH (JSch), for the beeline scans of
 * BeeLineUtil: a script is uploaded into the login's home folder by SCP (or SFTP where SCP is
 * refused), then beeline runs it there and its XML output is read back.
 */
public class SftpTransferClient {

	private static final Logger logger = LogManager.getLogger(SftpTransferClient.class);
	private static final SftpTransferClient INSTANCE = new SftpTransferClient();
	/**
	 * Milliseconds, for both session and channel connects.
	 */
	private static final int TIMEOUT = 30000;
	/**
	 * Captures the script path after " -f ", up to the next whitespace.
	 */
	private static final Pattern SCRIPT = Pattern.compile(" -f (\\S+)");

	public static SftpTransferClient getInstance() {
		return INSTANCE;
	}

	private static Session open(SftpConnectionInfo info) throws JSchException {
		JSch jsch = new JSch();
		// The known_hosts file of the user running this process.
		jsch.setKnownHosts(new File(System.getProperty("user.home"), ".ssh/known_hosts").getPath());
		Session session = jsch.getSession(info.getUserName(), info.getHost(), info.getPort());
		session.setPassword(info.getPassword());
		// A host already in known_hosts must show the key recorded there; a host not yet in it is
		// accepted and its key recorded, so a new edge node can still be scanned.
		String hostKeyName = info.getPort() == 22 ? info.getHost() : "[" + info.getHost() + "]:" + info.getPort();
		// known_hosts names hosts on a port other than 22 as "[host]:port", e.g. "[edge1]:2222";
		// no recorded key gives an empty array.
		boolean known = jsch.getHostKeyRepository().getHostKey(hostKeyName, null).length > 0;
		session.setConfig("StrictHostKeyChecking", known ? "yes" : "no");
		session.connect(TIMEOUT);
		return session;
	}

	/** Copies the local file to remoteName in the login's home folder by SCP; false when that fails. */
	public boolean uploadFile(SftpConnectionInfo info, String localPath, String remoteName) {
		Session session = null;
		ChannelExec channel = null;
		try {
			File file = new File(localPath);
			session = open(info);
			channel = (ChannelExec) session.openChannel("exec");
			// Quotes are stripped so the name stays one single-quoted shell argument; a relative
			// name lands in the login's home folder.
			channel.setCommand("scp -t '" + remoteName.replace("'", "") + "'");
			OutputStream out = channel.getOutputStream();
			InputStream in = channel.getInputStream();
			channel.connect(TIMEOUT);
			// The SCP sink answers each step with a single zero byte; anything else, including -1
			// at end of stream, is a refusal.
			if (!acknowledged(in)) {
				return false;
			}
			// Example: a 1234-byte file scan.sql sends "C0644 1234 scan.sql\n"; the length must
			// match the bytes copied next.
			out.write(("C0644 " + file.length() + " " + file.getName() + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
			if (!acknowledged(in)) {
				return false;
			}
			Files.copy(file.toPath(), out);
			// A trailing zero byte ends the file data, after which the sink acknowledges.
			out.write(0);
			out.flush();
			return acknowledged(in);
		} catch (JSchException | IOException e) {
			logger.error("SCP upload of " + localPath + " failed: " + e.getMessage());
			return false;
		} finally {
			close(channel, session);
		}
	}

	private static boolean acknowledged(InputStream in) throws IOException {
		// Blocks until the remote answers.
		int answer = in.read();
		if (answer != 0) {
			logger.error("SCP refused the transfer (" + answer + ")");
		}
		return answer == 0;
	}

	/** Copies the local file to remoteName in the login's home folder by SFTP; false when that fails. */
	public boolean uploadFileSftp(SftpConnectionInfo info, String localPath, String remoteName) {
		Session session = null;
		ChannelSftp channel = null;
		try {
			session = open(info);
			channel = (ChannelSftp) session.openChannel("sftp");
			channel.connect(TIMEOUT);
			channel.put(localPath, remoteName);
			return true;
		} catch (Exception e) {
			logger.error("SFTP upload of " + localPath + " failed: " + e.getMessage());
			return false;
		} finally {
			close(channel, session);
		}
	}

	/**
	 * Runs the command in the login's home folder and answers its output as one XML document
	 * under rootElement: beeline prints an XML declaration and a result set for each statement,
	 * so the declarations are dropped and the result sets wrapped. When the command ran an
	 * uploaded script (its -f argument), the script is removed afterwards. Empty on failure.
	 */
	public String runCommand(SftpConnectionInfo info, String command, String rootElement, boolean scriptUploaded) {
		Session session = null;
		try {
			session = open(info);
			String output = exec(session, command);
			Matcher script = SCRIPT.matcher(command);
			// The script is removed only when the caller uploaded it and the command has a -f
			// argument; that path is passed to rm as-is.
			if (scriptUploaded && script.find()) {
				exec(session, "rm -f " + script.group(1));
			}
			// Example: with root "scans", "<?xml ...?><r>1</r><?xml ...?><r>2</r>" becomes
			// "<scans><r>1</r><r>2</r></scans>". Output that is not XML is wrapped too.
			return "<" + rootElement + ">" + output.replaceAll("<\\?xml[^>]*\\?>", "") + "</" + rootElement + ">";
		} catch (JSchException | IOException e) {
			logger.error("Remote command failed: " + e.getMessage());
			return "";
		} finally {
			// Channels are disconnected inside exec, so only the session is left to close.
			close(null, session);
		}
	}

	private static String exec(Session session, String command) throws JSchException, IOException {
		ChannelExec channel = (ChannelExec) session.openChannel("exec");
		try {
			channel.setCommand(command);
			InputStream in = channel.getInputStream();
			channel.connect(TIMEOUT);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads standard output until the remote closes it, so this waits for the command to
			// finish; standard error is not collected.
			in.transferTo(out);
			return out.toString(StandardCharsets.UTF_8);
		} finally {
			channel.disconnect();
		}
	}

	private static void close(com.jcraft.jsch.Channel channel, Session session) {
		if (channel != null) {
			channel.disconnect();
		}
		if (session != null) {
			session.disconnect();
		}
	}
}
