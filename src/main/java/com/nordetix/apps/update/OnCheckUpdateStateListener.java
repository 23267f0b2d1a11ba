package com.nordetix.apps.update;

public interface OnCheckUpdateStateListener {
	void onCheckStart();

	void onNoUpdate();

	void onHasUpdate(ApplicationUpdate applicationUpdate);

	/**
	 * The service could not be reached or gave no answer.
	 */
	void onError();
}
