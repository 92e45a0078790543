package app.status.ui.model;

/**
 * One image of the status folder, known by its path.
 */
public class ImageItem {
    private String path;

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
