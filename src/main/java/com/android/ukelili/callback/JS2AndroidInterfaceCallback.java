/*
 * Methods a JavaScript bridge calls on the Android side for audio, shark toggling, sending data
 * and title visibility.
 */
package com.android.ukelili.callback;

public interface JS2AndroidInterfaceCallback {
	public boolean onPlayAndStopAudio(Object data);

	public void onOpenOrCloseShark(Object data);

	public String onSend(Object data);

	public void openShark(String data);

	public void onShowOrHideTitle(Object data);

}
