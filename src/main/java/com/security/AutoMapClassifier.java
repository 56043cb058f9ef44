package com.security;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import weka.classifiers.trees.RandomTree;
import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.Instances;

/**
 * The classifier auto-mapping scores column names with (MappingAutoMapper.classifier): a random
 * tree trained at start on labelled name pairs (WEB-INF/nlp_Models/AutoMapNamePairs.csv: source,
 * target, score 0..1), each pair described by the same similarity features the mapper computes.
 */
public class AutoMapClassifier {

	private static final Logger logger = LogManager.getLogger(AutoMapClassifier.class);

	/** The features the mapper hands the classifier, the class ("score") last. */
	static ArrayList<Attribute> attributes() {
		// The order must match the value arrays built in train and by the mapper: three features
		// first, then the score as the class.
		return new ArrayList<>(Arrays.asList(new Attribute("lcs"), new Attribute("jw"), new Attribute("lev"), new Attribute("score")));
	}

	/** The tree trained on the pairs of the file; null when the file can't be read or holds no pair. */
	public static RandomTree train(Path pairsFile) {
		Instances data = new Instances("AutoMapNamePairs", attributes(), 0);
		data.setClassIndex(data.numAttributes() - 1);
		try {
			for (String line : Files.readAllLines(pairsFile, StandardCharsets.UTF_8)) {
				String[] cells = line.split(",");
				// Comment lines, the header row, and lines that don't split into exactly three
				// cells are skipped. A name holding a comma therefore drops its pair.
				if (line.startsWith("#") || cells.length != 3 || "source".equalsIgnoreCase(cells[0].trim())) {
					continue;
				}
				double[] features = MappingAutoMapper.nameFeatures(MappingAutoMapper.normalizeName(cells[0]), MappingAutoMapper.normalizeName(cells[1]));
				// A score that doesn't parse fails the whole training through the catch below, and
				// null is returned.
				data.add(new DenseInstance(1.0, new double[] { features[0], features[1], features[2], Double.parseDouble(cells[2].trim()) }));
			}
			if (data.isEmpty()) {
				logger.error("No name pairs to train the auto-mapping classifier in " + pairsFile);
				return null;
			}
			RandomTree tree = new RandomTree();
			// A fixed seed makes the same pairs file give the same tree on every start.
			tree.setSeed(1);
			tree.buildClassifier(data);
			return tree;
		} catch (IOException e) {
			logger.error("The auto-mapping name pairs " + pairsFile + " could not be read: " + e.getMessage());
		} catch (Exception e) {
			logger.error("The auto-mapping classifier could not be trained", e);
		}
		return null;
	}
}
