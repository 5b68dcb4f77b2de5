package model;

import ob.b_2;

public class Comment {

	@b_2("id")
	public int id;

	@b_2("title")
	public String title;

	@b_2("message")
	public String message;

	@b_2("ts")
	public long ts;

	@b_2("status")
	public int status;

	@b_2("statusTxt")
	public String statusTxt;

	@b_2("rating")
	public int rating;

	@b_2("likes")
	public int likes;

	@b_2("dislikes")
	public int dislikes;

	@b_2("totalReplies")
	public int totalReplies;

	@b_2("commentId")
	public int commentId;

	@b_2("isLiked")
	public boolean isLiked;

	@b_2("isDisliked")
	public boolean isDisliked;


	@b_2("user")
	public CommentUser userInfo;

	public class CommentUser {

		@b_2("name")
		public String name;
		@b_2("isMe")
		public boolean isMe;
	}

	public boolean isReply(){
		return this.commentId != 0;
	}

}
