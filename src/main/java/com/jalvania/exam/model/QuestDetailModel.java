/*
 * Holds the detail of one question as plain data: an outer object with an int status code, a
 * message and one DataBean, where the DataBean carries the question's own fields and two reply
 * lists. Every member is a getter or setter that stores or returns its argument unchanged with no
 * checks, so anything never set reads as null, or 0 for code. Counts such as looknum, replynum,
 * collectnum and thumbnum are kept as String, so callers must parse them before doing arithmetic
 * or numeric comparison. NewreplyBean and HotreplyBean declare the same thirteen fields, so their
 * contents can be copied field by field, but they are separate types and one list cannot hold the
 * other.
 */
package com.jalvania.exam.model;

import java.util.List;

/**
 * 
 * ================================================================================================
 * @ll_des_file: 达人圈问题详细内容model
 * @ll_包名:com.jalvania.exam.model
 * ================================================================================================
 */
public class QuestDetailModel {
	
	/**
	 * Primitive int, so an object whose code was never set reports 0 rather than null.
	 */
	private int code;
	private String msg;
	/**
	 * Null until setData is called; callers reading getData().getXxx() need a null check first.
	 */
	private DataBean data;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public DataBean getData() {
		return data;
	}
	public void setData(DataBean data) {
		this.data = data;
	}
	/**
	 * Question body together with its replies; nested static, so it can be created without an
	 * outer QuestDetailModel instance.
	 */
	public static class DataBean {
		private String aid;
		private String uname;
		private String content;
		private String uid;
		private String usertype;
		private String topictypeid;
		/**
		 * 阅读数
		 */
		private String looknum;
		/**
		 * Stored apart from looknum; nothing in this class ties the two together or keeps them
		 * equal.
		 */
		private String reallooknum;
		/**
		 * 回复数
		 */
		private String replynum;
		/**
		 * 收藏数
		 */
		private String collectnum;
		/**
		 * 发表时间
		 */
		private String create_time;
		/**
		 * 问题类型
		 */
		private String type;
		/**
		 * 头像url
		 */
		private String avatar;
		/**
		 * 是否喜欢
		 */
		private String idfavor;
		/**
		 * 是否收藏
		 */
		private String idcollection;
		/**
		 * 喜欢数目
		 */
		private String thumbnum;
		/**
		 * Stored by reference, so the getter hands back the same list passed to the setter and
		 * changes made through either show up in both; null when never set.
		 */
		private List<NewreplyBean> newreply;
		/**
		 * Held in its own field separate from newreply, so one reply can appear in both lists as
		 * two distinct objects.
		 */
		private List<HotreplyBean> hotreply;
		
		/**
		 * Parameter is named num but writes the thumbnum field; no parsing is done, so a value
		 * like "12" stays text.
		 */
		public void setThumbnum(String num) {
			thumbnum = num;
		}
		
		public String getThumbnum() {
			return thumbnum;
		}
		
		public void setAvatar(String url) {
			avatar = url;
		}
		
		public String getAvatar() {
			return avatar;
		}
		
		/**
		 * Flags are kept as whatever text is passed in; there is no mapping to boolean, so callers
		 * decide which strings mean yes.
		 */
		public void setIdfavor(String idfavor) {
			this.idfavor = idfavor;
		}
		
		public void setIdcollection(String idcollection) {
			this.idcollection = idcollection;
		}
		
		public String getIdfavor() {
			return idfavor;
		}
		public String getIdcollection() {
			return idcollection;
		}
		
