package com.solvovan.filemanager;

/**
 * Implementations refresh the UI for the path whose contents changed.
 */
public interface UpdateCallback {
	/**
	 *Call back to update ui
	 * @param path The path where is update 
	 */
	public void update(String path);
}
