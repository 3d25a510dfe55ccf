package app.download;

public interface DownloadDao {

    /**
     * Rows are found by the download's url; blockId is the block's 1-based number.
     */
    void removeTasks(String url);
    BlockInfo getTask(String url, int blockId);
    void updateTask(BlockInfo block);
    void insertTask(BlockInfo block);
}