		public String getAid() {
			return aid;
		}
		public void setAid(String aid) {
			this.aid = aid;
		}
		public String getUname() {
			return uname;
		}
		public void setUname(String uname) {
			this.uname = uname;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getUid() {
			return uid;
		}
		public void setUid(String uid) {
			this.uid = uid;
		}
		public String getUsertype() {
			return usertype;
		}
		public void setUsertype(String usertype) {
			this.usertype = usertype;
		}
		public String getTopictypeid() {
			return topictypeid;
		}
		public void setTopictypeid(String topictypeid) {
			this.topictypeid = topictypeid;
		}
		public String getLooknum() {
			return looknum;
		}
		public void setLooknum(String looknum) {
			this.looknum = looknum;
		}
		public String getReallooknum() {
			return reallooknum;
		}
		public void setReallooknum(String reallooknum) {
			this.reallooknum = reallooknum;
		}
		public String getReplynum() {
			return replynum;
		}
		public void setReplynum(String replynum) {
			this.replynum = replynum;
		}
		public String getCollectnum() {
			return collectnum;
		}
		public void setCollectnum(String collectnum) {
			this.collectnum = collectnum;
		}
		public String getCreate_time() {
			return create_time;
		}
		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public List<NewreplyBean> getNewreply() {
			return newreply;
		}
		public void setNewreply(List<NewreplyBean> newreply) {
			this.newreply = newreply;
		}
		public List<HotreplyBean> getHotreply() {
			return hotreply;
		}
		public void setHotreply(List<HotreplyBean> hotreply) {
			this.hotreply = hotreply;
		}
		/**
		 * One reply entry; the same shape as HotreplyBean but a different type.
		 */
		public static class NewreplyBean {
			private String id;
			private String replytid;
			private String replyutype;
			private String ruid;
			private String status;
			private String content;
			private String replytime;
			private String likenum;
			private String runame;
			private String avatar;
			private String idfavor;
			private String idcollection;
			/**
			 * A separate field from replyutype; each has its own setter and getter and neither is
			 * filled from the other.
			 */
			private String replytype;
			
			/**
			 * Stores the value as given, including null.
			 */
			public void setReplytype(String replytype) {
				this.replytype =replytype;
			}
			
			public String getReplytype(){
				return replytype;
			}
			
			public void setAvatar(String avatar) {
				this.avatar = avatar;
			}
			
			public String getAvatar() {
				return avatar;
			}
			
			public void setIdfavor(String idfavor) {
				this.idfavor = idfavor;
			}
			
			public void setIdcollection(String idcollection) {
				this.idcollection = idcollection;
			}
			public String getIdcollection() {
				return idcollection;
			}
			
			public String getIdfavor() {
				return idfavor;
			}
			
			public String getId() {
				return id;
			}
			public void setId(String id) {
				this.id = id;
			}
			public String getReplytid() {
				return replytid;
			}
			public void setReplytid(String replytid) {
				this.replytid = replytid;
			}
			public String getReplyutype() {
				return replyutype;
			}
			public void setReplyutype(String replyutype) {
				this.replyutype = replyutype;
			}
			public String getRuid() {
				return ruid;
			}
			public void setRuid(String ruid) {
				this.ruid = ruid;
			}
			public String getStatus() {
				return status;
			}
			public void setStatus(String status) {
				this.status = status;
			}
			public String getContent() {
				return content;
			}
			public void setContent(String content) {
				this.content = content;
			}
			public String getReplytime() {
				return replytime;
			}
			public void setReplytime(String replytime) {
				this.replytime = replytime;
			}
			public String getLikenum() {
				return likenum;
			}
			public void setLikenum(String likenum) {
				this.likenum = likenum;
			}
			public String getRuname() {
				return runame;
			}
			public void setRuname(String runame) {
				this.runame = runame;
			}
			
		}
		
		/**
		 * One reply entry with the same thirteen fields as NewreplyBean, only idcollection and
		 * idfavor swap their declaration order.
		 */
		public static class HotreplyBean {
			private String id;
			private String replytid;
			private String replyutype;
			private String ruid;
			private String status;
			private String content;
			private String replytime;
			private String likenum;
			private String runame;
			private String avatar;
			private String idcollection;
			private String idfavor;
			private String replytype;
			
			public void setReplytype(String replytype) {
				this.replytype =replytype;
			}
			
			public String getReplytype(){
				return replytype;
			}
			
			public void setAvatar(String avatar) {
				this.avatar = avatar;
			}
			
			public String getAvatar() {
				return avatar;
			}
			
			public void setIdcollection(String idcollection) {
				this.idcollection = idcollection;
			}
			
			public void setIdfavor(String idfavor){
				this.idfavor = idfavor;
			}
			public String getIdcollection() {
				return idcollection;
			}
			
			public String getIdfavor() {
				return idfavor;
			}
			
			public String getId() {
				return id;
			}
			public void setId(String id) {
				this.id = id;
			}
			public String getReplytid() {
				return replytid;
			}
			public void setReplytid(String replytid) {
				this.replytid = replytid;
			}
			public String getReplyutype() {
				return replyutype;
			}
			public void setReplyutype(String replyutype) {
				this.replyutype = replyutype;
			}
			public String getRuid() {
				return ruid;
			}
			public void setRuid(String ruid) {
				this.ruid = ruid;
			}
			public String getStatus() {
				return status;
			}
			public void setStatus(String status) {
				this.status = status;
			}
			public String getContent() {
				return content;
			}
			public void setContent(String content) {
				this.content = content;
			}
			public String getReplytime() {
				return replytime;
			}
			public void setReplytime(String replytime) {
				this.replytime = replytime;
			}
			public String getLikenum() {
				return likenum;
			}
			public void setLikenum(String likenum) {
				this.likenum = likenum;
			}
			public String getRuname() {
				return runame;
			}
			public void setRuname(String runame) {
				this.runame = runame;
			}
			
			
		}
	}
	
	
}
