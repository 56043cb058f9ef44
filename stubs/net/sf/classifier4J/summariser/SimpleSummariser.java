package net.sf.classifier4J.summariser;

/**
 * Stand-in for Classifier4J's summariser, written from its caller (com.security.BgmAiMatchJob),
 * which only creates an instance and uses no member of it.
 */
public class SimpleSummariser {
}
