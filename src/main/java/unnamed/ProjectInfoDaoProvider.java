package unnamed;

/**
 * Gives access to the per-project log and error rows.
 */
public interface ProjectInfoDaoProvider {
    VideoProjectInfoDao projectInfoDao();
}
