/*
 * ORMLite-based SQLite open helper for "main.db", kept as one process-wide instance and created
 * lazily through double-checked locking. Each entity's DAO is created on first request inside a
 * synchronized accessor and cached in a field. close() releases the connection and clears those
 * fields, so the next accessor call obtains a DAO again. onCreate builds all six tables for a
 * fresh install, while onUpgrade hands an existing database to DbMigration, which brings older
 * schemas up to DATABASE_VERSION.
 */
package com.star.video.vlogstar.editor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.entity.SubtitleData;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoFrame;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.models.data.db.VideoProjectInfo;

import java.sql.SQLException;

import unnamed.Logger;
import unnamed.ProjectInfoDaoProvider;
import unnamed.VideoProjectDao;
import unnamed.VideoProjectInfoDao;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper implements
		ProjectInfoDaoProvider {

	private static final String DATABASE_NAME = "main.db";

	/**
	 * Raising this makes Android call onUpgrade, and DbMigration then needs a matching oldVersion
	 * < N step so that existing databases get the new schema.
	 */
	private static final int DATABASE_VERSION = 4;

	/**
	 * Volatile so that the unlocked first check in getInstance sees a fully constructed helper.
	 */
	private static volatile DatabaseHelper sInstance = null;

	/**
	 * 用application的context获得helper实例
	 * 
	 * @return
	 */
	@Deprecated
	public static DatabaseHelper getInstance() {
		// Always uses the application context.
		return getInstance(VlogStarApp.getAppContext());
	}

	public static DatabaseHelper getInstance(Context context) {
		// The outer check skips locking once the helper exists, and the inner check stops two
		// racing threads from each constructing one. Only the first caller's context is used;
		// later contexts are ignored.
		if (sInstance == null) {
			synchronized (DatabaseHelper.class) {
				if (sInstance == null) {
					sInstance = new DatabaseHelper(context);
				}
			}
		}
		return sInstance;
	}

	private VideoProjectDao videoProjectDao;
	private Dao<VideoClip, Integer> videoClipDao;
	private Dao<VideoFrame, Integer> videoFrameDao;
	private Dao<SubtitleData, Integer> subtitleDao;
	private Dao<AudioData, Integer> audioDao;
	private VideoProjectInfoDao videoProjectInfoDao;

	private DatabaseHelper(Context context) {
		// Keeps the application context, not the one passed in, so the singleton does not hold on
		// to an Activity.
		super(context.getApplicationContext(), DATABASE_NAME, null,
				DATABASE_VERSION);
	}

	/**
	 * 取得audio的dao
	 * 
	 * @return
	 * @throws SQLException
	 */
	public synchronized Dao<AudioData, Integer> audioDao() throws SQLException {
		if (audioDao == null) {
			audioDao = getDao(AudioData.class);
			// Enables ORMLite's object cache, so repeated lookups of the same id through this DAO
			// can return the cached instance instead of a new object.
			audioDao.setObjectCache(true);
		}
		return audioDao;
	}

	@Override
	public void close() {
		// The super call releases the connection first; the cleared fields then stop the accessors
		// from handing out DAOs bound to the closed source.
		super.close();
		videoProjectDao = null;
		videoClipDao = null;
		videoFrameDao = null;
		subtitleDao = null;
		audioDao = null;
		videoProjectInfoDao = null;
	}

	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		try {
			Logger.log("onCreate");
			// Tables are created in this order. Any SQLException is logged and rethrown unchecked,
			// because this override cannot declare it, and that aborts database creation.
			TableUtils.createTable(connectionSource, VideoProject.class);
			TableUtils.createTable(connectionSource, VideoClip.class);
			TableUtils.createTable(connectionSource, VideoFrame.class);
			TableUtils.createTable(connectionSource, SubtitleData.class);
			TableUtils.createTable(connectionSource, AudioData.class);
			TableUtils.createTable(connectionSource, VideoProjectInfo.class);
		} catch (SQLException e) {
			Logger.log(e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Called when the stored version is below DATABASE_VERSION. For example, a stored version
		// of 2 runs only the steps guarded by oldVersion < 3 and < 4.
		DbMigration.migrate(this, connectionSource, oldVersion, newVersion);
	}

	@Override
	public synchronized VideoProjectInfoDao projectInfoDao() {
		// Unlike the other accessors, a failure here is logged and swallowed, so this can return
		// null, and a later call tries again because the field stays null.
		if (videoProjectInfoDao == null) {
			try {
				videoProjectInfoDao = new VideoProjectInfoDao(this);
			} catch (SQLException e) {
				Logger.log(e);
			}
		}
		return videoProjectInfoDao;
	}

	/**
	 * 取出字幕信息的dao
	 * 
	 * @return
	 * @throws SQLException
	 */
	public synchronized Dao<SubtitleData, Integer> textDao()
			throws SQLException {
		// DbMigration uses this DAO to send ALTER statements for subtitle_data.
		if (subtitleDao == null) {
			subtitleDao = getDao(SubtitleData.class);
			subtitleDao.setObjectCache(true);
		}
		return subtitleDao;
	}

	/**
	 * 取出视频片段的dao
	 * 
	 * @return
	 * @throws SQLException
	 */
	public synchronized Dao<VideoClip, Integer> videoClipDao()
			throws SQLException {
		if (videoClipDao == null) {
			videoClipDao = getDao(VideoClip.class);
			videoClipDao.setObjectCache(true);
		}
		return videoClipDao;
	}

	/**
	 * 取出帧的dao
	 * 
	 * @return
	 * @throws SQLException
	 */
	public synchronized Dao<VideoFrame, Integer> videoFrameDao()
			throws SQLException {
		if (videoFrameDao == null) {
			videoFrameDao = getDao(VideoFrame.class);
			videoFrameDao.setObjectCache(true);
		}
		return videoFrameDao;
	}

	public synchronized VideoProjectDao videoProjectDao() throws SQLException {
		if (videoProjectDao == null) {
			// The wrapper is built on this helper. It has no object cache set here, unlike the
			// entity DAOs above.
			videoProjectDao = new VideoProjectDao(this);
		}
		return videoProjectDao;
	}

}
