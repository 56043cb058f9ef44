package net.sf.classifier4J.vector;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.sf.classifier4J.ClassifierException;

/**
 * Stand-in for Classifier4J's vector-space classifier, written from its caller
 * (com.security.BgmAiMatchJob). {@link #teachMatch} adds the term counts of a text to a category;
 * {@link #classify} gives the cosine similarity (0..1) of a text's term counts and the category's.
 * Terms are the lower-cased runs of letters and digits, so "CUST_NAME" has the terms "cust" and
 * "name".
 */
public class VectorClassifier {

	private final HashMapTermVectorStorage storage;

	public VectorClassifier(HashMapTermVectorStorage storage) {
		this.storage = storage;
	}

	public void teachMatch(String category, String input) throws ClassifierException {
		if (category == null || input == null) {
			throw new ClassifierException("category and text are required");
		}
		Map<String, Integer> vector = storage.termVectorFor(category);
		termCounts(input).forEach((term, count) -> vector.merge(term, count, Integer::sum));
	}

	/**
	 * @return the cosine similarity of the text and what was taught to the category: 1 for the
	 *         same terms in the same proportions, 0 for no common term or a text without terms
	 * @throws ClassifierException when nothing was taught to the category
	 */
	public double classify(String category, String input) throws ClassifierException {
		Map<String, Integer> taught = storage.getTermVector(category);
		if (taught == null) {
			throw new ClassifierException("nothing taught to category " + category);
		}
		Map<String, Integer> given = termCounts(input == null ? "" : input);
		double dot = 0;
		for (Map.Entry<String, Integer> term : given.entrySet()) {
			dot += (double) term.getValue() * taught.getOrDefault(term.getKey(), 0);
		}
		double norms = norm(given) * norm(taught);
		return norms == 0 ? 0 : Math.min(1, dot / norms);
	}

	private static Map<String, Integer> termCounts(String text) {
		Map<String, Integer> counts = new HashMap<>();
		for (String term : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
			if (!term.isEmpty()) {
				counts.merge(term, 1, Integer::sum);
			}
		}
		return counts;
	}

	private static double norm(Map<String, Integer> vector) {
		double sum = 0;
		for (int count : vector.values()) {
			sum += (double) count * count;
		}
		return Math.sqrt(sum);
	}
}
