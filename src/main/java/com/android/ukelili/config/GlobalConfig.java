/*
 * Plain in-memory holder of app-wide display state: the status codes of the home and info-detail
 * masks and the market prompt, plus a launch count and the time and count of market prompts.
 * Nothing here saves or loads these values.
 */
package com.android.ukelili.config;

/**
 * <p>
 * 类描述：全局变量
 * </p>
 */
public class GlobalConfig {

	/**
	 * Status codes stored in the int show fields below; HAS_NOT_SHOW is 0.
	 */
	public static final int HAS_SHOW = 0x42;
	public static final int NEXT_TIME = 0x43;
	public static final int SHOULD_SHOW = 0x42;
	public static final int HAS_NOT_SHOW = 0x00;
	public static final int DOWNT_SHOW = 0x44;
	//是否赞
	public static final int HAS_PRASE = 0x45;
	// 展示首页遮罩
	private int hasInfoDetailMaskShow = HAS_NOT_SHOW;
	/**
	 * Both mask fields start as HAS_NOT_SHOW, while hasMarketShow starts as HAS_SHOW.
	 */
	private int hasHomeMaskShow = HAS_NOT_SHOW;

	// 主页弹出市场提示
	private int hasMarketShow = HAS_SHOW;
	// 推手第几次启动
	private int launchCount = -1;
	/**
	 * Both launchCount and marketShowTime stay at -1 until their setters store a value.
	 */
	private long marketShowTime = -1;
	
	/**
	 * Starts at 0 and changes only through setMarketShowCount.
	 */
	private int marketShowCount = 0;
	
	public int getMarketShowCount() {
		return marketShowCount;
	}

	public void setMarketShowCount(int marketShowCount) {
		this.marketShowCount = marketShowCount;
	}

	public long getMarketShowTime() {
		return marketShowTime;
	}

	public void setMarketShowTime(long marketShowTime) {
		this.marketShowTime = marketShowTime;
	}

	public int getHasMarketShow() {
		return hasMarketShow;
	}

	public void setHasMarketShow(int hasMarketShow) {
		this.hasMarketShow = hasMarketShow;
	}

	public int getHasInfoDetailMaskShow() {
		return hasInfoDetailMaskShow;
	}

	public void setHasInfoDetailMaskShow(int hasInfoDetailMaskShow) {
		this.hasInfoDetailMaskShow = hasInfoDetailMaskShow;
	}

	public int getLaunchCount() {
		return launchCount;
	}

	public void setLaunchCount(int launchCount) {
		this.launchCount = launchCount;
	}

	public int getHasHomeMaskShow() {
		return hasHomeMaskShow;
	}

	public void setHasHomeMaskShow(int hasHomeMaskShow) {
		this.hasHomeMaskShow = hasHomeMaskShow;
	}
}
