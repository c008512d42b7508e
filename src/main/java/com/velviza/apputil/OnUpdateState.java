/*
 * Callback handed a View whose state should be updated.
 */
package com.velviza.apputil;

import android.view.View;

public interface OnUpdateState {
	void onUpdateState(View view);
}
