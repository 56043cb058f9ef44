/*
 * Holds a total rating count and an average rating as plain public fields.
 */
package com.security;

public class RatingStats {
	public int totalRatingCount;
	public float averageRating;
}
