// Stand-in for ShareSDK's OnekeyShare (share UI, not served by any registry): sharing is not available here.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

/**
 * The share sheet. The content set here goes nowhere: show only tells the user that sharing is not
 * available.
 */
public class OnekeyShare {

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void show(Context context) {
		Toast.makeText(context, "此处无法分享", Toast.LENGTH_SHORT).show();
	}
}
