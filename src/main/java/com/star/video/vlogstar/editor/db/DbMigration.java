/*
 * Upgrades an existing database schema step by step. Each block runs when oldVersion is below its
 * target, so blocks apply in ascending order. For example, a database at version 1 runs all three
 * blocks, while one at version 3 runs only the last. The statements are raw SQL sent through
 * whichever DAO is at hand, so the table named in the SQL decides what changes, not the DAO's
 * entity. Existing rows take each new column's DEFAULT value.
 */
package com.star.video.vlogstar.editor.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.models.data.db.VideoProjectInfo;

import unnamed.Logger;

public class DbMigration {
	public static void migrate(DatabaseHelper db,
			ConnectionSource connectionSource, long oldVersion, long newVersion) {
		if (oldVersion < 2) {
			// Each block has its own try. An exception logs and skips that block's remaining
			// statements, but later blocks still run.
			try {
				// Creates the video_project_info table, which onCreate builds directly on fresh
				// installs.
				TableUtils.createTable(connectionSource,
						VideoProjectInfo.class);

				Dao<VideoClip, Integer> dao = db.videoClipDao();
				dao.executeRaw(
						"ALTER TABLE `video_clips`"
								+ " ADD COLUMN `original_file` TEXT;");
			} catch (Exception e) {
				Logger.log(e);
			}
		}

		if (oldVersion < 3) {
			try {
				// The video clip DAO only carries SQL here; these statements alter video_projects.
				db.videoClipDao()
						.executeRaw(
								"ALTER TABLE `video_projects` ADD COLUMN `output_date` TEXT;");
				db.videoClipDao()
						.executeRaw(
								"ALTER TABLE `video_projects` ADD COLUMN `bg_color` INTEGER DEFAULT -16777216;");
				db.videoClipDao()
						.executeRaw(
								"ALTER TABLE `video_clips` ADD COLUMN `flipped` SMALLINT DEFAULT 0;");
				db.textDao()
						.executeRaw(
								"ALTER TABLE `subtitle_data` ADD COLUMN `color_int` INTEGER DEFAULT -1;");
				db.textDao()
						.executeRaw(
								"ALTER TABLE `subtitle_data` ADD COLUMN `outline` SMALLINT DEFAULT 0;");
				// Adds a column to video_project_info, which the first block creates on databases
				// that started below version 2.
				db.videoClipDao().executeRaw(
						"ALTER TABLE `video_project_info` ADD COLUMN `error_data` TEXT;");
			} catch (Exception e) {
				Logger.log(e);
			}
		}

		if (oldVersion < 4) {
			try {
				// All of the version 4 changes are new subtitle_data columns, issued one statement
				// at a time because each ALTER TABLE adds a single column.
				db.textDao()
						.executeRaw(
								"ALTER TABLE `subtitle_data` ADD COLUMN `filled` SMALLINT DEFAULT 0;");
				db.textDao()
						.executeRaw(
								"ALTER TABLE `subtitle_data` ADD COLUMN `glow` SMALLINT DEFAULT 0;");
				db.textDao()
						.executeRaw(
								"ALTER TABLE `subtitle_data` ADD COLUMN `shadow` SMALLINT DEFAULT 0;");
				db.textDao()
						.executeRaw(
								"ALTER TABLE `subtitle_data` ADD COLUMN `alignment` SMALLINT DEFAULT 0;");
				db.textDao()
						.executeRaw(
								"ALTER TABLE `subtitle_data` ADD COLUMN `style` SMALLINT DEFAULT 0;");
				db.textDao()
						.executeRaw(
								"ALTER TABLE `subtitle_data` ADD COLUMN `effect_strength` FLOAT DEFAULT 0.5;");
				db.textDao()
						.executeRaw(
								"ALTER TABLE `subtitle_data` ADD COLUMN `effect_color` INTEGER DEFAULT -16777216;");
				db.textDao()
						.executeRaw(
								"ALTER TABLE `subtitle_data` ADD COLUMN `effect_color_pos` FLOAT DEFAULT 0;");
				db.textDao()
						.executeRaw(
								"ALTER TABLE `subtitle_data` ADD COLUMN `animation` SMALLINT DEFAULT 0;");
			} catch (Exception e) {
				Logger.log(e);
			}
		}
	}
}
