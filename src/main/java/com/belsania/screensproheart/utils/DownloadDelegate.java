/*
 * Callback receiving a finished download's VideoBean or an error message.
 */
package com.belsania.screensproheart.utils;

import com.belsania.screensproheart.beans.VideoBean;

public interface DownloadDelegate {

	public void onSuccess(VideoBean videoBean);

	public void onError(String message);

}
