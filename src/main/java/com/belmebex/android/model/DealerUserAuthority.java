package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Pairs an Authority with its own id, editor, sort order and version, all held as text. A missing
 * key leaves null.
 */
public class DealerUserAuthority {

    @SerializedName("authority")
    private Authority mAuthority;
    /**
     * editor is text as received; nothing here checks its form.
     */
    @SerializedName("editor")
    private String mEditor;
    @SerializedName("id")
    private String mId;
    /**
     * sortOrder is a String, so ordering by it is textual: "10" comes before "2" unless parsed to
     * a number first.
     */
    @SerializedName("sortOrder")
    private String mSortOrder;
    @SerializedName("version")
    private String mVersion;

    /**
     * 
     * @return
     *     The authority
     */
    public Authority getAuthority() {
        return mAuthority;
    }

    /**
     * 
     * @param authority
     *     The authority
     */
    public void setAuthority(Authority authority) {
        this.mAuthority = authority;
    }

    /**
     * 
     * @return
     *     The editor
     */
    public String getEditor() {
        return mEditor;
    }

    /**
     * 
     * @param editor
     *     The editor
     */
    public void setEditor(String editor) {
        this.mEditor = editor;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return mId;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.mId = id;
    }

    /**
     * 
     * @return
     *     The sortOrder
     */
    public String getSortOrder() {
        return mSortOrder;
    }

    /**
     * 
     * @param sortOrder
     *     The sortOrder
     */
    public void setSortOrder(String sortOrder) {
        this.mSortOrder = sortOrder;
    }

    /**
     * 
     * @return
     *     The version
     */
    public String getVersion() {
        return mVersion;
    }

    /**
     * 
     * @param version
     *     The version
     */
    public void setVersion(String version) {
        this.mVersion = version;
    }

}
