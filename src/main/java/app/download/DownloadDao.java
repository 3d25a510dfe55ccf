package app.download;

public interface DownloadDao {

    /**
     * taskId is a String here, while listener callbacks use int ids.
     */
    void removeTasks(String taskId);
    BlockInfo getTask(String taskId, int threadId);
    void updateTask(BlockInfo task);
    void insertTask(BlockInfo task);
}
