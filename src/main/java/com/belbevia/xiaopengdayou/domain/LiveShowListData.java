/*
 * Holds one page of a live-show listing: two int paging fields, a String total, an optional
 * ActivityInfoEntity header, a list of LiveReCommandEntity entries and the LiveShowsEntity items,
 * each item owning its own comment and image lists. Every type is a Serializable holder with
 * accessors. The only conversion is in LiveShowsEntity.setCtime, which passes non-blank time
 * strings through StringUtil.formateDate before storing them, so getCtime returns the converted
 * text and never the raw input. A show item can also hold a LiveReCommandEntity plus its own type
 * and position, so one object can describe a list row as well as the show data.
 */
package com.belbevia.xiaopengdayou.domain;

import com.belbevia.xiaopengdayou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveShowListData implements Serializable{
	/**
	 * Package-private and typed as ArrayList rather than List, so setLive_recommand accepts only
	 * an ArrayList, and code in the same package can read or replace the list without the
	 * accessors; it stays null until set.
	 */
	ArrayList<LiveReCommandEntity> live_recommand;
	private ActivityInfoEntity activity_info;
	private String live_head_img;
	private int page;
	private int page_size;
	/**
	 * Held as a String while page and page_size are ints, so any comparison with counts needs
	 * parsing first, and a null or non-numeric total must be handled by the caller.
	 */
	private String total;
	private List<LiveShowsEntity> live_shows;

	public String getLive_head_img() {
		return live_head_img;
	}

	public void setLive_head_img(String live_head_img) {
		this.live_head_img = live_head_img;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setLive_shows(List<LiveShowsEntity> live_shows) {
		this.live_shows = live_shows;
	}

	public int getPage() {
		return page;
	}

	public int getPage_size() {
		return page_size;
	}

	public String getTotal() {
		return total;
	}

	public List<LiveShowsEntity> getLive_shows() {
		return live_shows;
	}

	public ActivityInfoEntity getActivity_info() {
		return activity_info;
	}

	public void setActivity_info(ActivityInfoEntity activity_info) {
		this.activity_info = activity_info;
	}

	/**
	 * One show item: identifiers, text, image URLs, location strings, int counters and nested
	 * comment and image lists; int fields default to 0 and object fields to null when never set.
	 */
	public static class LiveShowsEntity implements Serializable{
		private String address;
		private String admin_uid;
		private String activity_banner;
		private String aid;
		private String city_id;
		private int comment_total;
		private String ctime;
		private String emotion;
		private String face_image_big;
		private String face_image_middle;
		private String face_image_small;
		private int favour_total;
		private int img_total;
		private String info;
		private String is_star;
		private String latitude;
		private String live_id;
		private String longitude;
		private String status;
		private String uid;
		private String username;
		private int type;// 记录当前item的类型
		private int position;// 记录当前item的position
		private List<LiveShowCommentEntity> live_show_comment;
		private List<LiveShowImgEntity> live_show_img;
		/**
		 * These two fields are package-private, unlike the fields around them; user_is_favour
		 * reads false until setUser_is_favour(true) is called.
		 */
		boolean user_is_favour;
		String activity_title;
		/**
		 * Separate from the outer live_recommand list; it is null until setLiveReCommandEntity
		 * stores an entry here.
		 */
		private LiveReCommandEntity liveReCommandEntity;

		public int getType() {
			return type;
		}

		public LiveReCommandEntity getLiveReCommandEntity() {
			return liveReCommandEntity;
		}

		public void setLiveReCommandEntity(LiveReCommandEntity liveReCommandEntity) {
			this.liveReCommandEntity = liveReCommandEntity;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public boolean isUser_is_favour() {
			return user_is_favour;
		}

		public void setUser_is_favour(boolean user_is_favour) {
			this.user_is_favour = user_is_favour;
		}

		public String getActivity_banner() {
			return activity_banner;
		}

		public void setActivity_banner(String activity_banner) {
			this.activity_banner = activity_banner;
		}

		public String getActivity_title() {
			return activity_title;
		}

		public void setActivity_title(String activity_title) {
			this.activity_title = activity_title;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setAdmin_uid(String admin_uid) {
			this.admin_uid = admin_uid;
		}

		public void setAid(String aid) {
			this.aid = aid;
		}

		public void setCity_id(String city_id) {
			this.city_id = city_id;
		}

		public void setComment_total(int comment_total) {
			this.comment_total = comment_total;
		}

		public void setCtime(String ctime) {
			// Null or blank input, as judged by StringUtil.isnotblank, is stored unchanged;
			// anything else is replaced by the result of StringUtil.formateDate, so the getter
			// returns converted text rather than what was passed in.
			this.ctime = StringUtil.isnotblank(ctime) ? StringUtil.formateDate(ctime) : ctime;
		}

		public void setEmotion(String emotion) {
			this.emotion = emotion;
		}

		public void setFace_image_big(String face_image_big) {
			this.face_image_big = face_image_big;
		}

		public void setFace_image_middle(String face_image_middle) {
			this.face_image_middle = face_image_middle;
		}

		public void setFace_image_small(String face_image_small) {
			this.face_image_small = face_image_small;
		}

		public void setFavour_total(int favour_total) {
			this.favour_total = favour_total;
		}

		public void setImg_total(int img_total) {
			this.img_total = img_total;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public void setIs_star(String is_star) {
			this.is_star = is_star;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public void setLive_id(String live_id) {
			this.live_id = live_id;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public void setLive_show_comment(List<LiveShowCommentEntity> live_show_comment) {
			this.live_show_comment = live_show_comment;
		}

		public void setLive_show_img(List<LiveShowImgEntity> live_show_img) {
			this.live_show_img = live_show_img;
		}

		public String getAddress() {
			return address;
		}

		public String getAdmin_uid() {
			return admin_uid;
		}

		public String getAid() {
			return aid;
		}

		public String getCity_id() {
			return city_id;
		}

		public int getComment_total() {
			return comment_total;
		}

		public String getCtime() {
			return ctime;
		}

		public String getEmotion() {
			return emotion;
		}

		public String getFace_image_big() {
			return face_image_big;
		}

		public String getFace_image_middle() {
			return face_image_middle;
		}

		public String getFace_image_small() {
			return face_image_small;
		}

		public int getFavour_total() {
			return favour_total;
		}

		public int getImg_total() {
			return img_total;
		}

		public String getInfo() {
			return info;
		}

		public String getIs_star() {
			return is_star;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getLive_id() {
			return live_id;
		}

		public String getLongitude() {
			return longitude;
		}

		public String getStatus() {
			return status;
		}

		public String getUid() {
			return uid;
		}

		public String getUsername() {
			return username;
		}

		public List<LiveShowCommentEntity> getLive_show_comment() {
			return live_show_comment;
		}

		public List<LiveShowImgEntity> getLive_show_img() {
			return live_show_img;
		}

		/**
		 * One comment on a show; unlike the enclosing item, its setCtime stores the time string
		 * exactly as given, with no formatting.
		 */
		public static class LiveShowCommentEntity implements Serializable{
			private String content;
			private String ctime;
			private String id;
			private String live_id;
			private String to_uid;
			private String uid;
			private String face_image_small;
			private String username;

			public String getFace_image_small() {
				return face_image_small;
			}

			public void setFace_image_small(String face_image_small) {
				this.face_image_small = face_image_small;
			}

			public void setContent(String content) {
				this.content = content;
			}

			public void setCtime(String ctime) {
				this.ctime = ctime;
			}

			public void setId(String id) {
				this.id = id;
			}

			public void setLive_id(String live_id) {
				this.live_id = live_id;
			}

			public void setTo_uid(String to_uid) {
				this.to_uid = to_uid;
			}

			public void setUid(String uid) {
				this.uid = uid;
			}

			public String getContent() {
				return content;
			}

			public String getCtime() {
				return ctime;
			}

			public String getId() {
				return id;
			}

			public String getUsername() {
				return username;
			}

			public void setUsername(String username) {
				this.username = username;
			}

			public String getLive_id() {
				return live_id;
			}

			public String getTo_uid() {
				return to_uid;
			}

			public String getUid() {
				return uid;
			}
		}

		/**
		 * One image of a show, with two URL strings and the live_id that links it to its item;
		 * none of the values are checked.
		 */
		public static class LiveShowImgEntity implements Serializable{
			private String img_url;
			private String img_source_url;
			private String live_id;

			public String getImg_source_url() {
				return img_source_url;
			}

			public void setImg_source_url(String img_source_url) {
				this.img_source_url = img_source_url;
			}

			public void setImg_url(String img_url) {
				this.img_url = img_url;
			}

			public void setLive_id(String live_id) {
				this.live_id = live_id;
			}

			public String getImg_url() {
				return img_url;
			}

			public String getLive_id() {
				return live_id;
			}
		}
	}

	/**
	 * Activity header for the page; its aid, title and banner fields repeat fields on
	 * LiveShowsEntity, but nothing here copies values between the two.
	 */
	public static class ActivityInfoEntity implements Serializable{
		private String activity_banner;
		private String activity_title;
		private String aid;
		private String ticket_type;
		private String share_url;

		public String getAid() {
			return aid;
		}

		public void setAid(String aid) {
			this.aid = aid;
		}

		public String getActivity_title() {
			return activity_title;
		}

		public void setActivity_title(String activity_title) {
			this.activity_title = activity_title;
		}

		public String getActivity_banner() {
			return activity_banner;
		}

		public void setActivity_banner(String activity_banner) {
			this.activity_banner = activity_banner;
		}

		public String getTicket_type() {
			return ticket_type;
		}

		public void setTicket_type(String ticket_type) {
			this.ticket_type = ticket_type;
		}

		public String getShare_url() {
			return share_url;
		}

		public void setShare_url(String share_url) {
			this.share_url = share_url;
		}
	}

	/**
	 * One recommendation entry; isFirst and isLast start false and change only through setFirst
	 * and setLast.
	 */
	public static class LiveReCommandEntity implements Serializable{
		private String aid;
		private String activityimg;
		/**
		 * Sort index kept as a String, so ordering on the raw text is lexical: "10" sorts before
		 * "9" unless both are parsed to numbers first.
		 */
		private String sortindex;
		private boolean isLast;
		private boolean isFirst;

		public boolean isFirst() {
			return isFirst;
		}

		public void setFirst(boolean first) {
			isFirst = first;
		}

		public boolean isLast() {
			return isLast;
		}

		public void setLast(boolean last) {
			isLast = last;
		}

		public String getAid() {
			return aid;
		}

		public void setAid(String aid) {
			this.aid = aid;
		}

		public String getActivityimg() {
			return activityimg;
		}

		public void setActivityimg(String activityimg) {
			this.activityimg = activityimg;
		}

		public String getSortindex() {
			return sortindex;
		}

		public void setSortindex(String sortindex) {
			this.sortindex = sortindex;
		}
	}

	public ArrayList<LiveReCommandEntity> getLive_recommand() {
		return live_recommand;
	}

	public void setLive_recommand(ArrayList<LiveReCommandEntity> live_recommand) {
		this.live_recommand = live_recommand;
	}
}
