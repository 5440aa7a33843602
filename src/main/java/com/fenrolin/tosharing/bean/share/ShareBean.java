/*
 * ShareBean has no fields and only groups the share types. The arguments are parsed into ArgsBean,
 * which holds a share card (link, title, description, image), an image URL to save and a link to
 * copy.
 */
package com.fenrolin.tosharing.bean.share;

/** Holder of the goShare arguments. */
public class ShareBean {

	/**
	 * Static nested, so it can be created without a ShareBean instance.
	 */
	public static class ArgsBean {
		private ShareMessageBean shareMessage;
		private String saveImageUrl;
		private String copyLink;

		public ShareMessageBean getShareMessage() {
			return shareMessage;
		}

		public String getSaveImageUrl() {
			return saveImageUrl;
		}

		public String getCopyLink() {
			return copyLink;
		}

		public static class ShareMessageBean {
			private String link;
			private String title;
			private String desc;
			private String image;

			public String getLink() {
				return link;
			}

			public String getTitle() {
				return title;
			}

			public String getDesc() {
				return desc;
			}

			public String getImage() {
				return image;
			}
		}
	}
}
