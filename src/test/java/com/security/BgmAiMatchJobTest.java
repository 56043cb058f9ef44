package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

class BgmAiMatchJobTest {

	/** The vector-space score of two definitions, banded as the job bands it. */
	@Test
	void definitionsSharingMostWordsScoreHigherThanUnrelatedOnes() throws Exception {
		// The scorer is private, so it is reached by reflection. Renaming it or changing its
		// parameters breaks this lookup.
		Method score = BgmAiMatchJob.class.getDeclaredMethod("scaleVectorSimilarity", String.class, String.class);
		score.setAccessible(true);
		BgmAiMatchJob job = new BgmAiMatchJob();
		// 5 of 6 words shared: cosine 5/6, 83.3 banded by 1.3
		assertEquals(64f, score.invoke(job, "Full legal name of the customer", "Full legal name of a customer"));
		assertEquals(91f, score.invoke(job, "Customer name", "CUSTOMER_NAME"));
		// No shared words give cosine 0, which stays 0 after banding.
		assertEquals(0f, score.invoke(job, "Full legal name of the customer", "Order shipping date"));
	}
}
