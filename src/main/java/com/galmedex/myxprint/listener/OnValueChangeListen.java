/*
 * Callback with one method that receives a float progress value.
 */
package com.galmedex.myxprint.listener;

public interface OnValueChangeListen {
	void OnValueListen(float progress);


}
