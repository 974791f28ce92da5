/*
 * Wraps the universal image loader's options for ImageLoader to unwrap, and the builder offers
 * only two settings.
 */
package com.tandong.sa.zUImageLoader.core;

/**
 * Stand-in for the com.tandong.sa bundle's display options: hands on to
 * com.nostra13.universalimageloader 1.8.6.
 */
public final class DisplayImageOptions {

	final com.nostra13.universalimageloader.core.DisplayImageOptions options;

	private DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		this.options = options;
	}

	public static DisplayImageOptions createSimple() {
		return new DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions.createSimple());
	}

	public static class Builder {
		private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
				new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

		public Builder showStubImage(int imageRes) {
			builder.showStubImage(imageRes);
			return this;
		}

		public Builder showImageOnFail(int imageRes) {
			builder.showImageOnFail(imageRes);
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(builder.build());
		}
	}
}
