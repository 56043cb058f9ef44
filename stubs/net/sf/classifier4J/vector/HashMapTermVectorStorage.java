package net.sf.classifier4J.vector;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Classifier4J's in-memory term vector storage, written from its caller
 * (com.security.BgmAiMatchJob): the term counts taught to each category of a
 * {@link VectorClassifier}, kept in a HashMap.
 */
public class HashMapTermVectorStorage {

	private final Map<String, Map<String, Integer>> vectors = new HashMap<>();

	Map<String, Integer> getTermVector(String category) {
		return vectors.get(category);
	}

	Map<String, Integer> termVectorFor(String category) {
		return vectors.computeIfAbsent(category, c -> new HashMap<>());
	}
}
