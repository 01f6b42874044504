package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * A message template: its type name (e.g. "video_walkaround.technician") and text.
 */
public class Template {

    @SerializedName("templateTypeName")
    private String templateTypeName;
    @SerializedName("template")
    private String template;

    public String getTemplateTypeName() {
        return templateTypeName;
    }

    public String getTemplate() {
        return template;
    }
}
