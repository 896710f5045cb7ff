/*
 * Callback receiving an API call's JSON array result or error message.
 */
package com.belsania.screensproheart.utils;

import org.json.JSONArray;

public interface APIDelegate {

	public abstract void onSuccessItem(JSONArray arr, boolean nav);

	public abstract void onError(String message);

}
