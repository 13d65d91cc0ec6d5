/*
 * OrmLite entity for the video_project_info table, storing error text and log text for one
 * VideoProject. The project column holds the foreign key, and foreignAutoRefresh makes OrmLite
 * load the full project whenever this row is read. Extending BaseDaoEnabled lets an instance
 * persist itself once a DAO is set. The copy constructor sets that DAO by reusing the source row's
 * DAO.
 */
package com.star.video.vlogstar.editor.models.data.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.star.video.vlogstar.editor.entity.VideoProject;

@DatabaseTable(tableName = "video_project_info")
public class VideoProjectInfo extends BaseDaoEnabled<VideoProjectInfo, Integer> {

    @DatabaseField(columnName = "error_data", dataType = DataType.STRING)
    private String errorData;

    @DatabaseField(columnName = "log_data", dataType = DataType.STRING)
    private String logData;

    @DatabaseField(columnName = "project_id", foreign = true, foreignAutoRefresh = true)
    private VideoProject videoProject;

    @DatabaseField(generatedId = true, columnName = "id")
    private int id;

    //Mandatory
    public VideoProjectInfo() {

    }

    //--------------------------------------------------------------------------
    // Getters
    //--------------------------------------------------------------------------

    public String getErrorData() {
        return errorData;
    }

    public String getLogData() {
        return logData;
    }

    //--------------------------------------------------------------------------
    // Setters
    //--------------------------------------------------------------------------

    public void setErrorData(String errorData) {
        this.errorData = errorData;
    }

    public void setLogData(String logData) {
        this.logData = logData;
    }

    public void setVideoProject(VideoProject videoProject) {
        this.videoProject = videoProject;
    }

    //--------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------

    public VideoProjectInfo(VideoProjectInfo info, VideoProject videoProject) {
        // Reusing the source's DAO lets the copy be created directly. Only log data carries over:
        // error data stays null, and the generated id stays 0 until the row is created.
        this.setDao(info.getDao());
        this.videoProject = videoProject;
        this.logData = info.getLogData();
    }
}
