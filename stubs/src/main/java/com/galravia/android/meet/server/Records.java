// A stand-in for the app's server: the records it keeps in memory, named as the app reads them.
package com.galravia.android.meet.server;

import java.util.LinkedHashSet;
import java.util.Set;

class Records {

	static class User {
		int id, userId, oId, sessionId;
		String name, email, sig, avatarUrl, openId, provider;
		transient String password;
	}

	static class Article {
		int id, topic_id, author_id, type, publish_count, view_count, like_count, comment_count, owner_count,
				status, templateType, templateTypeSpeed;
		String title, image, recordContent, create_time, publish_time, author, avatar, token, music, music_title,
				music_author, music_type;
		transient String uuid, shareCode, localToken;
		transient long contributed;
		transient Set<Integer> owners = new LinkedHashSet<Integer>();
		transient Set<String> ownerUuids = new LinkedHashSet<String>();
	}

	static class Like {
		int id, user_id, goal_id, type, status;
		String update_time;
		transient String uuid;
	}

	static class Comment {
		int id, user_id, other_id, type, goal_id;
		String content, user_name, avatar_url, other_name, update_time, uuid;
		transient int status;
	}

	static class TimeLine {
		int id, userId, articleId;
		String event, articleTitle, articleToken, date, articleCoverImage;
	}

	static class UserMessage {
		int id, messageId, articleId, goal_id, type, user_id, other_id;
		String title, image, content, avatar_url, user_name, other_name, update_time, uuid;
	}

	static class UserDialog {
		int id, fromUserId, toUserId;
		String fromUserName, fromUserAvatar, toUserName, toUserAvatar, content, updateTime;
	}

	static class ArticleOwner {
		String id, name, avatar_url;
		int is_author;
	}

	static class Music {
		String name, artist, audio, image;
	}

	static class MusicSearch {
		String music, music_title, music_author, music_type;
	}

	static class BgImage {
		String image, memo;
	}
}
