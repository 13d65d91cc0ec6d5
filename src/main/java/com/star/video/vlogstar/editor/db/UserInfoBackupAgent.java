/*
 * Android backup agent that registers a SharedPreferences helper for the "user_configs" file in
 * onCreate. The backup and restore callbacks let the base class dispatch to that helper, then
 * write a log line.
 */
package com.star.video.vlogstar.editor.db;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

import unnamed.BackupLogger;

/**
 * 用户信息备份agent
 */
public class UserInfoBackupAgent extends BackupAgentHelper {

	// Shared preferences file name and the key of its backup helper
	private static final String PREFS = "user_configs";
	/**
	 * Identifies this helper's data within the backup set. Data saved under a different key is not
	 * delivered to this helper on restore.
	 */
	private static final String PREFS_BACKUP_KEY = "prefs";

	@Override
	public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
			ParcelFileDescriptor newState) throws IOException {
		// The super call runs the registered helpers, so it must stay.
		super.onBackup(oldState, data, newState);
		BackupLogger.log("=========== onBackup");
	}

	@Override
	public void onCreate() {
		SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(
				this, PREFS);
		// Registered in onCreate so the helper is present before any backup or restore callback
		// arrives.
		addHelper(PREFS_BACKUP_KEY, helper);
	}

	@Override
	public void onRestore(BackupDataInput data, int appVersionCode,
			ParcelFileDescriptor newState) throws IOException {
		// The base class hands each restored entity to the helper whose key matches.
		super.onRestore(data, appVersionCode, newState);
		BackupLogger.log("=========== onRestore");
	}
}
