package net.sf.classifier4J;

/**
 * Stand-in for Classifier4J's checked exception, written from its caller
 * (com.security.BgmAiMatchJob): a text could not be taught or classified.
 */
public class ClassifierException extends Exception {

	private static final long serialVersionUID = 1L;

	public ClassifierException(String message) {
		super(message);
	}
}
