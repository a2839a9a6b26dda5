package com.prirefen.healthypantry.classes;

/**
 * A product review. A new review has empty strings, not nulls, so a device without a review of
 * its own still shows an empty comment and the down vote.
 */
public class Review
{
	private String comment = "", score = "", time_stamp = "";

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTime_stamp() {
		return time_stamp;
	}

	public void setTime_stamp(String time_stamp) {
		this.time_stamp = time_stamp;
	}
}
