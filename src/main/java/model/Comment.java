/*
 * Gson-mapped user comment or reply with its rating, its like and dislike counts, its status and
 * its author info; isReply tells replies apart by their commentId.
 */
package model;

import com.google.gson.annotations.SerializedName;

public class Comment {

	@SerializedName("id")
	public int id;

	@SerializedName("title")
	public String title;

	@SerializedName("message")
	public String message;

	@SerializedName("ts")
	public long ts;

	@SerializedName("status")
	public int status;

	@SerializedName("statusTxt")
	public String statusTxt;

	@SerializedName("rating")
	public int rating;

	@SerializedName("likes")
	public int likes;

	@SerializedName("dislikes")
	public int dislikes;

	@SerializedName("totalReplies")
	public int totalReplies;

	@SerializedName("commentId")
	public int commentId;

	@SerializedName("isLiked")
	public boolean isLiked;

	@SerializedName("isDisliked")
	public boolean isDisliked;


	@SerializedName("user")
	public CommentUser userInfo;

	/**
	 * Non-static inner class, so each instance belongs to an enclosing Comment.
	 */
	public class CommentUser {

		@SerializedName("name")
		public String name;
		@SerializedName("isMe")
		public boolean isMe;
	}

	/**
	 * A commentId of 0 marks a top-level comment, and 0 is also the int default when the JSON
	 * lacks the key; any other value means a reply.
	 */
	public boolean isReply(){
		return this.commentId != 0;
	}

}
