/*
 * Extends a TaskInfo with detail fields (name, screenshot list, description, author, category and
 * release date), which are set through package-private setters so only code in this package can
 * fill them. The copy constructor pulls the listed TaskInfo fields across one setter at a time, so
 * a detail object can be built from an existing task record before its own fields are added.
 * toString joins the name, screenshots, description, author and release date under localized
 * labels, and falls back to the parent's text on any error.
 */
package kk.aa.bb.os.appdetail;

import kk.aa.bb.os.appdetail.text.Messages;

public class AppDetailInfo extends TaskInfo {

    private String name = null;
    private String[] screenshots = null;
    private String description = null;
    private String author = null;
    private String category = null;
    private String releaseDate = null;

    public AppDetailInfo() {
    }

    /**
     * Takes each listed field from info through its getter, so info must not be null.
     */
    AppDetailInfo(TaskInfo info) {
        setAdType(info.getAdType());
        setId(info.getId());
        setReportKey(info.getReportKey());
        setExtraData(info.getExtraData());
        setIconUrl(info.getIconUrl());
        setAutoOpenFlag(info.getAutoOpenFlag());
        setDurationMillis(info.getDurationMillis());
        setSubTasks(info.getSubTasks());
        setSummary(info.getSummary());
        setAutoInstallFlag(info.getAutoInstallFlag());
        setPoints(info.getPoints());
        setReward(info.getReward());
        setLabel(info.getLabel());
        setScore(info.getScore());
        setDisplayName(info.getDisplayName());
        setDisplayText(info.getDisplayText());
        setFileSize(info.getFileSize());
        setDownloadUrl(info.getDownloadUrl());
        setLaunchData(info.getLaunchData());
        setBackupUrl(info.getBackupUrl());
        setTitle(info.getTitle());
        setPackageName(info.getPackageName());
    }

    /**
     * @return the name of the app.
     */
    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    void setScreenshots(String[] screenshots) {
        this.screenshots = screenshots;
    }

    /**
     * description must not be null, because replace is called on it before it is stored.
     */
    void setDescription(String description) {
        description = description.replace("", "\n");
        this.description = description;
    }

    public String[] getScreenshots() {
        return screenshots;
    }

    public String getDescription() {
        return description;
    }

    void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    void setCategory(String category) {
        this.category = category;
    }

    /**
     * Builds the text inside a try block, so any failure while reading the fields or the labels
     * produces the parent's text instead of an exception.
     */
    @Override
    public synchronized String toString() {

        String value;

        try {
            final StringBuilder sb = new StringBuilder(512);

            {
                // Each screenshot goes on its own line, indented by six spaces; a null screenshots
                // array throws here and sends control to the catch below.
                for (int i = 0; i < screenshots.length; ++i) {
                    sb.append("\n      " + screenshots[i]);
                }
            }

            // The inherited toStringBuilder is given the detail header; each label below is
            // followed directly by its field, and a null field appends as the text null.
            final StringBuilder builder = toStringBuilder(Messages.detailHeader());
            builder.append(Messages.nameLabel()).append(name);
            // The screenshot lines built above are appended under the tags label.
            builder.append(Messages.tagsLabel()).append(sb.toString());
            builder.append(Messages.descriptionLabel()).append(description);
            builder.append(Messages.authorLabel()).append(author);
            builder.append(Messages.releaseDateLabel()).append(releaseDate);

            value = builder.toString();

        } catch (Throwable t) {
            // Any failure, including a null screenshots array or a failed label lookup, falls back
            // to the parent's toString.
            value = super.toString();
        }

        return value;
    }
}
